/*
 * RecyclerView adapter that shows an SEDocument's components followed by one footer row, and turns
 * data-change notifications into modification handling. Every way of loading a document (parsed
 * JSON, an auto-saved copy, a blank or a sample document) goes through setNewDocument. That method
 * recreates the activity when the card or non-card mode does not match, and otherwise installs a
 * fresh SEAdapterDataObserver. The observer calls onDocumentComponentIsModified on each
 * unsuppressed notify. That callback enables auto-save, updates the publish state, queues a
 * pending save and debounces runPendedActions on the main thread. Subclasses supply binding, the
 * footer holder, blank and sample JSON, and card sizing.
 */
package com.navercorp.android.smarteditor.componentViewLayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.componentCore.SEComponentType;
import com.navercorp.android.smarteditor.componentCore.SEJsonNullRemover;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.tempSave.SEAutoSaveHelper;
import com.navercorp.android.smarteditor.tempSave.SEPublishStorage;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SEAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SEAdapterDataObserver.Listener {

    /**
     * When true, loadAutoSavedOrBlankDocument loads the sample document instead of auto-saved or
     * blank content.
     */
    public static boolean READ_SAMPLE = false;

    /**
     * View type returned for the footer position; it must differ from every component view-holder
     * type.
     */
    protected static final int FOOTER_VIEW_TYPE = 9999;

    protected Activity activity = null;
    /**
     * Set by markAsDirty; this class never clears it.
     */
    protected boolean isDirty = false;
    //Document
    private SEDocument document = null; // Source of Truth
    /**
     * Replaced by a new instance on every setNewDocument; notifyButDoNotMarkModified toggles its
     * skip flag.
     */
    private SEAdapterDataObserver dataObserver = null;
    private SEAutoSaveHelper autoSaveHelper = null;
    /**
     * Starts true, so doAutoSave does nothing until the first real modification; it is set back to
     * true before a mode-mismatch restart.
     */
    private boolean skipAutoSaving = true;
    /**
     * A single shared Runnable, so pendActions can cancel an earlier posting before posting again.
     */
    private Runnable pendedActions = new Runnable() {
        @Override
        public void run() {
            runPendedActions();
        }
    };
    private Handler handler = new Handler(Looper.getMainLooper());

    //Methods
    public SEAdapter(Activity activity) {
        this.activity = activity;
        this.autoSaveHelper = new SEAutoSaveHelper(this.activity);
    }

    /**
     * Sets isFocused on every component, true only at position, so -1 or any out-of-range index
     * clears focus everywhere. A -1 refresh skips the modification callback, while any other
     * position goes through the observer and counts as a modification.
     */
    public void makeComponentFocused(int position, boolean isNeedNotifyRefresh) {
        for (int i = 0; i < getDocument().size(); i++) {
            getDocument().get(i).isFocused = position == i;
        }
        if (isNeedNotifyRefresh) {
            if (position == -1) {
                notifyButDoNotMarkModified();
            } else {
                notifyDataSetChanged();
            }
        }
    }

    private void notifyButDoNotMarkModified() {
        // notifyDataSetChanged() 호출하면 observer의 onChanged가 콜백된다.
        // 콜백을 구독하고 있는 Listener 에서는 document가 수정되었다고 판단하고, auto save를 시도한다.
        // 이 경우는 화면 갱신만을 위한 notify이므로 autosave를 수행할 필요가 없다.
        // 그래서 해당 경우 document가 수정되었다는 Listener를 호출하지 않는다.
        if (this.dataObserver != null) {
            this.dataObserver.skipChangedEvent = true;
        }
        notifyDataSetChanged();
        // notifyDataSetChanged reaches observers synchronously, so the flag can be reset right
        // away and later changes are reported again.
        if (this.dataObserver != null) {
            this.dataObserver.skipChangedEvent = false;
        }
    }

    /**
     * If the mode check restarts the activity, the document is not assigned.
     */
    public void setNewDocument(@NonNull SEDocument newDocument) {
        if (restartIfNotMatchedEditorMode(newDocument)) {
            return;
        }

        this.document = newDocument;
        if (this.dataObserver != null) {
            // The old observer is removed before notifying and the new one is registered after, so
            // swapping documents does not itself fire onDocumentComponentIsModified.
            this.unregisterAdapterDataObserver(this.dataObserver);
        }
        notifyDataSetChanged();
        this.dataObserver = new SEAdapterDataObserver(activity, this);
        registerAdapterDataObserver(this.dataObserver);
        onSetNewDocument(newDocument);

    }

    protected abstract void onSetNewDocument(SEDocument newDocument);

    /**
     * Returns true and recreates the activity when the adapter kind (SECardAdapter or not)
     * disagrees with the document. The intent extra carries whether the document is a card
     * document.
     */
    private boolean restartIfNotMatchedEditorMode(@NonNull SEDocument newDocument) {
        if ((this instanceof SECardAdapter != newDocument.isCardDocument())) {
            skipAutoSaving = true;
            Intent intent = activity.getIntent();
            intent.putExtra("com.navercorp.android.smarteditor.cardeditor", newDocument.isCardDocument());
            activity.recreate();
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            doBindViewHolder(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
            SEUtils.showInfoToast(activity, R.string.smarteditor_toast_unknown_rendering_error);
            if (holder.itemView != null) {
                SEUtils.makeBlink(holder.itemView, 500, 20);
            }
        }
    }

    /**
     * Only SEFocusableViewHolder holders are notified; other holders are not touched.
     */
    protected void fireFocusedStatusEvent(RecyclerView.ViewHolder holder, SEViewComponent component) {
        if (holder instanceof SEFocusableViewHolder) {
            SEFocusableViewHolder viewHolder = ((SEFocusableViewHolder) holder);
            if (component.isFocused) {
                viewHolder.onBindFocusedState();
            } else {
                viewHolder.onBindUnFocusedState(component.shouldBeExpanded());
            }
        }
    }

    protected abstract void doBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    /**
     * Lets the component at position bind itself, and returns it so callers such as
     * fireFocusedStatusEvent can use it.
     */
    protected SEViewComponent invokeComponentBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SEViewComponent component = getDocument().get(position);
        component.onBindViewHolder(activity, holder);
        return component;
    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last component is the footer.
        if (position == getComponentCount()) {
            return FOOTER_VIEW_TYPE;
        }
        return getDocument().get(position).getViewHolderType();
    }

    @Override
    public int getItemCount() {
        // plus one for footer
        return getComponentCount() + 1;
    }

    // this count does not include the footer
    public int getComponentCount() {
        // A null document counts as 0 components, so before loading only the footer row exists.
        if (document == null) {
            return 0;
        }

        return getDocument().size();
    }

    public void addItem(SEViewComponent component) throws SEUnknownComponentException, SEFieldParseException, JSONException {
        getDocument().add(component);
        notifyDataSetChanged();
    }

    public void addItem(SEViewComponent component, int position) throws SEUnknownComponentException, SEFieldParseException, JSONException {
        // For example, with a fixed header size of 2, a requested position of 0 becomes 2.
        position = Math.max(position, getDocument().getFixedHeaderSize()); // can't add before document title and body.

        getDocument().add(position, component);
        notifyItemInserted(position);
    }

    /**
     * Example: inserting [A, B, C] at 3 inserts C, then B, then A at index 3, leaving A, B, C in
     * order from index 3.
     */
    public void addItems(List<SEViewComponent> components, int position) throws SEUnknownComponentException, SEFieldParseException, JSONException {
        for (int i = components.size() - 1; 0 <= i; --i) { // 아래서부터 추가하면 등록 순서가 바뀌지 않는다.
            getDocument().add(position, components.get(i));
        }
        notifyDataSetChanged();
    }

    public void removeAndAddItems(List<SEViewComponent> components, int position) throws SEUnknownComponentException, SEFieldParseException, JSONException {
        // The component at position is replaced by the list, which takes its place in order.
        getDocument().remove(position);
        for (int i = components.size() - 1; 0 <= i; --i) { // 아래서부터 추가하면 등록 순서가 바뀌지 않는다.
            getDocument().add(position, components.get(i));
        }
        notifyDataSetChanged();
    }

    public void replaceItem(SEViewComponent component, int position, boolean isNeedNotifyRefresh) throws SEUnknownComponentException, SEFieldParseException, JSONException {
        getDocument().set(position, component);
        if (isNeedNotifyRefresh) {
            notifyItemChanged(position);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Null entries are stripped from the JSON before parsing. The parsed document is installed
     * through setNewDocument and returned, even when a mode mismatch led to a restart instead of
     * installing it.
     */
    public SEDocument loadDocument(Context context, JSONObject docJson, SEDocument.Listener listener) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        JSONObject docJsonFiltered = new SEJsonNullRemover(docJson).get();
        SEDocument document = new SEDocument(context, listener);
        document.parse(context, docJsonFiltered);
        setNewDocument(document);
        return document;
    }

    public void loadAutoSavedOrBlankDocument(Context context, SEDocument.Listener listener, boolean loadAutoSaved) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        // Order of preference: the sample when READ_SAMPLE is set, then an auto-saved copy if
        // requested and found, then a blank document.
        SEComponentType.verifyTable();
        if (READ_SAMPLE) {
            loadSampleDocument(context, listener);
            this.document.isBlankDocLoaded = false;
            return;
        } else {
            if (loadAutoSaved) {
                // load auto saved
                SEDocument document = this.autoSaveHelper.autoLoad(listener);
                if (document != null) {
                    setNewDocument(document);
                    // A restored draft is flagged as modified right after it is installed.
                    document.setIsModified(true);
                }
            }
            // Reached whenever no document is held yet, for example when auto-load was skipped or
            // returned null.
            if (getDocument() == null) {
                loadDocument(context, getBlankDocumentJsonObject(context), listener);
                this.document.isBlankDocLoaded = true;
                this.document.isBlankDocLoaded_temp = true;
            }
        }
    }

    protected abstract JSONObject getBlankDocumentJsonObject(Context context);

    protected abstract JSONObject getSampleDocumentJsonObject(Context context);

    public void loadSampleDocument(Context context, SEDocument.Listener listener) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        loadDocument(context, getSampleDocumentJsonObject(context), listener);
        this.document.isBlankDocLoaded = true;
    }

    public SEDocument getDocument() {
        return document;
    }

    public abstract SECardSizeDeterminer getCardSizeDeterminer();

    /**
     * Copies the post meta from the stored published document into the current one. An IOException
     * is ignored and any other failure is only logged.
     */
    public void updateMetaInformation() {
        try {
            SEDocument publishedDoc = SEPublishStorage.load(this.activity, true);
            getDocument().setPostMeta(publishedDoc.getPostMeta());
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract RecyclerView.ViewHolder createNewFooterViewHolder(ViewGroup parent);

    public void removeAutoSaved() {
        this.autoSaveHelper.removeAutoSaved();
    }

    /**
     * Does nothing until a modification clears skipAutoSaving. Otherwise it saves now or hands the
     * document to the helper's pending save.
     */
    public void doAutoSave(boolean doImmediately) {
        if (skipAutoSaving) return;

        if (doImmediately) {
            this.autoSaveHelper.autoSave(getDocument());
        } else {
            this.autoSaveHelper.pendAutoSave(getDocument());
        }
    }

    /**
     * Cancelling first means a burst of calls runs runPendedActions only once, 500 ms after the
     * last call.
     */
    private void pendActions() {
        handler.removeCallbacks(pendedActions);
        handler.postDelayed(pendedActions, 500);
    }

    /**
     * Same debounce as a modification, but without auto-save or the publish check.
     */
    public void markAsDirty() {
        this.isDirty = true;
        pendActions();
    }

    @Override
    public void onDocumentComponentIsModified() {
        skipAutoSaving = false;
        pendActions();
        checkPublishEnabled();
        doAutoSave(false);
        getDocument().setIsModified(true);
    }

    protected abstract void runPendedActions();

    /**
     * Publishing is enabled only when the document has both a title and content. Card mode and
     * activities other than SEEditorActivity are left as they are.
     */
    public void checkPublishEnabled() {
        if (activity instanceof SEEditorActivity
                && ((SEEditorActivity) activity).editorMode() != SEEditorMode.Mode.card
        ) {
            ((SEEditorActivity) activity).setPublishEnabled(getDocument().hasTitle() && getDocument().hasContent());
        }
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

}
