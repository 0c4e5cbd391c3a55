/*
 * Owns one SpeechRecognizer for as long as the service lives. onCreate creates the recognizer and
 * opens the first session, and onDestroy releases it. Each final result or error opens a fresh
 * session, which keeps recognition running without any user action. Events go to
 * AppGlobals.speechDelegate, which is checked for null on every event, so nothing is delivered
 * while no screen is set.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.speech;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;

import java.util.ArrayList;

/**
 * Listens continuously with the platform's speech recognizer and hands what it hears to
 * AppGlobals.speechDelegate (the open voice prescription screen). Listening starts again after
 * each result or error, until the service is stopped.
 */
public class MyService extends Service implements RecognitionListener {

    private SpeechRecognizer speechRecognizer;

    @Override
    public void onCreate() {
        super.onCreate();
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(this);
        startListening();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed. Listening starts
        // in onCreate, not here, so repeated startService calls do not open extra sessions.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        speechRecognizer.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; callers only start and stop it.
        return null;
    }

    private void startListening() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Partial results are requested so that onPartialResults can update the screen while the
        // user is still speaking.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        speechRecognizer.startListening(intent);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
        if (AppGlobals.speechDelegate != null) {
            AppGlobals.speechDelegate.onStartOfSpeech();
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        if (AppGlobals.speechDelegate != null) {
            AppGlobals.speechDelegate.onSpeechRmsChanged(rmsdB);
        }
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
        // cancel ends the failed session before a new one opens, so an error never stops the loop.
        speechRecognizer.cancel();
        startListening();
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches != null && matches.size() > 0 && AppGlobals.speechDelegate != null) {
            // Only the first match is delivered; the recognizer ranks its best guess first.
            AppGlobals.speechDelegate.onSpeechResult(matches.get(0));
        }
        // The loop restarts even when no delegate is set or nothing matched.
        startListening();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        // Partial lists go out whole, even when empty, unlike the final results.
        ArrayList<String> matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches != null && AppGlobals.speechDelegate != null) {
            AppGlobals.speechDelegate.onSpeechPartialResults(matches);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
