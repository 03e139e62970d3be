/*
 * Shows one post volume in a paged or scrolling web viewer and runs the menus, likes, sound,
 * dialogs and volume navigation around it. On create it reads the volume number and view type from
 * the intent or from saved state, then requests the volume metadata once. The success callback
 * fills the author, series, neighbour-volume and block fields before initEpubData builds the spine
 * list, the MugViewerAdapterImpl and the header and footer views. The adapter reports page loads,
 * card selection and likes through the MugViewerListener callbacks, which update currentSpine,
 * currentPageIndex, the page counter and menu visibility. Likes, sound records and the image list
 * come from follow-up DAO requests, and child activity results arrive in onActivityResult.
 */
package com.nhn.android.post.viewer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.permissionlib.PermissionUtil;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.ImageFullViewUtil;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.comm.customview.SafeOrigViewPager;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.comm.webview.AlertAndConfirmSupportChromeClient;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.comment.CommentCount;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.constants.PostAceSiteConstant;
import com.nhn.android.post.home.HomeActivity;
import com.nhn.android.post.home.NaverAppScheme;
import com.nhn.android.post.imageviewer.ImageViewActivity;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.utils.NetworkUtil;
import com.nhn.android.post.push.PostPushLandingUrlGenerator;
import com.nhn.android.post.share.ShareData;
import com.nhn.android.post.smarteditor.SmartEditorActivity;
import com.nhn.android.post.soundplatform.PostSoundPlatformActivity;
import com.nhn.android.post.soundplatform.PostSoundPlatformAttachActivity;
import com.nhn.android.post.soundplatform.PostSoundPlatformDAO;
import com.nhn.android.post.soundplatform.SoundPlatformButtonCoachDialog;
import com.nhn.android.post.soundplatform.SoundPlatformHelper;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.sub.SubTypeSelector;
import com.nhn.android.post.tools.DialogCreator;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.tools.ListUtils;
import com.nhn.android.post.tools.PostAnimationUtil;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.viewer.menu.MoreMenuView;
import com.nhn.android.post.viewer.menu.MugFooterView;
import com.nhn.android.post.viewer.menu.MugHeaderView;
import com.nhn.android.post.viewer.menu.MugSoundGuide;
import com.nhn.android.post.viewer.menu.MugSoundPlayView;
import com.nhn.android.post.viewer.model.ImageListVO;
import com.nhn.android.post.viewer.model.LikeitVO;
import com.nhn.android.post.viewer.model.PreActionByBlockTypeVO;
import com.nhn.android.post.viewer.model.SeriesVO;
import com.nhn.android.post.viewer.model.UnlikeResultVO;
import com.nhn.android.post.viewer.model.VolumeMetaDataResult;
import com.nhn.android.post.viewer.viewer.MugBackgroundType;
import com.nhn.android.post.viewer.viewer.MugEpubData;
import com.nhn.android.post.viewer.viewer.MugImagesNavigation;
import com.nhn.android.post.viewer.viewer.MugManifest;
import com.nhn.android.post.viewer.viewer.MugMetadata;
import com.nhn.android.post.viewer.viewer.MugNavigation;
import com.nhn.android.post.viewer.viewer.MugSpine;
import com.nhn.android.post.viewer.viewer.MugTemplateType;
import com.nhn.android.post.viewer.viewer.MugViewPagerAdapter;
import com.nhn.android.post.viewer.viewer.MugViewerAdapter;
import com.nhn.android.post.viewer.viewer.MugViewerAdapterImpl;
import com.nhn.android.post.viewer.viewer.MugViewerListener;
import com.nhn.android.post.viewer.viewer.MugViewerOpenType;
import com.nhn.android.post.viewer.viewer.MugViewerVO;
import com.nhn.android.post.viewer.viewer.SoundPostHelper;
import com.nhn.android.post.write.PostEditorActivity;
import com.nhn.android.post.write.PostEditorStartType;
import com.nhn.android.soundplatform.model.RecordModel;
import com.nhn.android.soundplatform.model.RecordResult;
import com.nhn.android.soundplatform.view.SoundPlatformFloatView;
import com.nhncorp.nstatlog.ace.Ace;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.json.JSONObject;

/**
 * Implements MugViewerListener, so the viewer adapter reports page loads, like changes, card
 * selection and open requests back through the callbacks further down.
 */
public class MugViewerActivity extends BaseActivity implements MugViewerListener {

    /**
     * Milliseconds the cover indicators stay up before they fade. The fades last 3000 - 2200 = 800
     * ms, and menuAndIndicatorFadeAway hides the menus at 3000 - 2000 = 1000 ms.
     */
    public static final int INDICATOR_EXPOSURE_TIME = 3000;

    /**
     * Holds the main, header and footer layouts that inflateViews looks up. They stay null until
     * metadata has loaded, which is why toggleMenuAction and the push-landing result branch
     * null-check them.
     */
    protected final ViewerComponentHolder viewerComponentHolder = new ViewerComponentHolder();

    /**
     * Position of the cover in UGC card mode. Menu toggling is suppressed there, and the header
     * uses its transparent theme.
     */
    public static final int CARD_COVER_INDEX = 0;

    /**
     * Created in initViewer. Used for delayed work such as the block modal, the push landing and
     * the last-read-page jump.
     */
    protected Handler viewerHandler = null;

    private Context mContext;

    /**
     * Last selected page index. It is set from the spine page number on each selected page load
     * and by UGC card selection, then compared with the cover, last and profile indexes.
     */
    private int currentPageIndex = CARD_COVER_INDEX;

    /**
     * Volume status that closes the post for readers other than the author; compared without
     * regard to case.
     */
    private static final String BLIND = "BLIND";

    /**
     * Volume status for a post the author deleted; compared without regard to case.
     */
    private static final String NOT_EXIST = "NOT_EXIST";

    /**
     * Pages from the metadata. For scroll, slide and more templates one synthetic author page is
     * appended. The list is saved into and restored from the instance state bundle.
     */
    private ArrayList<MugSpine> spines;

    private MugMetadata epubMetaData;

    private ArrayList<MugImagesNavigation> imageList;

    private String authorName;

    private MugViewerViewType viewType;

    private String authorId;

    private String pickImageUrl;

    private MugSoundGuide spGuideViews;

    private String postClipNo;

    /**
     * Timestamp from the like-status request, sent back unchanged with like and unlike requests.
     */
    private long likeTimeStamp;

    /**
     * Token from the like-status request, sent back unchanged with like and unlike requests.
     */
    private String likeItToken;

    String volumeNo;

    /**
     * Author member number, read from a string intent extra with 0L as the fallback, or from saved
     * state. It goes to every DAO request as text.
     */
    long authorNo = 0;

    /**
     * Sound platform controller. It stays null until the post turns out to have sound or a sound
     * result comes back, so every use null-checks it.
     */
    private MugViewerSPController spController;
    /**
     * 시리즈 정보
     */
    SeriesVO seriesVO = new SeriesVO();

    /**
     * Neighbour volume numbers from the metadata. The series pair is used when the post has a
     * valid series, otherwise the plain pair. Each move needs both a non-null, non-zero volume
     * number and author number.
     */
    private Long nextVolumeNo;

    private Long nextVolumeAuthorNo;

    private Long prevVolumeNo;

    private Long prevVolumeAuthorNo;

    private Long nextSeriesVolumeAuthorNo;

    private Long nextSeriesVolumeNo;

    private Long prevSeriesVolumeAuthorNo;

    private Long prevSeriesVolumeNo;

    /**
     * Body page count shown in the footer, without the cover and the table of contents; set by
     * processPage.
     */
    private int pageTotalSize;

    /**
     * Spine of the page being loaded or shown. It is set by onClipLoadStarted and
     * onSelectedPageLoadFinished and read by the gesture, indicator and URL code.
     */
    private MugSpine currentSpine;

    /**
     * Named arguments for MugHeaderView.changeToTransparentTheme, used when a UGC card moves away
     * from the cover.
     */
    public static final boolean TO_WHITE_ICON = false;

    public static final boolean TO_TRANSPARENT_BACKGROUND = true;

    public static final boolean TO_OPAQUE_BACKGROUND = false;

    /**
     * True only while the footer hide animation runs. Animated menuAction requests are dropped
     * while it is set.
     */
    private boolean isMenuAnimating = false;

    private static final int MENU_FADE_OUT_DURATION = 400;

    private static final int MENU_FADE_IN_DURATION = 500;

    private MugHeaderView headerView;

    private MugFooterView footerView;

    private boolean isLikeitPost = false;

    /**
     * -1 until a count arrives. Restored state resets it to 0, and the like request and like sync
     * then overwrite it.
     */
    private int likeitCount = -1;

    /**
     * -1 until metadata supplies the count. Restored state resets it to 0, and comment results
     * overwrite it later.
     */
    private int commentCount = -1;

    private List<MugNavigation> tocList;

    /**
     * Created on first use by getSoundPlatformDAO.
     */
    private PostSoundPlatformDAO soundPlatformDAO;

    /**
     * Created on first use by getMugViewerDAO.
     */
    private MugViewerDAO viewerDAO;

    /**
     * Page offered by the resume dialog. It is refreshed in each onResume and compared with
     * tocPageNo, and with 0 before cover indicators show.
     */
    private int lastReadPage = 0;

    private MugViewerMenuImpl mugViewerMenuImpl;

    private ViewStub webViewStub;

    private MugViewerAdapter mugViewerAdapter;

    /**
     * Guard that lets processEpubData start the metadata request only once per activity instance.
     */
    private boolean isInAppViewerLaunchedAfterLoggedIn = false;

    /**
     * Main-thread handler for menu animations, indicator fades and the delayed auto-hide.
     * cancelMenuBarHide removes only menuBarHideTask from it.
     */
    private Handler animHanlder = new Handler();

    /**
     * Set once the side cover indicators have shown, so showIndicator shows them only once per
     * activity.
     */
    private boolean isIndicatorShow = false;

    private boolean isFirstExecuteViewer = false;

    /**
     * True while the selected page is the cover; recalculated on every selected page load.
     */
    private boolean isRealSelectedCoverPage = true;

    private boolean isSoundPlayInfoExist;

    /**
     * Read from the intent. The delayed push landing starts only when this is true and the viewer
     * is in-app.
     */
    private boolean isLaunchedFromPush = false;

    /**
     * While true, hiding the menus leaves the header visible. It is set for simple posts, author
     * pages and clip 9999 pages, and cleared at the start of each selected page load.
     */
    private boolean isFixedTopMenu = false;

    /**
     * Status from metadata, checked against BLIND and NOT_EXIST once the views exist.
     */
    private String volumeStatusType;

    /**
     * Block action from the intent or saved state, replaced by the server value when metadata
     * arrives.
     */
    private PreActionByBlockTypeVO preActionByBlockTypeVO;

    /**
     * Metadata flag. When false, the modify button shows the legacy-volume dialog instead of
     * opening an editor.
     */
    private boolean isEditableAtApp = false;

    /**
     * Returned to the caller as the reload extra in finishActivityWithResult.
     */
    private boolean needReload;

    /**
     * Set by the first selected page load. A pause before that sets isViewerNeedReload, and
     * onResume then reloads the adapter once and clears the flag.
     */
    private boolean isViewerPageLoaded = false;

    private boolean isViewerNeedReload = false;

    /**
     * Groups the three layouts so other classes can reach them through getViewHolder. Only the
     * outer activity assigns its fields.
     */
    public static class ViewerComponentHolder {

        private RelativeLayout activityMainLayout;

        private LinearLayout headerLayout;

        private LinearLayout footerLayout;

        public RelativeLayout getActivityMainLayout() {
            return activityMainLayout;
        }

        public LinearLayout getFooterLayout() {
            return footerLayout;
        }

        public LinearLayout getHeaderLayout() {
            return headerLayout;
        }

    }

    /**
     * 현재 보거나 전에 본 뷰어 볼륨넘버
     */
    private static String openedVolumeNo;

    /**
     * Template type from metadata, or restored by enum ordinal. It is null until then, so several
     * helpers null-check it.
     */
    private MugTemplateType viewerTemplateType;

    /**
     * Platform the post was edited on. The value PC sends the modify button to a warning dialog
     * instead of the editor.
     */
    private String editPlatformType;

    /**
     * Background type from metadata. A BRIGHT background gives the UGC header its non-dark
     * transparent theme.
     */
    private MugBackgroundType mugBackgroundType;

    /**
     * Last dialog built by onCreateDialog(int), reset at the start of each call. checkOffline
     * reads it so an offline alert isn't stacked on a showing dialog.
     */
    private Dialog currentDialog = null;

    private String searchKeyword = null;

    private String searchRank = null;

    /**
     * Reports the flag that requestSoundPost sets when the metadata says the post has sound.
     */
    private boolean isSoundPost() {
        return isSoundPlayInfoExist;
    }

    /**
     * Last CommentCount received from a child activity; handed back to the caller when the viewer
     * finishes.
     */
    private CommentCount commentCountObj;

    /**
     * Page number of the first table-of-contents spine, or -1 when there is none. It shifts body
     * page numbers and selects the resume message.
     */
    private int tocPageNo = -1;

    /**
     * Metadata flag. showPostModifyDialog reads it to send reposts to the repost edit page.
     */
    private Boolean isRepost;

    /**
     * Hides both menus through the animated path. The indicator code posts it with a delay, and
     * cancelMenuBarHide removes it when a page loads while the header is visible.
     */
    Runnable menuBarHideTask = new Runnable() {
        @Override
        public void run() {
            menuAction(true);
        }
    };

    private void executeViewerGuideDialog() {
    }

    private int getLastReadPageNo() {
        return 0;
    }

    /**
     * True while the UGC all-card grid is open. It is written 200 ms after each change and read by
     * the back key and by tap handling.
     */
    private boolean isAllCardLayerShown = false;

    /**
     * open the Post Viewer when type is mug template
     *
     * @param activity          activity which will open a mug viewer
     * @param mugViewerIntentVO bundle object for viewer intent
     */
    public static void open(Activity activity, MugViewerBundle mugViewerIntentVO) {
        // Starts the viewer for a result with code MUG_VIEWER, so the caller receives the refresh,
        // reload and comment count extras set in finishActivityWithResult.
        activity.startActivityForResult(mugViewerIntentVO.makeViewerIntent(activity), MugRequestCode.MUG_VIEWER);
    }

    /**
     * open the Post Viewer when type is mug template without animation
     *
     * @param activity          see {@link #open(Activity, MugViewerBundle)}
     * @param mugViewerIntentVO see {@link #open(Activity, MugViewerBundle)}
     */
    public static void openWithoutAnimation(Activity activity, MugViewerBundle mugViewerIntentVO) {
        // Same intent as open. The extra below asks the started viewer to skip its transition, and
        // its key must be used exactly as spelled.
        Intent intent = mugViewerIntentVO.makeViewerIntent(activity);
        intent.putExtra("com.nhn.android.post.IsNoAnimaion", true);
        activity.startActivityForResult(intent, MugRequestCode.MUG_VIEWER);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mug_view);
        // Sound guide view, looked up before initViewer because metadata and sound callbacks show
        // and hide it.
        spGuideViews = findViewById(R.id.mug_sp_guide);
        // Kept for the audio permission check started from the sound status dialog.
        mContext = this;
        initViewer(savedInstanceState);
    }

    private void initViewer(final Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated, so its fields come from the
        // bundle instead of the intent.
        if (savedInstanceState != null) {
            initializeVariableForSavedInstanceState(savedInstanceState);
        } else {
            initializeVariableForIntent();
        }
        // The handler must exist before processEpubData, because the callbacks that follow
        // schedule delayed work on it.
        viewerHandler = new Handler();
        executeViewerGuideDialog();
        // Stub passed to MugViewerAdapterImpl, which inflates its web view container from it.
        webViewStub = findViewById(R.id.webViewContainerStub);
        // Starts the metadata request unless this is an in-app viewer and the user is not logged
        // in.
        processEpubData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only calls super. getIntent() keeps returning the launching intent because setIntent is
        // not called.
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Lets the sound controller release its work before the activity is destroyed. The
        // controller is null for posts without sound.
        if (spController != null) {
            spController.onDestroy();
        }
        super.onDestroy();
    }

    private void initializeVariableForIntent() {
        final Intent intent = getIntent();
        volumeNo = intent.getStringExtra("com.nhn.android.post.volumeNo");
        // The isPreviewMug extra carries a MugViewerViewType code and falls back to the default
        // type's code.
        viewType = MugViewerViewType.find(
                intent.getIntExtra("com.nhn.android.post.isPreviewMug", MugViewerViewType.getDefaultType()
                        .getViewType()));
        authorNo = StringUtils.convertStringToLong(intent.getStringExtra("com.nhn.android.post.authorMemberNo"), 0L);
        postClipNo = intent.getStringExtra("com.nhn.android.post.postClipNo");
        // Combined with the lid value in the push bundle to decide whether a push landing opens
        // from the viewer.
        isLaunchedFromPush = intent.getBooleanExtra("com.nhn.android.post.isLaunchedFromPush", false);
        searchKeyword = intent.getStringExtra("com.nhn.android.post.searchKeyword");
        searchRank = intent.getStringExtra("com.nhn.android.post.searchRank");

        // Block action sent by the launcher. The metadata callback replaces it before
        // checkUmonAndAuthorBlock reads it.
        preActionByBlockTypeVO = new PreActionByBlockTypeVO();
        preActionByBlockTypeVO.setActionType(getIntent().getStringExtra("com.nhn.android.post.blockActionType"));
        preActionByBlockTypeVO.setModalUrl(getIntent().getStringExtra("com.nhn.android.post.blockModalUrl"));
        preActionByBlockTypeVO.setAlertMessage(getIntent().getStringExtra("com.nhn.android.post.blockAlertMessage"));
        preActionByBlockTypeVO.setIsViewable(getIntent().getBooleanExtra("com.nhn.android.post.Viewable", false));

    }

    private void initializeVariableForSavedInstanceState(final Bundle savedInstanceState) {
        volumeNo = savedInstanceState.getString("com.nhn.android.post.volumeNo");
        viewType = MugViewerViewType.find(
                savedInstanceState.getInt("com.nhn.android.post.isPreviewMug", MugViewerViewType.getDefaultType()
                        .getViewType()));
        // Like and comment state is reset rather than restored; the like request and the metadata
        // refill it.
        isLikeitPost = false;
        likeitCount = 0;
        commentCount = 0;
        authorName = savedInstanceState.getString("com.nhn.android.post.AuthorName");
        authorId = savedInstanceState.getString("com.nhn.android.post.AuthorId");
        seriesVO.setTitle(savedInstanceState.getString("com.nhn.android.post.SeriesTitle"));
        seriesVO.setId(savedInstanceState.getInt("com.nhn.android.post.SeriesNo", 0));
        seriesVO.setSeriesType(savedInstanceState.getString("com.nhn.android.post.SeriesType"));
        postClipNo = savedInstanceState.getString("com.nhn.android.post.postClipNo");
        authorNo = savedInstanceState.getLong("com.nhn.android.post.authorMemberNo");
        // Restored spines are replaced once the metadata request succeeds again, because
        // processEpubData runs on every create.
        spines = savedInstanceState.getParcelableArrayList("com.nhn.android.post.viewer.spine");

        // The template type is stored by enum ordinal, so MugTemplateType's order must match
        // between save and restore. Without the key the type stays null.
        if (savedInstanceState.containsKey("com.nhn.android.post.viewer.templateType")) {
            viewerTemplateType = MugTemplateType.values()[savedInstanceState
                    .getInt("com.nhn.android.post.viewer.templateType")];
        }

        preActionByBlockTypeVO = new PreActionByBlockTypeVO();
        preActionByBlockTypeVO.setActionType(savedInstanceState.getString("com.nhn.android.post.blockActionType"));
        preActionByBlockTypeVO.setModalUrl(savedInstanceState.getString("com.nhn.android.post.blockModalUrl"));
        preActionByBlockTypeVO.setAlertMessage(savedInstanceState.getString("com.nhn.android.post.blockAlertMessage"));
        preActionByBlockTypeVO.setIsViewable(savedInstanceState.getBoolean("com.nhn.android.post.Viewable"));
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putString("com.nhn.android.post.volumeNo", volumeNo);
        // viewType is set on both init paths, so it can be dereferenced here.
        outState.putInt("com.nhn.android.post.isPreviewMug", viewType.getViewType());
        outState.putString("com.nhn.android.post.AuthorName", authorName);
        outState.putString("com.nhn.android.post.SeriesTitle", seriesVO.getTitle());
        outState.putInt("com.nhn.android.post.SeriesNo", seriesVO.getId());
        outState.putString("com.nhn.android.post.SeriesType", seriesVO.getSeriesType());
        outState.putLong("com.nhn.android.post.authorMemberNo", authorNo);
        outState.putParcelableArrayList("com.nhn.android.post.viewer.spine", spines);

        // The ordinal is written only once a template type is known, which matches the containsKey
        // check on restore.
        if (viewerTemplateType != null) {
            outState.putInt("com.nhn.android.post.viewer.templateType", viewerTemplateType.ordinal());
        }

        // Super writes the framework state first. The fragments entry is then nulled so a
        // recreated viewer starts without the old fragments.
        super.onSaveInstanceState(outState);

        outState.putParcelable("android:support:fragments", null);
    }

    /**
     * Entry point. 볼륨 데이터를 한 번만 요청한다.
     */
    public void processEpubData() {
        /* 인앱 뷰어는 로그인 후에만 요청하고, 중복 호출은 무시한다 */
        if ((viewType.isInApp() && !PostLoginManager.getInstance().isLoggedIn())
                || isInAppViewerLaunchedAfterLoggedIn) {
            return;
        }
        // The flag is set before the request, so later login events call processEpubData without
        // starting a second request.
        isInAppViewerLaunchedAfterLoggedIn = true;
        requestEpubData(volumeNo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the page that the resume dialog may offer.
        lastReadPage = getLastReadPageNo();

        if (spController != null) {
            spController.onResume();
        }

        // Reloads once if the viewer was paused before any page finished loading, then clears the
        // flag.
        if (getMugViewerAdapter() != null && isViewerNeedReload) {
            getMugViewerAdapter().reload();
            isViewerNeedReload = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (spController != null) {
            spController.onPause();
        }
        // A pause before the first selected page load schedules a reload for the next resume.
        if (!isViewerPageLoaded) {
            isViewerNeedReload = true;
        }
    }

    /**
     * 메뉴 버튼을 누르면 상단/하단 메뉴를 토글한다.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns false in both branches, so no options menu opens. The menu key only toggles the
        // header and footer, and UGC cover, grid, last and profile pages block even that.
        if (checkMenuToggleOnUgcCardView()) {
            return false;
        } else {
            // toggleMenuAction(false) forwards false as isImmediately, so this toggle is animated.
            toggleMenuAction(false);
            return false;
        }
    }

    private void insertWritersWordsPage() {
        // Appends a synthetic author page numbered one past the current last spine; a last page
        // number of 7 gives 8. An empty or null list is left alone.
        if (spines != null && spines.size() > 0) {
            MugSpine spine = new MugSpine("authorId", false, new MugManifest("authorId", "AuthorPage", "", ""));
            spine.setPageNo(spines.get(getLastPageIndex()).getPageNo() + 1);
            spines.add(spine);
        }
    }

    /**
     * Builds viewer state in a fixed order: metadata and spines, template type, author page and
     * page counts, then the adapter, then the views. The views need tocList, the template type and
     * the fields that the metadata callback set just before.
     */
    public void initEpubData(MugEpubData epubData) {
        this.epubMetaData = epubData.getMetadata();
        this.imageList = epubData.getImages();
        String authorId = epubData.getMetadata().getAuthorId();
        String volumeNo = epubData.getMetadata().getVolumeNo();
        // Records this volume in the static openedVolumeNo.
        setOpenedVolumeNo(volumeNo);

        // A new ArrayList is built, so appending the author page does not change the list held by
        // epubData.
        spines = new ArrayList<MugSpine>(epubData.getSpines());
        this.tocList = epubData.getToc();

        viewerTemplateType = MugTemplateType.findType(
                epubData.getMetadata().getTemplateType());

        // Only scroll, slide and more templates get the synthetic author page.
        if (viewerTemplateType.isScrollType() || viewerTemplateType.isSlideType() || viewerTemplateType.isMoreType()) {
            insertWritersWordsPage();
        }

        // Runs after the author page insertion, because the page total counts the final spine
        // list.
        processPage(epubData.isHasToc());

        /* 간편포스트일때 상단바 고정 */
        if (isSimpleType()) {
            this.isFixedTopMenu = true;
        }

        // The gesture listener travels inside MugViewerVO, so taps and scrolls in the viewer's web
        // content reach webViewGestureListener.
        MugViewerVO mugViewerVO = new MugViewerVO(viewerTemplateType, authorId, volumeNo,
                String.valueOf(authorNo), this.viewType.getViewType(), this.webViewGestureListener);
        mugViewerVO.setSearch(searchKeyword, searchRank);

        if (StringUtils.isNotEmpty(postClipNo)) {
            mugViewerVO.setClipNo(postClipNo);
        }

        // Created before the scheme and push steps below, which call gotoPage on it, and before
        // inflateViews.
        mugViewerAdapter = new MugViewerAdapterImpl(this, webViewStub, spines, mugViewerVO);
        inflateViews(this.epubMetaData.getTitle(), epubData.getMetadata().getVolumeNo(), epubData.getMetadata()
                .getAuthorNo());
        // Block checks run after the views exist, because they show dialogs or a modal page over
        // the viewer.
        checkUmonAndAuthorBlock(preActionByBlockTypeVO);
        processOpenVolumeScheme();
        processPushLandingInViewer();

        // Ends the loading spinner shown by requestEpubData.
        hideSimpleLoading();
    }

    /**
     * init sound platform and set sound platform controller.
     */
    private void initSoundPlatform() {
        // counter counts every spine for the sound player's page total. The tocPageNo in this loop
        // is a local that keeps the last table-of-contents page, not the field.
        int counter = 0;
        int tocPageNo = -1;
        for (MugSpine mugSpine : spines) {
            if (mugSpine.isToc()) {
                tocPageNo = mugSpine.getPageNo();
            }
            counter++;
        }
        // UGC cards add one page to the total, so 5 spines give 6.
        if (viewerTemplateType.isUgcCard()) {
            counter += 1;
        }
        getSoundPlayView().setTotalPageCount(counter);

        // Needs the title, author name and pick image, so it must run after the metadata callback
        // has set them.
        spController = new MugViewerSPController(this,
                tocPageNo, epubMetaData.getTitle(), this.authorName, this.pickImageUrl);

        // SE2 scroll templates bind the sound player to the native view pager. UGC cards drive
        // pages through JavaScript. Other template types get no pager binding.
        if (viewerTemplateType.isScrollType()) {
            initSoundPlatformSe2Card();
            spController.setSe2CardType(true);
        } else if (viewerTemplateType.isUgcCard()) {
            initSoundPlatformSe3Card();
            spController.setSe2CardType(false);
        }

        // A play click hides the guide and, outside UGC cards, hides the menus with animation.
        spController.setOnClickPlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spGuideViews.hideGuide();
                if (!viewerTemplateType.isUgcCard()) {
                    menuAction(true);
                }
            }
        });
    }

    private void initSoundPlatformSe3Card() {
        spController.setScreenTouched(true);

        getSoundPlayView().setViewPagerInterface(new MugSoundPlayView.ViewPagerInterface() {

            @Override
            public int getCurrentItem() {
                return currentPageIndex;
            }

            @Override
            public void setCurrentItem(int pageIndex) {
                if (pageIndex >= getAuthorPageIndex()) { // 작가의 말로는 이동금지
                    return;
                }
                // A move of exactly one page forward calls the card's moveNext. Any other jump,
                // including a backward one, uses moveTo with the index, so 2 to 5 sends moveTo(5).
                if (pageIndex - getCurrentItem() == 1) {
                    mugViewerAdapter.callJavaScriptFunction("window.__oCard.getInstance().moveNext()", null);
                } else {
                    mugViewerAdapter.callJavaScriptFunction("window.__oCard.moveTo(" + pageIndex + ")", null);
                }

                // isFromSePlayView is true, so the selection updates the header and the sound
                // button without feeding the page back to the sound controller.
                onUgcCardPageSelected(pageIndex, true);

                // onUgcCardPageSelected has already set the index unless the position was
                // unchanged; this assignment keeps both paths equal.
                currentPageIndex = pageIndex;
            }
        });
    }

    private void initSoundPlatformSe2Card() {
        // The SE2 card pager comes from the activity layout, not from the adapter.
        final SafeOrigViewPager viewPager = findViewById(R.id.mug_layout_view_pager);
        getSoundPlayView().setViewPagerInterface(new MugSoundPlayView.ViewPagerInterface() {
            @Override
            public int getCurrentItem() {
                return viewPager.getCurrentItem();
            }

            @Override
            public void setCurrentItem(int pageIndex) {
                if (pageIndex >= getAuthorPageIndex()) { // 작가의 말로는 이동금지
                    return;
                }
                // The pager scrolls with animation; the author page and anything beyond it are
                // refused above.
                viewPager.setCurrentItem(pageIndex, true);
            }
        });
        // The controller receives pager touches and, when the adapter is a MugViewPagerAdapter,
        // its page change events.
        spController.setViewPagerOnTouchEvent(viewPager);
        if (viewPager.getAdapter() instanceof MugViewPagerAdapter) {
            ((MugViewPagerAdapter) viewPager.getAdapter()).setDelegateOnPageChangeListener(spController);
        }
    }

    /**
     * Counts body pages by leaving out the cover and the table of contents. With a cover, 10
     * spines give 9, or 8 when a table of contents exists. The first TOC spine's page number goes
     * to tocPageNo. spines must not be empty.
     */
    private void processPage(boolean hasToc) {
        if (!hasToc) {
            pageTotalSize = spines.size() - (spines.get(0).isCover() ? 1 : 0);
        } else {
            pageTotalSize = spines.size() - (spines.get(0).isCover() ? 2 : 1);
            for (MugSpine spine : spines) {
                if (spine.isToc()) {
                    tocPageNo = spine.getPageNo();
                    break;
                }
            }
        }
    }

    /**
     * Jumps to the clip named by a scheme extra by matching it against the clipNo parameter of
     * each spine href. The first match wins, and no match leaves the page unchanged.
     */
    private void processOpenVolumeScheme() {
        if (!getIntent().hasExtra("com.nhn.android.post.postScheme.openVolumeClipNo")) {
            return;
        }
        int clipNoInt = getIntent().getIntExtra("com.nhn.android.post.postScheme.openVolumeClipNo", -1);

        for (MugSpine spine : spines) {
            PostUrlParser parser = PostUrlParser.newInstance(spine.getHref());
            if (TextUtils.equals(String.valueOf(clipNoInt), parser.getParameter("clipNo"))) {
                mugViewerAdapter.gotoPage(spine.getPageNo());
                break;
            }
        }
    }

    /**
     * Only push bundles with lid 1 or 3 open a landing from the viewer. The menus are hidden now
     * and restored when that landing activity returns.
     */
    private void processPushLandingInViewer() {
        final Bundle extrasFromPush
                = getIntent().getBundleExtra("com.nhn.android.post.bundleExtraFromPush");
        if (extrasFromPush == null) {
            return;
        }
        int lid = extrasFromPush.getInt("lid");
        if (lid != 1 && lid != 3) {
            return;
        }
        viewerComponentHolder.headerLayout.setVisibility(View.GONE);
        viewerComponentHolder.footerLayout.setVisibility(View.GONE);
        // The landing starts 600 ms later and only for an in-app viewer launched from a push.
        viewerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /* 푸시 딥링크 로직 */
                if (viewType.isInApp() && isLaunchedFromPush) {
                    launchNewLandingActivity(extrasFromPush);
                }
            }
        }, 600L);

    }

    /**
     * 푸시 딥링크 전용 Activity를 실행.
     */
    public void launchNewLandingActivity(Bundle extras) {
        Intent newPushLandingIntent = new Intent(this, SubActivity.class);
        newPushLandingIntent.putExtra("com.nhn.android.post.IsModalView", true);
        String landingUrl = PostPushLandingUrlGenerator.getLandingUrlBy(extras);
        // Concatenation turns a null landing URL into the text null, so the url extra is never
        // null.
        String url = "" + landingUrl;
        // The sub-activity type is chosen from the landing URL.
        newPushLandingIntent.putExtra("com.nhn.android.post.subtype", SubTypeSelector.getSubTypeBy(landingUrl).getType());
        newPushLandingIntent.putExtra("com.nhn.android.post.url", url);

        // This request code makes onActivityResult restore the menus and the cover indicators.
        startActivityForResult(newPushLandingIntent, MugRequestCode.START_PUSH_LANDINNG_IN_VIEWER);
    }

    /**
     * 차단한 포스트거나, 작가가 차단한 포스트라면 경고창을 띄우고 액티비티를 종료한다.
     */
    private void checkUmonAndAuthorBlock(PreActionByBlockTypeVO preActionByBlockTypeVO) {
        // The author-block check runs only when checkBlockPost let the post through, so ALERT and
        // MODAL actions skip it.
        if (checkBlockPost(preActionByBlockTypeVO)) {
            checkAuthorBlockPost(volumeStatusType);
        }
    }

    /**
     * 마지막 페이지로 이동시킨다.
     */
    public void gotoLastPage() {
        // Link and simple posts have no jump to the last page.
        if (viewerTemplateType.isLinkType() || isSimpleType()) {
            return;
        }
        // UGC cards jump through JavaScript, close the more menu and switch the header to its
        // opaque theme themselves, because no page callback does it here.
        if (viewerTemplateType.isUgcCard()) {
            mugViewerAdapter.callJavaScriptFunction("mug.viewer.util.moveLast()", null);
            headerView.setVisibilityMoreMenu(View.INVISIBLE);

            headerView.changeToTransparentTheme(false, false, String.valueOf(authorNo), isValidSeries());

            return;
        }
        if (viewerTemplateType.isCardType()) {
            // Card templates stop one before the last index, clamped at 0; 6 spines give index 4.
            int pageIndex = getLastPageIndex() - 1;
            if (pageIndex < 0) {
                pageIndex = 0;
            }
            mugViewerAdapter.gotoPage(pageIndex);
        } else {
            mugViewerAdapter.gotoPage(getLastPageIndex());
        }
    }

    /**
     * 마지막 페이지 인덱스
     */
    private int getLastPageIndex() {
        // UGC cards count two positions past the last spine, so 5 spines give 6. Other templates
        // use the last spine, so 5 spines give 4.
        if (viewerTemplateType.isUgcCard()) {
            return spines.size() + 1;
        }
        return spines.size() - 1;
    }

    public int getProfilePageIndex() {
        // One before the last index: 5 for 5 UGC spines, 3 for 5 other spines.
        return getLastPageIndex() - 1;
    }

    /**
     * 작가 페이지 인덱스
     */
    private int getAuthorPageIndex() {
        // 5 spines give 5 for UGC cards and 4 otherwise. The sound player refuses to navigate to
        // this index or beyond it.
        if (viewerTemplateType.isUgcCard()) {
            return spines.size();
        }
        return spines.size() - 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 목차보기에서 결과값이 왔을 경우 처리
        if (requestCode == MugRequestCode.MUG_TOC) { // 목차보기 요청 시 처리
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // pageNo falls back to 0 and is passed with the optional sub-link extra to the
                // adapter.
                int pageNo = intent.getIntExtra("com.nhn.android.post.pageNo", 0);
                mugViewerAdapter.gotoPage(pageNo, intent.getStringExtra("com.nhn.android.post.epubSubLink"));
            }
        } else if (requestCode == MugRequestCode.START_PUSH_LANDINNG_IN_VIEWER) {
            // Restores the menus hidden by processPushLandingInViewer, shows the cover indicators,
            // then schedules the indicators and menus to fade again.
            if (viewerComponentHolder.headerLayout != null) {
                viewerComponentHolder.headerLayout.setVisibility(View.VISIBLE);
            }
            if (viewerComponentHolder.footerLayout != null) {
                viewerComponentHolder.footerLayout.setVisibility(View.VISIBLE);
            }
            showIndicator();
            animateBottomMenu(false);
            animateTopMenu(false);
            menuAndIndicatorFadeAway();
        } else if (requestCode == MugRequestCode.POST_EDITOR) {
            if (resultCode == RESULT_OK && intent != null) {

                // An editor result that asks for the temp-saved list opens that list. Its
                // selection returns as POST_EDITOR_TEMP_SAVE_POST_LIST and opens the chosen post
                // in the editor.
                if (intent.getBooleanExtra("com.nhn.android.post.write.openTempSavedList", false)) {
                    SubActivity.open(this, SubType.TEMPSAVED, PostUrlParser
                            .getAuthorPreviewUrl(true), MugRequestCode.POST_EDITOR_TEMP_SAVE_POST_LIST);
                }
            }
        } else if (requestCode == MugRequestCode.POST_EDITOR_TEMP_SAVE_POST_LIST) {
            if (intent != null) {
                // The post number falls back to 0 when the extra is missing.
                PostEditorActivity.openPost(this, intent
                        .getLongExtra("com.nhn.android.post.write.postEditor.postNo", 0L));
            }
        } else if (requestCode == MugRequestCode.POST_EDITOR_TUTORIAL) {
            if (resultCode == RESULT_OK && intent != null) {
                // The tutorial result names the editor start type to open.
                PostEditorActivity.open(this, PostEditorStartType.find(
                        intent.getStringExtra("com.nhn.android.post.write.post.editor.startType")));
            }
        } else if (requestCode == MugRequestCode.POST_REPOST) {
            if (intent != null) {
                // Pushes the new repost count into the last page through JavaScript, for example
                // mug.common._changeRepostCountCallback(123, 4).
                int repostCount = intent.getIntExtra("com.nhn.android.post.repostCount", 0);
                if (mugViewerAdapter != null) {
                    String loadUrl = String.format("mug.common._changeRepostCountCallback(%s, %s)", getVolumeNo(),
                            repostCount);
                    mugViewerAdapter.callJavaScriptFunction(getLastPageIndex(), loadUrl, null);
                }
            }
        } else if (requestCode == MugRequestCode.POST_SOUND_PLATFORM) {
            if (intent != null) {
                // The sound controller may not exist yet if the post had no sound before, so the
                // first sound result creates it.
                if (spController == null && viewerTemplateType != null) {
                    initSoundPlatform();
                }
                // A deleted record hides the guide and the player, clears the model and fetches
                // the sound info again.
                if (intent.getBooleanExtra("com.nhn.android.soundplatform.constants.recordDeleted", false)) {
                    spGuideViews.hide();
                    getSoundPlayView().hide();
                    spController.setRecordModel(null, false);
                    requestSoundPlayInfo();
                    return;
                }
                String recordModel = intent.getStringExtra("com.nhn.android.soundplatform.constants.recordModel");
                // The record model comes back as JSON. If it cannot be parsed, the viewer shows an
                // error toast and changes nothing.
                RecordModel rModel = JacksonUtils.objectFromJson(recordModel, RecordModel.class);
                if (rModel == null) {
                    Toast.makeText(this, getString(R.string.sound_platform_error_get_sound_info), Toast.LENGTH_SHORT).show();
                    return;
                }
                spGuideViews.show();
                getSoundPlayView().show();
                spController.setRecordModel(rModel, false);
                requestSoundPlayInfo();
            }
        } else if (requestCode == AlertAndConfirmSupportChromeClient.FILECHOOSER_REQ_CODE) {
            // File chooser results go to the current web view fragment, which opened the chooser.
            mugViewerAdapter.getCurrentWebViewFragment().onActivityResult(requestCode, resultCode, intent);
        } else if ((requestCode == MugRequestCode.MUG_SUB_WEBVIEW || requestCode == MugRequestCode.REQUEST_COMMENT_WRITE) && intent != null) {
            int commentTotalCount = intent.getIntExtra("com.nhn.android.post.commonCommentTotalCount", 0);
            // The field takes any count, including 0, but only a positive count updates the
            // footer.
            this.commentCount = commentTotalCount;
            if (footerView != null && commentTotalCount > 0) {
                footerView.setCommentCount(commentTotalCount);
            }
        }

        // Runs for every request code, so any child result that carries a CommentCount updates the
        // last page.
        refreshCommentCount(intent);

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Sends a child's CommentCount to the last page, for example
     * mug.common._changeCommentCountCallback(123, 5, "endPage"). Locale.US keeps the digits ASCII.
     * The object is kept so finishActivityWithResult can return it.
     */
    private void refreshCommentCount(Intent intent) {
        if (intent != null && mugViewerAdapter != null) {
            commentCountObj = intent.getParcelableExtra("com.nhn.android.post.commentCount");
            if (commentCountObj == null) {
                return;
            }

            String format = "%s(%d, %d, \"endPage\")";
            String loadUrl = String.format(Locale.US, format,
                    "mug.common._changeCommentCountCallback", commentCountObj.getVolumeNo(),
                    commentCountObj.getCount());
            mugViewerAdapter.callJavaScriptFunction(getLastPageIndex(), loadUrl, null);
        }
    }

    private void startActivityClearTop(String volumeNo, String authorNo, String searchKeyword, String searchRank) {
        // Same as the full overload, with the transition animation kept.
        startActivityClearTop(volumeNo, authorNo, searchKeyword, searchRank, false);
    }

    private void startActivityClearTop(String volumeNo, String authorNo, String searchKeyword, String searchRank,
                                       boolean isNoAnim) {
        // Reopens this activity in in-app mode for another volume. CLEAR_TOP and the finish below
        // stop viewers from piling up on the stack. authorNo is passed as a string to match
        // initializeVariableForIntent.
        Intent inAppIntent = new Intent(this, MugViewerActivity.class);
        inAppIntent.putExtra("com.nhn.android.post.volumeNo", volumeNo);
        inAppIntent.putExtra("com.nhn.android.post.isPreviewMug", MugViewerViewType.TYPE_INAPP.getViewType());
        inAppIntent.putExtra("com.nhn.android.post.authorMemberNo", authorNo);
        inAppIntent.putExtra("com.nhn.android.post.searchKeyword", searchKeyword);
        inAppIntent.putExtra("com.nhn.android.post.searchRank", searchRank);
        inAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isNoAnim) {
            inAppIntent.putExtra("com.nhn.android.post.IsNoAnimaion", true);
        }
        startActivityForResult(inAppIntent, MugRequestCode.MUG_VIEWER);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The adapter may consume back first, for example to navigate inside its web view.
            if (mugViewerAdapter != null && mugViewerAdapter.backKeyDown()) {
                return true;
            }
            // In UGC card mode an open card grid is closed through JavaScript instead of leaving
            // the viewer.
            if (viewerTemplateType != null && viewerTemplateType.isUgcCard() && isAllCardLayerShown) {
                mugViewerAdapter.callJavaScriptFunction("window.closeCardGrid()", null);
                isAllCardLayerShown = false;
                return true;
            }
            // Sets the result and finishes; the event still reaches super afterwards.
            finishActivityWithResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds dialogs for the legacy showDialog ids and records the result in currentDialog.
        currentDialog = null;
        switch (id) {
            case DialogIds.ERROR_BREAK_FILE:
                // A file that cannot be opened gets a non-cancelable alert whose OK finishes the
                // viewer with RESULT_OK.
                currentDialog = new AlertDialog.Builder(this).setMessage(R.string.error_cannot_open_file_retry)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finishActivityWithResult(RESULT_OK);
                            }
                        })
                        .setCancelable(false)
                        .create();
                break;
            case DialogIds.INAPPVIEWER_EXECUTED_WHEN_OFFLINE:
                // The offline alert cannot be dismissed any other way; its confirm finishes
                // without setting a result.
                currentDialog = DialogCreator.getGeneralConfirmDialog(this,
                        getString(R.string.error_network_offline_check_connection),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                finish();
                            }
                        });
                currentDialog.setCancelable(false);
                currentDialog.setCanceledOnTouchOutside(false);
                break;
            case DialogIds.QUICK_MENU_DIALOG:
                // Item positions matter to the handler: 0 opens the table of contents, 1 has no
                // action, 2 opens home and 3 is the report form.
                String[] values = {
                        getString(R.string.viewer_author_page_quick_menu_toc),
                        getString(R.string.down_download),
                        getString(R.string.viewer_author_page_quick_menu_home)
                };

                // Readers other than the author get a fourth item, the report form. ArrayUtils.add
                // returns a new array with that item at index 3.
                if (!StringUtils.equals(epubMetaData.getAuthorId(), PostLoginManager.getInstance()
                        .getPostUserId())) {
                    values = ArrayUtils.add(values, getString(R.string.viewer_author_page_quick_report));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setSingleChoiceItems(values, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                // An empty table of contents shows a toast instead of opening an
                                // empty list.
                                if (getTocList().isEmpty()) {
                                    PostToast.getInstance().showCenter(getApplicationContext(),
                                            getString(R.string.viewer_author_page_no_table_of_contents));
                                } else {
                                    MugTocActivity.open(MugViewerActivity.this,
                                            MugRequestCode.MUG_TOC, getEpubTitle(), getTocList());
                                }
                                break;
                            case 2:
                                HomeActivity.open(MugViewerActivity.this);
                                break;
                            case 3:
                                String url = PostUrlParser.getViewerReportForm(MugViewerActivity.this.volumeNo,
                                        String.valueOf(authorNo));
                                onLoadUrlInViewer(url);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                Dialog dialog = builder.create();
                DialogCreator.addDismissListenerForDialogRemove(dialog, id, this);
                currentDialog = dialog;
                break;

            case DialogIds.POST_MODIFY_LEGACY_VOLUME_NOT_SUPPORT:
                // The three not-supported ids show a plain confirm dialog with their message.
                currentDialog = DialogCreator.getGeneralConfirmDialog(this,
                        getString(R.string.viewer_post_modify_legacy_volume_not_support));
                break;
            case DialogIds.POST_MODIFY_UGC_CARD_NOT_SUPPORT_YET:
                currentDialog = DialogCreator.getGeneralConfirmDialog(this,
                        getString(R.string.viewer_post_modify_ugc_card_not_support_yet));
                break;
            case DialogIds.POST_MODIFY_NOT_SUPPORT:
                currentDialog = DialogCreator.getGeneralConfirmDialog(this,
                        getString(R.string.viewer_post_modify_not_support));
                break;

            case DialogIds.POST_DELETE_CONFIRM:

                // Checks the network first, then deletes. Success finishes with refresh set to
                // true. A server error shows its message and finishes on OK. A request failure
                // only shows an alert.
                DialogInterface.OnClickListener postDeleteListener = new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (!NetworkUtil.isOnline()) {
                            showAlertDialog(getString(R.string.post_editor_message_offline_not_support_delete_volume));
                            return;
                        }
                        getMugViewerDAO().deletePost(volumeNo,
                                new PostApiCallback<HttpResult>(MugViewerActivity.this) {
                                    @Override
                                    public void onFailedProcess(final HttpFailure httpFailure) {
                                        showAlertDialog(getString(R.string.error_execute_after_api_request));
                                    }

                                    @Override
                                    public void onSucceedProcess(final HttpResult result) {
                                        finishActivityWithResult(RESULT_OK, true);
                                    }

                                    @Override
                                    public void onSucceedErrorStatus(final PostApiErrorResult result) {
                                        showAlertDialog(result.getErrorMessage(), false,
                                                new DialogInterface.OnClickListener() {

                                                    public void onClick(final DialogInterface dialog, final int which) {
                                                        finishActivityWithResult(RESULT_OK);
                                                    }
                                                });
                                    }
                                });
                        // The confirm dialog closes right after the request is sent, before any
                        // response arrives.
                        dialog.dismiss();
                    }
                };
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                currentDialog = DialogCreator.getGeneralConfirmCancelDialog(this, getString(R.string
                                .viewer_post_delete_confirm),
                        postDeleteListener, listener);
                break;

            case DialogIds.MOVE_TO_LAST_READ_PAGE:
                // If the last read page is the table of contents, the dialog uses its own message.
                // Otherwise it shows the body number: page 3 with a cover and a TOC at 1 shows 2.
                Dialog msgDialog = DialogCreator.getGeneralConfirmCancelDialog(this,
                        (lastReadPage == tocPageNo) ? getString(R.string.confirm_go_to_last_reading_toc)
                                : String.format(getString(R.string.confirm_go_to_last_reading),
                                        String.valueOf(getBodyPageNo(lastReadPage))),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The page jump runs 200 ms after the confirm.
                                viewerHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mugViewerAdapter.gotoPage(lastReadPage);
                                    }
                                }, 200L);
                            }
                        }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                /* Do nothing */
                            }
                        });
                DialogCreator.addDismissListenerForDialogRemove(msgDialog, id, this);
                currentDialog = msgDialog;
                break;
        }
        return currentDialog;
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            case DialogIds.POST_VIEW_IN_WEB:
                // The view-in-web dialog is built only after metadata has loaded; otherwise null
                // is returned.
                if (epubMetaData != null) {
                    dialog = showDialogViewInWeb(epubMetaData.getTitle());
                    DialogCreator.addDismissListenerForDialogRemove(dialog, id, this);
                }
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }

    private boolean isValidSeries() {
        // A series counts as valid only with a positive id.
        return seriesVO.getId() > 0;
    }

    protected void inflateViews(String title, final String volumeNo, String authorNo) {
        // The layouts are looked up here, so ViewerComponentHolder stays empty until metadata has
        // loaded.
        viewerComponentHolder.activityMainLayout = findViewById(R.id.linearLayout);
        viewerComponentHolder.headerLayout = findViewById(R.id.linearLayout_header);
        viewerComponentHolder.footerLayout = findViewById(R.id.linearLayout_footer);
        // The menu implementation is created first, because both the header and the footer take
        // it.
        mugViewerMenuImpl = new MugViewerMenuImpl(this);

        // The header is built before setMoreMenuType, which configures headerView.
        setHeaderView(authorNo);
        setMoreMenuType();
        // Existing children are removed, so building the views again replaces the header and
        // footer instead of stacking new ones.
        viewerComponentHolder.headerLayout.removeAllViews();
        viewerComponentHolder.headerLayout
                .addView(headerView, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.MATCH_PARENT));

        setFooterView(authorNo);
        // The footer must exist before setLikeit pushes the current like state into it.
        setLikeit();
        viewerComponentHolder.footerLayout.removeAllViews();
        viewerComponentHolder.footerLayout
                .addView(footerView, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.MATCH_PARENT));

    }

    private void setFooterView(final String authorNo) {
        footerView = new MugFooterView(mugViewerMenuImpl, isLikeitPost, authorNo, viewerTemplateType);
        // The footer is hidden for simple posts and UGC cards; onSelectedPageLoadFinished shows it
        // again on later page loads.
        footerView.setVisibility((!isSimpleType() && !viewerTemplateType.isUgcCard()) ? View.VISIBLE : View.GONE);
        // Before metadata the count is -1; the metadata callback sets it before this runs.
        footerView.setCommentCount(commentCount);
        showSoundPostBtnIfOwnPost();
        // Each footer sound action goes through onClickAddSound and logs an NClicks event. Edit
        // acts only when a record model exists and reuses that model's type.
        footerView.setOnSPClickListener(new SoundPlatformFloatView.OnSPClickListener() {
            @Override
            public void onClickRecordSound() {
                onClickAddSound(RecordModel.RecordModelType.TYPE_RECORD);
                NClicksHelper.requestNClicks(NClicksData.SDP_VOICEADD);
            }

            @Override
            public void onClickEditSound() {
                if (spController != null && spController.getRecordModel() != null) {
                    onClickAddSound(spController.getRecordModel().getEnumType());
                }
                NClicksHelper.requestNClicks(NClicksData.SDP_SNDEDIT);
            }

            @Override
            public void onClickAttachSound() {
                onClickAddSound(RecordModel.RecordModelType.TYPE_ATTACH);
                NClicksHelper.requestNClicks(NClicksData.SDP_AUDIOADD);
            }

            @Override
            public void onClickToggle(boolean isOn) {
                // Each toggle shows the coach dialog until one has been dismissed, because only
                // dismissal sets the preference.
                if (!PreferenceManager.getInstance().getGeneralPreference().isSoundPlatformButtonCoachShow()) {
                    showEditEventCoachDialog();
                }

                if (isOn) {
                    NClicksHelper.requestNClicks(NClicksData.SDP_MODE);
                } else {
                    NClicksHelper.requestNClicks(NClicksData.SDP_MODECLOSE);
                }
            }
        });
    }

    private void showSoundPostBtnIfOwnPost() {
        // Sound button visibility depends only on whether the template type supports sound posts.
        footerView.setSoundPostBtnVisibility(
                SoundPlatformHelper.isSoundPostSupportedType(viewerTemplateType)
                        ? View.VISIBLE : View.GONE);
    }

    private void showEditEventCoachDialog() {
        SoundPlatformButtonCoachDialog coachDialog = new SoundPlatformButtonCoachDialog();
        // Dismissing the coach sets the preference so it doesn't return, and opens or closes the
        // footer's sound float view.
        coachDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PreferenceManager.getInstance().getGeneralPreference().setSoundPlatformButtonCoachShow(true);

                        footerView.toggleSPFloatView();
                    }
                });

        // UGC cards move the coach up by a fixed dimension.
        if (viewerTemplateType.isUgcCard()) {
            coachDialog.setMmrginBottom(getResources()
                    .getDimensionPixelSize(R.dimen.sound_platform_ugc_card_dialog_margin_bottom));
        }

        // The coach has its own sound actions; edit does nothing here.
        coachDialog.setOnSPClickListener(new SoundPlatformFloatView.OnSPClickListener() {
            @Override
            public void onClickRecordSound() {
                onClickAddSound(RecordModel.RecordModelType.TYPE_RECORD);
            }

            @Override
            public void onClickEditSound() {

            }

            @Override
            public void onClickAttachSound() {
                onClickAddSound(RecordModel.RecordModelType.TYPE_ATTACH);
            }

            @Override
            public void onClickToggle(boolean isOn) {
                if (isOn) {
                    NClicksHelper.requestNClicks(NClicksData.SDP_MODE);
                } else {
                    NClicksHelper.requestNClicks(NClicksData.SDP_MODECLOSE);
                }
            }
        });

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // commitAllowingStateLoss lets the coach be added even after the state has been saved,
        // with the fragment lost on recreation.
        ft.add(coachDialog, "SoundPlatformButtonCoachDialog");
        ft.commitAllowingStateLoss();
    }

    private void setHeaderView(final String authorNo) {
        // Tells the header whether a table of contents exists; tocList must already be set.
        headerView = new MugHeaderView(mugViewerMenuImpl, !tocList.isEmpty(), authorNo);
        headerView.setVisibility(View.VISIBLE);
        showSeriesBtnIfValid();

        // Link types disable the header's jump to the last page.
        if (viewerTemplateType.isLinkType()) {
            headerView.setEnableLastPageItem(false);
        }

        if (this.authorName != null) {
            headerView.setAuthorName(this.authorName);
        }

        if (viewerTemplateType.isUgcCard()) {

            // A BRIGHT background gives the non-dark transparent theme. Every other background, or
            // none, gives the dark one.
            boolean isBright = mugBackgroundType == MugBackgroundType.BRIGHT;

            headerView.changeToTransparentTheme(!isBright, true, String.valueOf(authorNo), isValidSeries());
            // On UGC cards the header hides the series and follow buttons and the font controls.
            headerView.hideSeriesFollowBtns();
            headerView.hideFontControlMenu();
        }

    }

    private void showSeriesBtnIfValid() {
        headerView.setVisableSeriesBtn(isValidSeries());
    }

    /* 더보기 메뉴 타입 설정 (Owner, Reader) */
    private void setMoreMenuType() {
        /* owner */
        if (StringUtils.equals(authorId, PostLoginManager.getInstance().getPostUserId())) {
            // The logged-in user is the owner when the metadata author id equals their id. Simple
            // posts get the simple variant of each menu.
            headerView.setMoreMenuType(isSimpleType() ? MoreMenuView.MoreMenuType.SIMPLE_POST_OWNER
                    : MoreMenuView.MoreMenuType.POST_OWNER);

            /* reader */
        } else {
            headerView.setMoreMenuType(isSimpleType() ? MoreMenuView.MoreMenuType.SIMPLE_POST_READER
                    : MoreMenuView.MoreMenuType.POST_READER);
        }
    }

    private void setLikeit() {
        // Skipped until the footer exists; inflateViews calls this again once it does.
        if (footerView != null) {
            footerView.setLikeitCount(likeitCount);
            footerView.setLikeit(isLikeitPost);
        }
    }

    public void finishActivityWithResult(int resultCode) {
        finishActivityWithResult(resultCode, false);
    }

    /**
     * Returns the refresh flag, the reload flag and, when one was received, the last CommentCount,
     * then finishes.
     */
    public void finishActivityWithResult(int resultCode, boolean refresh) {
        Intent result = new Intent();
        result.putExtra("com.nhn.android.post.postViewerRefresh", refresh);
        result.putExtra("com.nhn.android.post.postViewerReload", needReload);
        if (commentCountObj != null) {
            result.putExtra("com.nhn.android.post.commentCount", commentCountObj);
        }
        setResult(resultCode, result);
        finish();
    }

    @Override
    public void finish() {
        // Clears the inherited isNoAnimaion flag before finishing.
        isNoAnimaion = false;
        super.finish();
    }

    private void moveNextVolume() {
        // Only the in-app viewer moves between volumes.
        if (!viewType.isInApp()) {
            return;
        }
        final Long volumeNo;
        final Long volumeAuthorNo;

        // Inside a valid series the series neighbours are used, otherwise the plain neighbours.
        if (isValidSeries()) {
            volumeNo = nextSeriesVolumeNo;
            volumeAuthorNo = nextSeriesVolumeAuthorNo;
        } else {
            volumeNo = nextVolumeNo;
            volumeAuthorNo = nextVolumeAuthorNo;
        }
        // Both numbers must be non-null and non-zero; otherwise a toast reports that no post
        // exists.
        if (validateAuthorNoOrVolumeNo(volumeNo) && validateAuthorNoOrVolumeNo(volumeAuthorNo)) {
            Toast.makeText(this, R.string.message_move_to_next_post_in_series, Toast.LENGTH_SHORT).show();
            startActivityClearTop(volumeNo.toString(), volumeAuthorNo.toString(), null, null);
        } else {
            Toast.makeText(this, R.string.message_does_not_look_post, Toast.LENGTH_SHORT).show();
        }
    }

    private void movePrevVolume() {
        if (!viewType.isInApp()) {
            return;
        }
        final Long volumeNo;
        final Long volumeAuthorNo;
        if (isValidSeries()) {
            volumeNo = prevSeriesVolumeNo;
            volumeAuthorNo = prevSeriesVolumeAuthorNo;
        } else {
            volumeNo = prevVolumeNo;
            volumeAuthorNo = prevVolumeAuthorNo;
        }
        if (validateAuthorNoOrVolumeNo(volumeNo) && validateAuthorNoOrVolumeNo(volumeAuthorNo)) {
            Toast.makeText(this, R.string.message_move_to_previous_post_in_series, Toast.LENGTH_SHORT).show();
            // Moving backwards reopens the viewer without the transition animation.
            startActivityClearTop(volumeNo.toString(), volumeAuthorNo.toString(), null, null, true);
        } else {
            Toast.makeText(this, R.string.message_does_not_look_post, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean validateAuthorNoOrVolumeNo(Long valueToBeValidate) {
        // Null or 0 counts as missing; a non-null value is unboxed for the comparison.
        return valueToBeValidate != null && valueToBeValidate != 0;
    }

    @Override
    public void onClipLoadStarted(final MugSpine currentSpine, boolean showIndicator) {
        // The stored spine is what onFirstPageLoadFinished later uses for the page number.
        this.currentSpine = currentSpine;
        int pushLandingFlag = 0;
        Bundle bundleExtra = getIntent().getBundleExtra("com.nhn.android.post.bundleExtraFromPush");
        if (bundleExtra != null) {
            int updateFlag = bundleExtra.getInt("lid");
            // Push landings with lid 1 or 3 don't get cover indicators, because the landing opens
            // over the viewer.
            if (updateFlag == 1 || updateFlag == 3) {
                pushLandingFlag = 1;
            }
        }
        // Indicators show only when the caller asks, no last-read page is set and this is not such
        // a push landing.
        if (showIndicator && (lastReadPage == 0) && pushLandingFlag == 0) {
            showIndicator();
        }
    }

    boolean checkOffline() {
        // Returns false when online. When offline it returns true and shows the offline alert
        // unless a dialog built by onCreateDialog is already showing.
        if (NetworkUtil.isOnline()) {
            return false;
        }

        if (currentDialog != null && currentDialog.isShowing()) {
            return true;
        }

        showAlertDialog(getString(R.string.error_network_offline_check_connection));
        return true;
    }

    /**
     * UGC 카드의 표지, 마지막, 작가 프로필 페이지이거나 푸터 영역을 탭했거나
     * 전체 카드 레이어가 보이는 중이면 메뉴를 토글하지 않는다.
     *
     * @return true면 메뉴 토글을 하지 않음.
     */
    private boolean checkMenuToggleOnUgcCardView() {
        // Keyboard and menu-key callers have no touch, so the footer test never applies to them.
        return checkMenuToggleOnUgcCardView(null);
    }

    /**
     * Outside UGC cards toggling is always allowed. For UGC cards it is blocked on the cover, on a
     * footer tap, while the grid is open, and on the last and profile pages.
     */
    private boolean checkMenuToggleOnUgcCardView(MotionEvent event) {
        if (viewerTemplateType == null) {
            return false;
        } else if (!viewerTemplateType.isUgcCard()) {
            return false;
        } else {
            if (currentPageIndex == CARD_COVER_INDEX) {
                return true;
            }

            if (isTapedFooter(event)) {
                return true;
            }
            if (isAllCardLayerShown) {
                return true;
            }
            if (currentPageIndex == getLastPageIndex()) {
                return true;
            }

            if (currentPageIndex == getProfilePageIndex()) {
                return true;
            }
        }

        return false;
    }

    private boolean isTapedFooter(MotionEvent event) {
        // A tap counts as on the footer when its screen Y lies within the footer height from the
        // bottom. With a 1920 px screen and a 150 px footer, Y above 1770 qualifies.
        return event != null &&
                getResources().getDisplayMetrics().heightPixels - getResources().getDimensionPixelSize(
                        R.dimen.viewer_ugc_card_footer_height) < event.getRawY();
    }

    protected String getEpubTitle() {
        // Needs metadata to be loaded.
        return epubMetaData.getTitle();
    }

    public String getVolumeNo() {
        // Reads the metadata value, not the volumeNo field, so metadata must be loaded.
        return epubMetaData.getVolumeNo();
    }

    public static void setOpenedVolumeNo(String volumeNo) {
        // Static, so it outlives this instance and reflects the last viewer that loaded metadata.
        openedVolumeNo = volumeNo;
    }

    /**
     * Passed to the adapter through MugViewerVO. Single taps toggle the menus, slow vertical
     * scrolls in paged templates hide or show them, and left flings move link-type posts.
     */
    private final GestureDetector.SimpleOnGestureListener webViewGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        // Minimum vertical move in pixels before a scroll hides or shows the menus.
        private static final int SCROLL_GAP = 7;

        // Raw Y of the previous scroll event, reset on each ACTION_DOWN.
        private float oldY = 0.0f;

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            // A tap while the more menu is open only closes it.
            if (headerView != null && headerView.isMenuLayoutShown()) {
                headerView.setVisibilityMoreMenu(View.INVISIBLE);
                return true;
            }
            // A tap reported at exactly (0, 0) is consumed without toggling.
            if (e.getX() == 0 && e.getY() == 0) {
                return true;
            }

            // Simple posts keep their menus fixed, so taps don't toggle them.
            if (isSimpleType()) {
                return true;
            }

            if (checkMenuToggleOnUgcCardView(e)) {
                return true;
            }

            // Author and clip 9999 pages pin the menus, so taps don't toggle them.
            if (currentSpine != null && (currentSpine.isAuthorPage() || currentSpine.isClipNo9999())) {
                return true;
            }

            // true is forwarded as isImmediately, so a tap switches the menus without animation.
            toggleMenuAction(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
            // UGC cards and scroll templates don't tie menus to scrolling.
            if (viewerTemplateType.isUgcCard() || viewerTemplateType.isScrollType()) {
                return false;
            }
            if (motionEvent1 == null || motionEvent2 == null) {
                return false;
            }

            // GestureDetector passes the horizontal distance since the last scroll event here.
            // More than 9 px either way is ignored, so only mostly vertical scrolls move the
            // menus.
            if (velocityX > 9 || velocityX < -9) {
                return false;
            }

            if (motionEvent2.getAction() == MotionEvent.ACTION_MOVE) {
                doAnimation(motionEvent2.getRawY());
            }
            return false;
        }

        // Compares against the previous Y with a 7 px gap: 500 to 490 is a drop of 10 and hides
        // the menus, 500 to 510 shows them, and 500 to 495 changes nothing. The Y is saved every
        // call.
        public void doAnimation(final float y) {
            if (isDownScrolling(y)) {
                menuAction(true);
            } else if (isUpScrolling(y)) {
                menuAction(false);
            }
            oldY = y;
        }

        private boolean isDownScrolling(final float y) {
            return (oldY > y + SCROLL_GAP);
        }

        private boolean isUpScrolling(final float y) {
            return (oldY < y - SCROLL_GAP);
        }

        @Override
        public boolean onDown(final MotionEvent motionEvent) {
            // Stores the starting Y so the first scroll compares against the touch-down point.
            if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            setRawY(motionEvent.getRawY());
            return false;
        }

        private void setRawY(final float y) {
            oldY = y;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
            // Only leftward flings longer than 100 px count: X from 500 to 350 gives 150 and
            // continues, while any rightward fling stops here.
            if (motionEvent1 == null || motionEvent2 == null) {
                return false;
            }
            final int SWIPE_MIN_DISTANCE = 100;

            float dX = motionEvent1.getX() - motionEvent2.getX();

            if (dX <= SWIPE_MIN_DISTANCE) {
                return false;
            }
            if (currentSpine == null) {
                return false;
            }

            // On a link-type cover the fling goes to the first page and shows the footer. On a
            // link-type end page it goes to clip 9999, and from clip 9999 it goes to the author
            // words.
            if (currentSpine.isCover()) {
                if (viewerTemplateType.isLinkType()) {
                    mugViewerAdapter.gotoFirstForLinkType();
                    footerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (viewerTemplateType.isLinkType()) {
                    if (currentSpine.isEnd()) {
                        mugViewerAdapter.gotoClip9999ForLinkType();
                    } else {
                        if (currentSpine.isClipNo9999()) {
                            mugViewerAdapter.gotoAuthorWordForLinkType();
                        }
                    }
                }
            }

            // Every handled fling closes the more menu, even when no page changed.
            if (headerView != null) {
                headerView.setVisibilityMoreMenu(View.INVISIBLE);
            }
            return false;
        }
    };

    @Override
    public void onStartImageViewer(String imageId, String keyClipNo, String clipOrd) {
        // Without an image list the viewer shows a toast and fetches the list again; the user has
        // to tap again once it has arrived.
        if (imageList == null) {
            Toast.makeText(MugViewerActivity.this, getString(R.string.message_image_list_not_exist_try_again),
                    Toast.LENGTH_SHORT).show();
            requestImageList();
            return;
        }
        ImageViewActivity.open(this, imageList, keyClipNo, clipOrd, this.viewType);
    }

    public int getBodyPageNo(int pageNo) {
        // Turns a page index into a body page number shown to the reader. With a cover and a TOC
        // at 1, page 3 gives 3, then 2 after removing the cover. Without a TOC, page 3 gives 4,
        // then 3.
        int bodyPageNo = pageNo + 1;
        if (tocPageNo >= 0 && tocPageNo < pageNo) {
            bodyPageNo = pageNo;
        }
        return getSpines().get(0).isCover() ? (bodyPageNo - 1) : bodyPageNo;
    }

    @Override
    public void onLikeitSync(final boolean isLikeitPost, final int likeitCount) {
        // Stores the synced like state so later dialogs, footer rebuilds and setLikeitCountToInApp
        // use it.
        this.likeitCount = likeitCount;
        this.isLikeitPost = isLikeitPost;
        footerView.onLikeitSync(isLikeitPost, likeitCount);
    }

    @Override
    protected void loginEventProcess() {
        super.loginEventProcess();
        // A login lets a waiting in-app viewer request its metadata; the guard in processEpubData
        // blocks a second request.
        processEpubData();
    }

    /**
     * 메뉴 show/hide 토글한다
     */
    private void toggleMenuAction(final boolean isAnimated) {
        if (viewerComponentHolder.headerLayout == null || viewerComponentHolder.footerLayout == null) {
            return;
        }

        // A visible header means the menus are hidden, otherwise shown. isAnimated is forwarded as
        // isImmediately.
        menuAction(viewerComponentHolder.headerLayout.isShown(), isAnimated);
    }

    public void menuAction(final boolean isHide) {
        menuAction(isHide, false);
    }

    /**
     * 메뉴 show/hide 실행한다
     */
    public void menuAction(final boolean isHide, boolean isImmediately) {
        // The immediate path sets visibility at once and ignores the animation flag. The animated
        // path is dropped while a footer hide is running.
        if (animHanlder == null) {
            return;
        }
        if (isImmediately) {
            if (isHide) {
                viewerComponentHolder.footerLayout.setVisibility(View.GONE);
                // A fixed top menu keeps the header while the footer hides.
                if (!isFixedTopMenu) {
                    viewerComponentHolder.headerLayout.setVisibility(View.GONE);
                }
            } else {

                setHeaderFooterVisibility(View.VISIBLE);
            }
            return;

        }

        if (isMenuAnimating) {
            return;
        }

        // The two runnables are posted to the same handler, so the bottom menu starts before the
        // top menu.
        animHanlder.post(new Runnable() {
            @Override
            public void run() {
                animateBottomMenu(isHide);
            }
        });
        animHanlder.post(new Runnable() {
            @Override
            public void run() {
                animateTopMenu(isHide);
            }
        });
    }

    private void animateBottomMenu(final boolean isHide) {
        // Does nothing until the footer and its bottom menu layout exist.
        if (footerView == null || footerView.getBottomMenuLayout() == null) {
            return;
        }

        if (isHide) {
            // Hiding an already hidden footer does nothing, and showing a visible one returns
            // early below.
            if (!viewerComponentHolder.footerLayout.isShown()) {
                return;
            }
            // The hide lasts 400 ms, and its listener holds isMenuAnimating for that time.
            PostAnimationUtil.hideViewToBottom(View.GONE, viewerComponentHolder.footerLayout, MENU_FADE_OUT_DURATION,
                    new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(final Animation animation) {
                            footerView.setMenuBarAnimFlag(true);
                            isMenuAnimating = true;
                        }

                        @Override
                        public void onAnimationRepeat(final Animation animation) {
                            // nothing
                        }

                        @Override
                        public void onAnimationEnd(final Animation animation) {
                            footerView.setMenuBarAnimFlag(false);
                            isMenuAnimating = false;
                        }
                    });
        } else {
            if (viewerComponentHolder.footerLayout.isShown()) {
                return;
            }
            // The show lasts 500 ms and has no listener, so isMenuAnimating stays false while the
            // footer appears.
            PostAnimationUtil.showViewFromBottom(viewerComponentHolder.footerLayout, MENU_FADE_IN_DURATION);
        }
    }

    private void animateTopMenu(final boolean isHide) {
        if (headerView == null) {
            return;
        }
        // Any animation request closes the more menu first.
        headerView.setVisibilityMoreMenu(View.INVISIBLE);

        if (isHide) {
            // A fixed top menu is never hidden by animation.
            if (this.isFixedTopMenu) {
                return;
            }
            if (!headerView.isShown()) {
                return;
            }
            PostAnimationUtil.hideViewToTop(View.GONE, viewerComponentHolder.headerLayout, MENU_FADE_OUT_DURATION);
        } else {
            if (viewerComponentHolder.headerLayout.isShown()) {
                return;
            }
            // Both directions of the top menu use MENU_FADE_OUT_DURATION, 400 ms.
            PostAnimationUtil.showViewFromTop(viewerComponentHolder.headerLayout, MENU_FADE_OUT_DURATION);
        }
    }

    @Override
    public void onFirstPageLoadFinished() {
        // Uses the spine stored by onClipLoadStarted, which must have run first.
        pageNoSetting(getBodyPageNo(currentSpine.getPageNo()));
    }

    @Override
    public void onSelectedPageLoadFinished(final MugSpine currentSpine, boolean isPreviousVisibleCheck) {

        // A visible header cancels the pending auto-hide, so a user who brought the menus back
        // keeps them after a page change.
        if (headerView.getVisibility() == View.VISIBLE) {
            cancelMenuBarHide();
        }

        isViewerPageLoaded = true;
        this.currentSpine = currentSpine;
        currentPageIndex = this.currentSpine.getPageNo();
        isRealSelectedCoverPage = false;
        // The pin is cleared on every page load and set again below only for author, clip 9999 and
        // simple pages.
        isFixedTopMenu = false;
        footerView.setVisibility(View.VISIBLE);

        if (this.currentSpine.isAuthorPage() || this.currentSpine.isClipNo9999()) {
            // After 100 ms, author and clip 9999 pages pin the header and show both menus at once.
            animHanlder.postDelayed(new Runnable() {

                @Override
                public void run() {
                    isFixedTopMenu = true;
                    menuAction(false, true);
                    headerView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                }
            }, 100L);
        } else {
            if (this.currentSpine.isCover()) {
                isRealSelectedCoverPage = true;
            } else if (isSimpleType()) {
                isFixedTopMenu = true;
                footerView.setVisibility(View.GONE);
            }
        }
        // The page counter updates only when the adapter asks for it.
        if (isPreviousVisibleCheck) {
            pageNoSetting(getBodyPageNo(currentSpine.getPageNo()));
        }
        if (headerView != null) {
            headerView.setVisibilityMoreMenu(View.INVISIBLE);
        }

    }

    @Override
    public void onUgcCardPageSelected(int position, boolean isFromSePlayView) {

        // Repeat selections of the same card are ignored.
        if (this.currentPageIndex == position) {
            return;
        }

        ugcCardHeaderProcess(position);
        ugcCardSoundPostProcess(position, isFromSePlayView);

        currentPageIndex = position;

        // Selections from the card UI reset the grid flag after 200 ms; selections from the sound
        // player leave it alone.
        if (!isFromSePlayView) {
            changeAllCardLayerShownAfterDelay(false);
        }
    }

    private void ugcCardSoundPostProcess(int position, boolean isFromSePlayView) {
        // The controller hears about card changes only outside its intro and only when the change
        // didn't come from its own player.
        if (spController != null && !spController.isDuringIntro()) {
            if (!isFromSePlayView) {
                spController.onPageSelected(position);
            }
        }

        // From the author page on, the sound button is hidden and the controller may hide its
        // player.
        if (position >= getAuthorPageIndex()) {
            footerView.setSoundPostBtnVisibility(View.GONE);

            if (spController != null) {
                spController.hidePlayViewIfLastPage(position);
            }
        } else {
            showSoundPostBtnIfOwnPost();
        }
    }

    public void ugcCardHeaderProcess(int position) {
        // On the cover both menus show with a transparent theme, dark unless the background is
        // BRIGHT. Other cards use the opaque theme with white icons.
        if (position == CARD_COVER_INDEX) {
            setHeaderFooterVisibility(View.VISIBLE);

            boolean isDark = mugBackgroundType != MugBackgroundType.BRIGHT;
            headerView.changeToTransparentTheme(isDark, true, String.valueOf(authorNo), isValidSeries());
            headerView.hideSeriesFollowBtns();
        } else {
            headerView.changeToTransparentTheme(TO_WHITE_ICON, TO_OPAQUE_BACKGROUND, String.valueOf(
                    authorNo), isValidSeries());
        }

        // The last and profile pages keep the menus visible. Every other card except the cover
        // hides them.
        if (position == getLastPageIndex() || position == getProfilePageIndex()) {
            setHeaderFooterVisibility(View.VISIBLE);
        } else if (position != CARD_COVER_INDEX) {
            setHeaderFooterVisibility(View.GONE);
        }
    }

    private void setHeaderFooterVisibility(int visibility) {
        viewerComponentHolder.headerLayout.setVisibility(visibility);
        viewerComponentHolder.footerLayout.setVisibility(visibility);
    }

    private boolean isSe2LinkType() {
        // Null-safe, so it can be used before metadata arrives.
        return viewerTemplateType != null && viewerTemplateType.isLinkType();
    }

    private boolean isSe2CardType() {
        // Null-safe, so it can be used before metadata arrives.
        return viewerTemplateType != null && viewerTemplateType.isScrollType();
    }

    private boolean isSimpleType() {
        // Simple, simple text and UGC simple templates all count as simple posts, which fixes the
        // header and hides page info.
        return viewerTemplateType != null && (viewerTemplateType.isSimple() || viewerTemplateType.isSimpleText()
                || viewerTemplateType.isUgcSimple());
    }

    private void setLikeitCountToInApp() {
        // 좋아요 상태를 인앱 작가 페이지에 전달한다.
        String functionName = "initLikeItInApp(%d,%s)";
        // Builds a call such as initLikeItInApp(12,true). Locale.US keeps the number ASCII, and
        // the call goes to the last page.
        String loadUrl = String
                .format(Locale.US, functionName, likeitCount, String.valueOf(isLikeitPost));
        mugViewerAdapter.callJavaScriptFunction(getLastPageIndex(), loadUrl, null);
    }

    /**
     * check block post
     *
     * @return true if the post can be shown without a block action
     */
    private boolean checkBlockPost(final PreActionByBlockTypeVO preActionByBlockTypeVO) {

        // A null VO, a null action or NONE lets the post show. Matching ignores case.
        if (preActionByBlockTypeVO == null) {
            return true;
        }

        if (preActionByBlockTypeVO.getActionType() == null
                || "NONE".equalsIgnoreCase(preActionByBlockTypeVO.getActionType())) {
            return true;
        } else if ("ALERT".equalsIgnoreCase(preActionByBlockTypeVO.getActionType())) {
            // ALERT shows the message; if the post is not viewable, OK closes the viewer.
            showAlertDialog(preActionByBlockTypeVO.getAlertMessage(), false, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            if (!preActionByBlockTypeVO.isViewable()) {
                                finishActivityWithResult(RESULT_OK);
                            }
                        }
                    }
            );
            return false;
        } else if ("MODAL".equalsIgnoreCase(preActionByBlockTypeVO.getActionType())) {
            // MODAL needs the network. Offline, it shows the offline alert and blocks the post.
            if (checkOffline()) {
                return false;
            }
            // The modal page is the server path appended to PostUrlParser's base URL, plus
            // navigationType=modal. It opens 500 ms later in a sub-activity.
            final String url = PostUrlParser.NAVER_POST_URL + preActionByBlockTypeVO
                    .getModalUrl() + "&navigationType=modal";
            viewerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadUrlInViewer(url);
                }
            }, 500L);
            return false;
        }

        // Action types not listed above let the post show.
        return true;
    }

    /**
     * check author block post
     */
    private void checkAuthorBlockPost(final String statusType) {
        if (BLIND.equalsIgnoreCase(statusType)) {
            // A BLIND post stays readable for its author; anyone else gets the closed dialog,
            // which finishes the viewer.
            if (!(authorId.equals(PostLoginManager.getInstance().getPostUserId()))) {
                showClosedVolumeDialog();
            }
        } else if (NOT_EXIST.equalsIgnoreCase(statusType)) {
            showAlertDialog(getString(R.string.message_volume_deleted_by_author), false,
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            finishActivityWithResult(RESULT_OK);
                        }
                    }
            );
        }
    }

    private void showClosedVolumeDialog() {
        showClosedVolumeDialog(getString(R.string.message_volume_closed_by_author));
    }

    private void showClosedVolumeDialog(String message) {
        showAlertDialog(message, false,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        finishActivityWithResult(RESULT_OK);
                    }
                }
        );
    }

    public void cancelMenuBarHide() {
        if (animHanlder != null) {
            // Removes only the pending auto-hide task; other runnables on animHanlder still run.
            animHanlder.removeCallbacks(menuBarHideTask);
        }
    }

    /**
     * 인앱 뷰어 수정 버튼 클릭시 처리
     */
    public void showPostModifyDialog() {
        MugTemplateType type = MugTemplateType.findType(epubMetaData.getTemplateType());
        // Out-of-app viewers and link or more templates can't be modified.
        if (!viewType.isInApp() || type.isLinkType() || type.isMoreType()) {
            showValidDialog(DialogIds.POST_MODIFY_NOT_SUPPORT);
            return;
        }

        // 앱에서 수정할 수 없는 포스트
        if (!isEditableAtApp) {
            showValidDialog(DialogIds.POST_MODIFY_LEGACY_VOLUME_NOT_SUPPORT);
            return;
        }

        // Posts edited on PC go through a warning dialog. Only the table-of-contents variant opens
        // the editor on confirm.
        if (StringUtils.equals(editPlatformType, "PC")) {

            if (tocPageNo >= 0) {
                ModifyHasTocWarnningDialog warningDialog = new ModifyHasTocWarnningDialog();
                warningDialog.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openPostEditorActivity();
                    }
                });
                warningDialog.show(getSupportFragmentManager(), "ModifyHasTocWarnningDialog");
            } else {
                new ModifyWarnningDialog().show(getSupportFragmentManager(), "ModifyWarnningDialog");
            }

            return;
        }

        // UGC 포스트일 때 오디오 재생 중지
        if (viewerTemplateType != null && (viewerTemplateType.isUgcSimple() || viewerTemplateType.isUgcCard())) {
            // UGC posts pause their web audio before any editor opens.
            mugViewerAdapter.callJavaScriptFunction("se.module.pauseAllAudioPlayer", null);
        }

        // Reposts open the repost edit page for the current member instead of the editor.
        if (isRepost) {
            showRepost(PostUrlParser.getModifyRepost(volumeNo, String.valueOf(PostMemberManager.getInstance()
                    .getMemberNo())));
            return;
        }

        openPostEditorActivity();
    }

    /**
     * 포스트 수정 버튼 클릭 시 편집기로 이동
     */
    void openPostEditorActivity() {
        // A playing sound pauses before the editor opens.
        if (spController != null && spController.isPlaying()) {
            spController.pause();
        }

        // The volume number parses to a post number, with -1 as the fallback; only a positive
        // result opens the legacy editor.
        Long postNo = StringUtils.convertStringToLong(volumeNo, -1L);
        // Voice inclusion is true only when a record model exists and its flag is non-null and
        // true.
        boolean isVoiceInclude = spController != null
                && spController.getRecordModel() != null
                && spController.getRecordModel().getIsVoiceInclude() != null
                && spController.getRecordModel().getIsVoiceInclude();

        // UGC simple and UGC card posts open their own editor modes, whatever postNo is.
        if (viewerTemplateType != null && viewerTemplateType.isUgcSimple()) {
            SmartEditorActivity.openModify(this, volumeNo, isVoiceInclude);
            return;
        }

        if (viewerTemplateType != null && viewerTemplateType.isUgcCard()) {
            SmartEditorActivity.openCardModify(this, volumeNo, isVoiceInclude);
            return;
        }

        if (postNo > 0) {
            PostEditorActivity.openVolumeFromViewer(this, postNo, isVoiceInclude);
        }
    }

    public void showPostDeleteDialog() {
        showValidDialog(DialogIds.POST_DELETE_CONFIRM);
    }

    public void showRepost(String url) {
        SubActivity.open(this, SubType.REPOST, url, MugRequestCode.POST_REPOST);
    }

    @Override
    public void showViewerTagHelpDialog() {
        new ViewerPostTagHelpDialog().show(getSupportFragmentManager(), "ViewerPostTagHelpDialog");
    }

    @Override
    public void onLikeitReady() {
        setLikeitCountToInApp();
    }

    @Override
    public void showShareDialog(ShareData shareData) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.nhn.android.post.shareData", shareData);
        // The share data travels in the dialog bundle under the shareData key.
        showValidDialog(DialogIds.SHARE_POST, bundle);
    }

    private void requestEpubData(String volumeNo) {
        // Offline, the viewer shows the offline dialog, which can only finish it, and no request
        // is made.
        if (!NetworkUtil.isOnline()) {
            this.showValidDialog(DialogIds.INAPPVIEWER_EXECUTED_WHEN_OFFLINE);
            return;
        }
        showSimpleLoading();

        // The request carries the preview flag and reports to callbackVolumeMetaData, which hides
        // the spinner.
        getMugViewerDAO().getVolumeMetaData(volumeNo, String.valueOf(authorNo), viewType.isPreview(),
                callbackVolumeMetaData);
    }

    private MugViewerDAO getMugViewerDAO() {
        if (viewerDAO == null) {
            viewerDAO = new MugViewerDAO();
        }
        return viewerDAO;
    }

    private PostSoundPlatformDAO getSoundPlatformDAO() {
        if (soundPlatformDAO == null) {
            soundPlatformDAO = new PostSoundPlatformDAO();
        }
        return soundPlatformDAO;
    }

    private void changeSoundBtnAndShowCoach(boolean isSoundMode) {
        if (footerView == null) {
            return;
        }
        footerView.changeSoundBtnAndShowCoach(isSoundMode);
    }

    private void requestLikeitContent() {
        // Offline, like status is not fetched; checkOffline shows its alert.
        if (checkOffline()) {
            return;
        }
        getMugViewerDAO().getLikeitContent(volumeNo, authorNo,
                new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        if (response == null) {
                            return;
                        }
                        LikeitVO likeitVO = response.convertResultTo(LikeitVO.class);
                        if (likeitVO == null) {
                            return;
                        }
                        isLikeitPost = likeitVO.isLikeItContentsYn();
                        // A missing count becomes 0. The timestamp and token are kept for the next
                        // like or unlike request.
                        likeitCount = (likeitVO.getLikeItCount() == null) ? 0 : likeitVO.getLikeItCount();
                        likeTimeStamp = likeitVO.getTimestamp();
                        likeItToken = likeitVO.getLikeItToken();
                        setLikeit();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    public void requestLikeitPost(Boolean isUnlike) {
        if (checkOffline()) {
            return;
        }
        // isUnlike is unboxed here, so callers must pass a non-null value.
        if (isUnlike.booleanValue()) {
            this.requestUnlikePost();
        } else {
            showSimpleLoading();
            getMugViewerDAO().likeitAddContent(volumeNo, authorNo, likeTimeStamp, likeItToken,
                    new Response.Listener<HttpResult>() {
                        @Override
                        public void onResponse(HttpResult response) {
                            try {
                                hideSimpleLoading();
                                JSONObject jsonObject = new JSONObject(response.getResult());
                                // A non-zero resultStatusCode shows the server message, or a
                                // generic like error when it is empty. Status 0 takes the count
                                // and the Y or N flag from the reply.
                                if (jsonObject.getInt("resultStatusCode") != 0) {
                                    String resultMessage = jsonObject.getString("resultMessage");
                                    if (StringUtils.isEmpty(resultMessage)) {
                                        resultMessage = getString(R.string.likeit_error);
                                    }
                                    Toast.makeText(MugViewerActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
                                } else {
                                    likeitCount = jsonObject.getInt("likeItCount");
                                    isLikeitPost = BooleanUtils.toBoolean(jsonObject.getString("likeItContentsYn"));
                                    setLikeit();
                                    mugViewerAdapter.reloadAuthorPage();
                                }
                            } catch (Exception e) {
                                Toast.makeText(MugViewerActivity.this, getString(R.string.likeit_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                            // The author page reloads after every successful response, whatever
                            // the status code.
                            mugViewerAdapter.reloadAuthorPage();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideSimpleLoading();
                            Toast.makeText(MugViewerActivity.this, getString(R.string.likeit_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

        }
    }

    private void requestUnlikePost() {
        showSimpleLoading();
        getMugViewerDAO()
                .unlikeitContent(volumeNo, authorNo, likeTimeStamp, likeItToken, new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(final HttpResult response) {
                        hideSimpleLoading();
                        try {
                            // Any failure to read the reply, and any request error, ends in the
                            // same fixed toast, and the like state stays unchanged.
                            UnlikeResultVO unlikeResultVO = response.convertResultTo(UnlikeResultVO.class);
                            likeitCount = unlikeResultVO.getLikeItCount();
                            isLikeitPost = false;
                            setLikeit();
                            mugViewerAdapter.reloadAuthorPage();
                            // After a successful unlike, the page is also told to cancel its tag
                            // recommendation.
                            mugViewerAdapter.callJavaScriptFunction("cancelTagRecommend()", null);
                        } catch (Exception e) {
                            Toast.makeText(MugViewerActivity.this, "API변경건이 반영되지 않아 count가 반영되지 않습니다.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideSimpleLoading();
                        Toast.makeText(MugViewerActivity.this, "API변경건이 반영되지 않아 count가 반영되지 않습니다.",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showErrorMessageAndFinish() {
        // Shows the offline message; OK finishes with RESULT_OK.
        showAlertDialog(getString(R.string.error_network_offline_check_connection), false,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finishActivityWithResult(RESULT_OK);
                    }
                });
    }

    /**
     * request sound post when isSoundPlayInfoExist is true
     */
    private void requestSoundPost(VolumeMetaDataResult result) {
        // Template types without sound support skip the sound request completely.
        if (!SoundPlatformHelper.isSoundPostSupportedType(viewerTemplateType)) {
            return;
        }

        // Sound posts set the flag, create the controller and fetch the record. Otherwise the
        // footer button switches to the non-sound state.
        if (result.getIsSoundPlayInfoExist() && viewerTemplateType != null) {
            isSoundPlayInfoExist = true;
            initSoundPlatform();
            requestSoundPlayInfo();
        } else {
            changeSoundBtnAndShowCoach(false);
        }
    }

    private void requestImageList() {
        // Replaces imageList with the converted reply. A null reply or a request error leaves it
        // unchanged.
        viewerDAO.getImageList(volumeNo, String.valueOf(authorNo), new Response.Listener<HttpResult>() {

            @Override
            public void onResponse(HttpResult result) {
                if (result == null) {
                    return;
                }
                ImageListVO imageListVO = result.convertResultTo(ImageListVO.class);
                imageList = ImageFullViewUtil.convertToImageNavigation(imageListVO.getImageFileVO());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Do nothing
            }
        });
    }

    private void requestSoundPlayInfo() {
        PostApiCallback<HttpResult> postApiCallback = new PostApiCallback<HttpResult>(this) {

            @Override
            public void onFailedProcess(final HttpFailure httpFailure) {
                Toast.makeText(MugViewerActivity.this, getString(R.string.sound_platform_error_get_sound_info), Toast
                        .LENGTH_SHORT).show();
            }

            @Override
            public void onSucceedProcess(final HttpResult result) {
                // A null reply or an empty list switches the footer button to the non-sound state.
                if (result == null) {
                    changeSoundBtnAndShowCoach(false);
                    return;
                }
                List<RecordResult> recordResults = JacksonUtils.listFromJson(result.getResult(),
                        RecordResult.class);

                if (ListUtils.isEmpty(recordResults)) {
                    changeSoundBtnAndShowCoach(false);
                    return;
                }

                // Only the first record is used; its contents hold the record model as JSON.
                RecordModel rModel = JacksonUtils.objectFromJson(recordResults.get(0).getContents(), RecordModel.class);
                if (rModel == null) {
                    Toast.makeText(MugViewerActivity.this, getString(R.string.sound_platform_error_get_sound_info),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // A record without a type is treated as a recorded sound.
                if (TextUtils.isEmpty(rModel.getType())) {
                    rModel.setType(RecordModel.RecordModelType.TYPE_RECORD.getType());
                }
                RecordResult.RecordAudioStatus status = recordResults.get(0).getStatus();
                if (spController != null) {
                    spController.setRecordAudioStatus(status);
                }

                // A status other than OK lets the owner see SoundPostHelper's dialog. Its click
                // checks the audio permission and reopens recording with the current model type.
                if (isInvalidSoundPost(status)) {
                    if (isOwnPost()) {
                        SoundPostHelper.processWithStatus(MugViewerActivity.this, status, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PermissionUtil.checkPermission(mContext, Manifest.permission.RECORD_AUDIO,
                                        new PermissionUtil.PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                onClickAddSound(spController.getRecordModel().getEnumType());
                                            }

                                            @Override
                                            public void onPermissionDenied() {
                                            }
                                        });
                            }
                        }, isOwnPost());
                    }
                }

                // The post's sound is revealed even when its status is not OK.
                MugViewerActivity.this.revealSoundPost(rModel);
            }

            @Override
            public void onSucceedErrorStatus(PostApiErrorResult result) {
                Toast.makeText(MugViewerActivity.this, getString(R.string.sound_platform_error_get_sound_info),
                        Toast.LENGTH_SHORT).show();
            }

        };

        getSoundPlatformDAO().getSoundPlayInfos(volumeNo, String.valueOf(authorNo), postApiCallback);
    }

    public boolean isInvalidSoundPost(RecordResult.RecordAudioStatus status) {
        // Every status other than OK counts as invalid.
        return status != RecordResult.RecordAudioStatus.OK;
    }

    /**
     * Opens sound recording, or audio attaching, over this post's pages; the result comes back as
     * request 10800. The post's sound of the same kind is handed on to be edited.
     */
    public void onClickAddSound(RecordModel.RecordModelType recordModelType) {
        Intent intent = new Intent(this, recordModelType == RecordModel.RecordModelType.TYPE_ATTACH
                ? PostSoundPlatformAttachActivity.class : PostSoundPlatformActivity.class);
        // Every spine href goes to the recorder in order, including the appended author page.
        ArrayList<String> pageUrls = new ArrayList<String>();
        for (MugSpine spine : spines) {
            pageUrls.add(spine.getHref());
        }
        intent.putStringArrayListExtra("com.nhn.android.soundplatform.constants.urLlist", pageUrls);
        intent.putExtra("volumeNo", getVolumeNo());
        intent.putExtra("authorNo", epubMetaData.getAuthorNo());
        intent.putExtra("voiceAuthorNo", String.valueOf(PostMemberManager.getInstance().getMemberNo()));
        // The existing record model goes along only when its type matches the requested one, so
        // attaching doesn't edit a recording and recording doesn't edit an attachment.
        if (spController != null && spController.getRecordModel() != null
                && spController.getRecordModel().getEnumType() == recordModelType) {
            intent.putExtra("com.nhn.android.soundplatform.constants.recordModel",
                    JacksonUtils.jsonFromObject(spController.getRecordModel()));
        }
        startActivityForResult(intent, MugRequestCode.POST_SOUND_PLATFORM);
    }

    public void revealSoundPost(RecordModel rModel) {
        // Requires spController; both callers create it before requesting sound info.
        spGuideViews.showGuide();
        getSoundPlayView().show();
        spController.setRecordModel(rModel, true);
        changeSoundBtnAndShowCoach(true);
    }

    public boolean isOwnPost() {
        // Compares the logged-in member with the author number read at launch.
        return PostMemberManager.getInstance().isUserEqualsAuthor(authorNo);
    }

    @Override
    protected void reload() {
        // Reloads the adapter too, once it exists.
        super.reload();
        if (mugViewerAdapter != null) {
            mugViewerAdapter.reload();
        }
    }

    private void pageNoSetting(int pageIndex) {
        // Until metadata and the footer exist there is nothing to update.
        if (viewerTemplateType == null || footerView == null) {
            return;
        }
        // Simple, UGC card and link posts never show page numbers.
        if (isSimpleType() || viewerTemplateType.isUgcCard() || viewerTemplateType.isLinkType()) {
            footerView.setVisibilityPageInfo(false);
            return;
        }
        // The table of contents and indexes past the total hide the page info. With a total of 8,
        // index 9 hides it.
        if (currentSpine == null
                || currentSpine.isToc()
                || pageIndex > pageTotalSize) {
            footerView.setVisibilityPageInfo(false);
            return;
        }

        // The sound button hides on author pages and, in SE2 link or card templates, on clip 9999.
        if (currentSpine != null
                && (currentSpine.isAuthorPage()
                || ((isSe2LinkType() || isSe2CardType()) && currentSpine.isClipNo9999()))) {
            footerView.setSoundPostBtnVisibility(View.GONE);
        } else {
            footerView.setSoundPostBtnVisibility(View.VISIBLE);
        }

        // Shows current and total as text, for example 3 and 9.
        footerView.setCurrentPage(Integer.toString(pageIndex));
        footerView.setTotalPage(Integer.toString(pageTotalSize));
        footerView.setVisibilityPageInfo(true);
        footerView.invalidate();
    }

    @Override
    public void onFinish() {
        finishActivityWithResult(RESULT_OK);
    }

    @Override
    public void onClickedBack() {
        Intent intent = getIntent();
        // Back from a viewer opened by HomeActivity just finishes; from anywhere else it opens
        // home.
        String previousActivity = intent.getStringExtra("com.nhn.android.post.previousActivity");
        if (StringUtils.equals(previousActivity, "HomeActivity")) {
            onFinish();
        } else {
            HomeActivity.open(this);
        }
    }

    public void onClickNaverApp(View view) {
        NClicksHelper.requestNClicks(NClicksData.GNB_NAVER);
        NaverAppScheme.startNaverApp(this);
    }

    public void onLoadUrlInViewer(final String url) {
        SubActivity.open(this, SubTypeSelector.getSubTypeBy(url), url);
    }

    public void onLoadReportViewer(String viewerReportForm) {
        // The report form opens in the in-app mini browser.
        Uri uri = Uri.parse(viewerReportForm);
        Intent intent = new Intent(this, PostMiniWebBrowser.class);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onOpen(MugViewerOpenType type, String volumeNo, String authorNo, String searchKeyword, String
            searchRank) {
        // NONE opens the given volume in place of this viewer. Next and previous use the metadata
        // neighbours.
        if (type.isNone()) {
            startActivityClearTop(volumeNo, authorNo, searchKeyword, searchRank);
        } else if (type.isNextVolume()) {
            moveNextVolume();
        } else if (type.isPrevVolume()) {
            movePrevVolume();
        }
    }

    @Override
    public void showInvalidDialog(String message) {
        showClosedVolumeDialog(message);
    }

    @Override
    public void onUgcCardsLayer(boolean isAllCardLayerShow) {
        // Opening the grid hides the menus at once. Closing it shows them again only on the cover.
        if (isAllCardLayerShow) {
            NClicksHelper.requestNClicks(NClicksData.BNV_CIN);
            menuAction(true, true);
        } else {
            NClicksHelper.requestNClicks(NClicksData.BCI_CLOSE);
            if (currentPageIndex == CARD_COVER_INDEX) {
                menuAction(false, true);
            }
        }
        changeAllCardLayerShownAfterDelay(isAllCardLayerShow);
    }

    @Override
    public void onJsDialogShow() {
        if (spController != null) {
            spController.pause();
        }
    }

    public void changeAllCardLayerShownAfterDelay(final boolean isAllCardLayerShown) {
        // The flag changes 200 ms later, so back presses and taps inside that window still see the
        // old value.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MugViewerActivity.this.isAllCardLayerShown = isAllCardLayerShown;
            }
        }, 200);
    }

    private void showIndicator() {
        // Cover indicators show once, only when the current page number is 0.
        if (isIndicatorShow) {
            return;
        }

        if (currentSpine == null) {
            return;
        }

        if (currentSpine.getPageNo() != 0) {
            return;
        }

        // The center popup can show for simple posts too; the side arrows below can't.
        showIndicatorCenter();

        if (isSimpleType()) {
            return;
        }

        isIndicatorShow = true;
        final ImageView indicatorLeftImg = findViewById(R.id.img_cover_nx_left);
        final ImageView indicatorRightImg = findViewById(R.id.img_cover_nx_right);
        indicatorLeftImg.setVisibility(View.VISIBLE);
        indicatorRightImg.setVisibility(View.VISIBLE);

        /* 사운드포스트, UGCCARD 타입 제외하고는 메뉴바도 사라지도록 */
        if (!isFirstExecuteViewer && !isSoundPost() && viewerTemplateType != null && !viewerTemplateType.isUgcCard()) {
            // Sound posts and UGC cards keep their menus; other types auto-hide them after 1000
            // ms.
            animHanlder.postDelayed(menuBarHideTask, 1000L);
        }
        if (!isFirstExecuteViewer) {
            // The arrows fade after 3000 ms over 800 ms.
            animHanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PostAnimationUtil.transVisibility(View.GONE, indicatorLeftImg,
                            INDICATOR_EXPOSURE_TIME - 2200);
                    PostAnimationUtil.transVisibility(View.GONE, indicatorRightImg,
                            INDICATOR_EXPOSURE_TIME - 2200);
                }
            }, INDICATOR_EXPOSURE_TIME);
        }
    }

    private void showIndicatorCenter() {
        if (viewerTemplateType == null) {
            return;
        }

        final ImageView indicatorCenter = (ImageView) findViewById(R.id.img_cover_pop);
        // The preference holds the template type of the last viewer that showed a popup.
        String type = PreferenceManager.getInstance().getGeneralPreference().getPostViewerTemplateType();
        MugTemplateType prevTemplateType = MugTemplateType.findType(type);

        // Card templates show the first popup when the stored type is blank or not a card. Other
        // templates show the second popup when the stored type is blank or a card. Otherwise
        // nothing shows and the preference stays as it is.
        if (viewerTemplateType.isCardType()) {
            if (StringUtils.isBlank(type) || !prevTemplateType.isCardType()) { // 카드타입이 아닐경우 이미지도 표시해준다
                indicatorCenter.setImageResource(R.drawable.viewer_pop1);
            } else {
                return;
            }
        } else {
            if (StringUtils.isBlank(type) || prevTemplateType.isCardType()) { // 카드타입이었을 경우에도 이미지를 표시해준다.
                indicatorCenter.setImageResource(R.drawable.viewer_pop2);
            } else {
                return;
            }
        }
        // Stores the current type so the popup returns only when the viewer switches between card
        // and non-card kinds.
        PreferenceManager.getInstance().getGeneralPreference()
                .setPostViewerTemplateType(viewerTemplateType.getType());
        indicatorCenter.setVisibility(View.VISIBLE);
        animHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                PostAnimationUtil.transVisibility(View.GONE, indicatorCenter,
                        INDICATOR_EXPOSURE_TIME - 2200);
            }
        }, INDICATOR_EXPOSURE_TIME);
    }

    protected void menuAndIndicatorFadeAway() {
        // Needs metadata and a non-simple template.
        if (epubMetaData == null) {
            return;
        }

        if (viewerTemplateType == null) {
            return;
        }

        if (isSimpleType()) {
            return;
        }

        final ImageView indicatorLeftImg = findViewById(R.id.img_cover_nx_left);
        final ImageView indicatorRightImg = findViewById(R.id.img_cover_nx_right);

        // The menus hide after 1000 ms, and the arrows start an 800 ms fade at 1500 ms.
        animHanlder.postDelayed(menuBarHideTask,
                INDICATOR_EXPOSURE_TIME - 2000);
        animHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                PostAnimationUtil.transVisibility(
                        View.GONE,
                        indicatorLeftImg,
                        INDICATOR_EXPOSURE_TIME - 2200);
                PostAnimationUtil.transVisibility(
                        View.GONE,
                        indicatorRightImg,
                        INDICATOR_EXPOSURE_TIME - 2200);
            }
        }, INDICATOR_EXPOSURE_TIME - 1500);
    }

    protected List<MugSpine> getSpines() {
        return spines;
    }

    public List<MugNavigation> getTocList() {
        return this.tocList;
    }

    protected MugViewerAdapter getMugViewerAdapter() {
        return this.mugViewerAdapter;
    }

    /**
     * Handles the metadata reply. The loading spinner ends before success handling. Repair and
     * error statuses show the server text and finish on OK. A failed request shows the offline
     * message and finishes.
     */
    private final PostApiCallback<HttpResult> callbackVolumeMetaData = new PostApiCallback<HttpResult>(this) {

        @Override
        public void onSucceedBeforeProcess() {
            super.onSucceedBeforeProcess();
            hideSimpleLoading();
        }

        @Override
        protected void onSucceedRepairStatus(HttpResult result) {
            showAlertDialog(result.getResult(), false, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finishActivityWithResult(RESULT_OK);
                }
            });
        }

        @Override
        public void onSucceedErrorStatus(PostApiErrorResult result) {
            showAlertDialog(result.getErrorMessage(), false, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finishActivityWithResult(RESULT_OK);
                }
            });
        }

        @Override
        public void onFailedProcess(HttpFailure httpFailure) {
            showErrorMessageAndFinish();
            hideSimpleLoading();
        }

        @Override
        public void onSucceedProcess(HttpResult result) {
            VolumeMetaDataResult metaDataResult = result.convertResultTo(VolumeMetaDataResult.class);
            // A post without clips shows a fixed message and finishes without a result.
            if (metaDataResult.getClips() == null || metaDataResult.getClips().isEmpty()) {
                showAlertDialog("내용이 없는 포스트입니다.", false, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                });
                return;
            }

            // Fields are filled before initEpubData, because the header, footer, more menu and
            // block checks read them.
            authorName = metaDataResult.getAuthorName();
            authorId = metaDataResult.getAuthorId();
            pickImageUrl = metaDataResult.getPickImageUrl();
            commentCount = metaDataResult.getCommentCount();
            initNextAndPrevVolumeParams(metaDataResult);
            preActionByBlockTypeVO = metaDataResult.getPreActionByBlockType();
            volumeStatusType = metaDataResult.getVolumeStatusType();
            editPlatformType = metaDataResult.getEditPlatformType();
            isRepost = metaDataResult.isRepost();
            isEditableAtApp = metaDataResult.isEditableAtApp();
            // The series number is unboxed, so the reply must carry one.
            seriesVO = new SeriesVO(metaDataResult.getSeriesNo().intValue(), metaDataResult.getSeriesTitle(),
                    metaDataResult.getSeriesType());
            mugBackgroundType = MugBackgroundType.findMugBackgroundType(metaDataResult.getBackgroundType());
            long startTime = System.currentTimeMillis();
            // The reply converts into spines, TOC and images for initEpubData.
            MugEpubData epubData = metaDataResult.toEpubData();
            initEpubData(epubData);
            // Runs after initEpubData, because the sound setup needs the template type and the
            // header's sound player.
            requestSoundPost(metaDataResult);
            requestImageList();
            requestLikeitContent();
            aceLog(viewerTemplateType);

            // The guide shows whenever the metadata reports sound, separately from the sound
            // request result.
            if (metaDataResult.getIsSoundPlayInfoExist()) {
                spGuideViews.show();
            }
            return;
        }

        private void initNextAndPrevVolumeParams(VolumeMetaDataResult metaDataResult) {
            // The series and plain neighbour pairs are stored separately; moveNextVolume and
            // movePrevVolume choose between them.
            nextVolumeNo = metaDataResult.getNextVolumeNo();
            nextVolumeAuthorNo = metaDataResult.getNextVolumeAuthorNo();
            prevVolumeNo = metaDataResult.getPrevVolumeNo();
            prevVolumeAuthorNo = metaDataResult.getPrevVolumeAuthorNo();
            nextSeriesVolumeAuthorNo = metaDataResult.getNextSeriesVolumeAuthorNo();
            nextSeriesVolumeNo = metaDataResult.getNextSeriesVolumeNo();
            prevSeriesVolumeAuthorNo = metaDataResult.getPrevSeriesVolumeAuthorNo();
            prevSeriesVolumeNo = metaDataResult.getPrevSeriesVolumeNo();
        }
    };

    public ViewerComponentHolder getViewHolder() {
        return viewerComponentHolder;
    }

    public MugSoundPlayView getSoundPlayView() {
        // The sound player lives in the header, so this returns null until inflateViews has run.
        if (headerView == null) {
            return null;
        }
        return headerView.getSoundPlayView();
    }

    public MugTemplateType getViewerTemplateType() {
        return viewerTemplateType;
    }

    private Dialog showDialogViewInWeb(String title) {

        String format = getString(R.string.confirm_view_in_web, title);

        // The confirm opens the post URL in an external browser. Cancel only closes the dialog.
        final PostConfirmDialog dialog = new PostConfirmDialog(this, format, true);
        dialog.setConfirmBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = getPostUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

        dialog.setCancelBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    private String getPostUrl() {
        // The clip number comes from the current spine href unless the post is a link type or the
        // page is the table of contents; otherwise it stays empty.
        String clipNo = "";

        // link 타입은 무조건 볼륨뷰로 이동
        if (!viewerTemplateType.isLinkType()) {
            if (currentSpine != null && !currentSpine.isToc()) {
                PostUrlParser parser = PostUrlParser.newInstance(currentSpine.getHref());
                if (parser != null) {
                    clipNo = parser.getParameter("clipNo");
                }
            }
        }

        return PostUrlParser.getPostView(volumeNo, String.valueOf(authorNo), clipNo);
    }

    @Override
    public void onChangedFollowStatusFromeInApp(boolean isFollowing) {
        // Follow changes from the in-app page update the header's follow button.
        headerView.setFollowStatus(isFollowing);
    }

    private void aceLog(MugTemplateType templateType) {
        // Reports the viewer site to the Ace client; template types without a site are not
        // reported.
        String site = getSiteByTemplateType(templateType);
        if (site == null) {
            return;
        }
        Ace.client().site(site);
    }

    private String getSiteByTemplateType(MugTemplateType templateType) {
        String site = null;
        // Maps each listed template type to its site constant; any other type returns null.
        switch (templateType) {
            case SIMPLE:
                site = PostAceSiteConstant.VIEWER_SIMPLE;
                break;
            case SIMPLE_TEXT:
                site = PostAceSiteConstant.VIEWER_SIMPLE_TEXT;
                break;
            case LINK_TYPE:
                site = PostAceSiteConstant.VIEWER_LINK_TYPE;
                break;
            case MORE_TYPE:
                site = PostAceSiteConstant.VIEWER_MORE_TYPE;
                break;
            case SLIDE_TYPE:
                site = PostAceSiteConstant.VIEWER_SLIDE_TYPE;
                break;
            case UGC_CARD:
                site = PostAceSiteConstant.VIEWER_UGC_CARD;
                break;
            case UGC_SIMPLE:
                site = PostAceSiteConstant.VIEWER_UGC_SIMPLE;
                break;
            case VERTICAL_SLIDE_TYPE:
                site = PostAceSiteConstant.VIEWER_VERTICAL_SLIDE_TYPE;
                break;
            default:
                site = null;
        }
        return site;
    }
}
