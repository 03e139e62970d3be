package com.navercorp.vtech.vodsdk.editor.models;

/**
 * Thrown when a change would leave a storyboard model inconsistent.
 */
public class StoryboardException extends RuntimeException {
    public StoryboardException(String message) {
        super(message);
    }
}
