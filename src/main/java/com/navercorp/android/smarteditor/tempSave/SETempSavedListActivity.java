/*
 * Shows the user's temporarily saved documents in a list and returns the one the user picks to the
 * calling activity. onCreate wires the buttons and creates an SETempSavedListAdapter, which loads
 * the list and calls back through onLoadComplete, onTouchItem and onEditingModeChanged. The
 * adapter is always reached again through the RecyclerView rather than kept in a field. A tap
 * outside editing mode may ask for confirmation, then checks whether the document exists locally,
 * and either returns the local file name or first fetches the document with SETempSavedLoader.
 * Editing mode turns taps into selection toggles and shows the delete and delete-all buttons.
 */
package com.navercorp.android.smarteditor.tempSave;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.document.SEDocumentInfo;
import com.navercorp.android.smarteditor.document.SEDocumentManager;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.utils.dialogfragment.SEDialogManager;

import org.json.JSONException;

/**
 * Acts both as the adapter's listener and as the SEDialogManager.Provider that the adapter's
 * constructor casts its context to, so the adapter must be created with this activity as its
 * context.
 */
public class SETempSavedListActivity extends Activity implements SETempSavedListAdapter.Listener, SEDialogManager.Provider {
    /**
     * Result extra key holding the chosen document's file name, set by finishWithFileName.
     */
    public static final String PARAM_FILENAME = "fileName";
    /**
     * Input extra read in onTouchItem; when it is missing it counts as true, so a confirmation
     * dialog is shown before loading.
     */
    public static final String PARAM_HASCONTENT = "hasContent";
    /**
     * Result code passed to setResult in place of RESULT_OK, so the caller must compare against
     * this value to detect a chosen document.
     */
    public static final int SELECTED_DOCUMENT = 1000;

    private RecyclerView list = null;
    private TextView emptyListText = null;
    private TextView editButton = null;
    /**
     * Initialized at declaration so it already exists when the adapter constructor asks for it
     * during onCreate; its dialogs are dismissed in onDestroy.
     */
    private SEDialogManager dialogManager = new SEDialogManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.se_layout_temp_saved_list);

        emptyListText = (TextView) findViewById(R.id.empty_list_text);
        editButton = (TextView) findViewById(R.id.edit_text_button);

        // The button listeners reach the adapter through adapter() only when clicked, so wiring
        // them before the adapter is attached works.
        setupButtons();

        SETempSavedListAdapter adapter = new SETempSavedListAdapter(this, this);
        list = (RecyclerView) findViewById(R.id.saved_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setHasFixedSize(true);
        list.setAdapter(adapter);

        try {
            // Passing false lets this first load offer to clean up when too many local documents
            // exist; later reloads pass true.
            adapter.loadList(false);
        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(this, e);
        }
    }

    private void setupButtons() {
        // cancel button
        findViewById(R.id.title_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // edit button
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips editing mode; the click event sent depends on whether the tap
                // enters or leaves it.
                if( !adapter().isEditingMode() ) {
                    SEConfigs.sendNclicks("3sp.edit");
                } else {
                    SEConfigs.sendNclicks("3sp.eok");
                }
                adapter().setIsEditingMode(!adapter().isEditingMode());
            }
        });

        // delete button
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEConfigs.sendNclicks("3sp.edel");
                try {
                    // Removes every selected item; the adapter reloads the list once removal
                    // finishes, and that reload leaves editing mode through onLoadComplete.
                    adapter().removeSelected();
                } catch (JSONException e) {
                    e.printStackTrace();
                    SEUtils.showUnknownErrorToast(SETempSavedListActivity.this, e);
                } catch (SEConfigNotDefinedException e) {
                    e.printStackTrace();
                    SEUtils.showUnknownErrorToast(SETempSavedListActivity.this, e);
                }
            }
        });

        // delete all button
        findViewById(R.id.btn_delete_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEConfigs.sendNclicks("3sp.tdel");
                showRemoveAllAlert();
            }
        });
    }

    /**
     * Asks for confirmation before removing the whole list; the dialog cannot be cancelled by
     * tapping outside, and only the positive button calls removeAll.
     */
    private void showRemoveAllAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SETempSavedListActivity.this);
        builder.setCancelable(false)
                .setMessage(R.string.templist_dialog_delete_all)
                .setNegativeButton(R.string.smarteditor_dialog_cancel, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.smarteditor_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            adapter().removeAll();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            SEUtils.showUnknownErrorToast(SETempSavedListActivity.this, e);
                        } catch (SEConfigNotDefinedException e) {
                            e.printStackTrace();
                            SEUtils.showUnknownErrorToast(SETempSavedListActivity.this, e);
                        }
                    }
                }).show();
    }

    @Override
    public void onLoadComplete() {
        // Called by the adapter after each finished or failed load. With 3 items the header reads
        // the title string, a space and 3; with none, only the title is shown and the list and
        // edit button are hidden.
        TextView titleText = (TextView) findViewById(R.id.title_text);
        String headerText;
        if (list.getAdapter().getItemCount() > 0) {
            emptyListText.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            headerText = getString(R.string.templist_header_title) + " " + list.getAdapter().getItemCount();

        } else {
            emptyListText.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);

            headerText = getString(R.string.templist_header_title);
        }

        // Leaving editing mode after every load also clears the selection, which may name files no
        // longer listed, and hides the bottom buttons.
        adapter().setIsEditingMode(false);
        titleText.setText(headerText);
    }

    @Override
    public void onTouchItem(View view) {
        // get item
        final int position = list.getChildViewHolder(view).getAdapterPosition();
        final SEDocumentInfo item = adapter().getItem(position);

        // Outside editing mode the tap opens the document; inside it the tap toggles the item's
        // selection.
        if (!adapter().isEditingMode()) {
            SEConfigs.sendNclicks("3sp.list");

            // shows a dialog
            if (this.getIntent().getBooleanExtra(PARAM_HASCONTENT, true)) {
                buildLoadConfirmDialog(item).show();
            } else {
                loadTempDocument(item);
            }
        } else {
            adapter().onSelectItem(item, position);
        }
    }

    /**
     * Returns an unshown builder whose OK button loads the document and whose Cancel button only
     * closes the dialog.
     */
    private AlertDialog.Builder buildLoadConfirmDialog(final com.navercorp.android.smarteditor.document.SEDocumentInfo docInfo){
        // builds listener
        DialogInterface.OnClickListener loadListener = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int id) {
                loadTempDocument(docInfo);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(SETempSavedListActivity.this);
        builder.setMessage(getResources().getString(R.string.templist_dialog_load_temp_document)).setCancelable(false)
                .setNegativeButton(R.string.smarteditor_dialog_cancel, null)
                .setPositiveButton(R.string.smarteditor_dialog_ok, loadListener);

        return builder;
    }

    /**
     * Chooses among three outcomes: a local copy with isConflict set asks the user, a local copy
     * without it returns its file name at once, and no local copy fetches the document through
     * finishWithOnlineTempSaved.
     */
    private void loadTempDocument(final com.navercorp.android.smarteditor.document.SEDocumentInfo docInfo) {
        SEDocumentManager docManager = new SEDocumentManager(this, null);

        if (docManager.exists(docInfo.fileName)) {
            // show an alert
            AlertDialog.Builder builder = null;

            // builds listeners
            DialogInterface.OnClickListener loadListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Keeps the local copy and returns its file name.
                    finishWithFileName(docInfo.fileName);
                }
            };
            DialogInterface.OnClickListener removeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Goes online with the file name prefixed by "_REMOVE_", which the loader
                    // receives as its file name argument.
                    finishWithOnlineTempSaved("_REMOVE_" + docInfo.fileName);
                }
            };

            // builds alert
            builder = new AlertDialog.Builder(SETempSavedListActivity.this);
            builder.setMessage(getResources().getString(R.string.templist_dialog_load_conflicted_document))
                    .setCancelable(false)
                    .setNeutralButton(R.string.smarteditor_dialog_no, loadListener)
                    .setPositiveButton(R.string.smarteditor_dialog_yes, removeListener);

            // The dialog is built in both cases but shown only for a conflicting document.
            if (docInfo.isConflict) {
                builder.show();
            } else {
                finishWithFileName(docInfo.fileName);
            }
        } else {
            finishWithOnlineTempSaved(docInfo.fileName);
        }
    }

    @Override
    public void onEditingModeChanged() {
        // Called by setIsEditingMode after every change, including the reset in onLoadComplete, so
        // the bottom buttons and the edit label follow the adapter's mode.
        final TextView editButton = (TextView) findViewById(R.id.edit_text_button);
        View buttons = findViewById(R.id.bottom_buttons);

        if (adapter().isEditingMode()) {
            buttons.setVisibility(View.VISIBLE);
            editButton.setText(R.string.templist_button_complete);
        } else {
            buttons.setVisibility(View.GONE);
            editButton.setText(R.string.templist_button_edit);
        }

    }

    @Override
    protected void onDestroy() {
        // Closes the dialogs registered with the manager, such as the adapter's loading dialog,
        // before the activity goes away.
        if (dialogManager != null) {
            dialogManager.dismissAll();
        }
        super.onDestroy();
    }

    /**
     * The activity finishes only from the loader's onLoaded callback, using the name it reports;
     * if load throws, a toast is shown and the list stays open.
     */
    private void finishWithOnlineTempSaved(final String fileName) {
        try {
            new SETempSavedLoader(this, fileName, new SETempSavedLoader.Listener() {
                @Override
                public void onLoaded(String name) {
                    finishWithFileName(name);
                }
            }).load();
        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(this, e);
        } catch (JSONException e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(this, e);
        }
    }

    private void finishWithFileName(String fileName) {
        Intent intent = new Intent();
        intent.putExtra(SETempSavedListActivity.PARAM_FILENAME, fileName);
        // Sets the result before finish so the caller receives the file name under PARAM_FILENAME.
        setResult(SETempSavedListActivity.SELECTED_DOCUMENT, intent);
        finish();
    }

    private SETempSavedListAdapter adapter() {
        // Casts the RecyclerView's adapter, so it only works after onCreate has attached it.
        return (SETempSavedListAdapter) list.getAdapter();
    }

    @Override
    public SEDialogManager dialogManager() {
        return dialogManager;
    }
}
