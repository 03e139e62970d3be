/*
 * Shows and edits the signed-in user's profile: nickname, URL, introduction, activity description,
 * profile and cover photos. For expert and semi-expert grades it also edits an editor title, SNS
 * links, the popular-post setting, and a book-link or one-link banner. getMyProfileInfo fetches a
 * MyProfileVO, and setUserLayout then rebuilds the layout for the user's grade, rebinds every view
 * field and fills the views. Text rows pass their current value to editor fragments through the
 * fragment changer, and fragmentChanged reloads the profile when they report a change. Photos go
 * through AttachImageActivity, onActivityResult and MyProfileBO upload or delete calls, while
 * banner color taps write to the static ExpertLinkPreference store and send its whole content to
 * the server.
 */
package com.nhn.android.post.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.navercorp.android.permissionlib.PermissionUtil;
import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.ImageLoader;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.comm.ProfileInfoManager;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.imageviewer.tools.ImageUtils;
import com.nhn.android.post.media.AttachImageActivity;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.network.http.HttpConstants;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.utils.ImageDownLoader;
import com.nhn.android.post.profile.MyProfileBO.ProfileUpdateType;
import com.nhn.android.post.profile.MyProfileFragmentChanger.MyProfileFragmentType;
import com.nhn.android.post.tools.ActivityUtils;
import com.nhn.android.post.tools.DialogCreator;
import com.nhn.android.post.tools.FileHelper;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.volley.ImageLoaderBitmapCache;

import java.io.File;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * Every tap goes through the single onClick switch. View fields stay null until setUserLayout has
 * inflated and bound a layout. The banner, SNS, editor-title and popular-post fields are bound
 * only after a profile with grade 10 or 1 has been loaded.
 */
public class MyProfileInfoFragment extends MyProfileFragment implements View.OnClickListener {

    /**
     * Cover lightness threshold used by setColorAccoardingLightness. A value above 70 switches the
     * header text to black on a white dim; 70 or below keeps it white on a black dim.
     */
    private static final int LIGHTNESS_BASE = 70;
    /**
     * The expertEditorType values that select the expert layout in setUserLayout. Grades 10 and 1
     * get the same expert views, and any other value gets the normal layout.
     */
    private static final int USER_GRADE_EXPERT = 10;
    private static final int USER_GRADE_SEMI_EXPERT = 1;
    /**
     * Upload cap in bytes: 1024 * 1024 * 20 = 20,971,520. In onActivityResult a resized file
     * longer than this is deleted and rejected with the 20 MB dialog.
     */
    private static final long MEGABYTE_20 = 1024 * 1024 * 20;
    /**
     * Help page opened for official accounts in place of the nickname editor. It is built from the
     * helpHost property plus a fixed support path when the fragment instance is created.
     */
    private final String URL_OFFICIAL_POST_NICKNAME_MODIFY = PostApiUrl.getProperty("helpHost") + "/support/alias/post/postm/postm17";
    /**
     * PNG bitmap cache rooted at the badge download path; it is cleared in onDestroy.
     */
    private ImageLoaderBitmapCache imageLoaderCache = new ImageLoaderBitmapCache(
            FileDownloadConstants.Stream.DOWNLOAD_BADGE_PATH, Bitmap.CompressFormat.PNG);
    private LinearLayout profileInfoLayout;
    private View editPhotoBtn;
    private View editCoverImageBtn;
    private ImageView userPhotoImageView;
    private ImageView backgroundImageView;
    protected ImageDownLoader imageDownloader;
    /**
     * Business object used for every server write on this screen: profile image deletes, photo and
     * cover uploads, and book-link and one-link banner updates.
     */
    private MyProfileBO myProfileBO = new MyProfileBO();
    private TextView nicknameLabelTextView;
    private TextView nicknameInputBoxTextView;
    private TextView urlInputBoxTextView;
    private TextView introInputBoxTextView;
    private TextView activityDescTextView;
    private ImageView backImageView;
    /**
     * Last profile loaded from the server. It starts as an empty instance and is replaced on each
     * successful load. The nickname, URL, introduction, activity and editor-title rows take their
     * starting editor values from it.
     */
    private MyProfileVO myProfileVO = new MyProfileVO();
    /**
     * Upload progress dialog. It is non-null only from executeUploadImage until the first
     * finishing callback, which dismisses it and sets it to null so later callbacks and progress
     * updates skip it.
     */
    private ProgressDialog photoUploadProgressDialog;
    /**
     * Original, not resized, path of the image being uploaded. The success callback displays this
     * file in the target view, because the resized temp copy is deleted by then.
     */
    private String attachFilePath;
    private ImageLoader localImageLoader;
    /**
     * True when the matching photo is not the server default. executeDeleteRemoteImage does
     * nothing while the flag for its slot is false. An upload success sets the flag to true and a
     * delete success sets it to false.
     */
    private boolean isProfileImageExist = false;
    private boolean isBackgroundImageExist = false;
    /**
     * isNeedRefresh follows the latest change. isNeedRefreshPrevActivity only ever goes from false
     * to true and is handed to the calling activity by onBackPressed.
     */
    private boolean isNeedRefresh = false;
    private boolean isNeedRefreshPrevActivity = false;
    private TextView headerTitle;
    private View fragmentView;
    private View layoutPopularPost;
    private TextView tvPopularPost;

    private TextView tvSnsBlog;
    private TextView tvSnsFacebook;
    private TextView tvSnsCafe;
    private TextView tvSnsInstagram;
    private TextView tvSnsTvcast;

    private RelativeLayout layoutPreviewBookLink;
    private TextView tvEmptyBookLink;
    private LinearLayout layoutBannerBody;
    private RelativeLayout layoutSelectBanner;
    private TextView tvSelectBannerType;

    private TextView tvBookLinkName;
    private TextView tvBookLinkIntroduce;
    private ImageView ivBookLinkName;

    private TextView tvPreviewBookLinkName;
    private TextView tvPreviewBookLinkIntroduce;
    private TextView tvPreviewBookLinkBuy;
    private ImageView ivPreviewBookLinkBuy;

    private ImageView ivBookLinkFirstBannerColor;
    private ImageView ivBookLinkSecondBannerColor;
    private ImageView ivBookLinkThirdBannerColor;
    private ImageView ivBookLinkFourthBannerColor;
    private ImageView ivBookLinkFifthBannerColor;

    private ImageView ivPreviewBookLinkCover;
    private ImageView ivPreviewBookLinkCoverShape;

    private LinearLayout layoutPreviewBookLinkBuy;
    private LinearLayout layoutBookLinkBody;

    private TextView tvOneLinkUrl;
    private TextView tvOneLinkExpression;
    private ImageView ivOneLinkFirstBannerColor;
    private ImageView ivOneLinkSecondBannerColor;
    private ImageView ivOneLinkThirdBannerColor;
    private LinearLayout layoutOneLinkBody;

    private TextView tvPreviewOneLinkExpression;
    private LinearLayout layoutPreviewOneLink;
    private ImageView ivOneLinkArrow;
    private TextView tvEmptyOneLink;

    private TextView tvEditorTitleLabel;
    private TextView tvEditorTitle;
    private ImageView ivProfileGradient;

    private ImageView ivOneLinkFirstBannerBorder;
    private ImageView ivOneLinkSecondBannerBorder;
    private ImageView ivOneLinkThirdBannerBorder;
    private ImageView ivBookLinkFirstBannerBorder;
    private ImageView ivBookLinkSecondBannerBorder;
    private ImageView ivBookLinkThirdBannerBorder;
    private ImageView ivBookLinkFourthBannerBorder;
    private ImageView ivBookLinkFifthBannerBorder;

    /**
     * Set to true by setOfficialInfo and never reset here. While it is true, tapping the nickname
     * shows a dialog that leads to the help page instead of opening the nickname editor.
     */
    boolean isOfficial = false;
    
    /**
     * Resets the image and refresh flags to false, so every new instance starts with no known
     * images and no pending refresh.
     */
    public MyProfileInfoFragment() {
        isProfileImageExist = false;
        isBackgroundImageExist = false;
        isNeedRefresh = false;
        isNeedRefreshPrevActivity = false;
    }
    
    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_my_profile_info;
    }

    @Override
    protected void initFragment(View layoutView, Bundle savedInstanceState) {
        // The root view is kept because reloads after uploads, deletions and editor changes call
        // getMyProfileInfo with it to rebuild the layout.
        fragmentView = layoutView;
        imageDownloader = new ImageDownLoader();
        localImageLoader = new ImageLoader(getActivity());
        // The static expert store is cleared before the first load, so banner values from an
        // earlier screen cannot reach updateBookLink or updateOneLink. The load then fills the
        // store from the server profile.
        clearExpertData();        
        getMyProfileInfo(fragmentView);
    }
  
    /**
     * Binds the five SNS rows found in the expert SNS layout and routes their taps to onClick,
     * which opens the matching editor with the row's displayed text. It is called only for expert
     * grades, so the SNS fields are otherwise null.
     */
    private void initSnsView(View layoutView) {
        tvSnsBlog = (TextView) layoutView.findViewById(R.id.tv_sns_blog_input);
        tvSnsFacebook = (TextView) layoutView.findViewById(R.id.tv_sns_facebook_input);
        tvSnsCafe = (TextView) layoutView.findViewById(R.id.tv_sns_cafe_input);
        tvSnsInstagram = (TextView) layoutView.findViewById(R.id.tv_sns_instagram_input);
        tvSnsTvcast = (TextView) layoutView.findViewById(R.id.tv_sns_tvcast_input);

        tvSnsBlog.setOnClickListener(this);
        tvSnsFacebook.setOnClickListener(this);
        tvSnsCafe.setOnClickListener(this);
        tvSnsInstagram.setOnClickListener(this);
        tvSnsTvcast.setOnClickListener(this);

    }

    /**
     * Binds both banner editors (a book link with five colors and a one link with three), their
     * previews, their empty-state labels and the per-color border marks, then registers taps. It
     * must run before setBanner, which writes to all of these views.
     */
    private void initBannerView(View layoutView) {

        layoutPreviewBookLink = (RelativeLayout) layoutView.findViewById(R.id.layout_parent_booklink_preview);
        tvEmptyBookLink = (TextView) layoutView.findViewById(R.id.tv_empty_booklink);

        layoutBannerBody = (LinearLayout) layoutView.findViewById(R.id.layout_profile_banner_body);
        layoutSelectBanner = (RelativeLayout) layoutView.findViewById(R.id.layout_select_banner);
        tvSelectBannerType = (TextView) layoutView.findViewById(R.id.tv_profile_banner);

        layoutBookLinkBody = (LinearLayout) layoutView.findViewById(R.id.layout_book_link_body);
        tvBookLinkName = (TextView) layoutView.findViewById(R.id.tv_booklink_name);
        ivBookLinkName = (ImageView) layoutView.findViewById(R.id.iv_booklink_name);
        tvBookLinkIntroduce = (TextView) layoutView.findViewById(R.id.tv_booklink_introduce);
        ivBookLinkFirstBannerColor = (ImageView) layoutView.findViewById(R.id.iv_first_booklink_banner_type);
        ivBookLinkSecondBannerColor = (ImageView) layoutView.findViewById(R.id.iv_second_booklink_banner_type);
        ivBookLinkThirdBannerColor = (ImageView) layoutView.findViewById(R.id.iv_third_booklink_banner_type);
        ivBookLinkFourthBannerColor = (ImageView) layoutView.findViewById(R.id.iv_fourth_booklink_banner_type);
        ivBookLinkFifthBannerColor = (ImageView) layoutView.findViewById(R.id.iv_fifth_booklink_banner_type);

        ivBookLinkFirstBannerBorder = (ImageView) layoutView.findViewById(R.id.iv_first_book_banner_border);
        ivBookLinkSecondBannerBorder = (ImageView) layoutView.findViewById(R.id.iv_second_book_banner_border);
        ivBookLinkThirdBannerBorder = (ImageView) layoutView.findViewById(R.id.iv_third_book_banner_border);
        ivBookLinkFourthBannerBorder = (ImageView) layoutView.findViewById(R.id.iv_fourth_book_banner_border);
        ivBookLinkFifthBannerBorder = (ImageView) layoutView.findViewById(R.id.iv_fifth_book_banner_border);

        tvPreviewBookLinkName = (TextView) layoutView.findViewById(R.id.tv_preview_booklink_name);
        tvPreviewBookLinkIntroduce = (TextView) layoutView.findViewById(R.id.tv_preview_booklink_introduce);
        layoutPreviewBookLinkBuy = (LinearLayout) layoutView.findViewById(R.id.layout_preview_buy_booklink);
        tvPreviewBookLinkBuy = (TextView) layoutView.findViewById(R.id.tv_preview_buy_booklink);
        ivPreviewBookLinkBuy = (ImageView) layoutView.findViewById(R.id.iv_preview_buy_booklink);
        ivPreviewBookLinkCover = (ImageView) layoutView.findViewById(R.id.iv_preview_booklink_cover);
        ivPreviewBookLinkCoverShape = (ImageView) layoutView.findViewById(R.id.iv_preview_booklink_cover_shape);

        layoutPreviewOneLink = (LinearLayout) layoutView.findViewById(R.id.layout_parent_onelink_preview);
        tvEmptyOneLink = (TextView) layoutView.findViewById(R.id.tv_empty_onelink);

        layoutOneLinkBody = (LinearLayout) layoutView.findViewById(R.id.layout_one_link_body);
        tvOneLinkUrl = (TextView) layoutView.findViewById(R.id.tv_onelink_url);
        tvOneLinkExpression = (TextView) layoutView.findViewById(R.id.tv_onelink_expression);
        ivOneLinkArrow = (ImageView) layoutView.findViewById(R.id.iv_preview_onelink_arrow);
        ivOneLinkFirstBannerColor = (ImageView) layoutView.findViewById(R.id.iv_first_onelink_banner_type);
        ivOneLinkSecondBannerColor = (ImageView) layoutView.findViewById(R.id.iv_second_onelink_banner_type);
        ivOneLinkThirdBannerColor = (ImageView) layoutView.findViewById(R.id.iv_third_onelink_banner_type);

        ivOneLinkFirstBannerBorder = (ImageView) layoutView.findViewById(R.id.iv_first_one_banner_border);
        ivOneLinkSecondBannerBorder = (ImageView) layoutView.findViewById(R.id.iv_second_one_banner_border);
        ivOneLinkThirdBannerBorder = (ImageView) layoutView.findViewById(R.id.iv_third_one_banner_border);

        tvPreviewOneLinkExpression = (TextView) layoutView.findViewById(R.id.tv_preview_onelink_url);

        layoutSelectBanner.setOnClickListener(this);
        tvBookLinkName.setOnClickListener(this);
        tvBookLinkIntroduce.setOnClickListener(this);
        ivBookLinkName.setOnClickListener(this);
        tvPreviewBookLinkBuy.setOnClickListener(this);
        ivBookLinkFirstBannerColor.setOnClickListener(this);
        ivBookLinkSecondBannerColor.setOnClickListener(this);
        ivBookLinkThirdBannerColor.setOnClickListener(this);
        ivBookLinkFourthBannerColor.setOnClickListener(this);
        ivBookLinkFifthBannerColor.setOnClickListener(this);
        tvOneLinkUrl.setOnClickListener(this);
        tvOneLinkExpression.setOnClickListener(this);
        ivOneLinkFirstBannerColor.setOnClickListener(this);
        ivOneLinkSecondBannerColor.setOnClickListener(this);
        ivOneLinkThirdBannerColor.setOnClickListener(this);

    }

    /**
     * Binds the views shared by both layouts. It runs again on every load, because setUserLayout
     * removes and re-inflates the child views these fields pointed to.
     */
    public void initFragmentViews(View layoutView) {
        profileInfoLayout = (LinearLayout) layoutView.findViewById(R.id.layout_profile_info);
        editPhotoBtn = (View) layoutView.findViewById(R.id.btn_edit_profile_photo);
        editCoverImageBtn = (View) layoutView.findViewById(R.id.btn_edit_profile_cover_photo);
        userPhotoImageView = (ImageView) layoutView.findViewById(R.id.imageview_edit_photo);
        backgroundImageView = (ImageView) layoutView.findViewById(R.id.imageview_edit_background);
        nicknameInputBoxTextView = (TextView) layoutView.findViewById(R.id.textview_profile_nickname_input_box);
        nicknameLabelTextView = (TextView) layoutView.findViewById(R.id.textview_nickname_label);
        introInputBoxTextView = (TextView) layoutView.findViewById(R.id.textview_author_intro);
        backImageView = (ImageView) layoutView.findViewById(R.id.cancel);
        activityDescTextView = (TextView) layoutView.findViewById(R.id.textview_activity_desc);

        // The header's save view is hidden on this screen; the cancel view, redrawn as a back
        // arrow, leaves through onBackPressed.
        layoutView.findViewById(R.id.save).setVisibility(View.GONE);
        backImageView.setImageResource(R.drawable.p_gnb_btn_back);
        headerTitle = (TextView) layoutView.findViewById(R.id.txt_header_title);

        introInputBoxTextView.setOnClickListener(this);
        profileInfoLayout.setOnClickListener(this);
        editPhotoBtn.setOnClickListener(this);
        editCoverImageBtn.setOnClickListener(this);
        nicknameInputBoxTextView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        activityDescTextView.setOnClickListener(this);
        urlInputBoxTextView = (TextView) layoutView.findViewById(R.id.textview_url_input_box);
        urlInputBoxTextView.setOnClickListener(this);
        headerTitle.setText(R.string.my_profile);
    }

    @Override
    public void onClick(View view) {
        // A fresh bundle carries the current value under the modifyTargetValue key to whichever
        // editor fragment is chosen below.
        Bundle bundle = new Bundle();
        MyProfileFragmentChanger fragmentChanger = getFragmentChanger();

        // When getFragmentChanger returns null every tap is ignored, including the back arrow,
        // which does not need the changer.
        if (fragmentChanger == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.btn_edit_profile_photo:
                launchPhotoEdit(MugRequestCode.PROFILE_PHOTO_EDIT);
                break;
            case R.id.btn_edit_profile_cover_photo:
                launchPhotoEdit(MugRequestCode.PROFILE_BACKGROUND_EDIT);
                break;

            case R.id.textview_profile_nickname_input_box:
                // Official accounts get a confirm dialog instead of the editor. Accepting sends a
                // click-statistics event and opens the help page through dispatchUrl in the in-app
                // browser.
                if(isOfficial) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.official_post_alert_change_nickname)
                            .setPositiveButton(R.string.official_post_alert_change_nickname_ok, (dialog, which) -> {
                                NClicksHelper.requestNClicks(NClicksData.NIA_OFFICIAL);
                                dispatchUrl(URL_OFFICIAL_POST_NICKNAME_MODIFY);
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .create().show();
                } else {
                    bundle.putString("com.nhn.android.post.modifyTargetValue", myProfileVO.getPenName());
                    fragmentChanger.changeFragment(MyProfileFragmentType.EDIT_NICKNAME, bundle);
                }
                break;
            case R.id.textview_url_input_box:
                bundle.putString("com.nhn.android.post.modifyTargetValue", myProfileVO.getIntroduceUrl());
                fragmentChanger.changeFragment(MyProfileFragmentType.EDIT_URL, bundle);
                break;
            case R.id.textview_author_intro:
                bundle.putString("com.nhn.android.post.modifyTargetValue", myProfileVO.getIntroduceDesc());
                fragmentChanger.changeFragment(MyProfileFragmentType.EDIT_INTRO, bundle);
                break;
            case R.id.textview_activity_desc:
                bundle.putString("com.nhn.android.post.modifyTargetValue", myProfileVO.getActivityDesc());
                fragmentChanger.changeFragment(MyProfileFragmentType.EDIT_ACTIVITY_DESC, bundle);
                break;
            case R.id.layout_popular_post:
                // tvPopularPost is bound only by initExpertView. Its tag holds the expose type
                // number as a string, set by setPopularPost, and that number becomes the editor's
                // starting value.
                if (tvPopularPost == null) {
                    return;
                }
                bundle.putString("com.nhn.android.post.modifyTargetValue", (String) tvPopularPost.getTag());
                fragmentChanger.changeFragment(MyProfileFragmentType.POPULAR_POST, bundle);
                break;
            case R.id.tv_editor_title_input:
                bundle.putString("com.nhn.android.post.modifyTargetValue", myProfileVO.getEditorTitle());
                fragmentChanger.changeFragment(MyProfileFragmentType.EDIT_TITLE, bundle);
                break;            
            // The SNS editors receive the row's displayed text rather than a field of myProfileVO,
            // so they start from what setSnsList last wrote.
            case R.id.tv_sns_blog_input:
                bundle.putString("com.nhn.android.post.modifyTargetValue", tvSnsBlog.getText().toString());
                fragmentChanger.changeFragment(MyProfileFragmentType.SNS_BLOG, bundle);
                break;
            case R.id.tv_sns_facebook_input:
                bundle.putString("com.nhn.android.post.modifyTargetValue", tvSnsFacebook.getText().toString());
                fragmentChanger.changeFragment(MyProfileFragmentType.SNS_FACEBOOK, bundle);
                break;
            case R.id.tv_sns_cafe_input:
                bundle.putString("com.nhn.android.post.modifyTargetValue", tvSnsCafe.getText().toString());
                fragmentChanger.changeFragment(MyProfileFragmentType.SNS_CAFE, bundle);
                break;
            case R.id.tv_sns_instagram_input:
                bundle.putString("com.nhn.android.post.modifyTargetValue", tvSnsInstagram.getText().toString());
                fragmentChanger.changeFragment(MyProfileFragmentType.SNS_INSTAGRAM, bundle);
                break;
            case R.id.tv_sns_tvcast_input:
                bundle.putString("com.nhn.android.post.modifyTargetValue", tvSnsTvcast.getText().toString());
                fragmentChanger.changeFragment(MyProfileFragmentType.SNS_TVCAST, bundle);
                break;
            // The chooser receives the displayed banner type name, the same text that
            // hasEssentialExpertValue compares against when leaving.
            case R.id.layout_select_banner:
                bundle.putString("com.nhn.android.post.modifyTargetValue", tvSelectBannerType.getText().toString());
                fragmentChanger.changeFragment(MyProfileFragmentType.BANNER_TYPE_CHOICE, bundle);
                break;
            // The title text and the title icon both open the book search.
            case R.id.tv_booklink_name:
                goSearchBook();
                break;
            case R.id.tv_booklink_introduce:
                bundle.putString("com.nhn.android.post.modifyTargetValue", tvBookLinkIntroduce.getText().toString());
                fragmentChanger.changeFragment(MyProfileFragmentType.BOOK_LINK_INTRODUCE, bundle);
                break;
            case R.id.iv_booklink_name:
                goSearchBook();
                break;
            // Empty title, text and thumbnail leave those parts untouched in setBookLinkBanner, so
            // only the border, preview style and stored color change. updateBookLink then sends
            // every book value held in ExpertLinkPreference.
            case R.id.iv_first_booklink_banner_type:
                setBookLinkBanner("", "", BookLinkBackColor.FIRST.getBgColor(), "");
                updateBookLink();
                break;
            case R.id.iv_second_booklink_banner_type:
                setBookLinkBanner("", "", BookLinkBackColor.SECONDE.getBgColor(), "");
                updateBookLink();
                break;
            case R.id.iv_third_booklink_banner_type:
                setBookLinkBanner("", "", BookLinkBackColor.THIRD.getBgColor(), "");
                updateBookLink();
                break;
            case R.id.iv_fourth_booklink_banner_type:
                setBookLinkBanner("", "", BookLinkBackColor.FOURTH.getBgColor(), "");
                updateBookLink();
                break;
            case R.id.iv_fifth_booklink_banner_type:
                setBookLinkBanner("", "", BookLinkBackColor.FIFTH.getBgColor(), "");
                updateBookLink();
                break;
            case R.id.tv_onelink_url:
                bundle.putString("com.nhn.android.post.modifyTargetValue", tvOneLinkUrl.getText().toString());
                fragmentChanger.changeFragment(MyProfileFragmentType.ONE_LINK_URL, bundle);
                break;
            case R.id.tv_onelink_expression:
                bundle.putString("com.nhn.android.post.modifyTargetValue", tvOneLinkExpression.getText().toString());
                fragmentChanger.changeFragment(MyProfileFragmentType.ONE_LINK_EXPRESSION, bundle);
                break;
            // As with the book colors, empty URL and text leave those untouched, so only the
            // color, border and preview style change. updateOneLink then sends the URL, color and
            // text held in ExpertLinkPreference.
            case R.id.iv_first_onelink_banner_type: 
                setOneLinkBanner("", "", OneLinkBackColor.FIRST.getBgColor());
                updateOneLink();
                break;
            case R.id.iv_second_onelink_banner_type:
                setOneLinkBanner("", "", OneLinkBackColor.SECONDE.getBgColor());
                updateOneLink();
                break;
            case R.id.iv_third_onelink_banner_type:
                setOneLinkBanner("", "", OneLinkBackColor.THIRD.getBgColor());
                updateOneLink();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the camera permission before opening the picker. On denial nothing happens and no
     * picker or message appears.
     */
    private void launchPhotoEdit(int requestCode) {
        PermissionUtil.checkPermission(getContext(), Manifest.permission.CAMERA, new PermissionUtil.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                launchPhotoEditWithPermission(requestCode);
            }
    
            @Override
            public void onPermissionDenied() {
            }
        });
    }
    
    /**
     * Builds the picker intent with the delete-menu extra false, animation off and editing on.
     * Profile photos are cropped 1:1 and covers 120:114; any other request code gets no aspect or
     * prefix extras. The result comes back to onActivityResult under the same request code.
     */
    private void launchPhotoEditWithPermission(int requestCode) {
        Intent intent = new Intent(getActivity(), AttachImageActivity.class);
        intent.putExtra("com.nhn.android.post.imageattachNeedDeleteMenu", false);
        intent.putExtra("com.nhn.android.post.IsNoAnimaion", true);
        intent.putExtra("com.nhn.android.post.imageattachUseEdit", true);
        switch (requestCode) {
            case MugRequestCode.PROFILE_PHOTO_EDIT:
                intent.putExtra("com.nhn.android.post.imageAttach.aspectX", 1);
                intent.putExtra("com.nhn.android.post.imageAttach.aspectY", 1);
                // The prefix is passed as a string resource id, an int, not as text.
                intent.putExtra("com.nhn.android.post.profile.attachPrefixString", R.string.profile_photo_attach_prefix_string);
                break;
            case MugRequestCode.PROFILE_BACKGROUND_EDIT:
                intent.putExtra("com.nhn.android.post.imageAttach.aspectX", 120);
                intent.putExtra("com.nhn.android.post.imageAttach.aspectY", 114);
                intent.putExtra("com.nhn.android.post.profile.attachPrefixString",
                        R.string.profile_cover_attach_prefix_string);
                break;
            default:
                break;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Leaving is blocked while an expert banner is missing a required field. Otherwise the
     * activity finishes with RESULT_OK and the sticky refresh flag, so the caller learns whether
     * anything changed during the visit.
     */
    @Override
    protected void onBackPressed() {
        if (hasEssentialExpertValue()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("com.nhn.android.post.isProfileRefresh", isNeedRefreshPrevActivity);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Shows one alert and returns true when the selected banner lacks a required field. For a book
     * link the title is checked before the introduction, and for a one link the URL is checked
     * before the expression. A non-expert profile, or a banner label matching neither type name,
     * returns false and never blocks.
     */
    private boolean hasEssentialExpertValue() {
        if (myProfileVO != null && myProfileVO.isExpertEditor()) {
            if (tvSelectBannerType != null
                    && StringUtils.equals(tvSelectBannerType.getText().toString(),
                            BannerType.BOOKLINK_BANNER.getCorrectTypeName())) {
                if (StringUtils.isEmpty(tvBookLinkName.getText().toString())) {
                    Dialog alertDialog = DialogCreator.getGeneralConfirmDialog(getActivity(),
                            getBaseActivity().getString(R.string.book_title_alert_message));
                    alertDialog.show();
                    return true;
                } else if (StringUtils.isEmpty(tvBookLinkIntroduce.getText().toString())) {
                    Dialog alertDialog = DialogCreator.getGeneralConfirmDialog(getActivity(),
                            getBaseActivity().getString(R.string.book_introduce_alert_message));
                    alertDialog.show();
                    return true;
                }
            } else if (tvSelectBannerType != null && StringUtils.equals(tvSelectBannerType.getText().toString(),
                    BannerType.ONELINK_BANNER.getCorrectTypeName())) {
                if (StringUtils.isEmpty(tvOneLinkUrl.getText().toString())) {
                    Dialog alertDialog = DialogCreator.getGeneralConfirmDialog(getActivity(),
                            getBaseActivity().getString(R.string.one_title_alert_message));
                    alertDialog.show();
                    return true;
                } else if (StringUtils.isEmpty(tvOneLinkExpression.getText().toString())) {
                    Dialog alertDialog = DialogCreator.getGeneralConfirmDialog(getActivity(),
                            getBaseActivity().getString(R.string.one_introduce_alert_message));
                    alertDialog.show();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handles only the two photo request codes and ignores results without data. A delete flag
     * triggers a server delete. Otherwise the chosen file is resized to a temp copy, checked and
     * uploaded. Example: a resized file of 21,000,000 bytes exceeds 20,971,520, so the copy is
     * deleted and the limit dialog is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (MugRequestCode.PROFILE_BACKGROUND_EDIT != requestCode && MugRequestCode.PROFILE_PHOTO_EDIT != requestCode) {
            return;
        }

        if (data == null) {
            return;
        }

        boolean isDeleted = data.getBooleanExtra("com.nhn.android.post.deleteImage", false);

        if (isDeleted) {
            executeDeleteRemoteImage(requestCode);
            return;
        }

        // Loading is shown before the synchronous resize. The failure exits below hide it, and on
        // the upload path the callbacks hide it when they dismiss the progress dialog.
        getBaseActivity().showLoading();

        String originImageFilePath = data
                .getStringExtra("com.nhn.android.post.selectedImagePath");
        // The resize helper receives the picked path and 1920.0. An empty result, like an empty
        // picked path, is reported below as an image-decoding failure.
        String resizedSourcePath = ImageUtils.resizeTempBitmapFile(getBaseActivity(),
                originImageFilePath, 1920.0);

        if (StringUtils.isEmpty(originImageFilePath) || StringUtils.isEmpty(resizedSourcePath)) {
            getBaseActivity().hideLoading();
            Toast.makeText(BaseApplication.getCurrentApplication(),
                    getString(R.string.image_decoding_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        // The size check applies to the resized copy, not the original file, so an original above
        // 20 MB can still pass when its resized copy is smaller.
        File compressedImageFile = new File(resizedSourcePath);
        if (compressedImageFile.length() > MEGABYTE_20) {
                FileHelper.deleteFile(new File(resizedSourcePath));
                getBaseActivity().hideLoading();
                getBaseActivity().showValidDialog(DialogIds.PHOTO_UPLOAD_LIMIT_SIZE);
        } else {
                executeUploadImage(requestCode, originImageFilePath, resizedSourcePath);
        }
    }

    /**
     * Shared failure path for the load and the delete. It does nothing when the fragment or its
     * activity is finishing; otherwise it hides loading and shows a generic error alert.
     */
    private void onApiFailedProcess() {
        if (ActivityUtils.isFragmentActivityFinished(getBaseActivity(), this)) {
            return;
        }
        getBaseActivity().hideLoading();
        getBaseActivity().showAlertDialog(getString(R.string.error_execute_after_api_request));
    }

    /**
     * Fetches the profile through ProfileInfoManager with loading shown. On success the returned
     * VO replaces the field before setProfileInfo runs, because the expert setup reads the field
     * rather than its argument. An error status or an HTTP failure goes to onApiFailedProcess.
     */
    public void getMyProfileInfo(View view) {
        getBaseActivity().showLoading();

        ProfileInfoManager.getIntance().getProfileInfo(new ProfileInfoManager.ProfileInfoListener() {

            @Override
            public void onLoadProfileInfo(MyProfileVO myProfileVO) {
                // Load callbacks can arrive after the screen has closed; the early return keeps
                // them from touching views or dialogs.
                if (ActivityUtils.isFragmentActivityFinished(getBaseActivity(), MyProfileInfoFragment.this)) {
                    return;
                }
                getBaseActivity().hideLoading();
                // A missing profile toasts and closes the whole activity, since the screen has
                // nothing to edit.
                if (MyProfileInfoFragment.this.myProfileVO == null || myProfileVO == null) {
                    Toast.makeText(BaseApplication.getCurrentApplication(),
                            getString(R.string.cannot_my_profile_data), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    return;
                }

                MyProfileInfoFragment.this.myProfileVO = myProfileVO;
                // The image-exist flags are the inverse of the default-image markers, and they
                // decide later whether a delete request is sent at all.
                isProfileImageExist = !MyProfileInfoFragment.this.myProfileVO
                        .isUseDefaultProfileImage();
                isBackgroundImageExist = !MyProfileInfoFragment.this.myProfileVO
                        .isDefaultBgImageUrl();
                setProfileInfo(view, MyProfileInfoFragment.this.myProfileVO);
            }

            @Override
            public void onSucceedErrorStats(PostApiErrorResult result) {
                onApiFailedProcess();
            }

            @Override
            public void onLoadFail(HttpFailure failure) {
                onApiFailedProcess();
            }
        }, true);
    }

    /**
     * Deletes the remote profile or cover image only when one exists for that slot. On success it
     * restores a default in place, sets both refresh flags, calls refreshProfileInfo, clears the
     * exist flag and reloads the whole profile. Error statuses produce no message here.
     */
    private void executeDeleteRemoteImage(final int requestCode) {
        if (!isImageExist(requestCode)) {
            return;
        }

        getBaseActivity().showLoading();

        final ImageView imageView = findImageViewByRequestCode(requestCode);
        // Any request code other than the profile one maps to the background delete.
        final ProfileUpdateType updateType = requestCode == MugRequestCode.PROFILE_PHOTO_EDIT
                ? ProfileUpdateType.UPDATE_TYPE_DELETE_PROFILE_IMAGE
                : ProfileUpdateType.UPDATE_TYPE_DELETE_BACKGROUND_IMAGE;

        myProfileBO.updateProfile(updateType, null, new PostApiCallback<HttpResult>(getBaseActivity()) {

            @Override
            public void onSucceedBeforeProcess() {
                super.onSucceedBeforeProcess();
                getBaseActivity().hideLoading();
            }

            @Override
            public void onSucceedProcess(HttpResult httpResult) {
                setDefaultImage(updateType, httpResult);

                isNeedRefresh = true;
                isNeedRefreshPrevActivity = true;
                refreshProfileInfo();
                setIsImageExist(requestCode, false);
                getMyProfileInfo(fragmentView);
            }

            // The cover default comes from bgImageUrl in the server response and is skipped when
            // the response cannot be converted. The profile default is the local
            // square_profile_default drawable.
            private void setDefaultImage(ProfileUpdateType updateType, HttpResult httpResult) {
                if (updateType == ProfileUpdateType.UPDATE_TYPE_DELETE_BACKGROUND_IMAGE) {
                    MyProfileVO vo = httpResult.convertResultTo(MyProfileVO.class);
                    if (vo != null) {
                        setImageFromUrl(vo.getBgImageUrl(), imageView);
                    }
                } else if (updateType == ProfileUpdateType.UPDATE_TYPE_DELETE_PROFILE_IMAGE) {
                    imageView.setImageDrawable(
                            getResources().getDrawable(R.drawable.square_profile_default));
                }
            }

            @Override
            public void onFailedProcess(HttpFailure failure) {
                onApiFailedProcess();
            }

            @Override
            public void onSucceedErrorStatus(PostApiErrorResult errorResult) {

            }
        });
    }

    /**
     * Starts the upload of the resized temp file through the BO call that matches the request
     * code, and ties the dialog's cancel to the returned task. attachFilePath is set before the
     * call, so the success callback can show the original file.
     */
    private void executeUploadImage(final int requestCode, final String originImagePath,
            final String resizedOriginImagePath) {
        photoUploadProgressDialog = (ProgressDialog) DialogCreator
                .getPhotoUploadDialog(getBaseActivity());
        photoUploadProgressDialog.setCanceledOnTouchOutside(false);

        attachFilePath = originImagePath;
        PostApiCallback<HttpResult> imageUploadCallback =
                createUploadImageCallback(requestCode, resizedOriginImagePath);
        // Any code other than the profile one uploads a cover. The task is copied into a final
        // local below so the cancel listener can capture it.
        FutureTask uploadTask = null;
        if (requestCode == MugRequestCode.PROFILE_PHOTO_EDIT) {
            uploadTask = myProfileBO.uploadProfileImage(getBaseActivity(), resizedOriginImagePath,
                    imageUploadCallback);
        } else {
            uploadTask = myProfileBO.uploadBackgroundImage(getBaseActivity(), resizedOriginImagePath,
                    imageUploadCallback);
        }
        FutureTask finalUploadTask = uploadTask;
        photoUploadProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // cancel(true) allows the running upload to be interrupted, and the temp copy is
                // deleted right away on cancel.
                finalUploadTask.cancel(true);
                FileHelper.deleteFile(new File(resizedOriginImagePath));
            }
        });
    }

    /**
     * Picks the target ImageView when the upload starts. Both finishing paths delete the temp
     * file, then dismiss the dialog and hide loading once. On success it shows the original image,
     * sets both refresh flags and reloads, swallowing any exception from those steps, and then
     * always marks the image as existing.
     */
    private PostApiCallback<HttpResult> createUploadImageCallback(final int requestCode, final String resizedOriginImagePath) {
        final ImageView imageView = findImageViewByRequestCode(requestCode);
        return new PostApiCallback<HttpResult>(getBaseActivity()) {

            @Override
            public void onFailedProcess(HttpFailure failure) {
                FileHelper.deleteFile(new File(resizedOriginImagePath));
                if (photoUploadProgressDialog != null) {
                    photoUploadProgressDialog.dismiss();
                    photoUploadProgressDialog = null;
                    getBaseActivity().hideLoading();
                }
            }

            @Override
            public void onSucceedBeforeProcess() {
                super.onSucceedBeforeProcess();
                FileHelper.deleteFile(new File(resizedOriginImagePath));
                if (photoUploadProgressDialog != null) {
                    photoUploadProgressDialog.dismiss();
                    photoUploadProgressDialog = null;
                    getBaseActivity().hideLoading();
                }
            }

            @Override
            public void onSucceedProcess(HttpResult httpResult) {
                try {
                    localImageLoader.displayImageWithNoCache(attachFilePath, imageView);
                    isNeedRefresh = true;
                    isNeedRefreshPrevActivity = true;
                    refreshProfileInfo();
                    getMyProfileInfo(fragmentView);
                } catch (Exception ignore) {
                }
                setIsImageExist(requestCode, true);
            }

            @Override
            public void onSucceedErrorStatus(PostApiErrorResult errorResult) {
            }

            @Override
            public void update(int id, long current, long max, HttpConstants.UploadStatus status) {
                super.update(id, current, max, status);
                if (photoUploadProgressDialog != null) {
                    photoUploadProgressDialog.setCanceledOnTouchOutside(false);
                    photoUploadProgressDialog.setMax((int) max);
                    photoUploadProgressDialog.setProgress((int) current);
                }
            }
        };
    }

    @Override
    protected void fragmentChanged(Bundle arguments) {
        boolean isRefreshAfterEdit = arguments
                .getBoolean("com.nhn.android.post.isProfileRefresh", false);

        isNeedRefresh = isRefreshAfterEdit;
        if (!isNeedRefreshPrevActivity) {
            isNeedRefreshPrevActivity = isRefreshAfterEdit;
        }
        if (isRefreshAfterEdit) {
            getMyProfileInfo(fragmentView);
        }
    }

    @Override
    public Dialog onCreateDialog(int aDialogId, Bundle aBundle) {
        if (aDialogId == DialogIds.PHOTO_UPLOAD_LIMIT_SIZE) {
            Dialog dialog = DialogCreator.getGeneralConfirmDialog(getActivity(),
                    getBaseActivity().getString(R.string.dialog_upload_photo_limit_20mb));
            return dialog;
        } else {
            return super.onCreateDialog(aDialogId, aBundle);
        }
    }

    /**
     * setUserLayout must run first, because it re-inflates the layout and rebinds the fields that
     * every setter below writes to.
     */
    private void setProfileInfo(View view, MyProfileVO anProfileVO) {
        setUserLayout(view, anProfileVO);

        setPenName(anProfileVO.getPenName());
        setIntroduceUrl(anProfileVO.getIntroduceUrl());
        setImageFromUrl(anProfileVO.getImageUrl(), userPhotoImageView);
        setImageFromUrl(anProfileVO.getBgImageUrl(), backgroundImageView);
        setIntro(anProfileVO.getIntroduceDesc());
        setActivityDesc(anProfileVO.getActivityDesc());
        setSns(anProfileVO);
        setPopularPost(anProfileVO);
        setOfficialInfo(anProfileVO);
    }

    /**
     * Empties both containers and inflates the profile and SNS layouts for the grade. Grade 10 or
     * 1 gets the expert pair and the full view setup; anything else gets the normal pair and the
     * common views only. An IllegalStateException during inflation or binding is swallowed and
     * leaves the containers as they are.
     */
    private void setUserLayout(final View view, MyProfileVO anProfileVO) {
        ViewGroup layoutParent = view.findViewById(R.id.layout_parent);
        layoutParent.removeAllViews();

        ViewGroup layoutParentSns = view.findViewById(R.id.layout_parent_sns);
        layoutParentSns.removeAllViews();
        int expertEditorType = anProfileVO.getExpertEditorType();
        View layoutProfile, layoutSns;
        try {
            switch (expertEditorType) {
                case USER_GRADE_EXPERT:
                case USER_GRADE_SEMI_EXPERT:
                    layoutProfile = View.inflate(getActivity().getApplicationContext(),
                            R.layout.layout_profile_expert_user, null);
                    layoutParent.addView(layoutProfile);

                    layoutSns = View.inflate(getActivity().getApplicationContext(),
                            R.layout.layout_sns_expert_user, null);
                    layoutParentSns.addView(layoutSns);
                    initExpertAndSemiExpertView(view);
                    break;
                default:
                    layoutProfile = View.inflate(getActivity().getApplicationContext(),
                            R.layout.layout_profile_normal_user, null);
                    layoutParent.addView(layoutProfile);

                    layoutSns = View.inflate(getActivity().getApplicationContext(),
                            R.layout.layout_sns_normal_user, null);
                    layoutParentSns.addView(layoutSns);
                    initFragmentViews(view);
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Order matters here: all four binders run before the lightness colors, editor title and
     * banner, which write to the views they bind. The values come from the myProfileVO field,
     * which getMyProfileInfo sets just before this point.
     */
    private void initExpertAndSemiExpertView(View view) {
        initFragmentViews(view);
        initSnsView(view);
        initExpertView(view);
        initBannerView(view);
        setColorAccoardingLightness(myProfileVO.getBgImageLightness());
        setEditorTitle(myProfileVO.getEditorTitle());
        setBanner(myProfileVO, myProfileVO.isExpertEditor());
    }

    private void initExpertView(View layoutView) {
        ivProfileGradient = (ImageView) layoutView.findViewById(R.id.iv_edit_background_gradient);
        tvEditorTitle = (TextView) layoutView.findViewById(R.id.tv_editor_title_input);
        tvEditorTitleLabel = (TextView) layoutView.findViewById(R.id.tv_editor_title_label);
        tvEditorTitle.setOnClickListener(this);

        layoutPopularPost = layoutView.findViewById(R.id.layout_popular_post);
        layoutPopularPost.setOnClickListener(this);
        tvPopularPost = (TextView) layoutView.findViewById(R.id.tv_profile_popular_post);
    }

    /**
     * Non-expert profiles hide the banner section entirely, and its contents are not filled.
     */
    private void setBanner(MyProfileVO anProfileVO, boolean isExpertEditor) {
        if (isExpertEditor) {
            layoutBannerBody.setVisibility(View.VISIBLE);
            setViewAccordingToBannerType(anProfileVO, anProfileVO.getExpertLinkType());
        } else {
            layoutBannerBody.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the body for the banner type. For a book link, the link URL and bid are stored in
     * ExpertLinkPreference first, because setBookLinkBanner stores only the title, text, thumbnail
     * and color, and a later color tap sends all of them. A type matching none of the three leaves
     * both bodies as they were; the type label is set in every case.
     */
    private void setViewAccordingToBannerType(MyProfileVO anProfileVO, int anExpertLinkType) {
        if (anExpertLinkType == BannerType.NONE.getType()) {
            layoutBookLinkBody.setVisibility(View.GONE);
            layoutOneLinkBody.setVisibility(View.GONE);
        } else if (anExpertLinkType == BannerType.BOOKLINK_BANNER.getType()) {
            layoutBookLinkBody.setVisibility(View.VISIBLE);
            layoutOneLinkBody.setVisibility(View.GONE);
            ExpertBookLink expertBookLink = anProfileVO.getExpertBookLink();
            // The book link's URL is kept in the same store slot as the one-link URL, and
            // updateBookLink reads it from there.
            ExpertLinkPreference.setExpertOneUrl(expertBookLink.getLinkUrl());
            ExpertLinkPreference.setExpertBookBid(expertBookLink.getBid());
            setBookLinkBanner(expertBookLink.getBookTitle(), expertBookLink.getText(),
                    expertBookLink.getBgCssIntType(),
                    expertBookLink.getBookThumbnailUrl());
        } else if (anExpertLinkType == BannerType.ONELINK_BANNER.getType()) {
            layoutOneLinkBody.setVisibility(View.VISIBLE);
            layoutBookLinkBody.setVisibility(View.GONE);
            ExpertOneLink expertOneLink = anProfileVO.getExpertOneLink();
            setOneLinkBanner(expertOneLink.getLinkUrl(),
                    expertOneLink.getText(), expertOneLink.getBgCssIntType());

        }
        setBannerTypeName(anProfileVO.getExpertLinkTypeMessage());
    }

    /**
     * Maps the server's type name to its display name. An empty, none or unrecognized name blanks
     * the label, and hasEssentialExpertValue then treats the profile as having no banner to check.
     */
    private void setBannerTypeName(String anBannerTypeName) {
        if (StringUtils.isEmpty(anBannerTypeName)) {
            tvSelectBannerType.setText("");
            return;
        }
        if (StringUtils.equals(anBannerTypeName, BannerType.NONE.getTypeName())) {
            tvSelectBannerType.setText("");
        } else if (StringUtils.equals(anBannerTypeName, BannerType.BOOKLINK_BANNER.getTypeName())) {
            tvSelectBannerType.setText(BannerType.BOOKLINK_BANNER.getCorrectTypeName());
        } else if (StringUtils.equals(anBannerTypeName, BannerType.ONELINK_BANNER.getTypeName())) {
            tvSelectBannerType.setText(BannerType.ONELINK_BANNER.getCorrectTypeName());
        } else {
            tvSelectBannerType.setText("");
        }
    }

    /**
     * Opens the book search, passing the current fragment changer along.
     */
    private void goSearchBook() {
        PostBookDBListActivity.open(getActivity(), getFragmentChanger());
    }

    /**
     * Null is turned into an empty string before display; setPenName, setIntroduceUrl,
     * setActivityDesc and setEditorTitle below follow the same rule.
     */
    private void setIntro(String anString) {
        if (anString == null) {
            anString = "";
        }

        introInputBoxTextView.setText(anString);
    }

    private void setPenName(String anString) {
        if (anString == null) {
            anString = "";
        }

        nicknameInputBoxTextView.setText(anString);
    }

    private void setIntroduceUrl(String anString) {
        if (anString == null) {
            anString = "";
        }

        urlInputBoxTextView.setText(anString);
    }

    /**
     * A blank URL leaves the current image in place; otherwise the downloader loads the image into
     * the given view.
     */
    private void setImageFromUrl(String anUrl, ImageView anImageview) {
        if (StringUtils.isNotBlank(anUrl)) {
            imageDownloader.download(anUrl, anImageview);
        }
    }

    public void setActivityDesc(String anString) {
        if (anString == null) {
            anString = "";
        }

        activityDescTextView.setText(anString);
    }

    private void setEditorTitle(String anString) {
        if (anString == null) {
            anString = "";
        }

        tvEditorTitle.setText(anString);
    }

    @Override
    public void onDestroy() {
        imageLoaderCache.clear();
        super.onDestroy();
    }

    /**
     * SNS text is filled only when expertEditorType is above 0 and the list is non-empty;
     * otherwise the rows keep the text they were inflated with.
     */
    private void setSnsVisible(MyProfileVO anProfileVO, int expertEditorType) {
        List<SnsList> snsList = anProfileVO.getSnsList();
        if (expertEditorType > 0 && snsList != null && !snsList.isEmpty()) {
            setSnsList(snsList);
        }
    }

    private void setSns(MyProfileVO anProfileVO) {
        int expertEditorType = anProfileVO.getExpertEditorType();
        setSnsVisible(anProfileVO, expertEditorType);
    }

    /**
     * Each list position matches the SNS type whose number is one higher; for example, a type of 3
     * is matched at position 2. Positions that match no type are skipped, and the first matching
     * type in the chain wins.
     */
    private void setSnsList(List<SnsList> anSnsList) {
        for (int i = 0; i < anSnsList.size(); i++) {
            String url = anSnsList.get(i).getUrl();
            if (i == adjustSnsIndex(SnsType.BLOG.getType())) {
                tvSnsBlog.setText(url);
            } else if (i == adjustSnsIndex(SnsType.TVCAST.getType())) {
                tvSnsTvcast.setText(url);
            } else if (i == adjustSnsIndex(SnsType.CAFE.getType())) {
                tvSnsCafe.setText(url);
            } else if (i == adjustSnsIndex(SnsType.INSTA.getType())) {
                tvSnsInstagram.setText(url);
            } else if (i == adjustSnsIndex(SnsType.FACEBOOK.getType())) {
                tvSnsFacebook.setText(url);
            }
        }
    }

    /**
     * Updates only the parts given as non-empty: title, text and thumbnail go to the editor, the
     * preview and ExpertLinkPreference. A color first hides all five borders, then applies the
     * matching preview background, button, buy icon, text color and border, and stores the color.
     * A color matching none of the five leaves every border hidden.
     */
    private void setBookLinkBanner(String aBookTitle, String aText, String aBgColorString,
            String aBookThumbnailUrl) {

        if (StringUtils.isNotEmpty(aBookTitle)) {
            tvBookLinkName.setText(aBookTitle);
            tvPreviewBookLinkName.setText(aBookTitle);
            ExpertLinkPreference.setExpertBookTitle(aBookTitle);
        }

        if (StringUtils.isNotEmpty(aText)) {
            tvBookLinkIntroduce.setText(aText);
            tvPreviewBookLinkIntroduce.setText(aText);
            ExpertLinkPreference.setExpertBookText(aText);
        }

        if (StringUtils.isNotEmpty(aBookThumbnailUrl)) {
            setImageFromUrl(aBookThumbnailUrl, ivPreviewBookLinkCover);
            ExpertLinkPreference.setExpertBookThumbnail(aBookThumbnailUrl);
        }

        if (StringUtils.isNotEmpty(aBgColorString)) {
            setResetBookBoarder();

            if (aBgColorString.equals(BookLinkBackColor.FIRST.getBgColor())) {

                setPreviewBookBackground(getResources().getDrawable(R.drawable.book_banner_1));
                setPreviewBookBtnBackground(getResources().getDrawable(R.drawable.book_banner_1_btn),
                        getResources().getDrawable(R.drawable.banner_buy_b));
                setPreviewBookTextColor(getResources().getColor(R.color.black));
        
                ExpertLinkPreference.setExpertBookBgcolor(BookLinkBackColor.FIRST.getBgColor());
                ivBookLinkFirstBannerBorder.setVisibility(View.VISIBLE);

            } else if (aBgColorString.equals(BookLinkBackColor.SECONDE.getBgColor())) {

                setPreviewBookBackground(getResources().getDrawable(R.drawable.book_banner_2));
                setPreviewBookBtnBackground(getResources().getDrawable(R.drawable.book_banner_2_btn),
                        getResources().getDrawable(R.drawable.banner_buy_w));
                setPreviewBookTextColor(getResources().getColor(R.color.white));

                ExpertLinkPreference.setExpertBookBgcolor(BookLinkBackColor.SECONDE.getBgColor());
                ivBookLinkSecondBannerBorder.setVisibility(View.VISIBLE);

            } else if (aBgColorString.equals(BookLinkBackColor.THIRD.getBgColor())) {

                setPreviewBookBackground(getResources().getDrawable(R.drawable.book_banner_3));
                setPreviewBookBtnBackground(getResources().getDrawable(R.drawable.book_banner_3_btn),
                        getResources().getDrawable(R.drawable.banner_buy_w));
                setPreviewBookTextColor(getResources().getColor(R.color.white));

                ExpertLinkPreference.setExpertBookBgcolor(BookLinkBackColor.THIRD.getBgColor());
                ivBookLinkThirdBannerBorder.setVisibility(View.VISIBLE);

            } else if (aBgColorString.equals(BookLinkBackColor.FOURTH.getBgColor())) {

                setPreviewBookBackground(getResources().getDrawable(R.drawable.book_banner_4));
                setPreviewBookBtnBackground(getResources().getDrawable(R.drawable.book_banner_4_btn),
                        getResources().getDrawable(R.drawable.banner_buy_b));
                setPreviewBookTextColor(getResources().getColor(R.color.black));

                ExpertLinkPreference.setExpertBookBgcolor(BookLinkBackColor.FOURTH.getBgColor());
                ivBookLinkFourthBannerBorder.setVisibility(View.VISIBLE);

            } else if (aBgColorString.equals(BookLinkBackColor.FIFTH.getBgColor())) {

                setPreviewBookBackground(getResources().getDrawable(R.drawable.book_banner_5));
                setPreviewBookBtnBackground(getResources().getDrawable(R.drawable.book_banner_5_btn),
                        getResources().getDrawable(R.drawable.banner_buy_b));
                setPreviewBookTextColor(getResources().getColor(R.color.black));

                ExpertLinkPreference.setExpertBookBgcolor(BookLinkBackColor.FIFTH.getBgColor());
                ivBookLinkFifthBannerBorder.setVisibility(View.VISIBLE);
            }
        }

        // With nothing given and the NONE color, the preview is hidden and the empty label shown.
        // With a title or text but the NONE color, the first color's style and border are applied
        // and stored as the default. Every other case ends by showing the preview.
        if (StringUtils.isEmpty(aBookTitle) && StringUtils.isEmpty(aText) && StringUtils.isEmpty(aBookThumbnailUrl)
                && StringUtils.equals(aBgColorString, BookLinkBackColor.NONE.getBgColor())) {
            layoutPreviewBookLink.setVisibility(View.GONE);
            tvEmptyBookLink.setVisibility(View.VISIBLE);
            return;
        } else if ((StringUtils.isNotEmpty(aBookTitle) || StringUtils.isNotEmpty(aText))
                && StringUtils.equals(aBgColorString, BookLinkBackColor.NONE.getBgColor())) {

            setPreviewBookBackground(getResources().getDrawable(R.drawable.book_banner_1));
            setPreviewBookBtnBackground(getResources().getDrawable(R.drawable.book_banner_1_btn),
                    getResources().getDrawable(R.drawable.banner_buy_b));
            setPreviewBookTextColor(getResources().getColor(R.color.black));

            ExpertLinkPreference.setExpertBookBgcolor(BookLinkBackColor.FIRST.getBgColor());
            ivBookLinkFirstBannerBorder.setVisibility(View.VISIBLE);
        }
        layoutPreviewBookLink.setVisibility(View.VISIBLE);
        tvEmptyBookLink.setVisibility(View.GONE);
    }

    private void updateBookLink() {

        // Sends the banner from ExpertLinkPreference rather than from the views, so values stored
        // from the loaded profile or from earlier edits go along with each color change. The URL
        // comes from the shared one-link slot.
        myProfileBO.updateBookLink(ExpertLinkPreference.getExpertOneUrl(),
                ExpertLinkPreference.getExpertBookBgcolor(), ExpertLinkPreference.getExpertBookText(),
                ExpertLinkPreference.getExpertBookThumbnail(), ExpertLinkPreference.getExpertBookTitle(),
                null);

    }

    /**
     * Hides every book border so that only the newly chosen color's border ends up visible.
     */
    private void setResetBookBoarder() {
        ivBookLinkFirstBannerBorder.setVisibility(View.GONE);
        ivBookLinkSecondBannerBorder.setVisibility(View.GONE);
        ivBookLinkThirdBannerBorder.setVisibility(View.GONE);
        ivBookLinkFourthBannerBorder.setVisibility(View.GONE);
        ivBookLinkFifthBannerBorder.setVisibility(View.GONE);
    }

    private void setPreviewBookBackground(Drawable drawable) {
        layoutPreviewBookLink.setBackgroundDrawable(drawable);
    }

    private void setPreviewBookBtnBackground(Drawable btnDrawable, Drawable buyDrawable) {
        layoutPreviewBookLinkBuy.setBackgroundDrawable(btnDrawable);
        ivPreviewBookLinkBuy.setBackgroundDrawable(buyDrawable);
    }

    private void setPreviewBookTextColor(int color) {
        tvPreviewBookLinkName.setTextColor(color);
        tvPreviewBookLinkIntroduce.setTextColor(color);
        tvPreviewBookLinkBuy.setTextColor(color);
    }

    /**
     * Same rules as the book banner, with three colors. The URL appears only in the editor row,
     * while the preview shows the expression text and a black or white arrow that matches the
     * background.
     */
    private void setOneLinkBanner(String aLinkUrl, String aText, String aBgColorString) {

        if (StringUtils.isNotEmpty(aLinkUrl)) {
            tvOneLinkUrl.setText(aLinkUrl);
            ExpertLinkPreference.setExpertOneUrl(aLinkUrl);
        }

        if (StringUtils.isNotEmpty(aText)) {
            tvOneLinkExpression.setText(aText);
            tvPreviewOneLinkExpression.setText(aText);
            ExpertLinkPreference.setExpertOneText(aText);
        }

        if (StringUtils.isNotEmpty(aBgColorString)) {
            setResetOneBoarder();
            if (aBgColorString.equals(OneLinkBackColor.FIRST.getBgColor())) {

                setPreviewOneBackground(getResources().getDrawable(R.drawable.link_banner_1_bg));
                setPreviewOneTextColor(getResources().getColor(R.color.black));
                setPreviewOneArrowColor(getResources().getDrawable(R.drawable.onelink_more_b));
                ExpertLinkPreference.setExpertOneBgcolor(OneLinkBackColor.FIRST.getBgColor());
                ivOneLinkFirstBannerBorder.setVisibility(View.VISIBLE);

            } else if (aBgColorString.equals(OneLinkBackColor.SECONDE.getBgColor())) {

                setPreviewOneBackground(getResources().getDrawable(R.drawable.link_banner_2_bg));
                setPreviewOneArrowColor(getResources().getDrawable(R.drawable.onelink_more_w));
                setPreviewOneTextColor(getResources().getColor(R.color.white));
                ExpertLinkPreference.setExpertOneBgcolor(OneLinkBackColor.SECONDE.getBgColor());
                ivOneLinkSecondBannerBorder.setVisibility(View.VISIBLE);

            } else if (aBgColorString.equals(OneLinkBackColor.THIRD.getBgColor())) {

                setPreviewOneBackground(getResources().getDrawable(R.drawable.link_banner_3_bg));
                setPreviewOneArrowColor(getResources().getDrawable(R.drawable.onelink_more_w));
                setPreviewOneTextColor(getResources().getColor(R.color.white));
                ExpertLinkPreference.setExpertOneBgcolor(OneLinkBackColor.THIRD.getBgColor());
                ivOneLinkThirdBannerBorder.setVisibility(View.VISIBLE);
            }
        }

        // With nothing given and the NONE color, the preview is hidden and the empty label shown.
        // With a URL or text but the NONE color, the first color is applied and stored as the
        // default. Every other case shows the preview.
        if (StringUtils.isEmpty(aLinkUrl) && StringUtils.isEmpty(aText)
                && StringUtils.equals(aBgColorString, OneLinkBackColor.NONE.getBgColor())) {
            layoutPreviewOneLink.setVisibility(View.GONE);
            tvEmptyOneLink.setVisibility(View.VISIBLE);
            return;
        } else if ((StringUtils.isNotEmpty(aLinkUrl) || StringUtils.isNotEmpty(aText))
                && StringUtils.equals(aBgColorString, OneLinkBackColor.NONE.getBgColor())) {

            setPreviewOneBackground(getResources().getDrawable(R.drawable.link_banner_1_bg));
            setPreviewOneTextColor(getResources().getColor(R.color.black));
            setPreviewOneArrowColor(getResources().getDrawable(R.drawable.onelink_more_b));
            ExpertLinkPreference.setExpertOneBgcolor(OneLinkBackColor.FIRST.getBgColor());
            ivOneLinkFirstBannerBorder.setVisibility(View.VISIBLE);
        }

        layoutPreviewOneLink.setVisibility(View.VISIBLE);
        tvEmptyOneLink.setVisibility(View.GONE);
    }

    private void updateOneLink() {

        // Sends the one-link URL, color and text from the static store, so a color tap keeps the
        // URL and text loaded earlier.
        myProfileBO.updateOneLink(ExpertLinkPreference.getExpertOneUrl(),
                ExpertLinkPreference.getExpertOneBgcolor(), ExpertLinkPreference.getExpertOneText(), null);

    }

    /**
     * Hides the three one-link borders so that only the chosen color's border is visible
     * afterward.
     */
    private void setResetOneBoarder() {
        ivOneLinkFirstBannerBorder.setVisibility(View.GONE);
        ivOneLinkSecondBannerBorder.setVisibility(View.GONE);
        ivOneLinkThirdBannerBorder.setVisibility(View.GONE);

    }

    private void setPreviewOneBackground(Drawable drawable) {
        layoutPreviewOneLink.setBackgroundDrawable(drawable);
    }

    private void setPreviewOneTextColor(int color) {
        tvPreviewOneLinkExpression.setTextColor(color);
    }

    private void setPreviewOneArrowColor(Drawable drawable) {
        ivOneLinkArrow.setBackgroundDrawable(drawable);
    }

    /**
     * Chooses the header style from the cover lightness. For example, 71 gives black labels, black
     * input borders, a white dim and a selected cover button, while 70 gives white labels, white
     * borders, a black dim and an unselected button. It needs the views bound by both
     * initFragmentViews and initExpertView.
     */
    private void setColorAccoardingLightness(int lightness) {
        if (lightness > LIGHTNESS_BASE) {
            nicknameLabelTextView.setTextColor(getResources().getColor(R.color.black));
            nicknameInputBoxTextView.setTextColor(getResources().getColor(R.color.black));
            tvEditorTitleLabel.setTextColor(getResources().getColor(R.color.black));
            tvEditorTitle.setTextColor(getResources().getColor(R.color.black));
            tvEditorTitle.setHintTextColor(getResources().getColor(R.color.shadow_black_opacity_30));
            nicknameInputBoxTextView
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_edit_input_corner_black));
            tvEditorTitle
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_edit_input_corner_black));
            ivProfileGradient.setBackgroundDrawable(getResources().getDrawable(R.drawable.cover_dim_white));
            editCoverImageBtn.setSelected(true);
        } else {
            nicknameLabelTextView.setTextColor(getResources().getColor(R.color.white));
            nicknameInputBoxTextView.setTextColor(getResources().getColor(R.color.white));
            tvEditorTitleLabel.setTextColor(getResources().getColor(R.color.white));
            tvEditorTitle.setTextColor(getResources().getColor(R.color.white));
            tvEditorTitle.setHintTextColor(getResources().getColor(R.color.shadow_white_opacity_30));
            nicknameInputBoxTextView
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_edit_input_corner_white));
            tvEditorTitle
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_edit_input_corner_white));
            ivProfileGradient.setBackgroundDrawable(getResources().getDrawable(R.drawable.cover_dim_black));
            editCoverImageBtn.setSelected(false);
        }
    }

    /**
     * Sets all eight expert banner values in the static store to null: five for the book link and
     * three for the one link.
     */
    private void clearExpertData() {
        ExpertLinkPreference.setExpertBookBid(null);
        ExpertLinkPreference.setExpertBookThumbnail(null);
        ExpertLinkPreference.setExpertBookTitle(null);
        ExpertLinkPreference.setExpertBookText(null);
        ExpertLinkPreference.setExpertBookBgcolor(null);
        ExpertLinkPreference.setExpertOneUrl(null);
        ExpertLinkPreference.setExpertOneText(null);
        ExpertLinkPreference.setExpertOneBgcolor(null);
    }

    /**
     * Returns when the popular-post row was never bound. The tag keeps the raw expose type number
     * as a string for the editor, and the text shows the message for that type.
     */
    public void setPopularPost(MyProfileVO anProfileVO) {
        if (tvPopularPost == null) {
            return;
        }

        String exposePopularPostTypeMessage = MyProfilePopularPostExposeType.getExposeTypeMessage(
                getActivity(), anProfileVO.getExposePopularPostType());

        tvPopularPost.setTag(String.valueOf(anProfileVO.getExposePopularPostType()));
        tvPopularPost.setText(exposePopularPostTypeMessage);
    }

    /**
     * An authorGradeType of 5 marks the account as official and removes any touch listener from
     * the nickname box, so its taps reach onClick.
     */
    private void setOfficialInfo(MyProfileVO anProfileVO) {
        if(anProfileVO.getAuthorGradeType() == 5) {
            isOfficial = true;
            nicknameInputBoxTextView.setOnTouchListener(null);
        }
    }
    
    /**
     * Empty URLs are ignored. Otherwise the URL goes through PostUrlParser and opens in the in-app
     * browser, and any exception from parsing or launching is swallowed, so a bad URL simply opens
     * nothing.
     */
    private void dispatchUrl(String url) {
        if(StringUtils.isEmpty(url)) { return; }
        String actualUrl;
            try {
                actualUrl = new PostUrlParser(url).getUrl();
                Intent intent = new Intent(getActivity(), PostMiniWebBrowser.class);
                intent.setData(Uri.parse(actualUrl));
                startActivity(intent);
            } catch(Exception ignore) {
            }
    }
    
    // SNS types are 1-based, list positions 0-based
    private int adjustSnsIndex(int index) {
        return index - 1;
    }
    
    /**
     * Any code other than the profile one maps to the cover view.
     */
    private ImageView findImageViewByRequestCode(int requestCode) {
        return requestCode == MugRequestCode.PROFILE_PHOTO_EDIT ? userPhotoImageView : backgroundImageView;
    }

    /**
     * Any code other than the background one reads the profile flag.
     */
    private boolean isImageExist(int requestCode) {
        return requestCode == MugRequestCode.PROFILE_BACKGROUND_EDIT
                ? isBackgroundImageExist : isProfileImageExist;
    }

    /**
     * Any code other than the profile one writes the background flag.
     */
    private void setIsImageExist(int requestCode, boolean isExist) {
        if (requestCode == MugRequestCode.PROFILE_PHOTO_EDIT) {
            isProfileImageExist = isExist;
        } else {
            isBackgroundImageExist = isExist;
        }
    }
}
