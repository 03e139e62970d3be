// Stand-in for the speech recognition SDK's callback interface (outside SDK, not served by a registry).
package com.naver.speech.clientapi;

public interface SpeechRecognitionListener {
	void onReady();

	void onRecord(short[] speech);

	void onPartialResult(String result);

	void onResult(SpeechRecognitionResult result);

	void onError(int errorCode);

	void onInactive();
}
