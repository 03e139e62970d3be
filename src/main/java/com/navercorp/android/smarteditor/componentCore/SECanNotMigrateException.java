/*
 * Checked exception with no message or cause, built only through the default constructor.
 */
package com.navercorp.android.smarteditor.componentCore;

public class SECanNotMigrateException extends Exception {
    public SECanNotMigrateException() {
        super();
    }
}
