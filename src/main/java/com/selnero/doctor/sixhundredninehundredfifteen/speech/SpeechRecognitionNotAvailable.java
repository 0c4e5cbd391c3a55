/*
 * Checked exception whose message is always the fixed text "Speech recognition not available"; it
 * carries no cause or extra data.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.speech;

public class SpeechRecognitionNotAvailable extends Exception {
    public SpeechRecognitionNotAvailable() {
        super("Speech recognition not available");
    }
}
