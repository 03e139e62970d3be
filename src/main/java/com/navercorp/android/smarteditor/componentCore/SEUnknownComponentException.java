/*
 * Checked exception carrying a message about an unrecognized component.
 */
package com.navercorp.android.smarteditor.componentCore;

public class SEUnknownComponentException extends Exception {
    public SEUnknownComponentException(String message){
        super(message);
    }
}
