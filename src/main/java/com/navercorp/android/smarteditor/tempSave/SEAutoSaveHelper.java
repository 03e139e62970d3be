/*
 * Keeps one auto-save file per task for an editor Activity. pendAutoSave debounces changes on the
 * main looper, and after a quiet 500 ms autoSave writes the latest document through an
 * SEDocumentManager. That manager's list file and document file names are both prefixed with the
 * task's identifier. autoLoad and getAutoSavedInfo read that file back. removeAutoSaved deletes it
 * and sets a flag that makes every later autoSave call return without writing.
 */
package com.navercorp.android.smarteditor.tempSave;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentManager;
import com.navercorp.android.smarteditor.utils.SEUtils;

/**
 * Save & Load to file system.
 */
public class SEAutoSaveHelper {
    final private static String AUTO_SAVED_LIST_FILENAME = "AutoSavedList.dat";

    final private static String AUTO_SAVED_FILENAME = "AutoSaved.json";

    // Editor files
    private SEDocumentManager autoSaveManager = null;
    /**
     * The constructor verifies this, and identifierOfCurrentTask casts it to Activity to get the
     * task id.
     */
    private Context context = null; // must be an Activity
    private SEDocument autoSaveDocument = null;

    // for auto save guard
    private boolean fileIsRemoved = false;

    // Main Thread only
    private Handler autoSaveInvoker = new Handler(Looper.getMainLooper());
    /**
     * Reads autoSaveDocument when it runs, so it saves whichever document the latest pendAutoSave
     * stored.
     */
    private Runnable autoSaveRunnable = new Runnable() {
        @Override
        public void run() {
            autoSave(autoSaveDocument);
        }
    };

    public SEAutoSaveHelper(Context context) {
        SEUtils.verify(context instanceof Activity, "");

        this.context = context;
        autoSaveManager = new SEDocumentManager(context, getAutoSavedListFilename());
    }

    /*
      File names
     */

    private String getAutoSavedListFilename() {
        return identifierOfCurrentTask() + AUTO_SAVED_LIST_FILENAME;
    }

    private String getAutoSavedFilename() {
        return identifierOfCurrentTask() + AUTO_SAVED_FILENAME;
    }


    private String identifierOfCurrentTask() {
        Activity activity = (Activity) context;
        return SEEditorIdentifierManager.instance().identifierOfCurrentTask(activity);
    }


    /*
      For general use
     */
    public void pendAutoSave(SEDocument document) {
        // Removing the pending run first makes rapid calls collapse into a single save of the last
        // document passed, 500 ms after the final call.
        autoSaveInvoker.removeCallbacks(autoSaveRunnable);
        autoSaveDocument = document;
        autoSaveInvoker.postDelayed(autoSaveRunnable, 500);
    }


    public void autoSave(SEDocument document) {
        if (fileIsRemoved) {
            return;
        }

        try {
            autoSaveManager.saveAs(document, getAutoSavedFilename(), false);
        } catch (Exception e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(context, e);
        }
    }


    /*
      For initial use
     */

    public SEAutoSavedInfo getAutoSavedInfo() {
        // Performs a full load with no listener just to test for the file. When a document comes
        // back, the info is built from the static SEDocument.lastDocumentMode, read right after
        // that load.
        return (autoLoad(null) != null) ? new SEAutoSavedInfo(SEDocument.lastDocumentMode) : null;
    }


    public SEDocument autoLoad(SEDocument.Listener documentCallback) {
        try {
            // Any exception from the existence check or the load is printed and reported as null,
            // the same result as a missing file.
            if (autoSaveManager.exists(getAutoSavedFilename())) {
                return autoSaveManager.load(getAutoSavedFilename(), documentCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void removeAutoSaved() {
        autoSaveManager.remove(getAutoSavedFilename());
        // Set only after the remove call returns, so if remove throws the flag stays false and
        // auto-saves continue.
        fileIsRemoved = true;
    }


}
