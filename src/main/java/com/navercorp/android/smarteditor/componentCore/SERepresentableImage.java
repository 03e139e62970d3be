/*
 * Contract for images that can be marked as the representative image.
 */
package com.navercorp.android.smarteditor.componentCore;

public interface SERepresentableImage {

    class CanNotBeException extends Exception {}

    boolean canBeRepresent();

    boolean isRepresent();

    /**
     * Throws CanNotBeException when the requested represent state cannot be applied.
     */
    void updateRepresent(boolean toBeSet) throws CanNotBeException;

    void resetRepresent();
}
