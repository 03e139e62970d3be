/*
 * Shows and edits the publishing settings of an in-memory draft post: series, series category,
 * open or closed visibility, search permission, tags, image size and terms agreement. On create it
 * finds the draft by the post number in the intent, then fetches server meta info (series list,
 * category list, terms flag) and fills the views through resetView. Every picker and toggle writes
 * straight into the shared TempSavedPost, and savePostMetaInfo pushes it back into
 * PostEditorManager. Registering checks agreement and series category before PostPublisher runs.
 * Open type 0 is the only value treated as open to all; other values force search off and dim its
 * controls.
 */
package com.nhn.android.post.write.metainfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.comm.customview.FlowLayout;
import com.nhn.android.post.comm.preference.PostMemberPreference;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategory;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategoryDAO;
import com.nhn.android.post.tools.DialogCreator;
import com.nhn.android.post.tools.ListUtils;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.write.AbstractPublishListener;
import com.nhn.android.post.write.PostEditorConstant;
import com.nhn.android.post.write.PostEditorManager;
import com.nhn.android.post.write.attach.PostImageSizeType;
import com.nhn.android.post.write.dialog.PostSelectCategoryDialog;
import com.nhn.android.post.write.dialog.PostSelectSeriesDialog;
import com.nhn.android.post.write.publish.PostEditorDAO;
import com.nhn.android.post.write.publish.PostPublisher;
import com.nhn.android.post.write.publish.PublishError;
import com.nhn.android.post.write.tag.PostTagHelper;
import com.nhn.android.post.write.tag.PostTagVO;
import com.nhn.android.post.write.temp.TempSavedPost;
import com.nhn.android.post.write.temp.TempSavedPostMetaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 쓰기 metainfo screen Activity
 */
public class PostMetaInfoActivity extends BaseActivity {

    /**
     * Request code for PostTagActivity; onActivityResult matches it to read back the edited tag
     * list and the excluded hashtags.
     */
    private static final int REQUEST_TAG_ACTIVITY = 10220;

    /**
     * Request code under which onActivityResult reads a chosen PostImageSizeType and stores it in
     * both the draft and the member preference.
     */
    private static final int REQUEST_IMAGE_SIZE_ACTIVITY = 10115;

    /**
     * Server meta info with the series and category lists; null until a getMetaInfo call succeeds,
     * which is why setCategory and onClickSelectSeries check it first.
     */
    private MetaDataVO postMetaInfo;

    private TextView tvImageSize;

    private TextView tvSeriesTitle;

    private View ivSeriesSecret;

    private View ivSeriesGroup;

    private View btnEditorSave;

    private View btnComplete;

    private TextView tvOpenTypeTitle;

    private TextView tvOpenType;

    private ImageView ivArrowOpenType;

    private TextView tvAllowSearch;

    private TextView tvTagAddBtn;

    private CheckBox checkAllowSearch;

    private FlowLayout layoutPostTag;

    private View layoutOpenType;

    private View layoutCategory;

    private TextView tvCategoryTitle;

    /**
     * The draft being edited. Setters write into it directly, so changes exist in memory before
     * savePostMetaInfo stores them; if no draft is found the activity finishes.
     */
    private TempSavedPost tempSavedPost;

    /**
     * Tags currently shown, kept in step with the child views of layoutPostTag because addPostTag
     * adds to both; passed to PostTagActivity and written into the meta info on save.
     */
    private ArrayList<PostTagVO> postTagList = new ArrayList<PostTagVO>();

    private PostMemberPreference preference;

    private CheckBox checkboxAgreement;

    private ViewGroup agreementViewGroup;

    /**
     * Same as the three-argument form with the publish button shown.
     */
    public static void open(Activity context, long postNo) {
        open(context, postNo, true);
    }

    /**
     * Starts for a result under MugRequestCode.POST_EDITOR_META_INFO; passing false for
     * visiblePublishButton makes initDatas swap the save button for the complete button.
     */
    public static void open(Activity context, long postNo, boolean visiblePublishButton) {
        Intent intent = new Intent(context, PostMetaInfoActivity.class);
        intent.putExtra("com.nhn.android.post.write.postEditor.postNo", postNo);
        intent.putExtra("com.nhn.android.post.IsModalView", true);
        intent.putExtra("com.nhn.android.post.write.visiblePublishButton", visiblePublishButton);
        context.startActivityForResult(intent, MugRequestCode.POST_EDITOR_META_INFO);
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public PostMemberPreference getPreference() {
        if (preference == null) {
            preference = new PostMemberPreference(this);
        }
        return preference;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meta_info);

        // The loading indicator stays until the meta info request ends either way; initViews must
        // run before initDatas because initDatas and its callbacks use the cached views.
        showSimpleLoading();
        initViews();
        initDatas();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
       // Dialog ids: 1425 meta info load failure, 1430 confirmation before publishing with an
       // empty title or content, 1436 series picker, 1441 open type picker.
       switch (id) {
        case 1425:
            // Not cancelable, so the only way out is the button that finishes this activity.
            return new AlertDialog.Builder(this).setMessage(this.getString(R.string.post_editor_meta_info_failed_data_load))
                .setPositiveButton(this.getString(R.string.post_editor_meta_info_back_to_activity), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .create();
        case 1430:
            // OK publishes despite the warning; Cancel only closes the dialog.
            return new AlertDialog.Builder(this).setMessage(R.string.post_editor_publish_empty_title_or_content)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        publishPost();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        case 1436:
            Dialog dialog = showPostSelectSeriesDialog();
            DialogCreator.addDismissListenerForDialogRemove(dialog, id, PostMetaInfoActivity.this);
            return dialog;
        case 1441:
            // Choices are matched by their text against the open and closed labels, so an entry
            // matching neither changes nothing; open sets type 0, closed sets type 10.
            final String[] items = getResources().getStringArray(R.array.post_meta_info_open_type);

            Dialog openTypeDiaog = DialogCreator.getGeneralItemDialog(this, getString(R.string.post_editor_meta_info_open_type), items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (StringUtils.equals(items[which], getString(R.string.post_editor_meta_info_open))) {
                        NClicksHelper.requestNClicks(NClicksData.PIS_OPE);
                        setOpenType(0);
                    }
                    else if (StringUtils.equals(items[which], getString(R.string.post_editor_meta_info_close))) {
                        NClicksHelper.requestNClicks(NClicksData.PIS_CLO);
                        setOpenType(10);
                    }
                }
            });

            return openTypeDiaog;
        default:
            return super.onCreateDialog(id, args);
        }
    }

    /**
     * The current series number comes from the Integer tag that setSeries puts on tvSeriesTitle;
     * without such a tag 0 is passed as the selection.
     */
    private Dialog showPostSelectSeriesDialog() {
        int seriesNo = 0;
        if (tvSeriesTitle.getTag() != null && tvSeriesTitle.getTag() instanceof Integer) {
             seriesNo = (Integer)tvSeriesTitle.getTag();
        }

        PostSelectSeriesDialog dialog = new PostSelectSeriesDialog(this, postMetaInfo.getSeriesSelection(), seriesNo, false, null,
                new PostSelectSeriesDialog.SelectSeriesDialogListener() {
                    @Override
                    public void onSeriesSelect(MetaDataVO.Series selectedSeries) {
                        // A null choice clears the series. Open type is reset to 0 first, so
                        // setSeries receives 0, keeps the draft's now-zero type, and re-enables
                        // the open type row and search checkbox.
                        if (selectedSeries == null) {
                            tempSavedPost.setOpenType(0);
                            setSeries(0, null, tempSavedPost.getOpenType(), -1, 0);
                            return;
                        }
                        // A series open to all (0) lets the post keep its own open type; any other
                        // series open type is copied onto the post and locks the open type row.
                        setSeries(selectedSeries.getSeriesNo(), selectedSeries.getName(), selectedSeries.getOpenType(),
                                selectedSeries.getSeriesType(), selectedSeries.getCategoryNo());
                    }

                    @Override
                    public void onDismiss() {
                        // None
                    }
                });

        return dialog;
    }

    private void initViews() {
        btnEditorSave = findViewById(R.id.btn_editor_save);
        btnComplete = findViewById(R.id.btn_complete);

        // agreement terms: 0 not set, 1 declined, 2 accepted
        agreementViewGroup = (ViewGroup) findViewById(R.id.layout_agreement);
        checkboxAgreement = (CheckBox) findViewById(R.id.checkbox_agreement);
        // Checked only when the stored value is 2.
        checkboxAgreement.setChecked(getPreference().getAgreementTerms() == 2);
        checkboxAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    NClicksHelper.requestNClicks(NClicksData.PIS_PRA);
                }

                // Unchecking stores 1 rather than 0, so the server terms flag read in initDatas no
                // longer overrides the user's choice.
                int value = isChecked ? 2 : 1;
                getPreference().setAgreementTerms(value);
            }
        });

        tvImageSize = (TextView) findViewById(R.id.tv_meta_info_detail_attach_image_size_value);
        tvSeriesTitle = (TextView) findViewById(R.id.tv_select_series);
        ivSeriesSecret = findViewById(R.id.iv_select_series_secret_type);
        ivSeriesGroup = findViewById(R.id.iv_select_series_group_type);
        tvOpenTypeTitle = (TextView) findViewById(R.id.tv_meta_info_open_type_title);
        tvOpenType = (TextView) findViewById(R.id.tv_meta_info_open_type);
        ivArrowOpenType = (ImageView) findViewById(R.id.iv_open_type_arrow);
        tvAllowSearch = (TextView) findViewById(R.id.tv_allow_search);
        tvTagAddBtn = (TextView) findViewById(R.id.tv_tag_add_btn);
        checkAllowSearch = (CheckBox) findViewById(R.id.cb_meta_info_detail_allow_search);
        layoutOpenType = findViewById(R.id.layout_open_type);
        layoutPostTag = (FlowLayout) findViewById(R.id.layout_tag_list);

        layoutCategory = findViewById(R.id.layout_select_category);
        tvCategoryTitle = (TextView) findViewById(R.id.tv_select_category);

        // setDimmedViewOpenType disables this row when the chosen series dictates the open type,
        // so the dialog cannot be opened then.
        layoutOpenType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NClicksHelper.requestNClicks(NClicksData.PIS_OEN);
                showValidDialog(1441);
            }
        });

        // The publication section is hidden in every case.
        findViewById(R.id.layout_publication).setVisibility(View.GONE);
    }

    /**
     * A missing extra gives post number 0; if loadTempSavedPost finds no draft it calls finish,
     * and resetView later returns early because the activity is finishing.
     */
    private void initDatas() {
        Intent intent = getIntent();
        long postNo = 0;
        if (intent != null) {
            postNo = intent.getLongExtra("com.nhn.android.post.write.postEditor.postNo", 0);
        }
        loadTempSavedPost(postNo);

        // The extra defaults to true, so only an explicit false hides the save button.
        if (intent != null &&  !intent.getBooleanExtra("com.nhn.android.post.write.visiblePublishButton", true)) {
            btnEditorSave.setVisibility(View.GONE);
            btnComplete.setVisibility(View.VISIBLE);
        }

        PostEditorDAO dao = new PostEditorDAO();
        dao.getMetaInfo(new PostApiCallback<HttpResult>(this) {

            @Override
            public void onFailedProcess(HttpFailure failure) {
                showValidDialog(1425);
                hideSimpleLoading();
            }

            @Override
            public void onSucceedProcess(HttpResult result) {
                postMetaInfo = result.convertResultTo(MetaDataVO.class);

                // A stored 0 (never set) is seeded from the server: accepted becomes 2, otherwise
                // 1; once 1 or 2 is stored the server flag is ignored here.
                if (getPreference().getAgreementTerms() == 0) {
                    int value = postMetaInfo.isTermsAccepted()? 2: 1;
                    getPreference().setAgreementTerms(value);
                }

                hideSimpleLoading();
                // Views are filled only after meta info exists, because resetView and setCategory
                // read the series and category lists.
                resetView();

                // Users who declined the terms get a centered reminder each time meta info loads.
                if (getPreference().getAgreementTerms() == 1) {
                    PostToast.getInstance().showCenter(PostMetaInfoActivity.this, getString(R.string.post_editor_meta_info_disagreeterms));
                }
            }

            @Override
            public void onSucceedErrorStatus(PostApiErrorResult result) {
                showValidDialog(1425);
                hideSimpleLoading();
            }
        });
    }

    /**
     * tag에 추가
     *
     * @param postTag
     */
    private void addPostTag(PostTagVO postTag) {
        // Rejects duplicates and tags past the limit; both the list and the view are added only
        // after this check, keeping them in step.
        if (!isValidatePostTag(postTag.getTag())) {
            return;
        }

        postTagList.add(postTag);

        // Each tag view opens the tag editor when tapped, like the add button.
        PostTagHelper.addPostTagView(this, postTag, false, layoutPostTag, 12, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NClicksHelper.requestNClicks(NClicksData.PIS_TAGADD);
                showPostTagActivity();
            }
        });

        // Once the limit is reached the button reads as edit and drops its add icon; below the
        // limit it shows the add text with the icon.
        if (PostTagHelper.isLimitPostTag(layoutPostTag.getChildCount())) {
            tvTagAddBtn.setText(R.string.post_editor_meta_info_tag_edit_btn);
            tvTagAddBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tvTagAddBtn.setText(R.string.post_editor_meta_info_tag_add_btn);
            tvTagAddBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_selector_meta_info_add_tag, 0, 0, 0);
        }
    }

    /**
     * 태그 유효성 체크
     *
     * @param tag
     */
    private boolean isValidatePostTag(String tag) {
        // The limit is measured by the number of tag views in layoutPostTag, not by postTagList's
        // size.
        if (PostTagHelper.containPostTag(postTagList, tag) || PostTagHelper.isLimitPostTag(layoutPostTag.getChildCount())) {
            return false;
        }
        return true;
    }

    /**
     * Copies the draft into the views. The series is applied before the final setOpenType because
     * setSeries may replace the draft's open type and changes the dimming.
     */
    private void resetView() {
        if (isFinishing()) {
            return;
        }

        int agreementTerms = getPreference().getAgreementTerms();
        // The agreement row is hidden once the terms are accepted (2) and shown for 0 or 1.
        if (agreementTerms == 2) {
            agreementViewGroup.setVisibility(View.GONE);
        } else {
            agreementViewGroup.setVisibility(View.VISIBLE);
        }

        checkboxAgreement.setChecked(agreementTerms == 2);

        // Series number -1 skips matching against the server series list.
        if (tempSavedPost.getSeriesNo().intValue() != -1) {
            List<MetaDataVO.Series> seriesList = postMetaInfo.getSeriesSelection();
            for (MetaDataVO.Series series : seriesList) {
                // Any exception from one series entry is swallowed so the loop goes on to the
                // rest.
                try {
                    // A nonzero category saved in the draft wins over the series default: series
                    // category 5 with draft category 7 gives 7; draft category 0 gives 5.
                    if (series.getSeriesNo() == tempSavedPost.getSeriesNo().intValue()) {
                        int categoryNo = series.getCategoryNo();
                        if (tempSavedPost.getCategoryNo().intValue() != 0) {
                            categoryNo = tempSavedPost.getCategoryNo();
                        }
                        setSeries(series.getSeriesNo(), series.getName(), series.getOpenType(), series.getSeriesType(), categoryNo);
                    }
                } catch (Throwable e) {
                    // None
                }
            }
        }

        setPostTag(tempSavedPost.getMetaInfo().getPostTags());
        setImageSize(tempSavedPost.getImageType());
        // A searchNotAllowed value of 0 means search is allowed, so the box is checked.
        checkAllowSearch.setChecked(tempSavedPost.getSearchNotAllowed().equals(0));

        setOpenType(tempSavedPost.getOpenType());
    }

    /**
     * Adds the draft's tags, then for a post that is not a remote modification, with no deleted
     * hashtags recorded, also adds the hashtags held by the editor's PostVO.
     */
    private void setPostTag(List<PostTagVO> postTags) {
        for (PostTagVO postTag : postTags) {
            addPostTag(postTag);
        }

        if (PostEditorManager.getInstance().getPostVO().isRemotePostModify()) {
            return;
        }

        // Any recorded deleted hashtag stops the merge of the PostVO hashtags.
        List<String> deleteHashTags = tempSavedPost.getMetaInfo().getDeleteHashTags();

        if (deleteHashTags != null && !deleteHashTags.isEmpty()) {
            return;
        }

        List<String> remoteHashTags = PostEditorManager.getInstance().getPostVO().getHashTags();

        if (remoteHashTags.isEmpty()) {
            return;
        }

        for (String hashTag : remoteHashTags) {
            if (deleteHashTags.contains(hashTag)) {
                continue;
            }

            // addPostTag drops a hashtag already present and stops adding once the limit is hit.
            PostTagVO postTag = new PostTagVO(hashTag);
            addPostTag(postTag);
        }

    }

    /**
     * Tests the open type currently stored in the draft.
     */
    private boolean isOpenTypeAll() {
        return isOpenTypeAll(tempSavedPost.getOpenType());
    }

    /**
     * Shows a series and stores it in the draft; a null name means no series, hiding the secret
     * icon and the category row. Example: series open type 1 gives the post type 1, unchecks and
     * dims search, and disables the open type row; series open type 0 keeps the draft's type and
     * enables the row.
     */
    private void setSeries(int seriesNo, String seriesName, int openType, int seriesOptionType, int categoryNo) {

        // The tag is read back by showPostSelectSeriesDialog to preselect this series.
        tvSeriesTitle.setTag(seriesNo);
        tvSeriesTitle.setText(seriesName);

        tempSavedPost.setSeriesNo(seriesNo);
        tempSavedPost.setSeriesName(seriesName);
        if (seriesName != null) {
            setSeriesTitleSecretIcon(openType);
            layoutCategory.setVisibility(View.VISIBLE);
        } else {
            ivSeriesSecret.setVisibility(View.GONE);
            layoutCategory.setVisibility(View.GONE);
        }
        setSeriesTitleGroupIcon(seriesOptionType);
        // setCategory does nothing until meta info with a category list has loaded.
        setCategory(categoryNo);

        int postOpenType = openType;
        if (isOpenTypeAll(openType)) {
            postOpenType = tempSavedPost.getOpenType();
        }

        // setOpenType below repeats the search dimming with the same value.
        setDimmedViewAllowSearch(isOpenTypeAll(postOpenType));
        setDimmedViewChanger(isOpenTypeAll(openType));
        setOpenType(postOpenType);
    }

    /**
     * series title 우측 비밀 아이콘 세팅
     *
     * @param openType
     */
    private void setSeriesTitleSecretIcon(int openType) {
        // Only open type 1 shows the secret icon; type 10 from the open type dialog does not.
        if (openType == 1) {
            ivSeriesSecret.setVisibility(View.VISIBLE);
        } else {
            ivSeriesSecret.setVisibility(View.GONE);
        }
    }

    /**
     * seires title 우측 그룹 아이콘 세팅
     *
     * @param seriesOptionType
     */
    private void setSeriesTitleGroupIcon(int seriesOptionType) {
        // The -1 passed when the series is cleared, or any value up to 0, hides the group icon;
        // any positive value shows it.
        if (seriesOptionType <= 0) {
            ivSeriesGroup.setVisibility(View.GONE);
        } else {
            ivSeriesGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True enables the open type row, false dims and disables it.
     */
    private void setDimmedViewChanger(boolean openTypeAllAtSeries) {
        setDimmedViewOpenType(openTypeAllAtSeries);
    }

    /**
     * Cases 1 and 10 both show the closed label and force search off; 0 shows the open label and
     * leaves the search choice as it is; any other value leaves the label unchanged.
     */
    private void setOpenType(int openType) {
        boolean openTypeAll = isOpenTypeAll(openType);

        tempSavedPost.setOpenType(openType);

        // The draft is written first so this check sees the new type; only type 0 enables the
        // search checkbox.
        checkAllowSearch.setEnabled(isOpenTypeAll());

        switch (openType) {
        case 0:
            tvOpenType.setText(getResources().getString(R.string.post_editor_meta_info_open));
            break;
        case 1:
        case 10:
            tvOpenType.setText(getResources().getString(R.string.post_editor_meta_info_close));
            setAllowSearch(false);
            break;
        default:
            break;
        }
        setDimmedViewAllowSearch(openTypeAll);
    }

    /**
     * 공개/비공개 설정 스타일 딤드 처리
     *
     * @param enable
     */
    private void setDimmedViewOpenType(boolean enable) {
        // A disabled row ignores taps, which blocks dialog 1441.
        layoutOpenType.setEnabled(enable);
        if (enable) {
            tvOpenTypeTitle.setTextColor(Color.DKGRAY);
            tvOpenType.setTextColor(Color.DKGRAY);
            ivArrowOpenType.setImageResource(R.drawable.p_setting_arrow);
        } else {
            // Light grey in ARGB form for the dimmed state.
            tvOpenTypeTitle.setTextColor(0xffDEDEDE);
            tvOpenType.setTextColor(0xffDEDEDE);
            ivArrowOpenType.setImageResource(R.drawable.p_setting_arrow_dimmed);
        }
    }

    /**
     * 검색 허용설정 스타일 dimmed 처리
     *
     * @param enable
     */
    private void setDimmedViewAllowSearch(boolean enable) {
        // Dimming also unchecks the box, but only in the view; the draft's searchNotAllowed flag
        // is changed by setAllowSearch.
        if (enable) {
            tvAllowSearch.setTextColor(Color.DKGRAY);
            checkAllowSearch.setButtonDrawable(R.drawable.btn_selector_meta_info_check_bg);
        } else {
            tvAllowSearch.setTextColor(0xffDEDEDE);
            checkAllowSearch.setChecked(enable);
            checkAllowSearch.setButtonDrawable(R.drawable.p_btn_setting_check_dimmed);
        }
    }

    /**
     * The draft stores the inverse: allowed is 0, not allowed is 1.
     */
    private void setAllowSearch(boolean isSearchAllow) {
        tempSavedPost.setSearchNotAllowed(isSearchAllow ? 0 : 1);
        checkAllowSearch.setChecked(isSearchAllow);
    }

    /**
     * 이미지 사이즈 세팅
     *
     * @param postImageSize
     */
    protected void setImageSize(PostImageSizeType postImageSize) {
        // postImageSize must be non-null, because its description resource is read for the label.
        tempSavedPost.setImageType(postImageSize);
        tvImageSize.setText(getString(postImageSize.getDescripResId()));
    }

    /**
     * Looks up the stored draft by post number first, then falls back to the post held by PostVO;
     * if both are null the activity finishes, though the caller keeps running.
     */
    private void loadTempSavedPost(long postNo) {

        tempSavedPost = PostEditorManager.getInstance().retrievePost(postNo);

        if (tempSavedPost == null) {
            tempSavedPost = PostEditorManager.getInstance().getPostVO().getPost();
        }

        if (tempSavedPost == null) {
            finish();
        }
    }

    /**
     * Click handler for the add tag button.
     */
    public void onClickAddPostTag(View view) {
        NClicksHelper.requestNClicks(NClicksData.PIS_TAGADD);
        showPostTagActivity();
    }

    /**
     * 카테고리 선택
     *
     * @param view
     */
    public void onClickSelectCategory(View view) {

        SeriesCategoryDAO seriesCategoryDAO = new SeriesCategoryDAO();
        seriesCategoryDAO.getSeriesInfo(String.valueOf(tempSavedPost.getSeriesNo()), new Response.Listener<SeriesInfoResult>() {

            @Override
            public void onResponse(SeriesInfoResult response) {
                if (response == null || response.getMasterNo() == null || response.getStatus() == SeriesInfoResult.SeriesStatus.NOT_EXIST) {
                    Toast.makeText(PostMetaInfoActivity.this, getString(R.string.post_edit_series_not_exist), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!PostMemberManager.getInstance().isUserEqualsAuthor(response.getMasterNo())) {
                    Toast.makeText(PostMetaInfoActivity.this, getString(R.string.post_edit_series_only_createor_can_modify), Toast.LENGTH_SHORT).show();
                    return;
                }

                PostSelectCategoryDialog dialog = new PostSelectCategoryDialog();
                dialog.setSelectCategoryListener(new PostSelectCategoryDialog.SelectCategoryListener() {

                    @Override
                    public void onSelectCategory(SeriesCategory seriesCategory) {
                        // A null choice clears the category to 0; either way the draft is saved at
                        // once.
                        if (seriesCategory == null) {
                            tvCategoryTitle.setText(null);
                            tempSavedPost.getMetaInfo().setCategoryNo(0);
                            savePostMetaInfo();
                        } else {
                            tvCategoryTitle.setText(seriesCategory.getCategoryName());
                            tempSavedPost.getMetaInfo().setCategoryNo(seriesCategory.getCategoryNo());
                            savePostMetaInfo();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        // None
                    }
                });

                dialog.setSelectedCategoryNo(tempSavedPost.getMetaInfo().getCategoryNo());
                dialog.show(getSupportFragmentManager(), "PostSelectCategoryDialog");
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // None
            }
        });

    }

    /**
     * getDeleteHashTags must return an ArrayList, or the cast throws ClassCastException; the
     * result comes back in onActivityResult.
     */
    private void showPostTagActivity() {
        Intent intent = new Intent(this, PostTagActivity.class);

        intent.putParcelableArrayListExtra("com.nhn.android.post.write.meta.info.postTag", postTagList);

        intent.putStringArrayListExtra("com.nhn.android.post.write.meta.info.postExceptTag", (ArrayList<String>) tempSavedPost.getMetaInfo().getDeleteHashTags());

        startActivityForResult(intent, REQUEST_TAG_ACTIVITY);
    }

    /**
     * If the first meta info load failed, fetches it again, seeds the agreement value as initDatas
     * does, then shows the series picker; resetView is not called here.
     */
    public void onClickSelectSeries(View view) {
        NClicksHelper.requestNClicks(NClicksData.PIS_SSEL);

        if (postMetaInfo == null || postMetaInfo.getSeriesSelection() == null) {
            PostEditorDAO dao = new PostEditorDAO();
            dao.getMetaInfo(new PostApiCallback<HttpResult>(this) {

                @Override
                public void onFailedProcess(HttpFailure failure) {
                    showValidDialog(1425);
                }

                @Override
                public void onSucceedProcess(HttpResult result) {
                    postMetaInfo = result.convertResultTo(MetaDataVO.class);

                    if (getPreference().getAgreementTerms() == 0) {
                        int value = postMetaInfo.isTermsAccepted()? 2: 1;
                        getPreference().setAgreementTerms(value);
                    }

                    showValidDialog(1436);
                }

                @Override
                public void onSucceedErrorStatus(PostApiErrorResult result) {
                    showValidDialog(1425);
                }
            });
        } else {
            showValidDialog(1436);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tag results are read only with RESULT_OK and non-null data; the image size branch is
        // taken for any result code as long as data is present.
        if (requestCode == REQUEST_TAG_ACTIVITY && data != null) {
            switch (resultCode) {
            case Activity.RESULT_OK:
                ArrayList<PostTagVO> list = data.getParcelableArrayListExtra("com.nhn.android.post.write.meta.info.postTag");
                if (list != null) {
                    layoutPostTag.removeAllViews();
                    layoutPostTag.setVisibility(View.VISIBLE);
                    // Clearing before re-adding is needed, or addPostTag would reject every
                    // returned tag as a duplicate; re-adding also applies the limit again.
                    postTagList.clear();

                    for (PostTagVO item : list) {
                        addPostTag(item);
                    }
                }

                // The tag area is hidden when the editor returns no tags or an empty list.
                if (list == null || list.isEmpty()) {
                    layoutPostTag.setVisibility(View.GONE);
                }

                ArrayList<String> deleteHashTags = data.getStringArrayListExtra("com.nhn.android.post.write.meta.info.postExceptTag");
                if (deleteHashTags != null && !deleteHashTags.isEmpty()) {
                    List<String> metaInfoDeleteHashTags = tempSavedPost.getMetaInfo().getDeleteHashTags();
                    // Returned excluded hashtags are merged into the draft's list without
                    // duplicates; nothing is removed from it.
                    for (String hashTag : deleteHashTags) {
                        if (metaInfoDeleteHashTags.contains(hashTag) == false) {
                            metaInfoDeleteHashTags.add(hashTag);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_IMAGE_SIZE_ACTIVITY && data != null) {
            PostImageSizeType imageSizeType = (PostImageSizeType) data.getSerializableExtra("com.nhn.android.write.meta.info.imageSize");
            setImageSize(imageSizeType);

            // Also saved as the default image size for later posts.
            getPreference().setPostEditorConfigImageType(imageSizeType);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ignored while the box is disabled, meaning the open type is not 0; otherwise the stored flag
     * flips to the opposite of the current check.
     */
    public void onClickAllowSearch(View view) {
        if (checkAllowSearch.isEnabled() == false) {
            return;
        }

        boolean isAllowSearch = !checkAllowSearch.isChecked();
        NClicksHelper.requestNClicks(isAllowSearch ? NClicksData.PIS_OPEN : NClicksData.PIS_NOPEN);

        setAllowSearch(isAllowSearch);
    }

    public void onClickImageSize(View view) {
        NClicksHelper.requestNClicks(NClicksData.PIS_IMGSIZE);
        SetAttachImageSizeActivity.open(this, tempSavedPost.getImageType());
    }

    /**
     * Saves first so the draft keeps the edits even when validation stops the publish; then
     * agreement must be 2 and a chosen series needs a category.
     */
    public void onClickRegister(View view) {
        NClicksHelper.requestNClicks(NClicksData.PIS_REGI);

        savePostMetaInfo();

        if (getPreference().getAgreementTerms() != 2) {
            PostToast.getInstance().showCenter(this, PublishError.NOT_AGREEMENT.getMessage());
            return;
        }

        if (PostEditorConstant.isSeriesSelected(tempSavedPost.getSeriesNo()) && PostEditorConstant.isCategoryNotSelected(tempSavedPost.getMetaInfo().getCategoryNo())) {
            PostToast.getInstance().showCenter(this, PublishError.EMPTY_SERIES_CATEGORY.getMessage());
            return;
        }

        publishPost();
    }

    /**
     * new Handler() binds to the looper of the calling thread. On success the volume number and
     * action code 3 are returned as RESULT_OK, and this activity finishes.
     */
    private void publishPost() {
        PostPublisher postPublisher = new PostPublisher(new Handler(), tempSavedPost.getPostNo(), new AbstractPublishListener(this) {
            @Override
            public void onSucess(long volumeNo) {
                Intent intent = new Intent();
                intent.putExtra("com.nhn.android.post.write.postEditor.volumeNo", volumeNo);
                intent.putExtra("com.nhn.android.post.write.postEditor.actionAfterActivityOnResult", 3);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onStart() {
                showProgressBarLoading(getString(R.string.dialog_is_publishing), false);
            }

            @Override
            public void onFail(PublishError error) {
                // The progress dialog is hidden before the inherited failure handling runs.
                hideProgressBarLoadingDialog();
                super.onFail(error);
            }

        });
        postPublisher.publish();
    }

    public void onClickAgreement(View view) {
        NClicksHelper.requestNClicks(NClicksData.PIS_PRI);
        SubActivity.open(this, SubType.AGREEMENT_TERMS, PostUrlParser.getAgreementFrom(), getString(R.string.post_editor_meta_agreement_title));
    }

    /**
     * Layout click handler; both this and back press save and return RESULT_OK.
     */
    public void onFinish(View view) {
        saveAndFinish();
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    private void saveAndFinish() {
        setResult(RESULT_OK);
        savePostMetaInfo();
        finish();
    }

    /**
     * Writes the tags into the draft, updates the manager, re-reads the stored draft and makes it
     * the PostVO's post. setTempFieldFromMemory must run before setPost, because it copies the
     * attach parameters from the post PostVO held until then.
     */
    public void savePostMetaInfo() {
        TempSavedPostMetaInfo metaInfo = tempSavedPost.getMetaInfo();
        metaInfo.setPostTags(postTagList);
        metaInfo.setLinkBlog(false);

        tempSavedPost.setMetaInfo(metaInfo);
        PostEditorManager.getInstance().updateTempSavedPost(tempSavedPost.getPostNo(), tempSavedPost);

        TempSavedPost post = PostEditorManager.getInstance().retrievePost(tempSavedPost.getPostNo());

        setTempFieldFromMemory(post);

        PostEditorManager.getInstance().getPostVO().setPost(post);
    }

    private void setTempFieldFromMemory(TempSavedPost post) {
        post.setModifyAttachParamList(PostEditorManager.getInstance().getPostVO().getPost().getModifyAttachParamList());
    }

    /**
     * Returning false keeps any options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Does nothing until meta info has categories; 0 clears the title and draft category; a number
     * not in the list leaves both as they were.
     */
    public void setCategory(int categoryNo) {
        if (postMetaInfo == null || ListUtils.isEmpty(postMetaInfo.getCategoryList())) {
            return;
        }

        if (categoryNo == 0) {
            tvCategoryTitle.setText(null);
            tempSavedPost.getMetaInfo().setCategoryNo(0);
            return;
        }

        for (SeriesCategory category : postMetaInfo.getCategoryList()) {
            if (category.getCategoryNo() == categoryNo) {
                tvCategoryTitle.setText(category.getCategoryName());
                tempSavedPost.getMetaInfo().setCategoryNo(categoryNo);
            }
        }

    }

    /**
     * Only 0 counts as open to all; 1 and 10 both count as closed.
     */
    private boolean isOpenTypeAll(int openType) {
        if (openType == 0) {
            return true;
        } else {
            return false;
        }
    }
}
