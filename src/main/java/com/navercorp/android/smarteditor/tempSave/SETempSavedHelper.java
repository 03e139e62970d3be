/*
 * Drives the editor's temp-save buttons. Touching the save view writes the publish file and checks
 * the local count limit. It then saves the document locally, publishes it online, and updates the
 * list button's count as results arrive. Touching the list button opens SETempSavedListActivity,
 * and onActivityResult loads the chosen file back into the editor through the Listener. The static
 * saveTemp and loadTemp wrap SEDocumentManager with a null list filename, while the instance
 * saveTemp first refuses empty documents with a dialog.
 */
package com.navercorp.android.smarteditor.tempSave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentManager;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.io.IOException;

import org.json.JSONException;

public class SETempSavedHelper {
    /**
     * Several methods take a parameter also named listener, so this field is reached as
     * SETempSavedHelper.this.listener inside them.
     */
    private Listener listener;
    private Activity activity;

    public interface Listener {
        void onReadTempDocument(SEDocument document);
        void onTempSave();
        void onTempSavedFailed();
    }

    public SETempSavedHelper(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public interface SETempSaveOnlineListener {
        void onSave();
        void onFailed();
    }

    public static boolean saveTemp(Context context, SEDocument document, boolean updateTempDocument) {
        // All work and toasts below use the application context rather than the caller's.
        context = context.getApplicationContext();

        // Returns true only when the save completes. Each of the three checked failures shows its
        // own toast and returns false; unchecked exceptions propagate.
        try {
            new SEDocumentManager(context, null).save(document, updateTempDocument);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            SEUtils.showInfoToast(context, R.string.smarteditor_toast_temp_save_ioerror);
        } catch (JSONException e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(context, e);
        } catch (SEFieldParseException e) {
            e.printStackTrace();
            SEUtils.showInfoToast(context, R.string.smarteditor_toast_temp_save_parse_error);
        }

        return false;
    }

    public static SEDocument loadTemp(Context context, String fileName, SEDocument.Listener listener)
            throws SEUnknownComponentException, SEFieldParseException, JSONException, IOException {

        // A null document listener fails fast with an AssertionError, before any file access.
        if (listener == null) {
            throw new AssertionError("SEDocument: listener should not be null");
        }
        return new SEDocumentManager(context, null).load(fileName, listener);
    }


    /**
     * Here listener is the save button view, not a callback, and listButton is cast to TextView
     * when counts are shown.
     */
    public void setupEntry(final SERecyclerView recyclerView, final View listener, final View listButton, final SEAdapter adapter) {

        // The handler runs for each touch event it receives and always returns false, so the
        // view's own touch handling still proceeds.
        listener.setOnTouchListener((View.OnTouchListener) (v, event) -> {
            SEConfigs.sendNclicks("3gn.save");
            hideKeyboard(recyclerView);

            try {
                // Writing the publish file is best-effort; any failure is swallowed so the temp
                // save continues.
                SEPublishStorage.save(activity, adapter.getDocument());
            } catch (Exception e) {
                // ignored!
            }

            SETempSavedHelper.this.listener.onTempSave();

            final Context appContext = activity.getApplicationContext();

            try {
                // The lambda is the limiter's onPass. It runs immediately, or after the user
                // confirms the over-limit dialog, and starts the online save.
                new SELocalTempCountLimiter(activity, () -> {
                    saveTempOnline(activity, adapter.getDocument(), new SETempSaveOnlineListener() {
                        @Override
                        public void onSave() {
                            SETempSavedListLoader.loadCountToView(SETempSavedHelper.this.activity, (TextView) listButton, true, false);
                        }

                        @Override
                        public void onFailed() {
                            SETempSavedListLoader.loadCountToView(SETempSavedHelper.this.activity, (TextView) listButton, false, false);
                            SETempSavedHelper.this.listener.onTempSavedFailed();
                        }
                    });
                    // Runs as soon as saveTempOnline returns, before any publish result. The flag
                    // pair passed to loadCountToView is (false, true) here, (true, false) on
                    // success and (false, false) on failure.
                    SETempSavedListLoader.loadCountToView(activity, (TextView) listButton, false, true);
                }).check(adapter.getDocument());
            } catch (IOException e) {
                e.printStackTrace();
                SEUtils.showInfoToast(appContext, R.string.smarteditor_toast_temp_save_ioerror);
            } catch (JSONException e) {
                e.printStackTrace();
                SEUtils.showUnknownErrorToast(appContext, e);
            }

            // Disables the save view for 1000 ms so repeated touches cannot start overlapping
            // saves.
            listener.setEnabled(false);
            listener.postDelayed(() -> listener.setEnabled(true), 1000);

            return false;
        });

        listButton.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN opens the list, so one touch gesture starts the activity once.
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            SEConfigs.sendNclicks("3gn.spost");

            Intent intent = new Intent(activity, SETempSavedListActivity.class);
            // Tells the list activity whether the current document has a title or content.
            intent.putExtra("hasContent", adapter.getDocument().hasTitle() || adapter.getDocument().hasContent());

            activity.startActivityForResult(intent, SERequestCode.TEMP_SAVED_LIST);
            return false;
        });

    }

    public boolean saveTempOnline(final Context context, final SEDocument document, final SETempSaveOnlineListener listener) {
        // 로컬 임시저장
        if (!saveTemp(document, false)) {
            return false;
        }

        // 출력되는 데이터를 api를 이용해 전송
        String localFileName = document._localFileName.fieldValue();

        new SETempSavedPublisher(context, localFileName, new SETempSavedPublisher.Listener() {
            @Override
            public void onPublishedOrUpdated(String remoteId, String localFileName) {
                // On success the remote id goes into _hash and the returned file name into
                // _localFileName, then the document is saved again with updateTempDocument true.
                document._hash.setFieldValue(remoteId);
                document._localFileName.setFieldValue(localFileName);
                saveTemp(document, true);
                listener.onSave();
            }

            @Override
            public void onPublishFailed() {
                // On failure the document is still saved locally again, with updateTempDocument
                // false.
                saveTemp(document, false);
                listener.onFailed();
            }
        }).publish(document);

        // The document is marked unmodified as soon as publishing starts, not when it completes.
        document.setIsModified(false);
        return true;
    }

    private void hideKeyboard(SERecyclerView recyclerView) {
        View focusView = recyclerView.getFocusedChild();

        // The keyboard is hidden only when a child of the recycler view holds focus.
        if (focusView != null) {
            recyclerView.clearFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean checkContentIsNotEmpty(SEDocument document) {
        if (!document.hasTitle() && !document.hasContent()) {
            SEUtils.showDialog(activity, R.string.templist_dialog_empty_document);
            return false;
        }
        return true;
    }

    public boolean saveTemp(SEDocument document, boolean updateTempDocument) {
        if (checkContentIsNotEmpty(document)) {
            return saveTemp(activity, document, updateTempDocument);
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, final SEDocument.Listener listener) {
        // Only the list activity's SELECTED_DOCUMENT result loads a file; other request or result
        // codes are ignored.
        if (requestCode == SERequestCode.TEMP_SAVED_LIST && resultCode == SETempSavedListActivity.SELECTED_DOCUMENT) {
            String chosenFileName = data.getStringExtra("fileName");
            loadTempToUI(listener, chosenFileName);
        }
    }

    private void loadTempToUI(SEDocument.Listener listener, String fileName) {
        try {
            SEDocument chosenTempDocument = SETempSavedHelper.loadTemp(activity, fileName, listener);
            SETempSavedHelper.this.listener.onReadTempDocument(chosenTempDocument);

            // A file whose name starts with "_REMOVE_" is deleted right after it is loaded and
            // handed to the listener. If the load throws, the deletion is skipped.
            if (fileName.startsWith("_REMOVE_")) {
                SEDocumentManager documentManager = new SEDocumentManager(activity, null);
                documentManager.remove(fileName);
            }
        } catch (SEUnknownComponentException e) {
            e.printStackTrace();
            SEUtils.showInfoToast(activity, R.string.smarteditor_toast_temp_document_read_parseerror);
        } catch (SEFieldParseException e) {
            e.printStackTrace();
            SEUtils.showInfoToast(activity, R.string.smarteditor_toast_temp_document_read_parseerror);
        } catch (JSONException e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(activity, e);
        } catch (IOException e) {
            e.printStackTrace();
            SEUtils.showInfoToast(activity, R.string.smarteditor_toast_document_read_ioerror);
        }
    }

}
