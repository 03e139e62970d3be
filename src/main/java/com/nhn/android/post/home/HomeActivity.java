/*
 * Runs the home screen: a tab strip over one web-view fragment whose URL changes as the user picks
 * one of four menus (navigator, feed, news, my). On creation and on each new intent it first
 * resumes a smart-editor auto-save, otherwise dispatches a scheme carried in the intent, otherwise
 * checks the post editor's saved draft number. A NotificationCountManager feeds an unread badge
 * placed over the news tab; counts are polled after page changes, reloads, push broadcasts and,
 * once lazyInit has run, on every resume. Child-activity results are handled by request code, then
 * by result code, then passed to body-reload and comment-count updates on the current fragment.
 * The last logged-in user id is kept so the "my" tab reloads when the account changes.
 */
package com.nhn.android.post.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.navercorp.android.smarteditor.tempSave.SEAutoSavedInfo;
import com.navercorp.nid.login.NLoginManager;
import com.nhn.android.navernotice.NaverNoticeManager;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.NotificationCountManager;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.preference.GeneralPreference;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.comm.webview.CommonUrlRouter;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.comment.CommentCount;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.constants.MugResultCode;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.login.PostMemberVO;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.notice.PostNaverNoticeManager;
import com.nhn.android.post.profile.MyProfileActivity;
import com.nhn.android.post.push.PostPushLandingProcessor;
import com.nhn.android.post.scheme.GoPostEditorScheme;
import com.nhn.android.post.scheme.PostScheme;
import com.nhn.android.post.scheme.vo.PostEditorWriteData;
import com.nhn.android.post.smarteditor.SmartEditorActivity;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.tools.DeviceInfoUtils;
import com.nhn.android.post.tools.DialogCreator;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.tools.graphics.ViewUtil;
import com.nhn.android.post.write.PostEditorActivity;
import com.nhn.android.post.write.PostEditorStartType;
import com.nhn.android.post.write.dialog.PostSelectWriteModeDialog;
import com.nhncorp.nstatlog.ace.Ace;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

public class HomeActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance in the process. processNotice sets it after its
     * one full run and finish clears it, so notices are requested at most once until the home
     * screen finishes.
     */
    private static boolean isShowNotice = false;

    private View layoutHome;
    private PagerSlidingTabStrip tabs;
    private View btnPost;
    private View imgBestNew;
    private TextView tvNoticeCount;
    private HomeWebViewFragment fragment;
    private HomeTabAdapter homeTabAdapter;

    /**
     * Set only by lazyInit; onResume polls notification counts only after this is true.
     */
    private boolean lazyInited = false;
    /**
     * Replaced in onCreate by getViewPagerStartPosition, changed by gotoPage, and saved as a menu
     * index in onSaveInstanceState.
     */
    private HomeMenuType currentMenuType = HomeMenuType.NAVIGATOR;
    private NotificationCountManager notificationCountManager;
    /**
     * User id the screen was last loaded for, or "" after a logout;
     * reloadProcessByLoginStatusChanged compares it with the current id.
     */
    private String lastLoginIdForHomeScreenLoad;
    /**
     * Re-polls the unread count whenever a push-received broadcast arrives; registered in lazyInit
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver newNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNotification();
        }
    };

    public static void open(final Activity activity) {
        // Starts on the feed tab for members who follow someone, otherwise on the navigator tab.
        open(activity, getMenuTypeByHasFollowing());
    }

    public static void open(final Activity activity, final HomeMenuType homeMenuType) {
        open(activity, homeMenuType, null);
    }

    public static void open(final Activity activity, final HomeMenuType homeMenuType, Bundle bundle) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing home instance
        // instead of stacking a second home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Read back by getViewPagerStartPosition when there is no saved state.
        intent.putExtra("com.nhn.android.post.homeMenu", homeMenuType.getMenuIndex());
        if (bundle != null) {
            // findInitialSelectedUrlWithParams reads this bundle and turns its entries into query
            // parameters on the first page URL.
            intent.putExtra("com.nhn.android.post.homeMenu.from.write", bundle);
        }
        activity.startActivityForResult(intent, MugRequestCode.HOME);
    }

    private static HomeMenuType getMenuTypeByHasFollowing() {

        HomeMenuType result = HomeMenuType.NAVIGATOR;

        // A null Boolean is treated like false, so the member falls back to NAVIGATOR.
        Boolean hasFollowing = PostMemberManager.getInstance().getPostMember().getHasFollowing();
        if (hasFollowing != null && hasFollowing) {
            result = HomeMenuType.FEED;
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        // Recording the id before any load keeps the first resume from reloading the "my" tab for
        // the same user.
        lastLoginIdForHomeScreenLoad = PostLoginManager.getInstance().getPostUserId();
        // The listener only touches tvNoticeCount when counts arrive, which happens after initView
        // has bound it.
        notificationCountManager = new NotificationCountManager(this, getNotificationCountListener());
        // Must come before initView, which uses currentMenuType to build the first fragment and
        // select the tab.
        currentMenuType = getViewPagerStartPosition(savedInstanceState);

        initView();
        // Runs after initView so any editor or dialog it opens starts over a built home screen.
        checkAutoSaveAndScheme(getIntent());

        Intent intent = getIntent();
        if (intent.getBooleanExtra("com.nhn.android.post.push.appStartByPush", false)) {
            // An app launch from a push notification forwards the intent to the landing processor
            // once the home UI exists.
            PostPushLandingProcessor.landMessageToActivityDirectly(this, intent);
        }
        aceLog(currentMenuType);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        checkAutoSaveAndScheme(intent);
    }

    /**
     * Order matters: a smart-editor auto-save wins, then an intent scheme, then the post editor's
     * draft; each earlier step that returns true skips the rest.
     */
    private void checkAutoSaveAndScheme(Intent intent) {
        if (se3AutoSaveCheck(this)) return;

        if (initIntentScheme(intent)) return;

        se2AutoSaveCheck();
    }

    private boolean se3AutoSaveCheck(BaseActivity baseActivity) {

        // Returns false when no auto-save exists; any non-null saved info makes the method return
        // true, opening the card or normal editor by its type.
        SEAutoSavedInfo seAutoSavedInfo = SmartEditorActivity.getAutoSavedInfo(baseActivity);
        if (seAutoSavedInfo == null) {
            return false;
        }

        switch (seAutoSavedInfo.editorType()) {
            case card:
                SmartEditorActivity.openCard(baseActivity);
                break;
            case normal:
                SmartEditorActivity.open(baseActivity);
                break;
        }

        return true;
    }

    private void se2AutoSaveCheck() {

        // 자동저장 체크 프로세스
        if (getPreference().getPostEditorAutoSavePostNo() > 0) {
            startPostEditor(PostEditorStartType.PAGE, null);
        }
    }

    /**
     * Called from outside this class; the receiver registered here is the one onDestroy
     * unregisters, and the flag set last enables polling in onResume.
     */
    public void lazyInit() {
        processNotice();
        registerNewNotificationReceiver();
        checkNotification();
        lazyInited = true;
    }

    /**
     * Precedence is saved state, then the intent extra, then the following-based default. Example:
     * no saved state, no extra, member follows someone, so the FEED index is used.
     */
    private HomeMenuType getViewPagerStartPosition(Bundle savedInstanceState) {

        currentMenuType = getMenuTypeByHasFollowing();

        int firstPosition = currentMenuType.getMenuIndex();

        if (savedInstanceState != null) {
            firstPosition = savedInstanceState.getInt("currentPosition");
        } else {
            firstPosition = getIntent().getIntExtra("com.nhn.android.post.homeMenu", firstPosition);
        }

        return HomeMenuType.findByindex(firstPosition);
    }

    private NotificationCountManager.NotificationCountListener getNotificationCountListener() {

        return new NotificationCountManager.NotificationCountListener() {
            @Override
            public void onUpdateCount(int recentNotificationCount) {

                // The badge is hidden when there is nothing unread or while the news tab is
                // already showing.
                if (recentNotificationCount == 0 || currentMenuType.getMenuIndex() == HomeMenuType.NEWS.getMenuIndex()) {
                    tvNoticeCount.setVisibility(View.GONE);
                } else {
                    // Repositioned before it is shown because its place depends on where the news
                    // tab title ends.
                    moveNoticeCountView();
                    tvNoticeCount.setVisibility(View.VISIBLE);
                    tvNoticeCount.setText(getNotificationCountText(recentNotificationCount));
                }
            }
        };
    }

    private void moveNoticeCountView() {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tvNoticeCount.getLayoutParams();
        // Only the left margin changes, set to the right edge of the news tab title so the badge
        // sits just after it.
        layoutParams.setMargins(tabs.getTitleRightPositionX(HomeMenuType.NEWS.getMenuIndex()), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        tvNoticeCount.setLayoutParams(layoutParams);
    }

    /**
     * Example: 100 gives "99+", 99 gives "99".
     */
    private String getNotificationCountText(int count) {
        if (count > 99)
            return "99+";

        return String.valueOf(count);
    }

    private boolean initIntentScheme(Intent intent) {

        if (intent == null) {
            return false;
        }

        // The postSchemeDone flag marks intents built by dispatchScheme, so if such an intent
        // reaches this activity its scheme is not dispatched a second time.
        if (intent.hasExtra("com.nhn.android.post.postScheme")
                && !intent.getBooleanExtra("com.nhn.android.post.postSchemeDone", false)) {
            PostScheme postScheme = (PostScheme) intent.getSerializableExtra("com.nhn.android.post.postScheme");
            dispatchScheme(postScheme);
            return true;
        }

        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
        // Stored before super so getViewPagerStartPosition can restore the same tab on recreation.
        outBundle.putInt("currentPosition", currentMenuType.getMenuIndex());
        super.onSaveInstanceState(outBundle);
        // keeps the fragment manager from restoring saved fragments
        outBundle.putParcelable("android:support:fragments", null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume so logins and logouts made in other screens are reflected here.
        reloadProcessByLoginStatusChanged();

        if (lazyInited && notificationCountManager != null) {
            notificationCountManager.checkNewNotification(false);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Placing the best-new icon needs tab title positions, which are known once the window is
        // attached.
        initShowBestNew();
    }

    public void reloadProcessByLoginStatusChanged() {

        // When logged out, the "my" tab is left for navigator and the id is cleared so any later
        // login counts as a change.
        if (!PostLoginManager.getInstance().isLoggedIn()) {

            if (currentMenuType == HomeMenuType.MY) {
                gotoPage(HomeMenuType.NAVIGATOR);
            }
            lastLoginIdForHomeScreenLoad = "";
            return;
        }

        if (currentMenuType == HomeMenuType.MY) {

            // Example: user A logs out ("" stored), then logs in again as A; "A" differs from "",
            // so the "my" tab reloads.
            if (!StringUtils.equals(PostLoginManager.getInstance().getPostUserId(), lastLoginIdForHomeScreenLoad)) {
                reload();
            }
        }

        lastLoginIdForHomeScreenLoad = PostLoginManager.getInstance().getPostUserId();
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish so the next home screen requests notices again.
        isShowNotice = false;
    }

    @Override
    protected void onDestroy() {
        // Runs first so no broadcast reaches the activity while its views are torn down.
        unRegisterNewNotificationReceiver();
        // Unbinds and recycles drawables across the whole view tree before the activity is
        // destroyed.
        ViewUtil.unbindDrawables(getWindow().getDecorView());
        ViewUtil.recursiveRecycle(getWindow().getDecorView());

        if (notificationCountManager != null) {
            notificationCountManager.onDestroy();
            // Nulling the manager turns later checkNotification calls into no-ops.
            notificationCountManager = null;
        }

        System.gc();
        super.onDestroy();
    }

    public void registerNewNotificationReceiver() {
        IntentFilter newNotificationFilter = new IntentFilter();
        newNotificationFilter.addAction("com.nhn.android.post.push.broadcastPushReceived");
        // Each call registers the same receiver again; onDestroy unregisters it.
        registerReceiver(newNotificationReceiver, newNotificationFilter);
    }

    public void unRegisterNewNotificationReceiver() {
        if (newNotificationReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that was never
                // registered, as when lazyInit never ran; the catch absorbs that.
                unregisterReceiver(newNotificationReceiver);
            } catch (Exception e) {

            }
        }
    }

    private void initView() {
        layoutHome = findViewById(R.id.layout_base_home);
        tvNoticeCount = (TextView) findViewById(R.id.home_tab_new);
        imgBestNew = findViewById(R.id.home_tab_best_new);
        // The adapter holds URLs in navigator, feed, news, my order and its getUrl is looked up by
        // menu index.
        homeTabAdapter = new HomeTabAdapter(getHomeMenuUrlList());
        btnPost = findViewById(R.id.iv_gnb_logo);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setSlidingTapAdapter(homeTabAdapter);
        tabs.setTabItemClickListener(new PagerSlidingTabStrip.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(int position) {

                HomeMenuType menuType = HomeMenuType.findByindex(position);

                // Tapping the tab that is already showing reloads it instead of navigating.
                if (HomeActivity.this.currentMenuType == menuType) {
                    HomeActivity.this.reload();
                } else {
                    gotoPage(menuType);
                    hideNotiCountOnClickNews(menuType);
                    initShowBestNew();
                    // Uses the click data of the new tab, since gotoPage has already updated
                    // currentMenuType.
                    NClicksHelper.requestNClicks(currentMenuType.getnClickData());
                }
            }
        });

        // Only one web-view fragment is placed; later tab changes load a new URL into it. The
        // state-loss commit allows this transaction even after instance state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_webview_fragment, getInitialFragment(currentMenuType)).commitAllowingStateLoss();
        tabs.setSelection(currentMenuType.getMenuIndex());
    }

    private void initShowBestNew() {

        // Skipped once the user has visited the navigator tab, which stores the hide preference.
        if (tabs == null || getPreference().isHideHomeBestNewIcon()) {
            return;
        }

        // Posted to the tab strip's queue so the title position is read after layout.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                if (tabs != null && imgBestNew != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgBestNew.getLayoutParams();
                    // Left margin is the right edge of the navigator tab title, placing the icon
                    // just after it.
                    layoutParams.setMargins(tabs.getTitleRightPositionX(HomeMenuType.NAVIGATOR.getMenuIndex()), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                    imgBestNew.setLayoutParams(layoutParams);
                    imgBestNew.setVisibility(View.VISIBLE);
                    imgBestNew.invalidate();
                }
            }
        });
    }

    private ArrayList<String> getHomeMenuUrlList() {
        ArrayList<String> urlList = new ArrayList<>();

        urlList.add(HomeMenuType.NAVIGATOR.getUrl());
        urlList.add(HomeMenuType.FEED.getUrl());
        urlList.add(HomeMenuType.NEWS.getUrl());
        urlList.add(HomeMenuType.MY.getUrl());

        return urlList;
    }

    private void hideNotiCountOnClickNews(HomeMenuType menuType) {
        // Opening news hides the unread badge; opening navigator hides the best-new icon and
        // stores that choice, so initShowBestNew skips it from then on.
        if (menuType.getMenuIndex() == HomeMenuType.NEWS.getMenuIndex()) {
            tvNoticeCount.setVisibility(View.GONE);
        } else if (menuType.getMenuIndex() == HomeMenuType.NAVIGATOR.getMenuIndex()) {
            imgBestNew.setVisibility(View.GONE);
            getPreference().setHomeBestNewIconAsHide();
        }
    }

    private void dispatchScheme(PostScheme postScheme) {

        if (postScheme == null) {
            return;
        }

        if (postScheme instanceof GoPostEditorScheme) {
            GoPostEditorScheme goPostEditorScheme = (GoPostEditorScheme) postScheme;
            // An editor scheme without a start type asks the user to pick a write mode instead of
            // opening the editor directly.
            if (goPostEditorScheme.getPostEditorStartType().isTypeEmpty()) {
                showPostSelectWriteModeDialog(goPostEditorScheme.getPostEditorWriteData());
                return;
            }
        }

        // The scheme goes out with the done flag set, which initIntentScheme checks to avoid
        // dispatching it again.
        Intent postDispatcherIntent = new Intent();
        postDispatcherIntent.putExtra("com.nhn.android.post.postScheme", postScheme);
        postDispatcherIntent.putExtra("com.nhn.android.post.postSchemeDone", true);

        postScheme.dispatchActivity(this, postDispatcherIntent);
    }

    public void gotoPage(HomeMenuType homeMenuType) {
        this.currentMenuType = homeMenuType;
        // Swaps the URL in the single fragment rather than replacing the fragment.
        getFragment().loadUrl(homeTabAdapter.getUrl(homeMenuType.getMenuIndex()));
        tabs.setSelection(homeMenuType.getMenuIndex());
        aceLog(homeMenuType);
        // Re-polling here lets the badge listener hide or show the badge for the new tab.
        checkNotification();
    }

    private void aceLog(HomeMenuType homeMenuType) {
        Ace.client().site(getHomeSiteName(homeMenuType));
    }

    private String getHomeSiteName(HomeMenuType homeMenuType) {
        // NAVIGATOR and any other value fall through to "home_navigator".
        switch (homeMenuType) {
            case FEED:
                return "home_feed";
            case NEWS:
                return "home_news";
            case MY:
                return "home_my";
        }
        return "home_navigator";
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        // No dialog is built while the activity is finishing.
        if (isFinishing()) {
            return null;
        }

        // Dialogs are looked up in order: the base class, then the current fragment, then the ids
        // handled below.
        Dialog dialog = super.onCreateDialog(id, args);

        if (dialog == null) {
            fragment = getFragment(currentMenuType);
            if (fragment != null) {
                dialog = fragment.onCreateDialog(id, args);
                if (dialog != null) {
                    return dialog;
                }
            }
        }

        switch (id) {
            case DialogIds.PROFILE_IMAGE_NOT_SET:
                final String[] items = getResources().getStringArray(R.array.profile_menu);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Only the first menu item opens profile editing; any choice dismisses the
                        // dialog.
                        if (item == 0) {
                            startActivityForResult(new Intent(getApplicationContext(), MyProfileActivity.class), MugRequestCode.MY_PROFILE_EDIT);
                        }
                        dialog.dismiss();
                    }
                });
                dialog = builder.create();
                // The dismiss listener removes this managed dialog so the next request builds a
                // fresh one.
                DialogCreator.addDismissListenerForDialogRemove(dialog, id, this);
                break;
            case DialogIds.INSTALL_NAVER_APP:
                dialog = NaverAppScheme.installNaverAppDialog(this);
                break;
        }
        return dialog;
    }

    private HomeWebViewFragment getInitialFragment(HomeMenuType homeMenuType) {
        // Built once from the first URL; later calls return the same instance for any menu type.
        if (fragment == null) {
            fragment = HomeFragmentFactory.getFragment(findInitialSelectedUrlWithParams(homeMenuType));
        }
        return fragment;
    }

    /**
     * Example: URL "/feed" with bundle {a:"1"} gives "/feed?a=1&"; a URL already holding "?" gets
     * "&" instead. Key order follows the bundle's key set, and each entry keeps a trailing "&".
     */
    private String findInitialSelectedUrlWithParams(HomeMenuType homeMenuType) {

        String url = homeTabAdapter.getUrl(homeMenuType.getMenuIndex());
        Bundle bundle = getIntent().getBundleExtra("com.nhn.android.post.homeMenu.from.write");

        if (bundle == null) {
            return url;
        }

        StringBuffer buffer = new StringBuffer();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            String value = bundle.getString(key);
            buffer.append(key);
            buffer.append("=");
            buffer.append(value);
            buffer.append("&");
        }

        // A bundle with no keys leaves the URL unchanged.
        if (buffer.length() == 0) {
            return url;
        }

        StringBuffer paramOranizer = new StringBuffer();
        paramOranizer.append(url);

        if (url == null || !url.contains("?")) {
            paramOranizer.append("?");
        } else {
            paramOranizer.append("&");
        }
        paramOranizer.append(buffer.toString());

        return paramOranizer.toString();
    }

    @Override
    public void reload() {
        // With no fragment the page is loaded through gotoPage; otherwise the web view reloads and
        // the badge count is polled.
        fragment = getFragment(currentMenuType);
        if (fragment == null) {
            gotoPage(currentMenuType);
            return;
        }

        fragment.reloadWebView();
        checkNotification();
    }

    /**
     * Same as reload but without the gotoPage fallback or a count poll.
     */
    public void reloadCurrentPage() {
        fragment = getFragment(currentMenuType);
        if (fragment == null) {
            return;
        }

        fragment.reloadWebView();
    }

    public void reloadAll() {
        for (int i = 0; i < homeTabAdapter.getCount(); i++) {
            BaseHomeFragment fragment = getFragment();
            // isAdded skips a fragment that is not attached to this activity.
            if (fragment != null && fragment.isAdded()) {
                fragment.reloadWebView();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each result goes through the request-code switch, then the result-code switch, then
        // refreshBody and refreshCommentCount, in that order.
        switch (requestCode) {
            case MugRequestCode.POST_SETTING:
                activityResultAfterPostSetting(data);
                break;
            case MugRequestCode.MUG_VIEWER: {
                // A cancelled viewer or one with no data changes nothing in this branch.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    break;
                }

                if (data.getBooleanExtra("com.nhn.android.post.postViewerRefresh", false)) {
                    reload();
                }

                // 임시발행 글 목록으로 이동
                if (data.getBooleanExtra("com.nhn.android.post.write.openTempSavedList", false)) {
                    SubActivity.open(this, SubType.TEMPSAVED, PostUrlParser.getAuthorPreviewUrl(true), MugRequestCode.POST_EDITOR_TEMP_SAVE_POST_LIST);
                }
                break;
            }
            case MugRequestCode.POST_EDITOR_TEMP_SAVE_POST_LIST: {

                if (data == null) {
                    break;
                }

                // A post number of 0, also the default when the extra is absent, starts a new post
                // in PAGE mode; any other number reopens that post.
                long postNo = data.getLongExtra("com.nhn.android.post.write.postEditor.postNo", 0);

                if (postNo == 0) {
                    startPostEditor(PostEditorStartType.PAGE, null);
                } else {
                    PostEditorActivity.openPost(HomeActivity.this, postNo);
                }
                break;
            }
            case MugRequestCode.POST_EDITOR: {
                // -1 is Activity.RESULT_OK; the temp-saved list opens 300 ms later through
                // layoutHome's message queue, and not at all if layoutHome is null.
                if (resultCode == -1 && data != null) {
                    if (data.getBooleanExtra("com.nhn.android.post.write.openTempSavedList", false)) {
                        if (layoutHome != null) {
                            layoutHome.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SubActivity.open(HomeActivity.this, SubType.TEMPSAVED, PostUrlParser.getAuthorPreviewUrl(true), MugRequestCode.POST_EDITOR_TEMP_SAVE_POST_LIST);
                                }
                            }, 300);
                        }
                    }
                }
                break;
            }
            case MugRequestCode.POST_EDITOR_TUTORIAL: {
                if (resultCode != RESULT_OK || data == null) {
                    break;
                }

                // The tutorial result names the start type as a string, which
                // PostEditorStartType.find maps to a mode.
                startPostEditor(PostEditorStartType.find(data.getStringExtra("com.nhn.android.post.write.post.editor.startType")), null);
                break;
            }
            case MugRequestCode.MY_PROFILE_EDIT: {
                reloadProfileWebview(data);
                break;
            }
            case MugRequestCode.REDIRECT_MY_ONLINE_SUBSCRIPTION_AFTER_LOGIN_REQUEST_CODE: {
                if (PostLoginManager.getInstance().isLoggedIn()) {
                    // Storing the id first stops the resume that follows this result from
                    // reloading the "my" tab a second time.
                    lastLoginIdForHomeScreenLoad = PostLoginManager.getInstance().getPostUserId();
                    gotoPage(HomeMenuType.MY);
                }
                break;
            }
        }

        // Both result groups reload only the current page.
        switch (resultCode) {
            case MugResultCode.FINISH_AND_REFRESH:
                reloadCurrentPage();
                break;
            case MugResultCode.SERIES_DELETE:
            case MugResultCode.SERIES_MODIFIED:
                reloadCurrentPage();
                break;
        }

        // Both updates run for every request code, each returning early on a null intent or
        // missing fragment.
        refreshBody(data);
        refreshCommentCount(data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshBody(Intent data) {
        fragment = getFragment(currentMenuType);

        if (data == null || fragment == null) {
            return;
        }

        // Reloads only when the child activity set the reload flag, then re-polls the badge.
        if (data.getBooleanExtra("com.nhn.android.post.postViewerReload", false)) {
            fragment.reloadWebView();
            checkNotification();
        }
    }

    private void refreshCommentCount(Intent data) {
        fragment = getFragment(currentMenuType);
        if (data == null || fragment == null) {
            return;
        }

        CommentCount commentCount = data.getParcelableExtra("com.nhn.android.post.commentCount");

        if (commentCount == null) {
            return;
        }

        // Example: volume 12 with 3 comments gives "mug.common._changeCommentCountCallback(12,
        // 3)"; Locale.US keeps the digits ASCII.
        String scriptMsg = String.format(Locale.US, "%s(%d, %d)", "mug.common._changeCommentCountCallback", commentCount.getVolumeNo(), commentCount.getCount());
        fragment.callJavaScriptFunction(scriptMsg);
    }

    private void activityResultAfterPostSetting(Intent data) {

        // A logout made inside settings closes the home screen instead of refreshing it.
        if (!NLoginManager.isLoggedIn()) {
            finish();
            return;
        }

        reloadProfileWebview(data);
    }

    private void reloadProfileWebview(Intent data) {
        // Reloads only when the returning activity flagged a profile change.
        if (data != null && data.getBooleanExtra("com.nhn.android.post.isProfileRefresh", false)) {
            reload();
        }
    }

    public void onClickHome(View v) {
        NClicksHelper.requestNClicks(NClicksData.GNB_TITLE);

        // The logo returns to the default tab for the member's following status, or reloads it if
        // already there.
        if (currentMenuType == getMenuTypeByHasFollowing()) {
            reload();
        } else {
            gotoPage(getMenuTypeByHasFollowing());
        }
    }

    public void onClickNaverApp(View v) {
        NClicksHelper.requestNClicks(NClicksData.GNB_NAVER);
        NaverAppScheme.startNaverApp(this);
    }

    public void onClickGnbSearch(View v) {
        NClicksHelper.requestNClicks(NClicksData.GNB_SEARCH);
        SubActivity.open(this, SubType.SEARCH, PostUrlParser.getSearchUrl());
    }

    public void onClickGnbWrite(View v) {
        // A second tap within the lock window does nothing.
        if (checkDuplicateClick(v)) {
            return;
        }

        NClicksHelper.requestNClicks(NClicksData.GNB_WRITE);
        showPostSelectWriteModeDialog();
    }

    private void showPostSelectWriteModeDialog(PostEditorWriteData postEditorWriteData) {
        PostSelectWriteModeDialog dialog = new PostSelectWriteModeDialog();
        dialog.setPostEditorWriteData(postEditorWriteData);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Shown as a fragment transaction with a state-loss commit so it can appear even after
        // state has been saved.
        transaction.add(dialog, "PostSelectWriteModeDialog");
        transaction.commitAllowingStateLoss();
    }

    private void showPostSelectWriteModeDialog() {
        showPostSelectWriteModeDialog(null);
    }

    /**
     * The view's tag acts as a 500 ms lock: it returns true, meaning ignore the click, while
     * finishing or while the tag is set, and false after setting the tag and scheduling its
     * removal.
     */
    private boolean checkDuplicateClick(final View clickedView) {

        if (isFinishing()) {
            return true;
        }

        if (clickedView.getTag() != null) {
            return true;
        }

        clickedView.setTag(Boolean.TRUE);
        clickedView.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickedView.setTag(null);
            }
        }, 500);
        return false;
    }

    public void onClickPostEditor(View v) {
        NClicksHelper.requestNClicks(NClicksData.PWM_OPEN);
        showPostSelectWriteModeDialog();
    }

    @Override
    protected void loginEventProcess() {
        super.loginEventProcess();
        // A login event reloads the held fragment's page so content matches the new account.
        reloadAll();
    }

    @Override
    protected void onSucceedAfterPostMember(PostMemberVO postMember) {
        super.onSucceedAfterPostMember(postMember);
        // reload already polls the count when a fragment exists; the extra call covers the
        // gotoPage path as well.
        reload();
        checkNotification();
    }

    public void checkNotification() {
        if (notificationCountManager != null) {
            notificationCountManager.checkNewNotification(false);
        }
    }

    @Override
    protected void onFailAfterPostMember() {
        super.onFailAfterPostMember();
        // The screen reloads whether or not the member fetch succeeded.
        reload();
        checkNotification();
    }

    @Override
    protected boolean isHomeActivity() {
        return true;
    }

    private void processNotice() {

        // Runs only when logged in and not yet shown; the early return leaves isShowNotice false
        // so a later call can retry.
        if (!PostLoginManager.getInstance().isLoggedIn() || isShowNotice) {
            return;
        }

        boolean needProgramUpdate = DeviceInfoUtils.upgradeAvailable(getApplicationContext());
        // Stores whether an app upgrade is available for other screens to read.
        getPreference().setNeedProgramUpdate(needProgramUpdate);

        PostNaverNoticeManager postNaverNoticeManager = PostNaverNoticeManager.getInstance();
        postNaverNoticeManager.requestNaverNotice(this);
        postNaverNoticeManager.checkNewNoticeCount(this, new NaverNoticeManager.NewNoticeCountRequestHandler() {

            @Override
            public void onNewNoticeCount(int newEventCount) {
                boolean isNew = newEventCount > 0;
                // Stores only whether at least one new event exists, not the count.
                getPreference().setNoticeNewEvent(isNew);
            }
        });

        postNaverNoticeManager.setOnUriLinkListener(new NaverNoticeManager.OnUriLinkListener() {

            // One lock per listener instance, shared by every link tap in the notice screen.
            private boolean isRequest = false;

            @Override
            public boolean onRequest(String url, Activity activity) {
                if (protectDuplicateClick()) return true;

                CommonUrlRouter router = new CommonUrlRouter(HomeActivity.this);
                PostUrlParser parser = PostUrlParser.newInstance(url);
                // URLs whose parser reports a header title are returned as handled without
                // routing.
                if (parser != null && parser.isSetHeaderTitle()) {
                    return true;
                } else {
                    boolean routingUrl = router.routingUrl(null, parser);
                    if (routingUrl) {
                        // Finishes the notice activity only when the router accepted the URL.
                        activity.finish();
                    }
                    return routingUrl;
                }
            }

            private boolean protectDuplicateClick() {
                // A second tap within one second is reported as handled and ignored.
                if (isRequest) return true;
                isRequest = true;
                protectDuplicateClick.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRequest = false;
                    }
                }, 1000);
                return false;
            }

        });

        // Set last, so it is set only after every listener above has been installed.
        isShowNotice = true;
    }

    private void startPostEditor(PostEditorStartType type, NClicksData nClicksData) {
        // A null click datum skips logging, as in the draft and tutorial paths.
        if (nClicksData != null) {
            NClicksHelper.requestNClicks(nClicksData);
        }

        PostEditorActivity.open(this, type);
    }

    private GeneralPreference getPreference() {
        return PreferenceManager.getInstance().getGeneralPreference();
    }

    /**
     * Created with the looper of the thread that builds the activity; used only for the one-second
     * link-tap lock.
     */
    private Handler protectDuplicateClick = new Handler();

    public HomeWebViewFragment getFragment() {
        return fragment;
    }

    public HomeWebViewFragment getFragment(HomeMenuType type) {
        return fragment;

    }

}
