/*
 * Binds the list of temporarily saved documents to a RecyclerView and keeps the selection used by
 * the list screen's editing mode. loadList starts an SETempSavedListLoader, shows a loading
 * dialog, and replaces items from the callbacks that arrive: a cached list first, then the
 * complete or the failed-remote list, after which the listener's onLoadComplete runs. Selections
 * are kept in a map keyed by file name, so they survive rebinds, and they are cleared whenever
 * editing mode is turned off. Both removal paths and the cleanup prompt end by calling
 * loadList(true), so the list is reloaded without offering cleanup again.
 */
package com.navercorp.android.smarteditor.tempSave;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.document.SEDocumentInfo;
import com.navercorp.android.smarteditor.document.SEDocumentManager;
import com.navercorp.android.smarteditor.location.searchview.dialogs.SimpleLoadingDialog;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.utils.dialogfragment.SEDialogManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SETempSavedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Listener listener;
    /**
     * Replaced as a whole by the loader callbacks rather than edited in place; starts empty so
     * getItemCount is 0 before the first load.
     */
    private List<SEDocumentInfo> items = new ArrayList<SEDocumentInfo>();
    private boolean isEditingMode = false;

    /**
     * Key under which the loading dialog is shown and later dismissed through the shared dialog
     * manager.
     */
    private static final String LOADING_DIALOG = "TempSavedListAdapter_loadingDialog";

    private SEDialogManager dialogManager = null;

    /**
     * Selected documents keyed by file name, so two entries with the same file name count as one
     * selection.
     */
    private HashMap<String, SEDocumentInfo> selectedItems = null;

    public SETempSavedListAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;

        selectedItems = new HashMap<String, SEDocumentInfo>();
        // The context must implement SEDialogManager.Provider, or this cast throws
        // ClassCastException; the manager used is the one owned by that context.
        dialogManager = ((SEDialogManager.Provider) context).dialogManager();
    }

    public void setIsEditingMode(boolean isEditingMode) {
        this.isEditingMode = isEditingMode;

        // Turning editing mode off drops every selection so nothing stays marked for removal; the
        // listener is told before the rebind so its buttons match the new mode.
        if (!isEditingMode) {
            clearSelected();
        }
        listener.onEditingModeChanged();
        notifyDataSetChanged();
    }

    /**
     * Removal runs through SETempSavedAllRemover; only its onRemovedAll callback reloads the list,
     * passing true to skip the cleanup prompt.
     */
    public void removeAll() throws JSONException, SEConfigNotDefinedException {
        new SETempSavedAllRemover(context, new SETempSavedAllRemover.Listener() {
            @Override
            public void onRemovedAll() {
                try {
                    loadList(true);
                } catch (SEConfigNotDefinedException e) {
                    e.printStackTrace();
                    SEUtils.showUnknownErrorToast(context, e);
                }
            }
        }).remove();
    }

    public void removeSelected() throws JSONException, SEConfigNotDefinedException {
        // Copies the selection into a list for the remover; the map itself is cleared later, when
        // the reload ends editing mode.
        ArrayList<SEDocumentInfo> itemsToRemove = new ArrayList<>();
        for (SEDocumentInfo selected : selectedItems.values()) {
            itemsToRemove.add(selected);
        }

        new SETempSavedRemover(context, itemsToRemove, new SETempSavedRemover.Listener() {
            @Override
            public void onRemoved() {
                try {
                    loadList(true);
                } catch (SEConfigNotDefinedException e) {
                    e.printStackTrace();
                    SEUtils.showUnknownErrorToast(context, e);
                }
            }
        }).remove();
    }

    /**
     * With more than 40 local documents, asks whether to delete the last 10 of the sorted list.
     * For 45 documents the loop removes indices 44 down to 35, shows a toast, then reloads with
     * cleanup skipped.
     */
    private void deleteOldIfNeeded() throws IOException, JSONException {
        SEDocumentManager docManager = new SEDocumentManager(context, null);
        final List<SEDocumentInfo> localItems = docManager.sortedLocalDocuments();
        final SEDocumentManager docManagerForInnerClass = docManager;

        if (localItems.size() > 40) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Counts down from the last index for ten entries of localItems, the list
                    // captured before the dialog was shown.
                    for (int i = localItems.size() - 1; i >= localItems.size() - 10; i--) {
                        SEDocumentInfo docInfo = localItems.get(i);
                        docManagerForInnerClass.remove(docInfo.fileName);
                    }
                    SEUtils.showInfoToast(context, R.string.templist_toast_cleanup_complete);

                    try {
                        loadList(true);
                    } catch (SEConfigNotDefinedException e) {
                        SEUtils.showUnknownErrorToast(context, e);
                    }
                }
            };
            builder.setMessage(context.getResources().getString(R.string.templist_dialog_msg_cleanup_list)).setCancelable(false)
                    .setNeutralButton(R.string.smarteditor_dialog_cancel, null)
                    .setPositiveButton(R.string.templist_dialog_cleanup, deleteListener);
            builder.show();
        }
    }

    /**
     * skipDeleteOld is false only for the first load from the activity and true after removals, so
     * the cleanup dialog is not offered again.
     */
    public void loadList(final boolean skipDeleteOld) throws SEConfigNotDefinedException {
        SETempSavedListLoader loader = new SETempSavedListLoader(context, new SETempSavedListLoader.Listener() {
            @Override
            public void onLoadComplete(List<SEDocumentInfo> items) {
                // Dismisses the loading dialog before refreshing, then lets the listener update
                // the header and empty state from the new count.
                dialogManager.dismiss(LOADING_DIALOG);

                SETempSavedListAdapter.this.items = items;
                notifyDataSetChanged();

                listener.onLoadComplete();

                if( !skipDeleteOld ) {
                    try {
                        deleteOldIfNeeded();
                    } catch (IOException e) {
                        SEUtils.showInfoToast(SETempSavedListAdapter.this.context, R.string.smarteditor_toast_document_read_ioerror);
                    } catch (JSONException e) {
                        SEUtils.showUnknownErrorToast(SETempSavedListAdapter.this.context, e);
                    }
                }
            }

            @Override
            public void onLocalListLoaded(List<SEDocumentInfo> items) {
            }

            @Override
            public void onCachedListLoaded(List<SEDocumentInfo> items) {
                SETempSavedListAdapter.this.items = items;
                notifyDataSetChanged();
            }

            @Override
            public void onRemoteLoadingFailed(List<SEDocumentInfo> items) {
                dialogManager.dismiss(LOADING_DIALOG);

                SETempSavedListAdapter.this.items = items;
                notifyDataSetChanged();

                listener.onLoadComplete();

                SEUtils.showInfoToast(SETempSavedListAdapter.this.context, R.string.templist_toast_load_templist_failed_by_network);
            }
        });

        try {
            // The loading dialog is shown only if load returns without throwing; each exception
            // type maps to its own toast.
            loader.load();
            dialogManager.show(new SimpleLoadingDialog(context), LOADING_DIALOG);
        } catch (IOException e) {
            e.printStackTrace();
            SEUtils.showInfoToast(context, R.string.smarteditor_toast_document_read_ioerror);
        } catch (JSONException e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(context, e);
        } catch (AssertionError e) {
            SEUtils.showInfoToastWithStackTrace(context, R.string.templist_toast_load_failed_templist_unknwonerror, "can_not_load_temp_document_list_internal");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item root forwards its clicks to the listener, which resolves the position from
        // the view.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.se_temp_saved_item, parent, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTouchItem(v);
            }
        });

        return new SETempSavedItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SEDocumentInfo item = items.get(position);
        SETempSavedItemViewHolder itemViewHolder = (SETempSavedItemViewHolder) holder;

        // set item title
        if (item.title != null && !item.title.trim().isEmpty()) {
            // if has a title, set as it
            itemViewHolder.title.setText(item.title);
        } else {
            // or, set the default value
            String defaultTitle = context.getString(R.string.templist_dialog_empty_title);
            itemViewHolder.title.setText(defaultTitle);
        }

        itemViewHolder.date.setText(item.dateAsString());

        // Selection is looked up by file name, so after a reload an item stays marked if its file
        // name is still selected.
        boolean isSelected = selectedItems.containsKey(item.fileName);

        // set selection button
        itemViewHolder.selectButton.setImageResource(isSelected ?
                R.drawable.se_btn_select_pressed : R.drawable.se_btn_select);

        // set click event
        itemViewHolder.selectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time because the bound position may have shifted
                // since binding.
                int position = holder.getAdapterPosition();
                onSelectItem(item, position);
            }
        });

        // The select area shows only in editing mode and the local marker only outside it and for
        // local items, so at most one of them is visible.
        itemViewHolder.selectArea.setVisibility(isEditingMode ? View.VISIBLE : View.GONE);
        itemViewHolder.localMarkerArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEConfigs.sendNclicks("3sp.info");
                SEUtils.showDialog(context, R.string.templist_dialog_msg_local_saved);
            }
        });

        itemViewHolder.localMarkerArea.setVisibility(!isEditingMode && item.isLocal() ? View.VISIBLE : View.GONE);


        // set padding
        RelativeLayout.LayoutParams listItemParams = (RelativeLayout.LayoutParams)itemViewHolder.listItem.getLayoutParams();
        // Both branches set the margin because holders are recycled; the wider marker padding
        // applies whenever either area is visible.
        if (itemViewHolder.selectArea.getVisibility() == View.VISIBLE ||
                itemViewHolder.localMarkerArea.getVisibility() == View.VISIBLE) {
            listItemParams.setMargins(0, 0, SEUtils.dimen(context, R.dimen.item_side_padding_marker), 0);
        } else{
            listItemParams.setMargins(0, 0, SEUtils.dimen(context, R.dimen.item_side_padding), 0);
        }
    }

    /**
     * Toggles the file name in the selection and rebinds only that row so its select button image
     * updates.
     */
    public void onSelectItem(SEDocumentInfo item, int position) {

        if (selectedItems.containsKey(item.fileName)) {
            selectedItems.remove(item.fileName);
        } else {
            selectedItems.put(item.fileName, item);
        }

        notifyItemChanged(position);
    }

    private void clearSelected() {
        this.selectedItems.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressWarnings("UnnecessaryInterfaceModifier")
    public static interface Listener {
        public void onTouchItem(View view);
        public void onEditingModeChanged();
        public void onLoadComplete();
    }

    public SEDocumentInfo getItem(int position) {
        return items.get(position);
    }

    public boolean isEditingMode() {
        return isEditingMode;
    }
}
