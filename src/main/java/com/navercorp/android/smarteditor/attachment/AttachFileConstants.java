/*
 * Holds the dialog id AttachFileActivity uses for its delete confirmation.
 */
package com.navercorp.android.smarteditor.attachment;

public class AttachFileConstants {
    public static final int ID_DIALOG_ATTACH_FILE_REMOVE = 79617;
}
