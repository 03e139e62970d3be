/*
 * Builds the editor in onCreate in a fixed order: the layout is chosen by the card flag in the
 * intent, initialize wires the adapter, presenter, toolbar and helpers to the views, and only then
 * does loadDocument ask the presenter to load the document. Edits flow from the toolbar and the
 * component views into SEEditorPresenter, which changes the adapter; the presenter calls back
 * through the SEEditorView methods here. The adapter's document, the state bundle and the dialog
 * manager are shared with the other parts through the provider methods. Publishing first writes
 * the document to publish storage, and a successful publish drops the auto-saved copy and closes
 * the screen with RESULT_OK.
 */
package com.navercorp.android.smarteditor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Selection;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.normal.SENormalAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.SEMetaInfoListener;
import com.navercorp.android.smarteditor.hashtag.SEHashTagPresenter;
import com.navercorp.android.smarteditor.hashtag.SERecommendedHashTagView;
import com.navercorp.android.smarteditor.mytemplate.SETemplateActivity;
import com.navercorp.android.smarteditor.publish.SEPublishHelper;
import com.navercorp.android.smarteditor.publish.SEPublishSuccessInfo;
import com.navercorp.android.smarteditor.tempSave.SEPublishStorage;
import com.navercorp.android.smarteditor.tempSave.SETempSavedHelper;
import com.navercorp.android.smarteditor.tempSave.SETempSavedListLoader;
import com.navercorp.android.smarteditor.toolbar.SEHashToolbarView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.SEToolbarView;
import com.navercorp.android.smarteditor.toolbar.card.SECardToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.SENormalToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.SERecommendedHashTagListView;
import com.navercorp.android.smarteditor.utils.SEKeyboardHelper;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.utils.dialogfragment.SEDialogManager;

import org.json.JSONObject;

import java.util.List;

/**
 * The editor screen, in normal or card mode. It loads the document to edit (a post to modify, the
 * auto-saved draft or a blank one), lays it out in the component list with the toolbar below and
 * the publish bar above, and temp-saves and publishes it. The host app subclasses it.
 */
public class SEEditorActivity extends AppCompatActivity implements SEEditorView, SEDocumentProvider, SEStateStorageProvider,
        SEDialogManager.Provider, SEEditorMode, SERecommendedHashTagView, SEMetaInfoListener, SEDocument.Listener,
        SETempSavedHelper.Listener, SEPublishHelper.Listener {

    /**
     * Handed out by bundle() as the SEStateStorageProvider storage; there is one per activity
     * object, and it lives only as long as that object.
     */
    private final Bundle stateBundle = new Bundle();
    /**
     * Handed out by dialogManager(); every dialog it holds is dismissed in onDestroy.
     */
    private final SEDialogManager dialogManager = new SEDialogManager();

    /**
     * Null until initialize runs, which is why getDocument and onPause check it before use.
     */
    private SEAdapter adapter;
    private SEEditorPresenter editorPresenter;
    private SERecyclerView mainLayout;
    private SEToolbarView toolbarView;
    private SEKeyboardHelper keyboardHelper;
    private SEPublishHelper publishHelper;
    private SETempSavedHelper tempSavedHelper;
    private SEHashTagPresenter hashTagPresenter;

    private View topToolbar;
    private ViewGroup footerLayout;
    private ViewGroup toolbarTitleContainer;
    private View publishButton;
    private TextView tempListButton;
    private View styleEditText;
    private View howToDeleteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The template screen closes the editor when it is cancelled.
        registerReceiver(finishReceiver, new IntentFilter("finish_editor_activity"));
        // The mode of the last loaded document would win over this intent's extra.
        SEDocument.lastDocumentMode = SEEditorMode.Mode.not_specified;
        // The layout has to be set before initialize, because every findViewById there looks in
        // it. editorMode reads the intent extra again on each call, so the layout, adapter and
        // toolbar all follow the same flag.
        setContentView(editorMode() == Mode.card ? R.layout.se_activity_card_editor : R.layout.se_activity_editor);
        // initialize must come first: loadDocument uses editorPresenter, adapter and mainLayout,
        // and these are null until initialize sets them.
        initialize();
        loadDocument();
    }

    /**
     * Set when the object is built, so it is already non-null when onCreate registers it;
     * onDestroy unregisters it.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Builds the screen's parts. Subclasses add theirs after calling this.
     */
    protected void initialize() {
        topToolbar = findViewById(R.id.se_top_toolbar);
        footerLayout = findViewById(R.id.se_footer_layout);
        toolbarTitleContainer = findViewById(R.id.se_toolbar_title_container);
        publishButton = findViewById(R.id.se_publish);
        tempListButton = findViewById(R.id.se_temp_saved_list);
        styleEditText = findViewById(R.id.se_style_edit_text);
        howToDeleteText = findViewById(R.id.se_how_to_delete);
        mainLayout = findViewById(R.id.se_main_layout);

        // The adapter type follows the mode. The presenter is built on that adapter and only then
        // given this activity as its view.
        adapter = editorMode() == Mode.card ? new SECardAdapter(this) : new SENormalAdapter(this);
        editorPresenter = new SEEditorPresenter(adapter);
        editorPresenter.setView(this);
        mainLayout.setAdapter(adapter);
        mainLayout.setupPaddingForScaling(this, topToolbar, footerLayout, findViewById(R.id.se_padding_upper_wrapper));

        ViewGroup toolbarContainer = findViewById(R.id.se_toolbar_container);
        // The toolbar goes into se_toolbar_container and sends its actions to the same presenter
        // the adapter uses.
        toolbarView = editorMode() == Mode.card ? new SECardToolbarView(editorPresenter, toolbarContainer) : new SENormalToolbarView(editorPresenter, toolbarContainer);
        if (toolbarView instanceof SENormalToolbarView) {
            // Temp save and the drafts list sit in the top toolbar; the component toolbar's own save item stays hidden.
            ((SENormalToolbarView) toolbarView).setTempSaveVisibility(false);
        }
        // The component list gets the toolbar only after the toolbar is fully set up, including
        // the hidden temp-save item in normal mode.
        mainLayout.setToolbarView(toolbarView);

        keyboardHelper = new SEKeyboardHelper(this);
        publishHelper = new SEPublishHelper(this, this);
        hashTagPresenter = new SEHashTagPresenter(this);
        tempSavedHelper = new SETempSavedHelper(this, this);
        // The temp-saved helper is given the list, the temp-save button, the drafts button and the
        // adapter, and its callbacks come back to this activity as SETempSavedHelper.Listener.
        tempSavedHelper.setupEntry(mainLayout, findViewById(R.id.se_temp_save), tempListButton, adapter);
        SETempSavedListLoader.loadCountToView(this, tempListButton, false, false);

        // The close button goes through onBackPressed, so an open toolbar menu is closed first
        // instead of leaving the screen.
        publishButton.setOnClickListener(this::clickPublish);
        findViewById(R.id.se_option).setOnClickListener(v -> goOption());
        findViewById(R.id.se_close).setOnClickListener(v -> onBackPressed());
        new SEEditorInitializeViewHelper(this).initEasyEditorQueue(mainLayout);
    }

    /**
     * Loads the document: the presenter builds it from the intent, and if that fails the screen
     * closes before anything reads the document.
     */
    private void loadDocument() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.navercorp.android.smarteditor.read.document.id")) {
            // A blank document holds the screen until the post is read.
            intent.putExtra("com.navercorp.android.smarteditor.ignore_autosaved", true);
        }
        // A false result ends the screen. The return keeps the publish check and the template
        // screen from running without a document.
        if (!editorPresenter.initDocument(intent, this)) {
            finish();
            return;
        }
        editorPresenter.loadEditingDocumentIfNeeded(intent, this);
        // Runs after loading so that the publish state matches the loaded document rather than an
        // empty one.
        adapter.checkPublishEnabled();
        // A new card post starts on the card templates (CARD_TEMPLATE_LIST); skipping keeps the blank document.
        if (editorMode() == Mode.card && adapter.getDocument().isBlankDocLoaded
                && !intent.hasExtra("com.navercorp.android.smarteditor.read.document.id")) {
            startActivityForResult(new Intent(this, SETemplateActivity.class), SERequestCode.CARD_TEMPLATE_LIST);
        }

        // A negative position means no paragraph needs the cursor. The post runs the call after
        // the list's pending layout, so that the paragraph's view holder can be found.
        final int paragraphPosition = editorPresenter.getParagraphPositionForBlankDocument(intent);
        if (paragraphPosition >= 0) {
            mainLayout.post(() -> setCursorWithoutKeyboard(paragraphPosition, false, false));
        }
    }

    /**
     * Auto-saves on every pause. The checks cover a screen that loadDocument closed early, when no
     * document may have been set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null && adapter.getDocument() != null) {
            adapter.doAutoSave(true);
        }
    }

    /**
     * The receiver is unregistered first, so a finish broadcast cannot reach a screen that is
     * being destroyed. The toolbar check covers a destroy that happens before initialize has set
     * the toolbar.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        dialogManager.dismissAll();
        if (toolbarView != null) {
            toolbarView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Every result goes to the adapter, the toolbar and the temp-saved helper, in that order; the
     * card template result is then handled here as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.onActivityResult(requestCode, resultCode, data);
        toolbarView.onActivityResult(requestCode, resultCode, data);
        tempSavedHelper.onActivityResult(requestCode, resultCode, data, this);
        if (requestCode == SERequestCode.CARD_TEMPLATE_LIST && resultCode == RESULT_OK && data != null && data.hasExtra("document")) {
            try {
                // The template comes back as JSON text in the "document" extra, with optional post
                // meta in "publishMeta". Bad JSON or a parse error shows a toast and keeps the
                // current document.
                SEDocument template = new SEDocument(this, this).parse(this, new JSONObject(data.getStringExtra("document")));
                if (data.hasExtra("publishMeta")) {
                    template.setPostMeta(new JSONObject(data.getStringExtra("publishMeta")));
                }
                // Replaces the whole document with the template, in the same way a temp-saved
                // draft is loaded.
                onReadTempDocument(template);
            } catch (Exception e) {
                SEUtils.showUnknownErrorToast(this, e);
            }
        }
    }

    /**
     * Back closes the open option menus first; the activity handles back itself only when no menu
     * is open.
     */
    @Override
    public void onBackPressed() {
        if (toolbarView.isOptionMenuOpened()) {
            toolbarView.closeOptionMenuAll();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called by the presenter with the document it loaded first.
     */
    @Override
    public void doInterceptInitialDocument(SEDocument document) throws Exception {
        // Any exception from the hook goes back to the presenter that called this method.
        onInterceptInitialDocument(document);
    }

    /**
     * Lets a subclass change the first document before it is shown.
     */
    protected void onInterceptInitialDocument(SEDocument document) throws Exception {
    }

    /**
     * The options screen. In card mode it also publishes the post.
     */
    public void goOption() {
        // The card flag is passed on, so the options screen knows whether it has to publish.
        Intent intent = new Intent(this, SEOptionActivity.class);
        intent.putExtra("com.navercorp.android.smarteditor.cardeditor", editorMode() == Mode.card);
        startActivityForResult(intent, SERequestCode.POST_SMART_EDITOR_META_INFO);
    }

    /**
     * Publishes the document, or opens the options screen in card mode. The keyboard is hidden
     * first so that pending text input is closed before the document is saved.
     */
    public void clickPublish(View v) {
        keyboardHelper.hideKeyboard(false);
        // The publisher (and, for cards, the options screen) reads the document from the publish storage.
        try {
            // If the save to publish storage fails, a toast is shown and nothing is published or
            // opened.
            SEPublishStorage.save(this, getDocument());
        } catch (Exception e) {
            SEUtils.showUnknownErrorToast(this, e);
            return;
        }
        if (editorMode() == Mode.card) {
            goOption();
        } else {
            onPublish();
        }
    }

    /**
     * Subclasses can override this to publish another way; by default it uses the publish helper.
     */
    protected void onPublish() {
        publishHelper.publish();
    }

    @Override
    public void onSuccessPublish(SEPublishSuccessInfo info) {
        // Drops the auto-saved copy of the document that was just published, then returns
        // RESULT_OK to the caller and closes the screen.
        adapter.removeAutoSaved();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailPublish() {
    }

    @Override
    public void onReadTempDocument(SEDocument document) {
        // Both the temp-saved helper and the template result call this. It swaps in the new
        // document and then checks the publish state again.
        adapter.setNewDocument(document);
        adapter.checkPublishEnabled();
    }

    @Override
    public void onTempSave() {
    }

    @Override
    public void onTempSavedFailed() {
        SEUtils.showInfoToast(this, R.string.can_not_save_temp_document_to_server);
    }

    public void setToolbarTitleView(View titleView) {
        // A null view just clears the title area.
        toolbarTitleContainer.removeAllViews();
        if (titleView != null) {
            toolbarTitleContainer.addView(titleView);
        }
    }

    @Override
    public void setMetaInfo(JSONObject metaObject) {
        // The meta info is kept by the publish helper; this method and getMetaInfo only hand it
        // on.
        publishHelper.setMetaInfo(metaObject);
    }

    @Override
    public JSONObject getMetaInfo() {
        return publishHelper.getMetaInfo();
    }

    public void setPublishEnabled(boolean enabled) {
        publishButton.setEnabled(enabled);
    }

    @Override
    public void onBackgroundColorChanged(int bgColor) {
        mainLayout.setBackgroundColor(bgColor);
    }

    // ---- the component list

    public SEEditorPresenter getEditorPresenter() {
        return editorPresenter;
    }

    @Override
    public SERecyclerView getMainLayout() {
        return mainLayout;
    }

    @Override
    public SEDocument getDocument() {
        // Null before initialize has run; otherwise whatever document the adapter holds, which may
        // itself be null.
        return adapter == null ? null : adapter.getDocument();
    }

    @Override
    public SEAdapter getAdapter() {
        return adapter;
    }

    public void addComponent(SEViewComponent component, int position) throws Exception {
        editorPresenter.addComponent(position, component);
    }

    @Override
    public RecyclerView.ViewHolder getComponentViewHolder(int position) {
        // Negative positions return null without asking the RecyclerView. A position whose view is
        // off-screen or not yet laid out returns null as well.
        if (position < 0) {
            return null;
        }
        return mainLayout.findViewHolderForAdapterPosition(position);
    }

    /**
     * The first text field of the component, or null.
     */
    public SEEditText getSEEditTextOnComponent(int position) {
        // Returns null when there is no holder, when the holder is not an SEFocusableViewHolder,
        // or when it has no edit texts; otherwise it returns the first one.
        RecyclerView.ViewHolder holder = getComponentViewHolder(position);
        if (holder instanceof SEFocusableViewHolder) {
            SEEditText[] editTexts = ((SEFocusableViewHolder) holder).getEditTexts();
            if (editTexts != null && editTexts.length > 0) {
                return editTexts[0];
            }
        }
        return null;
    }

    @Override
    public void setFocusOnComponent(int position) {
        try {
            // A missing position is only logged, and no exception reaches the caller.
            mainLayout.giveFocusTo(position, false);
        } catch (SENoItemPositionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCursor(int position, boolean isEditEnabledImageType, boolean keepKeyboard) {
        // When there is a text field, it gets focus and the keyboard. When there is none, the
        // keyboard is hidden unless keepKeyboard asks to keep it open.
        SEEditText editText = focusAndFindEditText(position);
        if (editText != null) {
            editText.requestFocus();
            keyboardHelper.showKeyboard(editText);
        } else if (!keepKeyboard) {
            keyboardHelper.hideKeyboard(false);
        }
    }

    @Override
    public void setCursorWithoutKeyboard(int position, boolean isEditEnabledImageType, boolean keepKeyboard) {
        // Unlike setCursor, this never shows the keyboard, and it hides the keyboard whenever
        // keepKeyboard is false, even after a text field has taken focus.
        SEEditText editText = focusAndFindEditText(position);
        if (editText != null) {
            editText.requestFocus();
        }
        if (!keepKeyboard) {
            keyboardHelper.hideKeyboard(false);
        }
    }

    private SEEditText focusAndFindEditText(int position) {
        // Positions outside the components return null without scrolling. For example, with 3
        // components, position 3 or -1 gives null.
        if (position < 0 || position >= adapter.getComponentCount()) {
            return null;
        }
        // The list scrolls to the component and gives it focus before its text field is looked up
        // through its view holder.
        mainLayout.scrollToPosition(position);
        setFocusOnComponent(position);
        return getSEEditTextOnComponent(position);
    }

    /**
     * Puts the cursor into the component's text, at its end or at its start.
     */
    public void setSelectionOnComponentEditText(int position, boolean atEnd) {
        SEEditText editText = getSEEditTextOnComponent(position);
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        // With atEnd set, the cursor goes after the last character: for "abc" it lands at 3,
        // otherwise at 0.
        Selection.setSelection(editText.getText(), atEnd ? editText.getText().length() : 0);
    }

    /**
     * Enter at the end of a component goes on in the paragraph below it, which is added when the
     * next component is no paragraph.
     */
    public void moveBelowParagraphByEnter(RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return;
        }
        int position = holder.getAdapterPosition();
        // NO_POSITION means the holder is not bound to an item at the moment, so there is nowhere
        // to go below.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int next = position + 1;
        try {
            // For example, a holder at 2 in a list of 3 components gives next = 3, which is past
            // the end, so a paragraph is added at 3. If the component at 3 is already a paragraph,
            // nothing is added.
            if (next >= adapter.getComponentCount() || !(editorPresenter.getComponent(next) instanceof SEParagraph)) {
                SEParagraph paragraph = SEParagraph.newParagraphInstance(this, new SpannedString(""));
                // The new paragraph takes the document's alignment.
                paragraph.getStyle().setAlign(getDocument().getDocumentAlignment().value);
                editorPresenter.addComponent(next, paragraph);
            }
        } catch (Exception e) {
            SEUtils.showUnknownErrorToast(this, e);
            return;
        }
        // Posted so that the new paragraph's view holder exists before its cursor is set to the
        // start.
        mainLayout.post(() -> setSelectionOnComponentEditText(next, false));
    }

    /**
     * Drops the components that are left empty, keeping the focused one.
     */
    public void checkRemoveComponent() {
        SEViewComponent focused = editorPresenter.getFocusedComponent();
        // When nothing has focus, -1 is passed, so no position is kept.
        editorPresenter.checkUnneededComponent(focused == null ? -1 : editorPresenter.getComponentPosition(focused));
    }

    @Override
    public void invalidateLayoutItemDecorations() {
        mainLayout.invalidateItemDecorations();
    }

    @Override
    public void scrollToPosition(int position) {
        mainLayout.scrollToPosition(position);
    }

    @Override
    public int getCurrentCardIndex() throws SENoItemPositionException {
        return mainLayout.getShowingCardIndex();
    }

    // ---- toolbar

    @Override
    public SEToolbarView getToolbarView() {
        return toolbarView;
    }

    @Override
    public void showToolbarMenu(SEToolbarMenuType toolbarMenuType, SEViewComponent component, int position) {
        // The menus act on the component that has focus now (null when none has).
        editorPresenter.setFocusedComponent(component);
        toolbarView.openToolbarOptionMenu(toolbarMenuType);
    }

    public void hideAllMenu() {
        toolbarView.closeOptionMenuAll();
    }

    /**
     * The text toolbar lets the window shrink above the keyboard; the other menus sit where the
     * keyboard was.
     */
    public void setSoftInputMode(SEToolbarMenuType menuType) {
        // ADJUST_RESIZE shrinks the window above the keyboard for the text toolbar; ADJUST_NOTHING
        // leaves the layout as it is for every other menu.
        getWindow().setSoftInputMode(menuType == SEToolbarMenuType.TOOLBAR_TEXT
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public SEKeyboardHelper getKeyboardHelper() {
        return keyboardHelper;
    }

    public View getTopToolbar() {
        return topToolbar;
    }

    public View getFooterLayout() {
        return footerLayout;
    }

    public View getStyleEditText() {
        return styleEditText;
    }

    public View getHowToDeleteText() {
        return howToDeleteText;
    }

    // ---- hash tags

    public void setHashTagPresenter(SEHashTagPresenter hashTagPresenter) {
        this.hashTagPresenter = hashTagPresenter;
    }

    @Override
    public SEHashTagPresenter getHashPresenter() {
        return hashTagPresenter;
    }

    @Override
    public void setRecommendedHashTagList(List<String> list, SERecommendedHashTagListView.OnHashItemClickListener listener) {
        // Only a toolbar that is an SEHashToolbarView can show tags; with any other toolbar the
        // call does nothing.
        if (toolbarView instanceof SEHashToolbarView) {
            ((SEHashToolbarView) toolbarView).setHashTagList(list, listener);
        }
    }

    @Override
    public void closeHashList() {
        if (toolbarView instanceof SEHashToolbarView) {
            ((SEHashToolbarView) toolbarView).hideHashTagList();
        }
    }

    // ---- providers

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Bundle bundle() {
        return stateBundle;
    }

    @Override
    public SEDialogManager dialogManager() {
        return dialogManager;
    }

    @Override
    public Mode editorMode() {
        // Read from the intent on every call, so the mode cannot change while the screen lives; a
        // missing extra means normal mode.
        return getIntent().getBooleanExtra("com.navercorp.android.smarteditor.cardeditor", false) ? Mode.card : Mode.normal;
    }
}
