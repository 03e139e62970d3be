/*
 * Drives the screen where a post's publish options are set before the editor publishes it: tags,
 * series and its category, open type, search exposure, comment options, image width, blog
 * cross-posting, template saving and terms agreement. Setup runs as a chain of numbered steps
 * through startInitializeProcess: intent extras and stored meta are read, views are bound, meta
 * info is requested over the network, and the reply repaints the views. Choices are kept in one
 * SmartEditorMetaInfo object that each handler updates alongside its widget, and savePostMetaInfo
 * writes it back to SEPublishStorage on register, back press and the close button. Registering
 * checks agreement and series category, then hands off to SEPublisher and returns the published
 * document number to the caller.
 */
package com.nhn.android.post.smarteditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.publish.SEPublishListener;
import com.navercorp.android.smarteditor.publish.SEPublisher;
import com.navercorp.android.smarteditor.tempSave.SEPublishStorage;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.comm.customview.FlowLayout;
import com.nhn.android.post.comm.preference.PostMemberPreference;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategory;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategoryDAO;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.tools.DialogCreator;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.tools.ListUtils;
import com.nhn.android.post.write.PostEditorConstant;
import com.nhn.android.post.write.attach.PostImageSizeType;
import com.nhn.android.post.write.dialog.PostSelectCategoryDialog;
import com.nhn.android.post.write.dialog.PostSelectSeriesDialog;
import com.nhn.android.post.write.metainfo.MetaDataVO;
import com.nhn.android.post.write.metainfo.PostTagActivity;
import com.nhn.android.post.write.metainfo.SeriesInfoResult;
import com.nhn.android.post.write.metainfo.SetAttachImageSizeActivity;
import com.nhn.android.post.write.publish.PostEditorDAO;
import com.nhn.android.post.write.publish.PublishError;
import com.nhn.android.post.write.tag.HashTagRegexPattern;
import com.nhn.android.post.write.tag.PostTagHelper;
import com.nhn.android.post.write.tag.PostTagVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONObject;

import static com.nhn.android.post.nclick.NClicksData.*;

/**
 * 스마트에디터 글 발행 옵션(메타 정보) 설정 화면
 */
public class SmartEditorOptionActivity extends BaseActivity {
    /**
     * Comment flags are kept as strings: a cmtType or cmtOrderType equal to "0" means allowed, "1"
     * means disallowed.
     */
    public static final String ALLOW_STRING = "0";
    public static final String DISALLOW_STRING = "1";
    /**
     * Time in milliseconds the register button stays selected after a tap; while it is selected,
     * onClickRegister ignores further taps.
     */
    public static final int PREVENT_MULTI_REGIST_DELAY_MILLIS = 2000;

    /**
     * Document id from the intent; non-empty only when an existing post is edited, and then copied
     * into the meta's volumeNo as a long.
     */
    private String docId;
    /**
     * Preset tag string from the intent, split into the meta's cloud tags by PostTagHelper during
     * initDatas.
     */
    private String tags;

    /**
     * Setup steps dispatched by startInitializeProcess in rising order; STEP_DONE has no case, so
     * dispatching it ends the chain.
     */
    private static final int STEP_INIT_DATA = 1;
    private static final int STEP_INIT_VIEW = 2;
    private static final int STEP_REQUEST_META = 3;
    private static final int STEP_APPLY_META_RESET_VIEW = 4;
    private static final int STEP_AFTER_RESET_VIEW = 5;
    private static final int STEP_DONE = 6;

    // view
    private View ivSeriesSecret;
    private ImageView ivArrowOpenType;
    private ImageView ivBlog;
    private CheckBox checkAllowSearch;
    private CheckBox checkSaveTemplate;
    private CheckBox checkboxAgreement;
    private CheckBox checkboxCommentAllow;
    private CheckBox checkboxBestCommentAllow;
    private TextView tvImageSize;
    private TextView tvAllowSearch;
    private TextView tvPublication;
    private TextView tvSeriesTitle;
    private TextView tvCategoryTitle;
    private TextView tvOpenType;
    private TextView tvOpenTypeTitle;
    private TextView tvTagAddBtn;
    private TextView tvBestCommentAllow;
    private ViewGroup agreementViewGroup;
    private FlowLayout layoutPostTag;
    private View layoutOpenType;
    private View layoutSaveTemplate;
    private View ivSeriesGroup;
    private View layoutCategory;
    private RelativeLayout commentAllowLayout;
    private RelativeLayout bestCommentAllowLayout;

    /**
     * Tags currently shown in layoutPostTag; savePostTags copies them into the meta, and the tag
     * editor receives this list.
     */
    private ArrayList<PostTagVO> postTagList = new ArrayList<PostTagVO>();
    /**
     * Server reply from requestMetaInfo holding series choices and categories; null until the
     * reply arrives, so series and category code checks it first.
     */
    private MetaDataVO postMetaInfo;
    /**
     * Working copy of every option: loaded from storage in initDatas, changed by the handlers, and
     * written back by savePostMetaInfo.
     */
    private SmartEditorMetaInfo smartEditorMetaInfo;

    private PostMemberPreference preference;

    /**
     * Card or normal mode from the intent; picks which click-statistics code is sent and whether
     * the template option is offered.
     */
    private SEEditorMode.Mode smartEditorMode;

    /**
     * Series number from the intent, -1 when absent; only values above zero override the stored
     * series.
     */
    private int seriesNo = 0;

    /**
     * Creates the preference wrapper on first use, so terms state can be read from any step
     * without ordering concerns.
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
        // Only the first step is started here; initDatas starts the view and request steps itself.
        startInitializeProcess(STEP_INIT_DATA);
    }

    /**
     * Each step method calls this with the next step, so the order is initDatas, initViews,
     * requestMetaInfo, then resetView and afterResetView once the network reply lands. initViews
     * must follow initDatas because it reads smartEditorMetaInfo and smartEditorMode.
     */
    public void startInitializeProcess(int step) {
        switch (step) {
            case STEP_INIT_DATA:
                initDatas();
                break;
            case STEP_INIT_VIEW:
                initViews();
                break;
            case STEP_REQUEST_META:
                requestMetaInfo();
                break;
            case STEP_APPLY_META_RESET_VIEW:
                resetView();
                break;
            case STEP_AFTER_RESET_VIEW:
                afterResetView();
                break;
            default:
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int dialogId, Bundle args) {
        // Builds the dialog for each id used on this screen; other ids fall through to the base
        // class.
        switch (dialogId) {
            case DialogIds.POST_SELECT_SERIES: // 시리즈 선택
                // The series dialog needs postMetaInfo's series list; onClickSelectSeries only
                // asks for it once that list exists.
                Dialog postSelectSeriesDialog = showPostSelectSeriesDialog();
                DialogCreator.addDismissListenerForDialogRemove(postSelectSeriesDialog, dialogId, this);
                return postSelectSeriesDialog;
            case DialogIds.POST_SELECT_OPEN_TYPE: // 공개 설정 선택
                final String[] items = getResources().getStringArray(R.array.post_meta_info_open_type);
                return DialogCreator.getGeneralItemDialog(this, getString(R.string.post_editor_meta_info_open_type),
                        items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choices are matched by their text, so the array entries must equal the
                        // open and close strings; public maps to open type 0 and private to 10.
                        if (StringUtils.equals(items[which],
                                getString(R.string.post_editor_meta_info_open))) {
                            NClicksHelper.requestNClicks(getNclickData(SE3CR_OPUB, SE3PS_OPE));
                            setOpenType(0);
                        } else if (StringUtils.equals(items[which],
                                getString(R.string.post_editor_meta_info_close))) {
                            NClicksHelper.requestNClicks(getNclickData(SE3CR_OPRI, SE3PS_CLO));
                            setOpenType(10);
                        }
                    }
                });
            case DialogIds.POST_META_INFO_FAILED_DATA_LOAD: // 메타 정보 로드 실패
                // Shown when the meta request fails; it cannot be cancelled, and its only button
                // saves the current options and leaves the screen.
                return new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.post_editor_meta_info_failed_data_load))
                        .setPositiveButton(getString(R.string.post_editor_meta_info_back_to_activity),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveAndFinish();
                                    }
                                }
                        )
                        .setCancelable(false)
                        .create();

            default:
                break;
        }
        return super.onCreateDialog(dialogId, args);
    }

    private Dialog showPostSelectSeriesDialog() {
        // setSeries stores the current series number as the tag of tvSeriesTitle; zero is used
        // when nothing is stored yet.
        int selectedSeriesNo = 0;
        if ((tvSeriesTitle.getTag() != null) && (tvSeriesTitle.getTag() instanceof Integer)) {
            selectedSeriesNo = (Integer) tvSeriesTitle.getTag();
        }
        return new PostSelectSeriesDialog(this, postMetaInfo.getSeriesSelection(), selectedSeriesNo, true,
                smartEditorMode, new PostSelectSeriesDialog.SelectSeriesDialogListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onSeriesSelect(MetaDataVO.Series series) {
                // Clearing the series resets the open type to public and passes series 0, no
                // title, type -1 and category 0, which hides the secret and group icons, hides the
                // category row and clears the category.
                if (series == null) {
                    smartEditorMetaInfo.setOpenType(0);
                    setSeries(0, null, smartEditorMetaInfo.getOpenType(), -1, 0);
                } else {
                    // A chosen series brings its own open type, series type and default category.
                    setSeries(series.getSeriesNo(), series.getName(), series.getOpenType(), series.getSeriesType(), series.getCategoryNo());
                }
            }
        });
    }

    private void initViews() {
        agreementViewGroup = (ViewGroup) findViewById(R.id.layout_agreement);

        checkboxAgreement = (CheckBox) findViewById(R.id.checkbox_agreement);
        // 약관 동의 상태: 2 동의, 1 비동의
        checkboxAgreement.setChecked(getPreference().getAgreementTerms() == 2);
        // Toggling stores 2 for agreed and 1 for not agreed in the preference, which
        // onClickRegister requires to be 2 before publishing.
        checkboxAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    NClicksHelper.requestNClicks(getNclickData(SE3CR_POK, SE3PS_PROK));
                } else {
                    NClicksHelper.requestNClicks(getNclickData(SE3CR_PNO, SE3PS_PRNO));
                }
                int terms = (checked) ? 2 : 1;
                getPreference().setAgreementTerms(terms);
            }
        });

        tvImageSize = (TextView) findViewById(R.id.tv_meta_info_detail_attach_image_size_value);

        tvSeriesTitle = (TextView) findViewById(R.id.tv_select_series);
        ivSeriesSecret = findViewById(R.id.iv_select_series_secret_type);
        ivSeriesGroup = findViewById(R.id.iv_select_series_group_type);
        layoutCategory = findViewById(R.id.layout_select_category);
        tvCategoryTitle = (TextView) findViewById(R.id.tv_select_category);

        tvOpenTypeTitle = (TextView) findViewById(R.id.tv_meta_info_open_type_title);
        tvOpenType = (TextView) findViewById(R.id.tv_meta_info_open_type);
        ivArrowOpenType = (ImageView) findViewById(R.id.iv_open_type_arrow);
        tvAllowSearch = (TextView) findViewById(R.id.tv_allow_search);
        tvPublication = (TextView) findViewById(R.id.tv_publication);
        tvTagAddBtn = (TextView) findViewById(R.id.tv_tag_add_btn);

        checkAllowSearch = (CheckBox) findViewById(R.id.cb_meta_info_detail_allow_search);
        layoutOpenType = findViewById(R.id.layout_open_type);

        layoutPostTag = (FlowLayout) findViewById(R.id.layout_tag_list);

        ivBlog = (ImageView) findViewById(R.id.iv_blog);
        // In edit mode the listener is null, so tapping the blog icon does nothing.
        ivBlog.setOnClickListener(getPublishingBlogClickListener());

        layoutSaveTemplate = findViewById(R.id.layout_save_template);
        checkSaveTemplate = (CheckBox) findViewById(R.id.cb_meta_info_detail_save_tamplate);

        commentAllowLayout = (RelativeLayout) findViewById(R.id.meta_info_comment_allow_relative_layout);
        bestCommentAllowLayout = (RelativeLayout) findViewById(R.id.meta_info_best_comment_allow_relative_layout);

        commentAllowLayout.setVisibility(View.VISIBLE);
        bestCommentAllowLayout.setVisibility(View.VISIBLE);

        checkboxCommentAllow = (CheckBox) findViewById(R.id.cb_meta_info_comment_allow);
        checkboxBestCommentAllow = (CheckBox) findViewById(R.id.cb_meta_info_best_comment_allow);
        tvBestCommentAllow = (TextView) findViewById(R.id.tv_meta_info_best_comment);

        layoutOpenType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClicksHelper.requestNClicks(getNclickData(SE3CR_OPEN, SE3PS_OEN));
                showValidDialog(DialogIds.POST_SELECT_OPEN_TYPE);
            }
        });

        // Template saving is only offered in card mode, starting from the stored template choice.
        if (isCardType()) {
            layoutSaveTemplate.setVisibility(View.VISIBLE);
            checkSaveTemplate.setChecked(smartEditorMetaInfo.getSaveAsTemplate());
        }

        // Open type can be null in a newly built meta, and setOpenType takes an int, so it is
        // applied only when present.
        if (smartEditorMetaInfo.getOpenType() != null) {
            setOpenType(smartEditorMetaInfo.getOpenType());
        }
    }

    private void initDatas() {
        // The extras read here decide edit mode, preset tags, preset series and editor mode for
        // the rest of the screen.
        docId = getIntent().getStringExtra("com.navercorp.android.smarteditor.read.document.id");
        tags = getIntent().getStringExtra("com.nhn.android.post.write.post.editor.presetTag");
        seriesNo = getIntent().getIntExtra("com.nhn.android.post.write.postEditor.seriesNo", -1);
        if (getIntent().getBooleanExtra("com.navercorp.android.smarteditor.cardeditor", false)) {
            smartEditorMode = SEEditorMode.Mode.card;
        } else {
            smartEditorMode = SEEditorMode.Mode.normal;
        }
        try {
            // Stored meta is read as JSON and mapped onto SmartEditorMetaInfo; any failure is
            // swallowed and a new default object is used instead.
            smartEditorMetaInfo = JacksonUtils.objectFromJson(SEPublishStorage.getPostMeta(this).toString(), SmartEditorMetaInfo.class);
        } catch (Exception ignored) {
        }

        if (smartEditorMetaInfo == null) {
            smartEditorMetaInfo = new SmartEditorMetaInfo();
        }

        // Later tag code adds to this list directly, so it must exist before preset tags are
        // merged into it.
        if (smartEditorMetaInfo.getCloudTags() == null) {
            ArrayList<String> tagList = new ArrayList<String>();
            smartEditorMetaInfo.setCloudTags(tagList);
        }

        if (tags != null) {
            PostTagHelper.tagStringArrayToList(tags, smartEditorMetaInfo.getCloudTags());
        }

        if (isCardType()) {
            // In card mode a default tag may be added, but only before a fixed cutoff time.
            addEventTag();
        }

        if (seriesNo > 0) {
            smartEditorMetaInfo.setSeriesNo(seriesNo);
        }
        // 수정일때 documentNo 가 있으면 volumeNo 에 들어가야 한다.
        if (isModify()) {
            // NumberUtils.toLong yields 0 when the id is not a number.
            smartEditorMetaInfo.setVolumeNo(NumberUtils.toLong(docId));
        }
        // The view step runs before the request step so the reply's callbacks find the views
        // already bound.
        startInitializeProcess(STEP_INIT_VIEW);
        startInitializeProcess(STEP_REQUEST_META);
    }

    private void addEventTag() {
        final String HASHTAG = "스마트에디터3카드";
        final Calendar comp = Calendar.getInstance();
        final Calendar calended = Calendar.getInstance();
        calended.set(2016, 2, 17);
        if (comp.before(calended)) {
            // 해시태그 10개 제한 : 10번째 태그를 날린다.
            if (smartEditorMetaInfo.getCloudTags().size() > 10) {
                smartEditorMetaInfo.getCloudTags().remove(9);
            }
            // 카드에디터 해시태그 넣기.
            if (smartEditorMetaInfo.getCloudTags().size() == 0) {
                smartEditorMetaInfo.getCloudTags().add(HASHTAG);
            }
        }
    }

    private void resetView() {
        // The reply may arrive after the screen began closing; the views are then left alone.
        if (isFinishing()) {
            return;
        }
        // Terms state 2 means agreed and hides the agreement row; 0 or 1 keeps it visible.
        int terms = getPreference().getAgreementTerms();
        if (terms == 2) {
            agreementViewGroup.setVisibility(View.GONE);
        } else {
            agreementViewGroup.setVisibility(View.VISIBLE);
        }
        checkboxAgreement.setChecked(terms == 2);
        // Looks up the stored series in the server list to restore its title and icons; a stored
        // category other than 0 wins over the series' default. If the series is not in the list,
        // nothing is restored.
        if (PostEditorConstant.isSeriesSelected(smartEditorMetaInfo.getSeriesNo())) {
            if ((postMetaInfo != null) && (postMetaInfo.getSeriesSelection() != null)) {
                for (MetaDataVO.Series series : postMetaInfo.getSeriesSelection()) {
                    if (series.getSeriesNo() == smartEditorMetaInfo.getSeriesNo()) {
                        int categoryNo = series.getCategoryNo();
                        if (smartEditorMetaInfo.getCategoryNo() != 0) {
                            categoryNo = smartEditorMetaInfo.getCategoryNo();
                        }
                        setSeries(series.getSeriesNo(), series.getName(), series.getOpenType(), series.getSeriesType(), categoryNo);
                    }
                }
            }
        }
        // setPostTag may start background hashtag extraction, whose completion runs
        // STEP_AFTER_RESET_VIEW again after the call below.
        setPostTag(smartEditorMetaInfo.getCloudTags());
        startInitializeProcess(STEP_AFTER_RESET_VIEW);
    }

    private void afterResetView() {
        // Image width comes from the saved preference, not the stored meta, and setImageSize
        // writes it into the meta.
        setImageSize(PostImageSizeType.findWidth(getPreference().getPostEditorConfigImageType().getWidth()));

        ivBlog.setSelected(smartEditorMetaInfo.getBlogPublish());
        // Search is allowed when searchNotAllowed is 0.
        checkAllowSearch.setChecked(smartEditorMetaInfo.getSearchNotAllowed().equals(0));
        // Order matters: setCommentAllow(false) forces cmtOrderType to "1" through
        // setDimmedBestCommentAllow, so the next line then unchecks best comments. With cmtType
        // "1" and cmtOrderType "0", both end up off.
        setCommentAllow(smartEditorMetaInfo.getCmtType().equals(ALLOW_STRING));
        setBestCommentAllow(smartEditorMetaInfo.getCmtOrderType().equals(ALLOW_STRING));

        // Applied last so a private open type turns off the search and blog settings restored
        // above.
        if (smartEditorMetaInfo.getOpenType() != null) {
            setOpenType(smartEditorMetaInfo.getOpenType());
        }
        startInitializeProcess(STEP_DONE);
    }

    /**
     * 메타 태그 목록에 추가.
     */
    private void addPostTag(PostTagVO tag) {
        // Duplicates and tags past the limit are dropped without notice, before the list or the
        // layout is touched.
        if (!isValidatePostTag(tag.getTag())) {
            return;
        }

        postTagList.add(tag);
        // Tapping a tag chip opens the tag editor, the same as the add button.
        PostTagHelper.addPostTagView(this, tag, false, layoutPostTag, 12, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NClicksHelper.requestNClicks(getNclickData(SE3CR_TADD, SE3PS_TAGADD));
                showPostTagActivity();
            }
        });

        // The child count after adding decides the button: at the limit it becomes an edit button
        // with no icon, otherwise an add button with its icon.
        if (PostTagHelper.isLimitPostTag(layoutPostTag.getChildCount())) {
            tvTagAddBtn.setText(R.string.post_editor_meta_info_tag_edit_btn);
            tvTagAddBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tvTagAddBtn.setText(R.string.post_editor_meta_info_tag_add_btn);
            tvTagAddBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_selector_meta_info_add_tag, 0, 0, 0);
        }
    }

    /**
     * Returns false when the text is already in postTagList or the layout already holds the
     * maximum number of tag views.
     */
    private boolean isValidatePostTag(String tagString) {
        if (PostTagHelper.containPostTag(postTagList, tagString)) {
            return false;
        }

        if (PostTagHelper.isLimitPostTag(layoutPostTag.getChildCount())) {
            return false;
        }

        return true;
    }

    /**
     * Adds the stored tags, then for new posts with no recorded deleted hashtags scans the body
     * text for more.
     */
    private void setPostTag(List<String> tagList) {
        if ((tagList != null) && (!tagList.isEmpty())) {
            for (String tag : tagList) {
                addPostTag(new PostTagVO(tag));
            }
        }

        List<String> deleteHashTags = smartEditorMetaInfo.getDeleteHashTags();
        // Extraction is skipped when editing, or once any extracted tag has been deleted in the
        // tag editor, so deleted tags are not added back.
        if (!isModify() && ((deleteHashTags == null) || deleteHashTags.isEmpty())) {
            extractHashTagsFromText();
        }
    }

    /**
     * Updates the series row, the meta's series fields, the category and the open type together. A
     * series with open type 0 keeps the post's own open type and leaves the selector active; any
     * other series forces its own open type and disables the selector. Example: series open type 1
     * gives resultOpenType 1, dims search and publication, disables the open type row, and
     * setOpenType(1) turns search and blog off.
     */
    private void setSeries(int seriesNo, String seriesTitle, int openType, int seriesType, int categoryNo) {
        tvSeriesTitle.setTag(seriesNo);
        tvSeriesTitle.setText(seriesTitle);
        smartEditorMetaInfo.setSeriesNo(seriesNo);
        smartEditorMetaInfo.setSeriesName(seriesTitle);

        // A null title means no series, so the secret icon and the category row are hidden.
        if (seriesTitle != null) {
            setSeriesTitleSecretIcon(openType);
            layoutCategory.setVisibility(View.VISIBLE);
        } else {
            ivSeriesSecret.setVisibility(View.GONE);
            layoutCategory.setVisibility(View.GONE);
        }

        setSeriesTitleGroupIcon(seriesType);
        setCategory(categoryNo);

        int resultOpenType = openType;
        if (isOpenTypeAll(openType)) {
            resultOpenType = smartEditorMetaInfo.getOpenType();
        }
        setDimmedViewAllowSearch(isOpenTypeAll(resultOpenType));
        setDimmedViewChanger(isOpenTypeAll(openType));
        setOpenType(resultOpenType);
    }

    private void setSeriesTitleSecretIcon(int openType) {
        // Only series open type 1 shows the secret icon.
        if (openType == 1) {
            ivSeriesSecret.setVisibility(View.VISIBLE);
        } else {
            ivSeriesSecret.setVisibility(View.GONE);
        }
    }

    private void setSeriesTitleGroupIcon(int seriesType) {
        // Series type 0 or below, including the -1 passed for no series, hides the group icon.
        if (seriesType <= 0) {
            ivSeriesGroup.setVisibility(View.GONE);
        } else {
            ivSeriesGroup.setVisibility(View.VISIBLE);
        }
    }

    private void setDimmedViewChanger(boolean isDimmed) {
        setDimmedViewOpenType(isDimmed);
        setDimmedViewPublication(isDimmed);
    }

    /**
     * Stores the value and repaints; 0 is public, 1 and 10 show the private text. Any nonzero
     * value disables the search checkbox, and the two private values also clear search permission
     * and deselect the blog icon. Other values change only the enabled and dimmed state.
     */
    private void setOpenType(int openType) {
        boolean isOpenAll = (openType == 0);
        smartEditorMetaInfo.setOpenType(openType);
        checkAllowSearch.setEnabled(isOpenTypeAll(openType));

        switch (openType) {
            case 0:
                tvOpenType.setText(getResources().getString(R.string.post_editor_meta_info_open));
                break;
            case 1:
            case 10:
                tvOpenType.setText(getResources().getString(R.string.post_editor_meta_info_close));
                setAllowSearch(false);
                ivBlog.setSelected(false);
                break;
        }
        setDimmedViewAllowSearch(isOpenAll);
        setDimmedViewPublication(isOpenAll);
    }

    private void setDimmedViewOpenType(boolean isDimmed) {
        // A true argument enables the open type row with dark text and the normal arrow; false
        // disables it and greys it out.
        layoutOpenType.setEnabled(isDimmed);

        if (isDimmed) {
            tvOpenTypeTitle.setTextColor(Color.DKGRAY);
            tvOpenType.setTextColor(Color.DKGRAY);
            ivArrowOpenType.setImageResource(R.drawable.p_setting_arrow);
        } else {
            tvOpenTypeTitle.setTextColor(0xffdedede);
            tvOpenType.setTextColor(0xffdedede);
            ivArrowOpenType.setImageResource(R.drawable.p_setting_arrow_dimmed);
        }
    }

    private void setDimmedViewAllowSearch(boolean isDimmed) {
        // False greys the row and unchecks the box without changing searchNotAllowed; only
        // setAllowSearch updates the meta.
        if (isDimmed) {
            tvAllowSearch.setTextColor(Color.DKGRAY);
            checkAllowSearch.setButtonDrawable(R.drawable.btn_selector_meta_info_check_bg);
        } else {
            tvAllowSearch.setTextColor(0xffdedede);
            checkAllowSearch.setChecked(isDimmed);
            checkAllowSearch.setButtonDrawable(R.drawable.p_btn_setting_check_dimmed);
        }
    }

    private void setDimmedViewPublication(boolean isDimmed) {
        // Blog publishing is drawn active only for public posts that are not being edited; in
        // every other case the blog icon is deselected too.
        if ((isDimmed) & (!isModify())) {
            tvPublication.setTextColor(Color.DKGRAY);
        } else {
            tvPublication.setTextColor(0xffdedede);
            ivBlog.setSelected(false);
        }
    }

    private void setDimmedBestCommentAllow(boolean isDimmed) {
        // True re-enables best comments and restores the check from the meta; false forces
        // cmtOrderType to "1" and disables the box, so best comments cannot stay on while comments
        // are off.
        if (isDimmed) {
            tvBestCommentAllow.setTextColor(Color.DKGRAY);
            checkboxBestCommentAllow.setButtonDrawable(R.drawable.btn_selector_meta_info_check_bg);
            checkboxBestCommentAllow.setEnabled(true);

            checkboxBestCommentAllow.setChecked(smartEditorMetaInfo.getCmtOrderType().equals(ALLOW_STRING));
        } else {
            smartEditorMetaInfo.setCmtOrderType(DISALLOW_STRING);
            tvBestCommentAllow.setTextColor(0xffdedede);
            checkboxBestCommentAllow.setButtonDrawable(R.drawable.p_btn_setting_check_dimmed);
            checkboxBestCommentAllow.setEnabled(false);
        }
    }

    private void setAllowSearch(boolean isAllow) {
        // The meta flag is inverted: allowed stores 0, not allowed stores 1.
        smartEditorMetaInfo.setSearchNotAllowed(isAllow ? 0 : 1);
        checkAllowSearch.setChecked(isAllow);
    }

    private void setCommentAllow(boolean isAllow) {
        smartEditorMetaInfo.setCmtType(isAllow ? ALLOW_STRING : DISALLOW_STRING);
        checkboxCommentAllow.setChecked(isAllow);
        // Keeps the best-comment option enabled only while comments are allowed.
        setDimmedBestCommentAllow(isAllow);
    }

    private void setBestCommentAllow(boolean isAllow) {
        smartEditorMetaInfo.setCmtOrderType(isAllow ? ALLOW_STRING : DISALLOW_STRING);
        checkboxBestCommentAllow.setChecked(isAllow);
    }

    protected void setImageSize(PostImageSizeType imageSizeType) {
        // Keeps the meta width and the shown label in step; onClickImageSize later passes this
        // width back to the size screen.
        smartEditorMetaInfo.setMaxImageWidth(imageSizeType.getWidth());
        tvImageSize.setText(getString(imageSizeType.getDescripResId()));
    }

    /**
     * Returns null in edit mode. Otherwise the toggle refuses with an alert for non-public posts
     * and flips the icon's selected state, which savePostMetaInfo reads as the blog choice.
     */
    private View.OnClickListener getPublishingBlogClickListener() {
        if (isModify()) {
            return null;
        }

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isOpenTypeAll(smartEditorMetaInfo.getOpenType())) {
                    showAlertDialog("비공개 글은 동시 발행하실 수 없습니다.");
                    return;
                }

                boolean isSelected = !view.isSelected();
                if (isSelected) {
                    NClicksHelper.requestNClicks(getNclickData(SE3CR_BLGON, SE3PS_BLG));
                } else {
                    NClicksHelper.requestNClicks(getNclickData(SE3CR_BLGOFF, SE3PS_BLGNO));
                }
                view.setSelected(isSelected);
            }
        };
    }

    public void onClickAddPostTag(View view) {
        // Bound from the layout; follows the same path as tapping an existing tag.
        NClicksHelper.requestNClicks(getNclickData(SE3CR_TADD, SE3PS_TAGADD));
        showPostTagActivity();
    }

    private void showPostTagActivity() {
        // Passes the shown tags and the recorded deleted hashtags; the result comes back to
        // onActivityResult under META_INFO_POST_TAG.
        Intent intent = new Intent(this, PostTagActivity.class);
        intent.putParcelableArrayListExtra("com.nhn.android.post.write.meta.info.postTag", postTagList);
        if (smartEditorMetaInfo.getDeleteHashTags() != null) {
            intent.putStringArrayListExtra("com.nhn.android.post.write.meta.info.postExceptTag", (ArrayList<String>)smartEditorMetaInfo.getDeleteHashTags());
        }
        intent.putExtra("com.nhn.android.post.write.post.smarteditor.isFromSmartEditor", true);
        intent.putExtra("com.navercorp.android.smarteditor.cardeditor", isCardType());
        this.startActivityForResult(intent, MugRequestCode.META_INFO_POST_TAG);
    }

    public void onClickSelectSeries(View view) {
        NClicksHelper.requestNClicks(getNclickData(SE3CR_SSL, SE3PS_SSEL));
        // The series list exists only after a successful meta reply; before that a toast reports
        // the failure.
        if ((postMetaInfo != null) && (postMetaInfo.getSeriesSelection() != null)) {
            showValidDialog(DialogIds.POST_SELECT_SERIES);
        } else {
            Toast.makeText(this, R.string.post_editor_meta_info_failed_seriese, Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickSelectCategory(View view) {
        // Asks the server about the chosen series before showing categories: a missing reply, no
        // master number or NOT_EXIST status shows a toast, and only the series creator may pick a
        // category. Network errors are ignored, so no dialog appears.
        new SeriesCategoryDAO().getSeriesInfo(String.valueOf(smartEditorMetaInfo.getSeriesNo()), new Response.Listener<SeriesInfoResult>() {
            @Override
            public void onResponse(SeriesInfoResult response) {
                if (response == null || response.getMasterNo() == null || response.getStatus() == SeriesInfoResult.SeriesStatus.NOT_EXIST) {
                    Toast.makeText(SmartEditorOptionActivity.this, getString(R.string.post_edit_series_not_exist), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!PostMemberManager.getInstance().isUserEqualsAuthor(response.getMasterNo())) {
                    Toast.makeText(SmartEditorOptionActivity.this, getString(R.string.post_edit_series_only_createor_can_modify), Toast.LENGTH_SHORT).show();
                    return;
                }
                PostSelectCategoryDialog dialog = new PostSelectCategoryDialog();
                dialog.setSelectCategoryListener(new PostSelectCategoryDialog.SelectCategoryListener() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onSelectCategory(SeriesCategory seriesCategory) {
                        // A null choice clears the category to 0.
                        if (seriesCategory == null) {
                            tvCategoryTitle.setText(null);
                            smartEditorMetaInfo.setCategoryNo(0);
                        } else {
                            tvCategoryTitle.setText(seriesCategory.getCategoryName());
                            smartEditorMetaInfo.setCategoryNo(seriesCategory.getCategoryNo());
                        }
                    }
                });
                dialog.setSelectedCategoryNo(smartEditorMetaInfo.getCategoryNo());
                dialog.show(getSupportFragmentManager(), "PostSelectCategoryDialog");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });

    }

    /**
     * Asynchronous: on success it stores the reply and continues to STEP_APPLY_META_RESET_VIEW; on
     * error it shows the load-failed dialog and the chain stops.
     */
    private void requestMetaInfo() {
        PostEditorDAO postWriteDAO = new PostEditorDAO();
        postWriteDAO.getMetaInfo(new Response.Listener<SmartEditorMetaInfoResult>() {
            @Override
            public void onResponse(SmartEditorMetaInfoResult result) {
                postMetaInfo = result.getResult();
                // Terms state 0 means the preference was never set; only then is it filled from
                // the server's accepted flag, so a local choice is not overwritten.
                if ((postMetaInfo != null) && (getPreference().getAgreementTerms() == 0)) {
                    // view 에 약관 체크 상태
                    int terms = (postMetaInfo.isTermsAccepted()) ? 2 : 1;
                    // preference 에 약관 체크 저장.
                    getPreference().setAgreementTerms(terms);
                }
                startInitializeProcess(STEP_APPLY_META_RESET_VIEW);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showValidDialog(DialogIds.POST_META_INFO_FAILED_DATA_LOAD);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case MugRequestCode.META_INFO_POST_TAG: // 태그 편집 화면
                // A null data intent skips handling but still reaches super; a non-OK result
                // returns before super is called.
                if (data == null) {
                    break;
                }
                if (resultCode != RESULT_OK) {
                    return;
                }

                ArrayList<PostTagVO> tagList = data.getParcelableArrayListExtra("com.nhn.android.post.write.meta.info.postTag");
                if (tagList != null) {
                    // A returned list replaces all shown tags, and addPostTag applies the
                    // duplicate and limit checks again.
                    layoutPostTag.removeAllViews();
                    postTagList.clear();

                    for (PostTagVO tag : tagList) {
                        addPostTag(tag);
                    }
                }

                // A missing or empty list hides the tag area.
                if ((tagList == null) || (tagList.isEmpty())) {
                    layoutPostTag.setVisibility(View.GONE);
                } else {
                    layoutPostTag.setVisibility(View.VISIBLE);
                }

                ArrayList<String> exceptTagList = data.getStringArrayListExtra("com.nhn.android.post.write.meta.info.postExceptTag");
                // Newly excluded tags are merged into the meta's deleted list without duplicates,
                // which later stops setPostTag from extracting tags from text.
                if (exceptTagList != null && !exceptTagList.isEmpty()) {
                    List<String> deleteHashTags = smartEditorMetaInfo.getDeleteHashTags();
                    for (String tag : exceptTagList) {
                        if (!deleteHashTags.contains(tag)) {
                            deleteHashTags.add(tag);
                        }
                    }
                }

                break;
            case MugRequestCode.POST_EDITOR_META_INFO_IMAGE_SIZE: // 사진 첨부 크기 설정 화면
                if (data == null) {
                    break;
                }

                // The chosen size goes into the meta and also into the preference, where
                // afterResetView reads it on the next visit.
                PostImageSizeType type = (PostImageSizeType) data.getSerializableExtra("com.nhn.android.write.meta.info.imageSize");
                setImageSize(type);
                getPreference().setPostEditorConfigImageType(type);
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickAllowSearch(View view) {
        // Works only while the checkbox is enabled, which setOpenType allows only for open type 0;
        // the new value is the opposite of the current check.
        if (!checkAllowSearch.isEnabled()) {
            return;
        }

        boolean isAllow = !checkAllowSearch.isChecked();
        NClicksHelper.requestNClicks(getNclickData(isAllow ? SE3CR_SCHPR : SE3CR_SCHPU, isAllow ? SE3PS_OPEN : SE3PS_NOPEN));
        setAllowSearch(isAllow);
    }

    public void onClickCommentAllow(View view) {
        // Turning comments off also disables best comments and sets their flag to "1".
        if (!checkboxCommentAllow.isEnabled()) {
            return;
        }

        boolean isAllow = !checkboxCommentAllow.isChecked();
        NClicksHelper.requestNClicks(isAllow ? SE3CR_CMTON : SE3CR_CMTOFF);
        setCommentAllow(isAllow);
    }

    public void onClickBestCommentAllow(View view) {
        if (!checkboxBestCommentAllow.isEnabled()) {
            return;
        }
        boolean isAllow = !checkboxBestCommentAllow.isChecked();
        NClicksHelper.requestNClicks(isAllow ? SE3CR_CMTBSTON : SE3CR_CMTBSTOFF);
        setBestCommentAllow(isAllow);
    }

    public void onClickSaveTemplate(View view) {
        // Statistics are sent for the state before the toggle.
        if (checkSaveTemplate.isChecked()) {
            NClicksHelper.requestNClicks(SE3CR_MTF);
        } else {
            NClicksHelper.requestNClicks(SE3CR_MTO);
        }
        checkSaveTemplate.setChecked(!checkSaveTemplate.isChecked());
    }

    /**
     * 사진 첨부 크기(에디터 컨피그) 설정 화면으로 이동
     *
     * @param view
     */
    public void onClickImageSize(View view) {
        NClicksHelper.requestNClicks(getNclickData(SE3CR_ISIZE, SE3PS_IMGSIZE));
        // The current meta width selects the preset shown in the size screen.
        SetAttachImageSizeActivity.open(this, PostImageSizeType.findWidth(smartEditorMetaInfo.getMaxImageWidth()), true, isCardType());
    }

    /**
     * 등록 버튼 클릭
     * 현재 메타정보 저장
     * 등록 실행
     *
     * @param view
     */
    public void onClickRegister(final View view) {
        // The selected state is a tap guard: set now, cleared after
        // PREVENT_MULTI_REGIST_DELAY_MILLIS (2000 ms) or on publish failure, so a second tap in
        // that window does nothing.
        if (view.isSelected()) {
            return;
        }
        view.setSelected(true);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setSelected(false);
            }
        }, PREVENT_MULTI_REGIST_DELAY_MILLIS);

        NClicksHelper.requestNClicks(getNclickData(SE3CR_PUBLISH, SE3PS_REGI));

        // 등록시 메타정보를 저장한다.
        savePostMetaInfo();

        // The meta is already saved, so an early return here keeps the user's edits. Terms must be
        // 2, and a selected series also needs a category.
        if (getPreference().getAgreementTerms() != 2) {
            PostToast.getInstance().showCenter(this, PublishError.NOT_AGREEMENT.getMessage());
            return;
        }
        if (PostEditorConstant.isSeriesSelected(smartEditorMetaInfo.getSeriesNo())
                && PostEditorConstant.isCategoryNotSelected(smartEditorMetaInfo.getCategoryNo())) {
            PostToast.getInstance().showCenter(this, PublishError.EMPTY_SERIES_CATEGORY.getMessage());
            return;
        }

        // The template choice is passed to the publisher directly, besides being stored in the
        // meta.
        boolean saveAsTemplate = checkSaveTemplate.isChecked();
        SEPublishListener listener = new SEPublishListener() {
            @Override
            public void onSuccess(String requestId, Long time, String documentNo, String errMessage, boolean hasWarning) {
                // On success the returned document number is sent back and the screen closes.
                successPublish(documentNo, isModify());
            }

            @Override
            public void onFail() {
                view.setSelected(false);
            }
        };
        SEPublisher publisher = new SEPublisher(this, listener);
        publisher.publish(saveAsTemplate);
    }

    private void successPublish(String resultDocumentNo, boolean isModify) {
        Intent intent = new Intent();
        // Result extras: action code 3, the published document number, and whether this was an
        // edit.
        intent.putExtra("com.nhn.android.post.write.postEditor.actionAfterActivityOnResult", 3);
        intent.putExtra("com.nhn.android.post.write.post.editor.publishVolume", resultDocumentNo);
        intent.putExtra("com.nhn.android.post.write.post.smarteditor.isModify", isModify);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void onClickAgreement(View view) {
        NClicksHelper.requestNClicks(getNclickData(SE3CR_PRA, SE3PS_PRA));
        SubActivity.open(this, SubType.AGREEMENT_TERMS, PostUrlParser.getAgreementFrom(), getString(R.string.post_editor_meta_agreement_title));
    }

    public void onFinish(View view) {
        // The close button, back press and the failed-load dialog all save the meta first, so
        // options persist even without publishing.
        saveAndFinish();
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    private void saveAndFinish() {
        // 메타정보를 저장한다.
        savePostMetaInfo();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing.
        return false;
    }

    /**
     * Copies the shown tags into the meta, keeps blog publishing only when the post is public and
     * the icon is selected, records the template check, then converts the meta through Jackson
     * into a JSONObject for SEPublishStorage. Any failure while converting or storing is
     * swallowed.
     */
    public void savePostMetaInfo() {
        savePostTags();
        smartEditorMetaInfo.setBlogPublish(isOpenTypeAll(smartEditorMetaInfo.getOpenType()) && ivBlog.isSelected());
        smartEditorMetaInfo.setSaveAsTemplate(checkSaveTemplate.isChecked());
        try {
            String metaString = JacksonUtils.jsonFromObject(smartEditorMetaInfo);
            JSONObject metaJson = new JSONObject(metaString);
            SEPublishStorage.setPostMeta(this, metaJson);

        } catch (Throwable e) {
        }
    }

    /**
     * Rebuilds the cloud tag list from postTagList in display order; an absent list is replaced
     * with a new one.
     */
    private void savePostTags() {
        List<String> cloudTags = smartEditorMetaInfo.getCloudTags();
        if (cloudTags == null) {
            cloudTags = new ArrayList<String>();
        }
        cloudTags.clear();
        for (PostTagVO tag : postTagList) {
            cloudTags.add(tag.getTag());
        }
        smartEditorMetaInfo.setCloudTags(cloudTags);
    }

    /**
     * Reads all body texts on a background thread and collects at most 10 hashtags; on the main
     * thread they pass through addPostTag, then STEP_AFTER_RESET_VIEW runs.
     */
    public void extractHashTagsFromText() {

        AsyncTask<Object, Integer, List<String>> extractHashTagTask = new AsyncTask<Object, Integer, List<String>>() {

            @Override
            protected List<String> doInBackground(Object... params) {
                List<String> textList = getAllTexts();
                if ((textList == null) || (textList.isEmpty())) {
                    return new ArrayList<String>();
                }


                List<String> hashTags = new ArrayList<String>();
                for (String text : textList) {
                    Matcher matcher = HashTagRegexPattern.VALID_HASHTAG.matcher(text);
                    // find() runs before the size check, so once 10 tags are held the next match
                    // is read and discarded.
                    while (matcher.find() && hashTags.size() < 10) {
                        String hashTag = matcher.group(0);
                        // A leading # is removed and text longer than 20 characters is cut; a
                        // 25-character tag keeps its first 20.
                        if (StringUtils.startsWith(hashTag, "#")) {
                            hashTag = StringUtils.substringAfter(hashTag, "#");
                        }
                        if (hashTag.length() > 20) {
                            hashTag = StringUtils.substring(hashTag, 0, 20);
                        }
                        hashTags.add(hashTag);
                    }
                    // Stops reading further texts once 10 tags are collected.
                    if (hashTags.size() >= 10) {
                        break;
                    }
                }
                return hashTags;
            }

            @Override
            protected void onPostExecute(List<String> hashTags) {
                // Tags already shown or past the display limit are dropped by addPostTag.
                if ((hashTags != null) && (!hashTags.isEmpty())) {
                    for (String hashTag : hashTags) {
                        addPostTag(new PostTagVO(hashTag));
                    }
                }
                startInitializeProcess(STEP_AFTER_RESET_VIEW);
            }
        };

        AsyncExecutor.execute(extractHashTagTask);
    }

    /**
     * Returns null when reading storage fails, which the caller treats the same as no text.
     */
    private List<String> getAllTexts() {
        List<String> textList = null;
        try {
            textList = SEPublishStorage.getAllTexts(this);
        } catch (Exception e) {

        }
        return textList;
    }

    private boolean isModify() {
        // Edit mode means the intent carries a non-empty document id.
        return !TextUtils.isEmpty(getIntent().getStringExtra("com.navercorp.android.smarteditor.read.document.id"));
    }

    public boolean isCardType() {
        return smartEditorMode == SEEditorMode.Mode.card;
    }

    public NClicksData getNclickData(NClicksData cardClickData, NClicksData nomalClickData) {
        // Card mode sends the first statistics code, normal mode the second.
        return isCardType() ? cardClickData : nomalClickData;
    }

    /**
     * Without a server category list nothing changes, not even for 0. A value of 0 clears the
     * title and the meta category; otherwise a matching category sets both, and an unknown number
     * leaves them as they were.
     */
    public void setCategory(int categoryNo) {
        if ((postMetaInfo == null) || (ListUtils.isEmpty(postMetaInfo.getCategoryList()))) {
            return;
        }
        if (categoryNo == 0) {
            tvCategoryTitle.setText(null);
            smartEditorMetaInfo.setCategoryNo(0);
            return;
        }
        for (SeriesCategory category : postMetaInfo.getCategoryList()) {
            if (category.getCategoryNo() == categoryNo) {
                tvCategoryTitle.setText(category.getCategoryName());
                smartEditorMetaInfo.setCategoryNo(categoryNo);
            }
        }
    }

    private boolean isOpenTypeAll(int openType) {
        // Open type 0 is the only value treated as public.
        return openType == 0;
    }
}
