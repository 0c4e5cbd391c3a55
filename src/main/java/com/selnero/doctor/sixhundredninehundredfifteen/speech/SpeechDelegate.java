package com.selnero.doctor.sixhundredninehundredfifteen.speech;

import java.util.List;

/**
 * Receives what MyService hears, on the main thread.
 */
public interface SpeechDelegate {
    void onStartOfSpeech();

    void onSpeechRmsChanged(float value);

    void onSpeechPartialResults(List<String> results);

    /**
     * Only the first match of each recognized utterance arrives here.
     */
    void onSpeechResult(String result);
}
