/*
 * Holds the editor mode of an auto-saved document for display; the not_specified default is always
 * overwritten by the constructor.
 */
package com.navercorp.android.smarteditor.tempSave;

import com.navercorp.android.smarteditor.SEEditorMode;

/**
 * Model class for AutoSavedInfo-UI-Information.
 */
public class SEAutoSavedInfo {
    private SEEditorMode.Mode editorType = SEEditorMode.Mode.not_specified;

    public SEAutoSavedInfo(SEEditorMode.Mode mode) {
        this.editorType = mode;
    }

    public SEEditorMode.Mode editorType() {
        return editorType;
    }

}
