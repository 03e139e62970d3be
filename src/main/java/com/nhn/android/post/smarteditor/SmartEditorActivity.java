/*
 * Hosts the post editor on top of SEEditorActivity and branches on editor mode: card mode defers
 * to the base editor and a separate option activity under request code 50900, while other modes
 * route the setting page, publish checks and activity results through a SmartEditorPresenter built
 * in onCreate. The static open methods pack the document id, card flag, voice flag and optional
 * PostEditorWriteData into the Intent, which onInterceptInitialDocument later reads to preset
 * title and components. A local broadcast receiver and onReadTempDocument reload the settings from
 * a loaded document's post meta, and a successful publish opens the viewer and finishes.
 */
package com.nhn.android.post.smarteditor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.navercorp.cineditor.Cineditor;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.adder.SEAddComponentTransaction;
import com.navercorp.android.smarteditor.publish.SEPublishSuccessInfo;
import com.navercorp.android.smarteditor.tempSave.SEAutoSavedInfo;
import com.navercorp.android.smarteditor.tempSave.SEPublishStorage;
import com.navercorp.android.smarteditor.utils.SELocalBroadcastHelper;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.scheme.vo.PostEditorWriteData;
import com.nhn.android.post.viewer.MugViewerActivity;
import com.nhn.android.post.viewer.MugViewerBundle;
import com.nhn.android.post.viewer.MugViewerViewType;
import com.nhncorp.nstatlog.ace.Ace;

import org.apache.commons.lang3.StringUtils;

public class SmartEditorActivity extends SEEditorActivity {
    /**
     * Built during construction so the very same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver localBroadcastReceiver = getLocalBroadcastReceiver();
    /**
     * Created only when the editor is not in card mode, so it stays null in card mode; the
     * non-card paths still null-check it before use.
     */
    private SmartEditorPresenter smartEditorPresenter;
    /**
     * Read from the Intent's writeData extra in onInterceptInitialDocument and in both reload
     * paths; null when the caller passed no write data.
     */
    private PostEditorWriteData postEditorWriteData;

    public static SEAutoSavedInfo getAutoSavedInfo(Activity activity) {
        return SEPublishStorage.getAutoSavedInfo(activity);
    }

    public static void open(BaseActivity activity, PostEditorWriteData postEditorWriteData) {
        SmartEditorActivity.open(activity, null, postEditorWriteData, false);
    }

    public static void open(BaseActivity activity) {
        SmartEditorActivity.open(activity, null, null, false);
    }

    /**
     * Opens an existing post by document id; in this class the voice flag only makes onCreate show
     * a notice toast.
     */
    public static void openModify(BaseActivity activity, String documentId, boolean isIncludeVoiceComponent) {
        SmartEditorActivity.open(activity, documentId, null, false, isIncludeVoiceComponent);
    }

    public static void openCard(BaseActivity activity, PostEditorWriteData postEditorWriteData) {
        SmartEditorActivity.open(activity, null, postEditorWriteData, true);
    }

    public static void openCard(BaseActivity activity) {
        SmartEditorActivity.open(activity, null, null, true);
    }

    public static void openCardModify(BaseActivity activity, String documentId, boolean isVoice) {
        SmartEditorActivity.open(activity, documentId, null, true, isVoice);
    }

    public static void open(BaseActivity activity, String documentId, PostEditorWriteData postEditorWriteData, boolean openCardEditor) {
        open(activity, documentId, postEditorWriteData, openCardEditor, false);
    }

    /**
     * Card mode on a device that SEPublishStorage reports as unsupported shows a dialog and never
     * starts the editor; otherwise the result returns to the caller under
     * MugRequestCode.POST_EDITOR.
     */
    public static void open(BaseActivity activity, String documentId, PostEditorWriteData postEditorWriteData, boolean openCardEditor, boolean isIncludeVoiceComponent) {
        if (openCardEditor && !SEPublishStorage.isCardTypeSupportedDevice(activity)) {
            activity.showValidDialog(DialogIds.POST_SE3_CARD_EDITOR_NOT_SUPPORT);
            return;
        }

        Intent intent = new Intent(activity, SmartEditorActivity.class);
        addOpenParams(intent, documentId, postEditorWriteData, openCardEditor);
        intent.putExtra("com.nhn.android.post.write.isVoiceInclude", isIncludeVoiceComponent);
        activity.startActivityForResult(intent, MugRequestCode.POST_EDITOR);
    }

    /**
     * The document id extra is written only when non-empty, so a null or empty id leaves it
     * absent; the card flag is always written, and the write data only when non-null.
     */
    public static void addOpenParams(Intent intent, String documentId, PostEditorWriteData postEditorWriteData, boolean isCardEditor) {
        if (!TextUtils.isEmpty(documentId)) {
            intent.putExtra("com.navercorp.android.smarteditor.read.document.id", documentId);
        }
        intent.putExtra("com.navercorp.android.smarteditor.cardeditor", isCardEditor);

        if (postEditorWriteData != null) {
            intent.putExtra("com.nhn.android.post.write.post.editor.writeData", postEditorWriteData);
        }
    }

    /**
     * Registers the same static SmartEditorConfigs instance with both SEInitializer and Cineditor,
     * so the two libraries read one settings object; passing the context also refreshes its cache
     * path.
     */
    public static void init(Context context) {
        SEInitializer.init(context).setConfig(SmartEditorConfigs.getInstance(context));
        Cineditor.initConfigDelegate(SmartEditorConfigs.getInstance(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The statistics site is picked by editor mode, card or simple.
        if (isCardType()) {
            Ace.client().site("editor_se3_card");
        } else {
            Ace.client().site("editor_se3_simple");
        }
        Intent intent = getIntent();

        if (intent.getBooleanExtra("com.nhn.android.post.write.isVoiceInclude", false)) {
            Toast.makeText(this, getString(R.string.post_editor_is_sound_include), Toast.LENGTH_LONG).show();
        }

        // Listens for component-add and document-loaded broadcasts; the receiver reacts only to
        // those carrying a document id.
        IntentFilter filter = new IntentFilter();
        filter.addAction(SELocalBroadcastHelper.ACTION_ADD_COMPONENT);
        filter.addAction(SELocalBroadcastHelper.ACTION_DOCUMENT_IS_LOADED);
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, filter);

        if (!isCardType()) {
            smartEditorPresenter = new SmartEditorPresenter(this);
            String documentId = intent.getStringExtra("com.navercorp.android.smarteditor.read.document.id");
            boolean isCardEditor = isCardEditor();
            // Without write data, or when its value is empty, the tag list becomes null, and a
            // series number of 0 or below becomes -1; e.g. seriesNo 3 passes through, 0 becomes
            // -1.
            String tagListString = (postEditorWriteData != null && !TextUtils.isEmpty(postEditorWriteData.getTagListString())) ? postEditorWriteData.getTagListString() : null;
            int seriesNo = (postEditorWriteData != null && postEditorWriteData.getSeriesNo() > 0) ? postEditorWriteData.getSeriesNo() : -1;

            smartEditorPresenter.createToolbarTitleView();
            // Passes false here, whereas the two reload paths that apply a document's post meta
            // pass true.
            smartEditorPresenter.createSettingModel(documentId, tagListString, seriesNo, false);
            smartEditorPresenter.createSettingPresenter();
            setToolbarTitleView(smartEditorPresenter.getToolbarTitleView());
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so no broadcast reaches this activity after it
        // is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Copies the preset tags and, only when positive, the series number from the write data onto
     * the option screen's Intent; without write data nothing is added.
     */
    private void addPostMetaInfo(Intent baseIntent) {
        if (postEditorWriteData == null) {
            return;
        }

        if (!TextUtils.isEmpty(postEditorWriteData.getTagListString())) {
            baseIntent.putExtra("com.nhn.android.post.write.post.editor.presetTag", postEditorWriteData.getTagListString());
        }

        if (postEditorWriteData.getSeriesNo() > 0) {
            baseIntent.putExtra("com.nhn.android.post.write.postEditor.seriesNo", postEditorWriteData.getSeriesNo());
        }
    }

    @Override
    public void doInterceptInitialDocument(SEDocument document) throws Exception {
        super.doInterceptInitialDocument(document);
    }

    /**
     * The mode comes from the editor library via SEUtils.editorMode, not from the cardeditor
     * Intent extra that isCardEditor reads; the class checks each separately.
     */
    private boolean isCardType() {
        return SEUtils.editorMode(this) == SEEditorMode.Mode.card;
    }

    @Override
    protected void initialize() {
        super.initialize();
        setHashTagPresenter(new SmartEditorSEHashTagPresenter(this));

        // A restricted member is sent out with finish() only after base initialization and the
        // hash tag presenter are in place.
        if (PostMemberManager.getInstance().checkRestrictedMember(this)) {
            finish();
        }
    }

    @Override
    public void goOption() {
        // Outside card mode the presenter's setting page opens only if the presenter exists and
        // reports a valid launch; either way the option activity is not used.
        if (!isCardType()) {
            if (smartEditorPresenter != null && smartEditorPresenter.isValidLaunchSettingPage()) {
                smartEditorPresenter.launchSettingPage();
            }

            return;
        }

        Intent intent = new Intent(this, SmartEditorOptionActivity.class);
        // Only a present, non-empty document id is forwarded to the option screen.
        if (getIntent() != null && getIntent().hasExtra("com.navercorp.android.smarteditor.read.document.id") && !TextUtils.isEmpty(getIntent().getStringExtra("com.navercorp.android.smarteditor.read.document.id"))) {
            intent.putExtra("com.navercorp.android.smarteditor.read.document.id", getIntent().getStringExtra("com.navercorp.android.smarteditor.read.document.id"));
        }
        intent.putExtra("com.navercorp.android.smarteditor.cardeditor", isCardEditor());
        addPostMetaInfo(intent);
        // Request code 50900 is matched in onActivityResult, which hands the result to
        // afterOption.
        startActivityForResult(intent, 50900);
    }

    @Override
    public void clickPublish(View v) {
        // Card mode always publishes through the base class; other modes publish only when the
        // presenter exists and validates, otherwise the click does nothing.
        if (isCardType()) {
            super.clickPublish(v);
            return;
        }
        if (smartEditorPresenter != null && smartEditorPresenter.isValidPublish()) {
            super.clickPublish(v);
        }
    }

    @Override
    protected void onPublish() {
        if (isCardType()) {
            super.onPublish();
            return;
        }
        // The presenter's publish step runs before the base publish starts.
        if (smartEditorPresenter != null) {
            smartEditorPresenter.publish();
        }
        super.onPublish();
    }

    @Override
    public void onSuccessPublish(SEPublishSuccessInfo publishSuccessInfo) {
        // Card mode opens no viewer here; in card mode the only viewer launch in this class is
        // afterOption's, on the option screen result.
        if (isCardType()) {
            return;
        }

        if (publishSuccessInfo == null) {
            return;
        }

        boolean isModify = publishSuccessInfo.isModify();
        String postNo = publishSuccessInfo.getDocumentId();

        // The published document id serves as the post number, paired with the logged-in member's
        // number.
        MugViewerBundle bundle = new MugViewerBundle(String.valueOf(postNo), String.valueOf(PostMemberManager.getInstance().getMemberNo()), MugViewerViewType.getDefaultType(), "0");

        // An edited post reopens the viewer without animation, a new one with the normal
        // transition; the editor then finishes.
        if (isModify) {
            MugViewerActivity.openWithoutAnimation(SmartEditorActivity.this, bundle);
        } else {
            MugViewerActivity.open(SmartEditorActivity.this, bundle);
        }

        finish();
    }

    private boolean isCardEditor() {
        return getIntent().getBooleanExtra("com.navercorp.android.smarteditor.cardeditor", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class always sees the result first; outside card mode every request code then
        // goes to the presenter, while card mode handles only 50900.
        super.onActivityResult(requestCode, resultCode, data);

        if (!isCardType()) {
            if (smartEditorPresenter != null) {
                smartEditorPresenter.onActivityResult(requestCode, resultCode, data);
            }
            return;
        }

        switch (requestCode) {
            case 50900:
                afterOption(data);
                break;
            default:
                break;
        }
    }

    private void afterOption(Intent data) {
        if (data == null) {
            return;
        }

        // The action defaults to 1 when missing, and only 3 opens the viewer; e.g. action 3 with
        // isModify true opens it without animation and finishes, while any other value leaves the
        // editor open.
        int actionAfterActivityOnResult = data.getIntExtra("com.nhn.android.post.write.postEditor.actionAfterActivityOnResult", 1);

        if (actionAfterActivityOnResult == 3) {
            boolean isModify = data.getBooleanExtra("com.nhn.android.post.write.post.smarteditor.isModify", false);
            // The publish volume extra supplies the post number for the viewer bundle.
            String postNo = data.getStringExtra("com.nhn.android.post.write.post.editor.publishVolume");

            MugViewerBundle bundle = new MugViewerBundle(String.valueOf(postNo), String.valueOf(PostMemberManager.getInstance().getMemberNo()), MugViewerViewType.getDefaultType(), "0");

            if (isModify) {
                MugViewerActivity.openWithoutAnimation(SmartEditorActivity.this, bundle);
            } else {
                MugViewerActivity.open(SmartEditorActivity.this, bundle);
            }

            finish();
        }
    }

    @Override
    protected void onInterceptInitialDocument(SEDocument document) throws Exception {
        super.onInterceptInitialDocument(document);
        Intent intent = getIntent();

        if (intent != null && intent.hasExtra("com.nhn.android.post.write.post.editor.writeData")) {
            postEditorWriteData = (PostEditorWriteData) intent.getSerializableExtra("com.nhn.android.post.write.post.editor.writeData");
        }

        // Card editor launches, and launches without write data, keep the document untouched.
        if (postEditorWriteData == null || isCardEditor()) {
            return;
        }

        addTitle(document);
        addComponents();
    }

    private void addTitle(SEDocument document) {
        // A blank or null title leaves the document's current title unchanged.
        if (StringUtils.isNotBlank(postEditorWriteData.getTitle())) {
            document.updateTitle(postEditorWriteData.getTitle());
        }
    }

    private void addComponents() {
        // Once the transaction completes, the adapter is notified so the list redraws with
        // whatever components were added; per-component callbacks are ignored.
        SEAddComponentTransaction transaction = new SEAddComponentTransaction(this, 1, new SEAddComponentTransaction.Listener() {
            @Override
            public void onComplete() {
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onAdded(SEViewComponent addedComponent) {
            }
        });

        // The controller is handed the write data together with the transaction, then transact()
        // is called on it.
        SmartEditorTransactionController transactionController = new SmartEditorTransactionController(postEditorWriteData, transaction);
        transactionController.transact();
    }

    private BroadcastReceiver getLocalBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Null intents and intents lacking a document id are ignored; either filtered
                // action otherwise triggers the settings reload.
                if (intent == null) {
                    return;
                }

                if (intent.hasExtra(SELocalBroadcastHelper.KEY_DOCUMENT_ID)) {
                    initSmartEditorSettingOnPostModify();
                }
            }
        };
    }

    /**
     * Applies the loaded document's post meta, re-reads the write data, rebuilds the setting model
     * with the true flag and reinitializes the presenter; nothing happens in card mode or when the
     * document or its meta is null, and any exception ends the reload quietly at the failing step.
     */
    private void initSmartEditorSettingOnPostModify() {
        try {
            if (!isCardType() && getDocument() != null && getDocument().getPostMeta() != null) {
                setMetaInfo(getDocument().getPostMeta());
                Intent intent = getIntent();

                if (intent != null && intent.hasExtra("com.nhn.android.post.write.post.editor.writeData")) {
                    postEditorWriteData = (PostEditorWriteData) intent.getSerializableExtra("com.nhn.android.post.write.post.editor.writeData");
                }
                String documentId = getIntent().getStringExtra("com.navercorp.android.smarteditor.read.document.id");
                String tagListString = (postEditorWriteData != null && !TextUtils.isEmpty(postEditorWriteData.getTagListString())) ? postEditorWriteData.getTagListString() : null;
                int seriesNo = (postEditorWriteData != null && postEditorWriteData.getSeriesNo() > 0) ? postEditorWriteData.getSeriesNo() : -1;

                smartEditorPresenter.createSettingModel(documentId, tagListString, seriesNo, true);
                smartEditorPresenter.initData();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs the same reload as initSmartEditorSettingOnPostModify, but on the temp-saved document
     * after the base class has read it; exceptions are likewise dropped.
     */
    @Override
    public void onReadTempDocument(SEDocument document) {
        super.onReadTempDocument(document);

        try {
            if (!isCardType() && document != null && document.getPostMeta() != null) {
                setMetaInfo(document.getPostMeta());
                Intent intent = getIntent();

                if (intent != null && intent.hasExtra("com.nhn.android.post.write.post.editor.writeData")) {
                    postEditorWriteData = (PostEditorWriteData) intent.getSerializableExtra("com.nhn.android.post.write.post.editor.writeData");
                }
                String documentId = getIntent().getStringExtra("com.navercorp.android.smarteditor.read.document.id");
                String tagListString = (postEditorWriteData != null && !TextUtils.isEmpty(postEditorWriteData.getTagListString())) ? postEditorWriteData.getTagListString() : null;
                int seriesNo = (postEditorWriteData != null && postEditorWriteData.getSeriesNo() > 0) ? postEditorWriteData.getSeriesNo() : -1;

                smartEditorPresenter.createSettingModel(documentId, tagListString, seriesNo, true);
                smartEditorPresenter.initData();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView timers are process-wide; make sure they are running again
        WebView timerWebView = new WebView(this);
        // The WebView exists only to make this call and is destroyed immediately after.
        timerWebView.resumeTimers();
        timerWebView.destroy();
    }

    public SmartEditorPresenter getSmartEditorPresenter() {
        return smartEditorPresenter;
    }
}
