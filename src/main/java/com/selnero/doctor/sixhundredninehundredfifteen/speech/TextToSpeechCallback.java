/*
 * Three no-argument hooks that mark the start, the completion and the failure of text-to-speech
 * output.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.speech;

public interface TextToSpeechCallback {
    void onStart();

    void onCompleted();

    void onError();
}
