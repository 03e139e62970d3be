/*
 * Lazily created process-wide singleton that maps an Activity's task id to a string identifier, so
 * per-task file names can be built. setTaskAssociatedIdentifier stores a non-null entry and
 * identifierOfCurrentTask reads it back.
 */
package com.navercorp.android.smarteditor.tempSave;

import android.app.Activity;

import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.HashMap;

/**
 * Singleton Class for Editor Identifier
 */
public class SEEditorIdentifierManager {

    private static SEEditorIdentifierManager instance = null;

    private HashMap<Integer, String> identifiers = new HashMap<>();

    private SEEditorIdentifierManager() {

    }

    public static SEEditorIdentifierManager instance() {
        if (instance == null) {
            instance = new SEEditorIdentifierManager();
        }
        return instance;
    }


    public void setTaskAssociatedIdentifier(Activity activity, String identifier) {
        SEUtils.verify(identifier != null, "");
        int taskId = activity.getTaskId();
        identifiers.put(taskId, identifier);
    }


    protected String identifierOfCurrentTask(Activity activity) {
        int taskId = activity.getTaskId();
        // Returns an empty string when the task has no registered identifier; a later set for the
        // same task replaces the earlier entry.
        return identifiers.containsKey(taskId) ? identifiers.get(taskId) : "";
    }

}
