/*
 * Creates a SpeechRecognizer and registers itself as its listener. Each callback is turned into a
 * Message whose what is an R.id value and whose obj is the callback's argument. The handler's code
 * therefore runs on the thread of the handler's looper, not on the recognizer's callback thread.
 * recognize starts a session, and the events come back only through the handler.
 */
package com.navercorp.android.smarteditor.voiceinput;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.naver.speech.clientapi.SpeechRecognitionListener;
import com.naver.speech.clientapi.SpeechRecognitionResult;
import com.naver.speech.clientapi.SpeechRecognizer;
import com.navercorp.android.smarteditor.R;

/**
 * Runs the speech recognizer and hands each of its events to the handler as a message: clientReady,
 * audioRecording (the recorded samples), partialResult (a String), finalResult (the
 * SpeechRecognitionResult), recognitionError (the error code) and clientInactive.
 */
public class NaverRecognizer implements SpeechRecognitionListener {
    private final Handler handler;
    private final SpeechRecognizer speechRecognizer;

    public NaverRecognizer(Context context, Handler handler, String clientId) {
        this.handler = handler;
        this.speechRecognizer = new SpeechRecognizer(context, clientId);
        // The listener is registered before any recognize call, so events from the first session
        // on reach the handler.
        this.speechRecognizer.setRecognitionListener(this);
    }

    public SpeechRecognizer getSpeechRecognizer() {
        // Gives callers the recognizer itself, for operations this class does not wrap.
        return speechRecognizer;
    }

    public void recognize() {
        speechRecognizer.recognize();
    }

    private void send(int what, Object obj) {
        // Message.obtain takes a message from the shared pool, and sendToTarget queues it on the
        // handler.
        Message.obtain(handler, what, obj).sendToTarget();
    }

    @Override
    public void onReady() {
        // Carries no payload; obj is null.
        send(R.id.clientReady, null);
    }

    @Override
    public void onRecord(short[] speech) {
        // The samples array is passed as it is, with no copy made here.
        send(R.id.audioRecording, speech);
    }

    @Override
    public void onPartialResult(String result) {
        send(R.id.partialResult, result);
    }

    @Override
    public void onResult(SpeechRecognitionResult result) {
        send(R.id.finalResult, result);
    }

    @Override
    public void onError(int errorCode) {
        // The int is boxed into an Integer, since a Message's obj must be an object.
        send(R.id.recognitionError, errorCode);
    }

    @Override
    public void onInactive() {
        // Like onReady, this sends a message with a null obj.
        send(R.id.clientInactive, null);
    }
}
