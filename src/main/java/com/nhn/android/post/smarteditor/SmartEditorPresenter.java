/*
 * Coordinates the editor's toolbar title, the setting screen and the post metadata.
 * `createSettingModel` builds or refreshes the model first. `createSettingPresenter` then hands
 * that same model to the setting presenter. `initData`, `launchSettingPage` and `isValidPublish`
 * call the setting presenter directly, so they need it created. On publish or when the setting
 * screen closes, `savePostMetaInfo` copies tags, publish, search and comment choices from the
 * model into the meta info. When the hosting context implements `SEMetaInfoListener`, it then
 * pushes the result back as JSON.
 */
package com.nhn.android.post.smarteditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.navercorp.android.smarteditor.document.SEMetaInfoListener;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.write.PostEditorConstant;
import com.nhn.android.post.write.publish.PublishError;
import com.nhn.android.post.write.tag.PostTagHelper;
import com.nhn.android.post.write.tag.PostTagVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONObject;

public class SmartEditorPresenter implements ToolbarInterface, ToolbarInterface.UserInterface {
    private Context context;
    private ToolbarTitleView toolbarTitleView;
    private SmartEditorSettingPresenter settingPresenter;

    private SmartEditorModel model;

    public SmartEditorPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void createToolbarTitleView() {
        toolbarTitleView = new ToolbarTitleView(context);
    }

    @Override
    public void createSettingModel(String docId, String tags, int seriesNo, boolean isNewPost) {
        // The model is reused across calls, so the fields below are reset each time rather than
        // relying on a new object.
        if (model == null) {
            model = new SmartEditorModel();
        }

        model.setDocId(docId);
        model.setTags(tags);
        model.setSeries(null);
        model.setSeriesNo(seriesNo);
        model.getPostTagList().clear();

        // Only new posts read the editor's current meta info. A parse failure is swallowed, which
        // leaves whatever meta info the reused model already had.
        if(isNewPost) {
            if (context != null && context instanceof SEMetaInfoListener) {
                try {
                    JSONObject metaInfo = ((SEMetaInfoListener) context).getMetaInfo();
                    model.setSmartEditorMetaInfo(JacksonUtils.objectFromJson(metaInfo.toString(), SmartEditorMetaInfo.class));
                } catch (Exception ignored) {
                }
            }
        }

        // Existing posts always start from a fresh default object. New posts fall back to one when
        // nothing was parsed.
        if (!isNewPost || model.getSmartEditorMetaInfo() == null) {
            model.setSmartEditorMetaInfo(new SmartEditorMetaInfo());
        }

        // Guarantees a non-null list for the tag helper to fill.
        if (model.getSmartEditorMetaInfo().getCloudTags() == null) {
            ArrayList<String> cloudTags = new ArrayList<String>();
            model.getSmartEditorMetaInfo().setCloudTags(cloudTags);
        }

        if (model.getTags() != null) {
            PostTagHelper.tagStringArrayToList(model.getTags(), model.getSmartEditorMetaInfo().getCloudTags());
        }

        if (model.getSeriesNo() > 0) {
            model.getSmartEditorMetaInfo().setSeriesNo(model.getSeriesNo());
        }

        // Uses the document id as the volume number. `NumberUtils.toLong` returns 0 for
        // non-numeric text, so "123" gives 123 and "abc" gives 0.
        if (isModify()) {
            model.getSmartEditorMetaInfo().setVolumeNo(NumberUtils.toLong(docId));
        }

        // Derives the UI flags from the meta info. For example, `searchNotAllowed` 0 gives search
        // allowed true, and 1 gives false.
        model.setBlogSelected(model.getSmartEditorMetaInfo().getBlogPublish());
        model.setSearchAllow(model.getSmartEditorMetaInfo().getSearchNotAllowed() == 0);
    }

    public void initData() {
        settingPresenter.initData();
    }

    @Override
    public void createSettingPresenter() {
        settingPresenter = new SmartEditorSettingPresenter(context, model, this);
    }

    @Override
    public void setToolbarData() {
        if (toolbarTitleView == null) {
            return;
        }

        // The series name is shown as the category label. A null or empty name falls back to the
        // "select board" string.
        String categoryName = model.getSmartEditorMetaInfo().getSeriesName();
        if (categoryName == null || categoryName.isEmpty()) {
            categoryName = context.getString(R.string.post_editor_select_board);
        }
        toolbarTitleView.setCategoryName(categoryName);
        // Maps the stored open type number to its `OpenType` and that type's string resource.
        toolbarTitleView.setOpenType(
                context.getResources().getString(
                        OpenType.getOpenType(model.getSmartEditorMetaInfo().getOpenType()).getOpenTypeStringID())
        );

        // Recomputes the blog-publish flag, since it depends on the open type just shown.
        savePostPublishInfo();
    }

    @Override
    public void onDismissSettingFragment() {
        // Closing the setting screen saves the same way as publishing, but without the click log.
        savePostMetaInfo();
    }

    @Override
    public void setToolbarTitleSelected(boolean isSelected) {
        if (toolbarTitleView == null) {
            return;
        }

        toolbarTitleView.setToolbarTitleSelected(isSelected);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (settingPresenter == null) {
            return;
        }

        settingPresenter.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isModify() {
        return !TextUtils.isEmpty(model.getDocId());
    }

    @Override
    public boolean isValidPublish() {
        // Publishing requires an agreement-terms value of exactly 2. Any other value opens the
        // agreement dialog and blocks the publish.
        if (settingPresenter.getPreference().getAgreementTerms() != 2) {
            showAgreementTermsDialog();
            return false;
        }

        if (settingPresenter.getPreference().getAgreementTerms() != 2) {
            PostToast.getInstance().showCenter(context, PublishError.NOT_AGREEMENT.getMessage());
            return false;
        }

        // A post with a series selected but no category is rejected with a toast.
        if (PostEditorConstant.isSeriesSelected(model.getSmartEditorMetaInfo().getSeriesNo())
                && PostEditorConstant.isCategoryNotSelected(model.getSmartEditorMetaInfo().getCategoryNo())) {
            PostToast.getInstance().showCenter(context, PublishError.EMPTY_SERIES_CATEGORY.getMessage());
            return false;
        }

        return true;
    }

    @Override
    public void publish() {
        NClicksHelper.requestNClicks(NClicksData.SE3PS_REGI);
        savePostMetaInfo();
    }

    private void showAgreementTermsDialog() {
        // OK logs a click and opens the agreement page, which casts the context to `Activity`.
        // Cancel only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(R.string.post_editor_meta_info_dialog)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NClicksHelper.requestNClicks(NClicksData.SE3PS_PRA);

                        SubActivity.open((Activity) context, SubType.AGREEMENT_TERMS_WITH_FOOTER,
                                PostUrlParser.getAgreementFrom(), context.getString(R.string.post_editor_meta_agreement_title));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }


    @Override
    public void launchSettingPage() {
        setToolbarTitleSelected(true);
        settingPresenter.openSettingView();
    }

    /**
     * The setting page opens only when the title view exists with text, the setting presenter
     * exists, and the model still allows publishing.
     */
    public boolean isValidLaunchSettingPage() {
        return (toolbarTitleView != null
                && !toolbarTitleView.isEmptyContentsText()
                && settingPresenter != null
                && model.isValidPublish()
        );
    }

    /**
     * Serializes the meta info to a JSON string and wraps it in a `JSONObject` for the editor. Any
     * `Throwable` is swallowed, so on failure the editor keeps its previous meta info.
     */
    private void setSEMetaInfo(SEMetaInfoListener listener) {
        if (listener == null || model.getSmartEditorMetaInfo() == null) {
            return;
        }

        try {
            String json = JacksonUtils.jsonFromObject(model.getSmartEditorMetaInfo());
            listener.setMetaInfo(new JSONObject(json));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Hash tags from text are added before the tag list is copied. After that, each part of the
     * model is written into the meta info, and only then is the result sent to the editor.
     */
    private void savePostMetaInfo() {
        if(settingPresenter != null) {
            settingPresenter.addHashTagsFromText();
        }
        savePostTags();
        savePostPublishInfo();
        savePostSearchAllowInfo();
        savePostCommentInfo();

        if (context != null && context instanceof SEMetaInfoListener) {
            setSEMetaInfo((SEMetaInfoListener)context);
        }
    }

    private void savePostPublishInfo() {
        // The blog is posted to only when the open type is "all" and the user selected the blog.
        // Facebook and Twitter are always set to false.
        model.getSmartEditorMetaInfo().setBlogPublish(OpenType.isOpenTypeAll(model.getSmartEditorMetaInfo().getOpenType())
                && model.isBlogSelected());
        model.getSmartEditorMetaInfo().setFacebookPublish(false);
        model.getSmartEditorMetaInfo().setTwitterPublish(false);
    }

    private void savePostSearchAllowInfo() {
        // Search allowed becomes 0, and search not allowed becomes 1.
        model.getSmartEditorMetaInfo().setSearchNotAllowed(!model.isSearchAllow() ? 1 : 0);
    }

    private void savePostCommentInfo() {
        model.getSmartEditorMetaInfo().setCmtType(model.getCmtType());
        model.getSmartEditorMetaInfo().setCmtOrderType(model.getCmtOrderType());
    }

    /**
     * Replaces the cloud tags with the tags of `postTagList`, in order, reusing the existing list
     * when there is one. For example, tags "a" and "b" give the list ["a", "b"], and an empty tag
     * list gives [].
     */
    private void savePostTags() {
        List<String> cloudTags = model.getSmartEditorMetaInfo().getCloudTags();
        if (cloudTags == null) {
            cloudTags = new ArrayList<String>();
        }

        cloudTags.clear();
        for(PostTagVO tagVO : model.getPostTagList()) {
            cloudTags.add(tagVO.getTag());
        }

        model.getSmartEditorMetaInfo().setCloudTags(cloudTags);
    }

    public SmartEditorSettingPresenter getSettingPresenter() {
        return settingPresenter;
    }

    @Override
    public View getToolbarTitleView() {
        return toolbarTitleView;
    }

    @Override
    public void cancel() {
    }
}
