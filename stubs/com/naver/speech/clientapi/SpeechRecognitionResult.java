// Stand-in for the speech recognition SDK's result type (outside SDK, not served by a registry).
package com.naver.speech.clientapi;

import java.util.List;

public class SpeechRecognitionResult {
	private final List<String> results;

	public SpeechRecognitionResult(List<String> results) {
		this.results = results;
	}

	/**
	 * The candidate texts, best first.
	 */
	public List<String> getResults() {
		return results;
	}
}
