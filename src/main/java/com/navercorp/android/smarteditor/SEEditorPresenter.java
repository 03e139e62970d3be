/*
 * Connects the adapter that holds the editing document to the editor view. It loads the document
 * at startup, either one fetched remotely for editing or an autosaved or blank one. It then
 * applies component edits through the adapter and asks the view to redraw. The adapter is fixed at
 * construction, but the view arrives later through setView and must be set before any method that
 * touches it. Focus changes move one shared text watcher from the old component's view holder to
 * the new one, so edits in the focused text mark the document as modified.
 */
package com.navercorp.android.smarteditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEPosition;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEAlignmentViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.normal.SETextComponentObserver;
import com.navercorp.android.smarteditor.document.SEComponentFetcher;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.read.SERemoteDocumentLoader;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontType;
import com.navercorp.android.smarteditor.utils.SEAPI;
import com.navercorp.android.smarteditor.utils.SEAPIImpl;
import com.navercorp.android.smarteditor.utils.SELocalBroadcastHelper;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SEEditorPresenter implements SEPresenter<SEEditorView> {

    /**
     * Owns the current SEDocument; almost every read and edit here goes through
     * adapter.getDocument().
     */
    private SEAdapter adapter;
    /**
     * Null until setView is called; loading, scrolling and view-holder lookups all dereference it.
     */
    private SEEditorView view;
    /**
     * A single watcher instance is reused, so it can be detached from the holder that loses focus
     * and attached to the next one.
     */
    private TextWatcher textWatcher;
    /**
     * Null until the first setFocusedComponent call; resetTextObserver reads it as the component
     * that is losing focus.
     */
    private SEViewComponent focusedComponent;

    public SEEditorPresenter(SEAdapter adapter) {
        this.adapter = adapter;
        this.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only afterTextChanged does any work: each finished edit in the watched text
                // flags the document as modified.
                if (SEEditorPresenter.this.adapter != null) {
                    SEEditorPresenter.this.adapter.onDocumentComponentIsModified();
                }
            }
        };
    }

    /**
     * 전달받은 Intent 를 분석하여 수정할 게시글 문서를 불러온다
     */
    public void loadEditingDocumentIfNeeded(final Intent intent, final SEDocument.Listener listener) {
        // Without a document id in the Intent there is nothing remote to edit, so this returns and
        // leaves initDocument to supply the document.
        if (!intent.hasExtra("com.navercorp.android.smarteditor.read.document.id")) {
            return;
        }

        final Context context = view.getActivityContext();
        String targetUserId = SEDocument.getTargetUserId(intent.getStringExtra("com.navercorp.android.smarteditor.read.document.targetUserId"));
        final String docId = intent.getStringExtra("com.navercorp.android.smarteditor.read.document.id");

        SERemoteDocumentLoader loader = new SERemoteDocumentLoader(context, targetUserId, docId, new SERemoteDocumentLoader.Listener() {
            @Override
            public void onLoaded(JSONObject doc, JSONObject postMeta, String contentsMeta) {
                try {
                    // The adapter builds the document from the loaded JSON; the id, post meta and
                    // contents meta are then set from this request's values.
                    SEDocument document = adapter.loadDocument(context, doc, listener);
                    document._documentId.setFieldValue(docId);
                    document.setPostMeta(postMeta);
                    document._contentsMeta.setFieldValue(contentsMeta);

                    // Cleans up with -1 as the focused position, the same value removeComponent
                    // passes, before the publish state is checked and the load is broadcast.
                    document.removedUnneededComponents(-1);
                    adapter.checkPublishEnabled();
                    SELocalBroadcastHelper.sendDocumentIsLoaded(context, docId);
                } catch (SEFieldParseException e) {
                    e.printStackTrace();
                    SEUtils.showInfoToastWithStackTrace(context, R.string.smarteditor_toast_document_read_parseerror, e.toString());
                    ((Activity) context).finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    SEUtils.showInfoToastWithStackTrace(context, R.string.smarteditor_toast_document_read_parseerror, e.toString());
                    ((Activity) context).finish();
                } catch (SEUnknownComponentException e) {
                    e.printStackTrace();
                    SEUtils.showInfoToastWithStackTrace(context, R.string.smarteditor_toast_document_read_parseerror, e.toString());
                    ((Activity) context).finish();
                } catch (AssertionError e) {
                    e.printStackTrace();
                    SEUtils.showInfoToast(context, R.string.smarteditor_toast_document_read_editormismatch);
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onLoadingFailed() {
                ((Activity) context).finish();
            }
        });

        try {
            loader.load();
        } catch (SEConfigNotDefinedException e) {
            SEUtils.showUnknownErrorToast(context, e);
            ((Activity) context).finish();
        }
    }

    /**
     * 자동저장글 또는 공백문서를 불러온다. 이 때, 전달된 발행메타가 있으면
     * 그것을 문서의 postMeta로 설정한다.
     */
    public boolean initDocument(Intent intent, SEDocument.Listener listener) {
        // Stays null unless the publish-meta extra parses to a non-empty JSON object. A parse
        // failure only shows a toast, and loading then continues without meta.
        JSONObject postMeta = null;
        if (intent.hasExtra("com.navercorp.android.smarteditor.publish.meta")) {
            String publishMeta = intent.getStringExtra("com.navercorp.android.smarteditor.publish.meta");
            try {
                JSONObject parsedMeta = new JSONObject(publishMeta);
                if (parsedMeta.length() != 0) {
                    // Removing the extra means that a later call with the same Intent will not
                    // apply the meta again.
                    intent.removeExtra("com.navercorp.android.smarteditor.publish.meta");
                    postMeta = parsedMeta;
                }
            } catch (JSONException e) {
                SEUtils.showUnknownErrorToast(view.getActivityContext(), e);
            }
        }

        boolean ignoreAutoSaved = intent.getBooleanExtra("com.navercorp.android.smarteditor.ignore_autosaved", false);
        // The flag is true only when no meta was found and autosave is not ignored. With no meta
        // extra and no ignore flag it is true; with meta present it is false.
        boolean createBlankDocument = postMeta == null && !ignoreAutoSaved;
        try {
            adapter.loadAutoSavedOrBlankDocument(view.getActivityContext(), listener, createBlankDocument);
        } catch (Exception e) {
            // On any failure the autosave is deleted and loading is retried once with false; if
            // that also fails, a toast is shown and false is returned.
            e.printStackTrace();
            adapter.removeAutoSaved(); // 자동저장을 지워버리고
            try {
                adapter.loadAutoSavedOrBlankDocument(view.getActivityContext(), listener, false);
            } catch (Exception autoSavedloadEx) {
                // 그래도 안되면
                autoSavedloadEx.printStackTrace();
                SEUtils.showUnknownErrorToast(view.getActivityContext(), autoSavedloadEx);
                return false;
            }
        }
        // createBlankDocument is always false when postMeta is non-null, so this applies the meta
        // exactly when it was parsed.
        if (!createBlankDocument && postMeta != null) {
            adapter.getDocument().setPostMeta(postMeta);
        }

        try {
            // Returns true only if the document loaded and the view's intercept hook ran without
            // throwing.
            view.doInterceptInitialDocument(adapter.getDocument());
            return true;
        } catch (Exception e) {
            SEUtils.showUnknownErrorToast(view.getActivityContext(), e);
        }
        return false;
    }

    /**
     * 새로운 공백문서를 불러왔을시 적절한 위치에 커서를 두기 위해
     * 커서를 두어야할 문단을 지정한다.
     *
     * @param intent 새로 전달된 인텐트 정보
     * @return 문단 위치 인덱스
     */
    public int getParagraphPositionForBlankDocument(Intent intent) {
        SEDocument document = adapter.getDocument();
        // Clearing isBlankDocLoaded consumes the flag, so only the first call after a blank load
        // returns 0 or the last paragraph; later calls, and calls for a remote edit, return -1.
        if (document.isBlankDocLoaded && !intent.hasExtra("com.navercorp.android.smarteditor.read.document.id")) {
            document.isBlankDocLoaded = false;
            if (intent.hasExtra("com.navercorp.android.smarteditor.easy.editor.cue")) {
                // 쉬운에디터 큐로 진입하는 경우 마지막 문단 위치를 사용한다.
                return document.lastParagraphPosition();
            } else {
                return 0;
            }
        }
        return -1;
    }

    /**
     * 불필요한 컴포넌트를 문서의 컴포넌트 리스트에서 제거한다.
     */
    public void checkUnneededComponent(int focusedPosition) {
        SEDocument document = adapter.getDocument();
        // Refreshes the list and decorations only when the document reports that it removed
        // something.
        if (document.removedUnneededComponents(focusedPosition)) {
            adapter.notifyDataSetChanged();
            view.invalidateLayoutItemDecorations();
        }
    }

    private void resetTextObserver(SEViewComponent nextFocusedComponent) {
        // instanceof is false for a null holder, so a component with no holder, or holders that do
        // not observe text, are skipped on both sides.
        RecyclerView.ViewHolder viewHolder = getComponentViewHolder(focusedComponent);
        if (viewHolder instanceof SETextComponentObserver) {
            ((SETextComponentObserver) viewHolder).removeTextWatcher(textWatcher);
        }
        viewHolder = getComponentViewHolder(nextFocusedComponent);
        if (viewHolder instanceof SETextComponentObserver) {
            ((SETextComponentObserver) viewHolder).addTextWatcher(textWatcher);
        }
    }

    public void setFocusedComponent(SEViewComponent component) {
        // Must run before the field is overwritten, because resetTextObserver detaches the watcher
        // from the component still stored in focusedComponent.
        resetTextObserver(component);
        this.focusedComponent = component;
    }

    public SEViewComponent getComponent(int position) {
        return adapter.getDocument().get(position);
    }

    public int getComponentPosition(SEViewComponent component) {
        return adapter.getDocument().indexOf(component);
    }

    public RecyclerView.ViewHolder getComponentViewHolder(SEViewComponent component) {
        // Resolves through the component's index in the document, then asks the view for the
        // holder at that position.
        return view.getComponentViewHolder(getComponentPosition(component));
    }

    public void addComponent(SEViewComponent new_component) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        adapter.addItem(new_component);
        // Appends, then scrolls to the new last index: a count of 5 after adding scrolls to
        // position 4.
        view.scrollToPosition(adapter.getComponentCount() - 1);
        view.invalidateLayoutItemDecorations();
    }

    public void addComponent(int index, SEViewComponent new_component) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        adapter.addItem(new_component, index);
        view.scrollToPosition(index);
        view.invalidateLayoutItemDecorations();
    }

    public void addComponents(int currentCuePosition, List<SEViewComponent> components) throws SEUnknownComponentException, SEFieldParseException, JSONException {
        // Unlike the single-item adds, inserting a batch does not scroll.
        adapter.addItems(components, currentCuePosition);
        view.invalidateLayoutItemDecorations();
    }

    public void removeComponent(SEViewComponent component) {
        adapter.getDocument().remove(component);
        // After any single removal, leftover unneeded components are also dropped and the whole
        // list is rebound, not just one item.
        adapter.getDocument().removedUnneededComponents(-1); // 불필요해진 컴포넌트들을 지운다.
        adapter.notifyDataSetChanged();
        view.invalidateLayoutItemDecorations();
    }

    public void removeComponent(int index) {
        adapter.getDocument().remove(index);
        adapter.getDocument().removedUnneededComponents(-1);
        adapter.notifyDataSetChanged();
        view.invalidateLayoutItemDecorations();
    }

    public void replaceComponent(int index, SEViewComponent component) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        adapter.replaceItem(component, index, false);
        view.invalidateLayoutItemDecorations();
    }

    public void replaceComponents(int index, ArrayList<SEViewComponent> components) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        adapter.removeAndAddItems(components, index);
        view.invalidateLayoutItemDecorations();
    }

    /**
     * 현재 보여지고있는 문서를 다시 그린다.
     * 이 때, notifyDataSetChanged()를 굳이 날릴 필요가 없다면 index를 넣어 현재 변경되고 있는 뷰만을 바인딩하게 한다.
     *
     * @param index index >= 0 (해당 위치를 바인딩 다시함) or index < 0 (모든 뷰를 다시 바인딩함)
     */
    public void notifyComponentItemChanged(int index) {
        if (index < 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(index);
        }
    }

    public int getComponentSize() {
        return adapter.getDocument().size();
    }

    public List<SEPosition> getImageLocations() {
        return new SEComponentFetcher(adapter.getDocument()).imageLocations();
    }

    public int attachedFileCount() {
        return adapter.getDocument().attchedFileCount();
    }

    public long attachedFileSize() {
        return adapter.getDocument().attchedFileSize();
    }

    public String getTargetUserId() throws JSONException {
        return SEDocument.getTargetUserId(adapter.getDocument());
    }

    /**
     * UserServiceConfig 캐시가 없으면 갱신을 요청한다.
     *
     * @param context  Context
     * @param listener APIListener<SEUserServiceConfigResult> 에 대한 리스너
     */
    public void checkUserServiceConfig(Context context, SEAPI.APIListener<SEUserServiceConfigResult> listener) {
        SEAPIImpl impl = new SEAPIImpl();
        // An update is requested only when no cached service config exists; with a cache present,
        // the listener is not called from here.
        if (!impl.isExistServiceConfigCache(context)) {
            try {
                impl.updateServiceConfig(context, listener, false);
            } catch (SEConfigNotDefinedException e) {
                // A missing-config error is only printed; the method returns normally.
                e.printStackTrace();
            }
        }
    }

    /**
     * 글전체 폰트를 변경한다.
     */
    public void updateFontFamilyAll(SEFontType seFontType) {
        adapter.getDocument().updateFontFamily(seFontType);
    }

    public void markCardNumbers() {
        adapter.getDocument().markCardNumbers();
    }

    public SECardComponent getCurrentFocusedCard() throws SENoItemPositionException {
        // The view's current card index must point at a card component, or the cast throws
        // ClassCastException. SENoItemPositionException from the view is passed to the caller.
        return (SECardComponent) getComponent(view.getCurrentCardIndex());
    }

    public void setAlignment(SEViewComponent component, SEViewComponent.Alignment alignment) {
        // Components that are not themeable are ignored without notice.
        if (component instanceof SEComponentTheme) {
            adapter.getDocument().setAlignment((SEComponentTheme) component, alignment);
        }
    }

    public void updateAlignment(SEViewComponent.Alignment alignment) {
        adapter.getDocument().updateAlignment(alignment);
    }

    public SEViewComponent.Alignment getDocumentAlignment() {
        return adapter.getDocument().getDocumentAlignment();
    }

    public void applyTheme(SEComponentTheme.Theme theme) {
        try {
            // In card mode the cover card, expected at index 0, is notified before the theme is
            // applied to the whole document.
            if (SEUtils.editorMode(view.getActivityContext()) == SEEditorMode.Mode.card) {
                SEViewComponent cardCoverComponent = adapter.getDocument().get(0);
                if (cardCoverComponent instanceof SECoverCard) {
                    ((SECoverCard) cardCoverComponent).onThemeChanged();
                }
            }
            adapter.getDocument().applyTheme(view.getActivityContext(), theme, true);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while applying the theme is turned into an AssertionError.
            throw new AssertionError("Invalid theme resource");
        }
    }

    /**
     * 문서의 테마를 반환하고, 설정된 테마가 없으면 기본 테마를 반환한다.
     */
    public SEComponentTheme.Theme getAlternativeTheme() {
        SEComponentTheme.Theme currentTheme = adapter.getDocument().getTheme();
        if (currentTheme == null) {
            return SEComponentTheme.Theme.defaultTheme(view.getActivityContext());
        }
        return currentTheme;
    }

    public void invalidateStyle() {
        // The size is read again on each pass. Only positions whose holder supports alignment and
        // whose component is themeable get updated.
        for (int pos = 0; pos < adapter.getDocument().size(); pos++) {
            SEViewComponent component = getComponent(pos);
            RecyclerView.ViewHolder holder = getComponentViewHolder(component);
            if (holder instanceof SEAlignmentViewHolder
                    && component instanceof SEComponentTheme) {
                SEAlignmentViewHolder alignHolder = (SEAlignmentViewHolder) holder;
                alignHolder.updateAlignment((SEComponentTheme) component);
            }
        }
        getView().invalidateLayoutItemDecorations();
    }

    public int getFixedHeaderSize() {
        SEDocument document = adapter.getDocument();
        // Falls back to 2 when the adapter has no document yet.
        return (document != null) ? document.getFixedHeaderSize() : 2;
    }

    public SEViewComponent getFocusedComponent() {
        return this.focusedComponent;
    }

    @Override
    public SEEditorView getView() {
        return view;
    }

    @Override
    public void setView(SEEditorView view) {
        this.view = view;
    }
}
