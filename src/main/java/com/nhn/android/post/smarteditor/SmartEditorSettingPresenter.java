/*
 * Runs the post-settings dialog of the editor and keeps a shared SmartEditorModel in step with
 * what the user picks there. Construction builds the SmartEditorSettingFragment and at once
 * requests post metadata. The response fills series, category, open type, image size and tags into
 * the model, then pushes toolbar data through the ToolbarInterface listener. User actions arrive
 * through settingPageUserInterface, which writes the model, opens selection dialogs or activities,
 * and logs clicks. When the dialog is closed to show a sub-page, a SettingHandler message reopens
 * it afterwards, posted from the sub-dialog's dismiss callback or from onActivityResult.
 */
package com.nhn.android.post.smarteditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.preference.PostMemberPreference;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategory;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategoryDAO;
import com.nhn.android.post.tools.DialogCreator;
import com.nhn.android.post.tools.ListUtils;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.write.PostEditorConstant;
import com.nhn.android.post.write.ServiceCode;
import com.nhn.android.post.write.attach.PostImageSizeType;
import com.nhn.android.post.write.dialog.PostSelectCategoryDialog;
import com.nhn.android.post.write.dialog.PostSelectSeriesDialog;
import com.nhn.android.post.write.metainfo.LinkResult;
import com.nhn.android.post.write.metainfo.MetaDataVO;
import com.nhn.android.post.write.metainfo.PostTagActivity;
import com.nhn.android.post.write.metainfo.SeriesInfoResult;
import com.nhn.android.post.write.metainfo.SetAttachImageSizeActivity;
import com.nhn.android.post.write.publish.PostEditorDAO;
import com.nhn.android.post.write.tag.PostTagVO;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Presenter side of the settings page: the fragment only reports user actions, and this class
 * decides what they change in the model and which screens they open.
 */
public class SmartEditorSettingPresenter implements SettingPageInterface {

    /**
     * Message codes for SettingHandler. REOPEN goes through the activity's editor presenter
     * (launchSettingPage), while SHOW calls showSettingView on the presenter the activity
     * currently holds.
     */
    private static final int REOPEN_SETTING_FRAGMENT = 1;
    private static final int SHOW_SETTING_FRAGMENT_WITH_DELAY = 2;

    /**
     * Created lazily by getPreference, so read it through that method; the field stays null until
     * the first call.
     */
    private PostMemberPreference preference;

    /**
     * Must be a SmartEditorActivity: the constructor casts it for the handler, and other methods
     * cast it to Activity or FragmentActivity.
     */
    private Context context;
    private ToolbarInterface listener;
    private SmartEditorSettingFragment settingFragment;
    private SmartEditorModel model;

    /**
     * Shared by every path that shows or reopens the dialog, so all of them go through the same
     * main-thread message queue.
     */
    private final SettingHandler settingHandler;

    /**
     * Order matters: the fragment and its listener exist before initData fires the asynchronous
     * metadata request. Passing a context that is not a SmartEditorActivity throws
     * ClassCastException here.
     */
    public SmartEditorSettingPresenter(Context context, SmartEditorModel model, ToolbarInterface listener) {
        this.context = context;
        this.model = model;
        this.listener = listener;
        this.settingHandler = new SettingHandler((SmartEditorActivity) context);

        createSettingView();

        initData();
    }

    /**
     * Builds the preference wrapper on first use and reuses it afterwards.
     */
    public PostMemberPreference getPreference() {
        if (preference == null) {
            preference = new PostMemberPreference(context);
        }

        return preference;
    }

    @Override
    public void createSettingView() {
        // Each call replaces the fragment, so any earlier instance loses its link to this
        // presenter. The listener is what lets the fragment's callbacks reach the methods below.
        settingFragment = new SmartEditorSettingFragment();
        settingFragment.setListener(settingPageUserInterface);
    }

    // 환경설정 팝업을 날라오게 한다.
    @Override
    public void openSettingView() {
        // 이미 보이고 있거나, 사라지는 중이라면 다시 부르지 않는다.
        if (settingFragment != null && !settingFragment.isAdded() && !isSettingDialogShowing()) {
            // Showing is deferred 100 ms through the handler. Both guards keep a second request
            // from stacking on a dialog that is already attached or still visible while it closes.
            settingHandler.sendEmptyMessageDelayed(SHOW_SETTING_FRAGMENT_WITH_DELAY, 100);
        }
    }

    /**
     * Checks isAdded again because the delayed message can arrive after another path has already
     * shown the fragment.
     */
    public void showSettingView() {
        if (settingFragment.isAdded()) {
            return;
        }

        // A non-empty docId means an existing document is being edited: a docId of "123" gives
        // isModify true, and an empty or null one gives false.
        settingFragment.setIsModify(!TextUtils.isEmpty(model.getDocId()));

        settingFragment.show(((FragmentActivity) context).getSupportFragmentManager(), settingFragment.getTag());
    }

    /**
     * getDialog is null before the fragment first shows and after it is torn down, so both cases
     * count as not showing.
     */
    private boolean isSettingDialogShowing() {
        return (settingFragment.getDialog() != null && settingFragment.getDialog().isShowing());
    }

    @Override
    public void closeSettingView() {
        if (settingFragment == null) {
            return;
        }
        settingFragment.dismiss();
    }

    @Override
    public void requestMetaInfo() {
        // Asynchronous Volley request; both callbacks run later, and the model stays untouched
        // until then.
        new PostEditorDAO().getMetaInfo(new Response.Listener<SmartEditorMetaInfoResult>() {
            @Override
            public void onResponse(SmartEditorMetaInfoResult metaInfoResult) {
                model.setPostMetaInfo(metaInfoResult.getResult());
                // Terms agreement is written only while the stored value is 0. It becomes 2 when
                // the server reports acceptance and 1 otherwise, and a stored 1 or 2 is never
                // overwritten here.
                if (model.getPostMetaInfo() != null && getPreference().getAgreementTerms() == 0) {
                    int isAgreed = model.getPostMetaInfo().isTermsAccepted() ? 2 : 1;
                    getPreference().setAgreementTerms(isAgreed);
                }

                // Matches the series number already in the editor meta info against the server's
                // series list. The loop has no break, so with duplicate numbers the last match
                // wins.
                if (PostEditorConstant.isSeriesSelected(model.getSmartEditorMetaInfo().getSeriesNo())
                    && model.getPostMetaInfo() != null && model.getPostMetaInfo().getSeriesSelection() != null) {
                    for (MetaDataVO.Series series : model.getPostMetaInfo().getSeriesSelection()) {
                        if (series.getSeriesNo() == model.getSmartEditorMetaInfo().getSeriesNo()) {
                            model.setSeries(series);

                            model.getSmartEditorMetaInfo().setSeriesNo(series.getSeriesNo());
                            model.getSmartEditorMetaInfo().setSeriesName(series.getName());
                            model.setSeriesNo(series.getSeriesNo());

                            // A series open to all keeps the post's own open type; any other
                            // series imposes its own. For example, a private series forces the
                            // post's open type to that series value.
                            int openType = series.getOpenType();
                            if (OpenType.isOpenTypeAll(series.getOpenType())) {
                                openType = model.getSmartEditorMetaInfo().getOpenType();
                            }
                            model.getSmartEditorMetaInfo().setOpenType(openType);
                        }
                    }
                }
                // resetViews also refreshes the toolbar through setOpenType, so the explicit call
                // after it is a second refresh.
                resetViews();

                listener.setToolbarData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Marks the post as not publishable; the model keeps whatever it held before, and
                // the failure is only shown as a short toast.
                model.setValidPublish(false);
                Toast.makeText(context, context.getString(R.string.get_category_list_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initData() {
        // Initialisation is just the metadata request; everything else fills in from its response.
        requestMetaInfo();
    }

    /**
     * Reapplies model state after metadata arrives. The category from the meta info wins over the
     * series default unless it is 0: with series category 5, meta info 0 gives 5 and meta info 7
     * gives 7.
     */
    private void resetViews() {
        setOpenType(OpenType.getOpenType(model.getSmartEditorMetaInfo().getOpenType()));

        if (model.getSeries() != null) {
            setSeries(model.getSeries());

            int categoryNo = model.getSeries().getCategoryNo();
            if (model.getSmartEditorMetaInfo().getCategoryNo() != 0) {
                categoryNo = model.getSmartEditorMetaInfo().getCategoryNo();
            }

            setCategory(categoryNo);
        }

        // Image size comes from the stored preference width, not from the meta info, so the last
        // size chosen carries over between sessions.
        setImageSize(PostImageSizeType.findWidth(getPreference().getPostEditorConfigImageType().getWidth()));

        // Server tags are appended through addPostTag, so each must pass TagPolicy validation
        // against the current list.
        setTagList(model.getSmartEditorMetaInfo().getCloudTags());
    }

    /**
     * Pushes model state into the fragment's widgets; the fragment calls it through loadData.
     */
    public void initViews() {
        settingFragment.setOpenType(OpenType.getOpenType(model.getSmartEditorMetaInfo().getOpenType()));

        if (model.getSeries() != null) {
            MetaDataVO.Series series = model.getSeries();

            // For a series open to all, the post's own open type is shown. Otherwise the post is
            // forced private and excluded from search, and openType keeps the series value.
            int openType = series.getOpenType();

            if (OpenType.isOpenTypeAll(series.getOpenType())) {
                openType = model.getSmartEditorMetaInfo().getOpenType();
            } else {
                setOpenType(OpenType.OPEN_TYPE_CLOSE);
                model.getSmartEditorMetaInfo().setSearchNotAllowed(1);
            }

            settingFragment.setSeries(series.getSeriesNo(), series.getName(), series.getOpenType(), series.getSeriesType(), OpenType.getOpenType(openType), model.isModify());
        } else {
            // Without a series, the publication and search toggles are dimmed unless the post is
            // open to all.
            boolean dimmed = !OpenType.getOpenType(model.getSmartEditorMetaInfo().getOpenType()).equals(OpenType.OPEN_TYPE_ALL);
            settingFragment.setDimmedViewPublication(dimmed);
            settingFragment.setDimmedViewAllowSearch(dimmed);
        }

        settingFragment.setCategory(model.getCategoryName());

        // 검색태그 등록금지
        settingFragment.initSearchAllowBtn(model.getSmartEditorMetaInfo().getSearchNotAllowed().equals(0));
        // searchNotAllowed is compared with equals(0), so only a stored 0 counts as search allowed
        // and any other value disables it.
        setSearchAllow(model.getSmartEditorMetaInfo().getSearchNotAllowed().equals(0));

        // 이미지 크기
        settingFragment.setImageSize(model.getSelectedImageSizeType());

        // 태그 목록
        addHashTagsFromText();
        // Hash tags are extracted from the text first, so the tag list view already includes them.
        settingFragment.setTagListView(model.getPostTagList());

        // 댓글 허용
        settingFragment.initCommentAllowBtn(model.getSmartEditorMetaInfo().getCmtType().equals("0"));
        // Comment flags use "0" for allowed, matching ALLOW_STRING; any other string counts as
        // disallowed and also dims the best-comment toggle.
        setCommentAllow(model.getSmartEditorMetaInfo().getCmtType().equals("0"));

        // 베스트 댓글 허용
        settingFragment.initBestCommentAllowBtn(model.getSmartEditorMetaInfo().getCmtOrderType().equals("0"));
        setBestCommentAllow(model.getSmartEditorMetaInfo().getCmtOrderType().equals("0"));

        // Publishing-service toggles are built from both the post's meta info and the server
        // metadata.
        settingFragment.initService(model.getSmartEditorMetaInfo(), model.getPostMetaInfo());

        // 지식 글은 동시 발행과 이미지 사이즈 설정을 숨긴다
        if (model.getSmartEditorMetaInfo().getServiceCode().equals(ServiceCode.KNOWLEDGE.getServiceCode())) {
            settingFragment.hideServiceLayout();
            settingFragment.hideImageSizeLayout();
        }
    }

    /**
     * Tag and image-size screens close this dialog before they open, so both OK and CANCELED
     * results reopen it. An OK result with null data returns early and does not reopen, and other
     * result codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            if (requestCode == MugRequestCode.META_INFO_POST_TAG) {
                editTagList(
                        data.<PostTagVO>getParcelableArrayListExtra("com.nhn.android.post.write.meta.info.postTag"),
                        data.getStringArrayListExtra("com.nhn.android.post.write.meta.info.postExceptTag"));

                // A delay of 0 still posts the reopen to the queue, so it runs after this result
                // callback has finished.
                settingHandler.sendEmptyMessageDelayed(REOPEN_SETTING_FRAGMENT, 0);
            }

            if (requestCode == MugRequestCode.POST_EDITOR_META_INFO_IMAGE_SIZE) {
                // The extra key here differs from the tag keys; a missing extra yields null, which
                // setImageSize ignores.
                PostImageSizeType sizeType = (PostImageSizeType) data.getSerializableExtra("com.nhn.android.write.meta.info.imageSize");
                setImageSize(sizeType);

                settingHandler.sendEmptyMessageDelayed(REOPEN_SETTING_FRAGMENT, 0);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == MugRequestCode.META_INFO_POST_TAG || requestCode == MugRequestCode.POST_EDITOR_META_INFO_IMAGE_SIZE) {
                settingHandler.sendEmptyMessageDelayed(REOPEN_SETTING_FRAGMENT, 0);
            }
        }
    }

    /**
     * Null is ignored. Otherwise the meta info is updated and the toolbar is refreshed to reflect
     * the new visibility.
     */
    private void setOpenType(OpenType openType) {
        if (openType == null) {
            return;
        }

        model.getSmartEditorMetaInfo().setOpenType(openType.getOpenType());

        listener.setToolbarData();
    }

    /**
     * The series number is written both to the meta info and to the model, and the two must stay
     * equal.
     */
    private void setSeries(MetaDataVO.Series series) {
        if (series == null) {
            return;
        }

        model.getSmartEditorMetaInfo().setSeriesNo(series.getSeriesNo());
        model.getSmartEditorMetaInfo().setSeriesName(series.getName());

        model.setSeriesNo(series.getSeriesNo());
    }

    /**
     * Does nothing, not even for 0, when metadata or its category list is missing. 0 clears the
     * category. A number absent from the list leaves the previous selection unchanged.
     */
    private void setCategory(int categoryNo) {
        if (model.getPostMetaInfo() == null || ListUtils.isEmpty(model.getPostMetaInfo().getCategoryList())) {
            return;
        }

        if (categoryNo == 0) {
            model.getSmartEditorMetaInfo().setCategoryNo(0);
            model.setCategoryName(null);
            return;
        }

        // No break: if numbers repeat, the last matching name is kept.
        for (SeriesCategory category : model.getPostMetaInfo().getCategoryList()) {
            if (category.getCategoryNo() == categoryNo) {
                model.getSmartEditorMetaInfo().setCategoryNo(categoryNo);
                model.setCategoryName(category.getCategoryName());
            }
        }
    }

    /**
     * Only the model changes; the fragment's toggle state is left as it is.
     */
    public void setSearchAllow(boolean isSearchAllow) {
        model.setSearchAllow(isSearchAllow);
    }

    /**
     * The size is also saved to preferences, which resetViews reads, so the next editor start
     * begins with it. Null is ignored.
     */
    private void setImageSize(PostImageSizeType sizeType) {
        if (sizeType == null) {
            return;
        }

        model.setSelectedImageSizeType(sizeType);
        model.getSmartEditorMetaInfo().setMaxImageWidth(sizeType.getWidth());

        getPreference().setPostEditorConfigImageType(sizeType);
    }

    private void setTagList(List<String> tagList) {
        // The policy is built even when the list turns out to be empty.
        TagPolicy tagPolicy = new TagPolicy(context);

        if (tagList == null || tagList.isEmpty()) {
            return;
        }

        for (String tag: tagList) {
            PostTagVO postTagVO = new PostTagVO(tag);
            addPostTag(postTagVO, tagPolicy);
        }
    }

    /**
     * Any previously deleted hash tag stops extraction entirely, so hash tags the user removed are
     * not re-added from the text.
     */
    public void addHashTagsFromText() {
        TagPolicy tagPolicy = new TagPolicy(context);

        List<String> exceptHashTags = model.getSmartEditorMetaInfo().getDeleteHashTags();

        if (exceptHashTags != null && !exceptHashTags.isEmpty()) {
            return;
        }

        List<String> hashTags = tagPolicy.extractHashTagsFromText();
        if (hashTags == null || hashTags.isEmpty()) {
            return;
        }

        for (String tag : hashTags) {
            PostTagVO postTagVO = new PostTagVO(tag);
            addPostTag(postTagVO, tagPolicy);
        }
    }

    /**
     * Validation sees the current list, so whether a tag is accepted can depend on tags added
     * earlier in the same loop.
     */
    private void addPostTag(PostTagVO postTagVO, TagPolicy tagPolicy) {
        if (!tagPolicy.isValidatePostTag(model.getPostTagList(), postTagVO.getTag())) {
            return;
        }

        model.getPostTagList().add(postTagVO);
    }

    /**
     * A non-null tag list replaces the model's tags, even when it is empty, while null keeps them.
     * Excluded hash tags are merged into the meta info's list in place, skipping tags already
     * there.
     */
    private void editTagList(ArrayList<PostTagVO> postTagList, ArrayList<String> exceptHashTags) {
        if (postTagList != null) {
            model.getPostTagList().clear();

            TagPolicy tagPolicy = new TagPolicy(context);
            for (PostTagVO postTagVO : postTagList) {
                addPostTag(postTagVO, tagPolicy);
            }
        }

        if (exceptHashTags != null && !exceptHashTags.isEmpty()) {
            List<String> deleteHashTags = model.getSmartEditorMetaInfo().getDeleteHashTags();

            for (String tag : exceptHashTags) {
                if (!deleteHashTags.contains(tag)) {
                    deleteHashTags.add(tag);
                }
            }
        }
    }

    /**
     * Turning comments off dims the best-comment toggle, since best-comment ordering depends on
     * comments being enabled.
     */
    private void setCommentAllow(boolean isCommentAllow) {
        model.setCmtType(isCommentAllow ? ALLOW_STRING : DISALLOW_STRING);

        settingFragment.setDimmedBestCommentAllow(isCommentAllow);
    }

    private void setBestCommentAllow(boolean isBestCommentAllow) {
        model.setCmtOrderType(isBestCommentAllow ? ALLOW_STRING : DISALLOW_STRING);
    }

    private void showValidDialog(int validCode) {
        // Showing a dialog on a finishing activity would fail, so the request is dropped.
        if (((Activity) context).isFinishing()) {
            return;
        }

        Dialog dialog;
        switch (validCode) {
            case DialogIds.POST_SELECT_SERIES:
                // The settings dialog closes first; the series dialog's onDismiss reopens it.
                closeSettingView();
                dialog = showPostSelectSeriesDialog();
                // The dismiss listener is tied to this dialog id and activity through
                // DialogCreator.
                DialogCreator.addDismissListenerForDialogRemove(dialog, validCode, (Activity) context);
                dialog.show();
                break;

            case DialogIds.POST_SE3_INVALID_PUBLISH:
                dialog = showInvalidPublishDialog();
                dialog.show();
                break;

            case DialogIds.POST_SELECT_CATEGORYS:
                closeSettingView();
                // The category dialog is a fragment, so it is shown through the fragment manager,
                // and its onDismiss reopens settings.
                showPostSelectCategoriesDialog().show(((FragmentActivity) context).getSupportFragmentManager(), "PostSelectCategoryDialog");
                break;
        }
    }

    /**
     * Preselects the model's series only when its number is positive; otherwise 0 is passed, so no
     * series is highlighted.
     */
    private Dialog showPostSelectSeriesDialog() {
        int series = 0;
        if (model.getSeriesNo() > 0) {
            series = model.getSeriesNo();
        }

        return new PostSelectSeriesDialog(context, model.getPostMetaInfo().getSeriesSelection(),
            series, true, SEEditorMode.Mode.normal, new PostSelectSeriesDialog.SelectSeriesDialogListener() {
            @Override
            public void onSeriesSelect(MetaDataVO.Series selectedSeries) {
                // A null selection means no series: a series with number 0, no name and series
                // type -1 is stored, the post open type becomes 0, and the category is cleared
                // (only if a category list exists).
                if (selectedSeries == null) {
                    MetaDataVO.Series series = new MetaDataVO.Series();
                    series.setSeriesNo(0);
                    series.setName(null);
                    series.setOpenType(0);
                    series.setSeriesType(-1);


                    model.getSmartEditorMetaInfo().setOpenType(0);

                    model.setSeries(series);

                    setSeries(series);
                    setCategory(0);

                } else {
                    model.setSeries(selectedSeries);
                    setSeries(selectedSeries);
                    // Picking a series also moves the category to that series' default category.
                    setCategory(selectedSeries.getCategoryNo());
                }
            }

            // After the dialog closes, the toolbar is refreshed with the new series, then settings
            // are reopened.
            @Override
            public void onDismiss() {
                listener.setToolbarData();
                settingHandler.sendEmptyMessageDelayed(REOPEN_SETTING_FRAGMENT, 0);
            }
        });
    }

    private PostSelectCategoryDialog showPostSelectCategoriesDialog() {
        PostSelectCategoryDialog postSelectCategoriesDialog = new PostSelectCategoryDialog();

        postSelectCategoriesDialog.setSelectCategoryListener(new PostSelectCategoryDialog.SelectCategoryListener() {
            @Override
            public void onSelectCategory(SeriesCategory selectedCategory) {
                // Null clears the category; otherwise the choice applies only if the number exists
                // in the loaded category list.
                if (selectedCategory == null) {
                    setCategory(0);
                } else {
                    setCategory(selectedCategory.getCategoryNo());
                }
            }

            @Override
            public void onDismiss() {
                settingHandler.sendEmptyMessageDelayed(REOPEN_SETTING_FRAGMENT, 0);
            }
        });

        // Preselects the category currently stored in the meta info.
        postSelectCategoriesDialog.setSelectedCategoryNo(model.getSmartEditorMetaInfo().getCategoryNo());

        return postSelectCategoriesDialog;
    }

    /**
     * Plain notice whose OK button only closes it; nothing in the model changes.
     */
    private Dialog showInvalidPublishDialog() {
        return new AlertDialog.Builder(context)
            .setMessage("비공개 글은 동시 발행하실 수 없습니다.")
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            })
            .create();
    }

    private Dialog showNetworkError() {
        return new AlertDialog.Builder(context)
            .setMessage(R.string.post_editor_meta_info_failed_data_load)
            .setPositiveButton(R.string.post_editor_meta_info_back_to_activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .setCancelable(false)
            .create();
    }

    /**
     * Current tags and excluded hash tags go to the tag screen under the same keys
     * onActivityResult reads back. The cast requires the excluded list to be an ArrayList.
     */
    private void showPostTagActivity() {
        Intent intent = new Intent(context, PostTagActivity.class);
        intent.putParcelableArrayListExtra("com.nhn.android.post.write.meta.info.postTag", model.getPostTagList());

        if (model.getSmartEditorMetaInfo().getDeleteHashTags() != null) {
            intent.putStringArrayListExtra("com.nhn.android.post.write.meta.info.postExceptTag", (ArrayList<String>) model.getSmartEditorMetaInfo().getDeleteHashTags());
        }

        intent.putExtra("com.nhn.android.post.write.post.smarteditor.isFromSmartEditor", true);
        intent.putExtra("com.navercorp.android.smarteditor.cardeditor", false);

        ((Activity) context).startActivityForResult(intent, MugRequestCode.META_INFO_POST_TAG);
    }

    /**
     * Asks the server whether the account is linked to the service. If it is linked, the toggle
     * changes; if it is not, or the call fails, the link page opens. A non-success status does
     * nothing.
     */
    private void requestCheckServiceLink(final PublishService service, final boolean isSelected) {
        new PostEditorDAO().checkServiceLink(service.getService(), new Response.Listener<LinkResult>() {
            @Override
            public void onResponse(LinkResult response) {

                if (response != null && StringUtils.equals(response.getResultStatus(), "success")) {
                    if (response.getResult().isLink()) {
                        changeService(service, response.getResult().toString(), isSelected);
                    } else {
                        showLinkPage(service);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLinkPage(service);
            }
        });
    }

    private void showLinkPage(PublishService linkService) {
        String service = linkService.getService();

        // The callback URL is URL-encoded because it is nested in the svcurl query parameter. If
        // encoding fails, the method returns without opening any page.
        String returnUrl = "";
        try {
            returnUrl = URLEncoder.encode(PostApiUrl.getApiUri("naverPostUrl") + "/sns/authCallback.nhn?snsType=" + service, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }

        String url = PostApiUrl.getProperty("idLinkHost") + "/oauth/idLink.nhn?serviceKey=YOUR_SERVICE_KEY&viewtype=2&type=" + service + "&svcurl=" + returnUrl;
        Intent intent = new Intent(context, PostMiniWebBrowser.class);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Logs the on or off click for the service, then lets the fragment update its toggle with the
     * link result string, which is null for direct changes.
     */
    private void changeService(PublishService publishService, String param, boolean isSelected) {
        if (isSelected) {
            NClicksHelper.requestNClicks(publishService.getSimpleTypeOn());
        } else {
            NClicksHelper.requestNClicks(publishService.getSimpleTypeOff());
        }

        settingFragment.setService(publishService, param, isSelected);
    }

    /**
     * Static with a weak activity reference, so pending messages cannot keep a finished editor
     * alive. Messages for a collected activity are dropped.
     */
    private static class SettingHandler extends Handler {
        private final WeakReference<SmartEditorActivity> mActivity;

        public SettingHandler(SmartEditorActivity activity) {
            mActivity = new WeakReference<SmartEditorActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SmartEditorActivity activity = mActivity.get();

            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case REOPEN_SETTING_FRAGMENT:
                    activity.getSmartEditorPresenter().launchSettingPage();
                    break;

                case SHOW_SETTING_FRAGMENT_WITH_DELAY:
                    activity.getSmartEditorPresenter().getSettingPresenter().showSettingView();
                    break;
            }
        }

    }

    /**
     * Comment flags are stored as strings: "0" allows and "1" disallows.
     */
    private static final String ALLOW_STRING = "0";
    private static final String DISALLOW_STRING = "1";

    /**
     * Instance field initializers run before the constructor body, so this object already exists
     * when createSettingView attaches it.
     */
    private SettingPageInterface.UserInterface settingPageUserInterface = new SettingPageInterface.UserInterface() {
        @Override
        public void loadData() {
            initViews();
        }

        @Override
        public void updateToolbarState() {
            listener.setToolbarData();
            // The toolbar title is deselected whenever the fragment asks for a state update.
            listener.setToolbarTitleSelected(false);
        }

        @Override
        public void openSeriesSelectPage() {
            NClicksHelper.requestNClicks(NClicksData.SE3PS_SSEL);

            // Without a loaded series list there is nothing to choose from, so only a toast
            // appears.
            if (model.getPostMetaInfo() == null || model.getPostMetaInfo().getSeriesSelection() == null) {
                Toast.makeText(context, R.string.post_editor_meta_info_failed_seriese, Toast.LENGTH_SHORT).show();
            } else {
                showValidDialog(DialogIds.POST_SELECT_SERIES);
            }
        }

		/*
         * 카테고리 선택 다이얼로그를 열 떄, 시리즈 정보가 없을 수 있다.
		 * 기존문서에 신규에디터로 들어 왔을 때, 시리즈가 삭제되어 카테고리가 없을 때 즉, 생긴다.
		 * 이런 경우에 대한 대비책으로 "요청" 시리즈 정보가 있는 지 확인후, 시리즈 권한에 따라 메시지를 띄워준다.
		 */
        @Override
        public void openCategorySelectPage() {
            SeriesCategoryDAO seriesCategoryDAO = new SeriesCategoryDAO();
            // The series is rechecked on the server first. A missing result, master or series
            // gives a toast. The author gets the category dialog, and anyone else is told only the
            // creator can modify it. Errors are ignored.
            seriesCategoryDAO.getSeriesInfo(String.valueOf(model.getSmartEditorMetaInfo().getSeriesNo()), new Response.Listener<SeriesInfoResult>() {
                @Override
                public void onResponse(SeriesInfoResult responseSeriesResult) {
                    if (responseSeriesResult == null || responseSeriesResult.getMasterNo() == null
                        || responseSeriesResult.getStatus() == SeriesInfoResult.SeriesStatus.NOT_EXIST) {
                        Toast.makeText(context, context.getString(R.string.post_edit_series_not_exist), Toast.LENGTH_SHORT).show();
                    } else if (PostMemberManager.getInstance().isUserEqualsAuthor(responseSeriesResult.getMasterNo())) {
                        showValidDialog(DialogIds.POST_SELECT_CATEGORYS);
                    } else {
                        Toast.makeText(context, context.getString(R.string.post_edit_series_only_createor_can_modify), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }

        @Override
        public void changeOpenTypeAllOpen() {
            NClicksHelper.requestNClicks(NClicksData.SE3PS_OPE);
            // Opening to all only changes the open type; series or service constraints are checked
            // elsewhere.
            setOpenType(OpenType.OPEN_TYPE_ALL);
        }

        @Override
        public void changeOpenTypePrivate() {
            NClicksHelper.requestNClicks(NClicksData.SE3PS_CLO);
            setOpenType(OpenType.OPEN_TYPE_CLOSE);
        }

        @Override
        public void changeSearchAllow(boolean isAllow, boolean isLogClick) {
            if (isLogClick) {
                // Clicks are logged only when isLogClick is true; the model is updated either way.
                NClicksHelper.requestNClicks(isAllow ? NClicksData.SE3PS_OPEN : NClicksData.SE3PS_NOPEN);
            }

            setSearchAllow(isAllow);
        }

        @Override
        public void openImageSizeSelectPage() {
            NClicksHelper.requestNClicks(NClicksData.SE3PS_IMGSIZE);
            // The dialog closes before the image size screen starts, and onActivityResult reopens
            // it with the chosen size.
            closeSettingView();
            SetAttachImageSizeActivity.open((Activity) context, PostImageSizeType.findWidth(model.getSmartEditorMetaInfo().getMaxImageWidth()), true, false);
        }

        @Override
        public void changeCommentAllow(boolean isAllow, boolean isLogClick) {
            if (isLogClick) {
                NClicksHelper.requestNClicks(isAllow ? NClicksData.SE3CR_CMTON : NClicksData.SE3CR_CMTOFF);
            }

            setCommentAllow(isAllow);
        }

        @Override
        public void changeBestCommentAllow(boolean isAllow, boolean isLogClick) {
            if (isLogClick) {
                NClicksHelper.requestNClicks(isAllow ? NClicksData.SE3CR_CMTBSTON : NClicksData.SE3CR_CMTBSTOFF);
            }

            setBestCommentAllow(isAllow);
        }

        @Override
        public void openTagListSelectPage() {
            NClicksHelper.requestNClicks(NClicksData.SE3PS_TAGADD);

            closeSettingView();

            showPostTagActivity();
        }

        @Override
        public void checkServiceLink(PublishService publishService, boolean isSelected) {
            // Publishing to another service requires the post to be open to all; otherwise a
            // notice is shown and no request is made.
            if (!OpenType.isOpenTypeAll(model.getSmartEditorMetaInfo().getOpenType())) {
                showValidDialog(DialogIds.POST_SE3_INVALID_PUBLISH);
                return;
            }

            requestCheckServiceLink(publishService, isSelected);
        }

        @Override
        public void changeStateService(PublishService publishService, boolean isSelected) {
            if (!OpenType.isOpenTypeAll(model.getSmartEditorMetaInfo().getOpenType())) {
                showValidDialog(DialogIds.POST_SE3_INVALID_PUBLISH);
                return;
            }

            changeService(publishService, null, isSelected);
        }

        @Override
        public void setService(PublishService publishService, boolean isSelected) {
            // Only BLOG is recorded in the model; other services fall through without effect.
            switch (publishService) {
                case BLOG:
                    model.setBlogSelected(isSelected);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onDismissSettingFragment() {
            // Dismissal is forwarded so the editor can react to the closed dialog.
            listener.onDismissSettingFragment();
        }
    };
}
