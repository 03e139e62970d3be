/*
 * Hosts one fragment chosen by SubType and forwards activity-level events to it. The static open
 * methods build the launch intent with sub type, url, title, template and navigation extras, or
 * start a browser instead for stat types. onCreate reads those values back, preferring saved
 * state, and fragmentSetting creates and adds the fragment. Results, reloads, login and logout
 * events, URL processing and back presses then go to that single fragment field, so it must be set
 * before any of them run. Dialogs come from the base class first, then the fragment, then the
 * cases here.
 */
package com.nhn.android.post.sub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.callback.SSOLoginCallback;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.NavigationType;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.constants.MugResultCode;
import com.nhn.android.post.home.HomeActivity;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.sub.fragment.CommentFragment;
import com.nhn.android.post.sub.fragment.SubFragment;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.DialogCreator;
import com.nhn.android.post.tools.graphics.ViewUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Sub를 담당하는 Fragment를 Container에 세팅하고<br/>
 */
public class SubActivity extends BaseActivity {

    /**
     * Query parameter of the launch URL whose value is passed on as the layout template extra.
     */
    public static final String PARAM_TEMPLATE = "template";

    /**
     * Set only for search, comment and author-board types; while null, a back press goes straight
     * to onFinish.
     */
    private Callbacks callbacks;

    /**
     * Activity를 실행할 때 Open에 필요한 정보를 intent에 담는 함수..
     * SubActivity는 Fragment를 담고 있는 Container 역할만 하며 실질적인 처리는 Fragment에서 담당한다.
     *
     * @param url      실행시킬 Url
     */
    public static void open(Activity activity, SubType subType, String url) {
        // Every overload funnels into the five-argument open; a requestCode of 0 is later replaced
        // by the default code.
        open(activity, subType, url, null, 0);
    }

    public static void open(Activity activity, SubType subType, String url, int requestCode) {
        open(activity, subType, url, null, requestCode);
    }

    public static void open(Activity activity, SubType subType, String url, String title) {
        open(activity, subType, url, title, 0);
    }

    public static void open(Activity activity, SubType subType, String url, String title, int requestCode) {

        // Stat types never reach SubActivity, so title and requestCode are ignored and no result
        // comes back.
        if (subType == SubType.STAT || subType == SubType.STAT_TOTAL) { // open stat in new browser
            Intent intent = new Intent(activity, PostMiniWebBrowser.class);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            return;
        }

        // The URL is parsed once to derive both the navigation style and the template parameter.
        PostUrlParser urlParser = PostUrlParser.newInstance(url);
        Intent intent = subType.newIntentInstance(activity);
        navigationTypeParse(intent, urlParser.getNavigationType());
        // Stores the caller's simple class name so goHome can tell whether it was opened from
        // HomeActivity.
        intent.putExtra("com.nhn.android.post.previousActivity", activity.getClass().getSimpleName());
        intent.putExtra("com.nhn.android.post.subtype", subType.getType());
        intent.putExtra("com.nhn.android.post.url", url);
        intent.putExtra("com.nhn.android.post.title", title);
        intent.putExtra("com.nhn.android.post.layoutTemplate", urlParser.getParameter(PARAM_TEMPLATE));

        // Any value of zero or below falls back to the default, e.g. open(activity, type, url)
        // passes 0 and launches with MUG_SUB_WEBVIEW, so every launch here is made for a result.
        requestCode = requestCode <= 0 ? MugRequestCode.MUG_SUB_WEBVIEW : requestCode;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Modal navigation sets only the modal flag; otherwise the no-animation flag is true exactly
     * when the navigation is not a push, e.g. a non-modal, non-push type gets IsNoAnimaion = true.
     */
    private static void navigationTypeParse(Intent intent, NavigationType navigationType) {
        if (navigationType.isModal()) {
            intent.putExtra("com.nhn.android.post.IsModalView", true);
        } else {
            intent.putExtra("com.nhn.android.post.IsNoAnimaion", !navigationType.isPush());
        }
    }

    /**
     * Launch values, read in onCreate and written back in onSaveInstanceState so they survive
     * recreation.
     */
    private String url;
    private String title;
    private SubType subType;
    /**
     * The single hosted fragment, assigned in getFragment; every forwarding method below
     * dereferences it.
     */
    private SubFragment fragment;
    private String templateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the intent; SubType.find turns a missing or unknown type string
        // into NORMAL, so subType is not null after this.
        if (savedInstanceState != null) {
            subType = SubType.find(savedInstanceState.getString("com.nhn.android.post.subtype"));
            url = savedInstanceState.getString("com.nhn.android.post.url");
            title = savedInstanceState.getString("com.nhn.android.post.title");
            templateType = savedInstanceState.getString("com.nhn.android.post.layoutTemplate");
        } else {
            subType = SubType.find(getIntent().getStringExtra("com.nhn.android.post.subtype"));
            url = getIntent().getStringExtra("com.nhn.android.post.url");
            title = getIntent().getStringExtra("com.nhn.android.post.title");
            templateType = getIntent().getStringExtra("com.nhn.android.post.layoutTemplate");
        }

        // The container view must exist before fragmentSetting adds the fragment into
        // fragment_container.
        setContentView(R.layout.activity_sub);
        fragmentSetting();
    }

    @Override
    protected void onDestroy() {
        // Drawables of the whole window are unbound and recycled before the base class tears the
        // activity down.
        ViewUtil.unbindDrawables(getWindow().getDecorView());
        ViewUtil.recursiveRecycle(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Depends on subType being non-null, which onCreate ensures through SubType.find.
        outState.putString("com.nhn.android.post.subtype", subType.getType());
        outState.putString("com.nhn.android.post.url", url);
        outState.putString("com.nhn.android.post.title", title);
        outState.putString("com.nhn.android.post.layoutTemplate", templateType);

        super.onSaveInstanceState(outState);

        // Runs after super so the fragment state the base class stored under this key is replaced
        // with null; onCreate builds a new fragment from the saved values instead.
        outState.putParcelable("android:support:fragments", null);
    }

    /**
     * 각 SubType에 해당 하는 fragment를 Container에 세팅한다.
     */
    private void fragmentSetting() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getFragment();
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved.
        transaction.add(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();

        // The fragments of these three types must implement Callbacks, or the cast throws
        // ClassCastException.
        if (subType.isSearch() || subType.isComment() || subType.isAuthorBoard()) {
            callbacks = (Callbacks) fragment;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Lookup order is base activity, then hosted fragment, then the ids below; an id none of
        // them handles returns null.
        Dialog dialog = super.onCreateDialog(id, args);
        if (dialog == null) {
            dialog = fragment.onCreateDialog(id, args);
        }

        if (dialog != null) {
            return dialog;
        }

        final Bundle bundle = args;

        switch (id) {
            case DialogIds.GENERAL_NEED_LOGIN_BEFORE_PROCESS_URL: {

                dialog = DialogCreator.getGeneralConfirmCancelDialog(SubActivity.this, getString(R.string.confirm_login_must_be_logged), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The callback re-checks the login state itself rather than trusting
                        // result, and when logged in replays on the fragment the URL that
                        // processUrl stored in the dialog args.
                        PostLoginManager.getInstance().doLogin(SubActivity.this, new SSOLoginCallback() {

                            @Override
                            public void onSSOLoginStarted() {
                            }

                            @Override
                            public void onSSOLoginFinished(boolean result, LoginResult loginResult) {
                                if (PostLoginManager.getInstance().isLoggedIn()) {
                                    fragment.processUrl(PostUrlParser.newInstance(bundle.getString("com.nhn.android.post.commonCommentProcessUrlValue")));
                                }
                            }
                        });
                        PostLoginManager.getInstance().startLoginActivityForResult(SubActivity.this);
                    }
                }, null);
                DialogCreator.addDismissListenerForDialogRemove(dialog, id, SubActivity.this);
                break;
            }

            case DialogIds.FOLLOW_ABLE:
                dialog = DialogCreator.getGeneralConfirmDialog(this, getString(R.string.follow_able_alert_message));
                DialogCreator.addDismissListenerForDialogRemove(dialog, id, SubActivity.this);
                break;

            case DialogIds.QUICK_MENU_DIALOG:

                final String[] actionItems = getResources().getStringArray(R.array.quick_menu);
                AlertDialog.Builder quickMenuActionSheet = new AlertDialog.Builder(this);
                // Item 0 starts checked; tapping any item runs the listener.
                quickMenuActionSheet.setSingleChoiceItems(actionItems, 0 /* default item */, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int index) {

                        // Indices other than 0, 2 and 3 only dismiss the menu.
                        switch (index) {

                            case 0: // 추천글
                                HomeActivity.open(SubActivity.this);
                                break;

                            case 2: // 내 이웃새글
                                open(SubActivity.this, SubTypeSelector.getSubTypeBy(ConfigProperties.getPropertyCommon("myNoti")), PostUrlParser.getMyNotificationUrl(), MugRequestCode.NEW_NOTIFICATION_LIST);
                                break;

                            case 3: // 내 글
                                // Skipped when the user is already on their own author home, so
                                // that page is not opened again on top.
                                if (!isLoginUserAuthorHome()) {
                                    open(SubActivity.this, SubType.NORMAL, PostUrlParser.getAuthorHomeUrl(PostLoginManager.getInstance().getPostUserId()));
                                }
                                break;

                        }
                        dialog.dismiss();
                    }
                });
                dialog = quickMenuActionSheet.create();
                DialogCreator.addDismissListenerForDialogRemove(dialog, id, SubActivity.this);
                break;
        }

        return dialog;
    }

    /**
     * SubType에 해당 하는 Fragment의 인스턴스를 반환한다.
     */
    private Fragment getFragment() {
        // Also stores the instance in the fragment field, which is why fragmentSetting must run
        // before any forwarding method.
        fragment = subType.newFragmentInstance();
        fragment.setArguments(getArgumentsForFragment());
        return fragment;
    }

    /**
     * SubType에 따른 Fragment를 생성하기위한 파라미터를 생성
     */
    private Bundle getArgumentsForFragment() {
        Bundle args = new Bundle();
        args.putString("com.nhn.android.post.url", url);

        // Read from the launching intent, replacing the value onCreate may have taken from saved
        // state.
        templateType = getIntent().getStringExtra("com.nhn.android.post.layoutTemplate");

        if (StringUtils.isNotBlank(templateType)) {
            args.putString("com.nhn.android.post.layoutTemplate", templateType);
        }
        // Each type matches at most one branch; AGREEMENT_TERMS_WITH_FOOTER is not matched by
        // isAgreementTerms, so like other unlisted types it reaches the last branch and gets only
        // the title.
        if (subType.isComment() || subType.isAuthorBoard()) {
            // Comments and author boards share CommentFragment; this flag is what tells them
            // apart.
            args.putBoolean("com.nhn.android.post.isAuthorTypeCommentFragment", subType.isAuthorBoard());
            args.putBoolean("com.nhn.android.post.enablePostSwipeRefresh", false);

        } else if (subType.isViewer() || subType.isNewNotification()) {
            // 추가 파라미터 없음
        } else if (subType.isSearch()) {
            args.putString("com.nhn.android.post.title", title);
            args.putBoolean("com.nhn.android.post.isHome", false);
        } else if (subType.isAgreementTerms()) {
            args.putString("com.nhn.android.post.title", title);
            args.putBoolean("com.nhn.android.post.enablePostSwipeRefresh", false);
        } else if (subType.isRepost()) {
            args.putBoolean("com.nhn.android.post.enablePostSwipeRefresh", false);
        } else {
            args.putString("com.nhn.android.post.title", title);
        }

        return args;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment sees every result first, whatever the request code.
        fragment.onActivityResult(requestCode, resultCode, data);
        // A viewer result reloads only when it is OK and carries postViewerRefresh set to true.
        if (requestCode == MugRequestCode.MUG_VIEWER && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getBooleanExtra("com.nhn.android.post.postViewerRefresh", false)) {
                fragment.reload();
            }
        }

        if (resultCode == MugResultCode.FINISH_AND_REFRESH) {
            fragment.reload();
        }

        // Driven by the extra alone, for any request or result code.
        if (data != null && data.getBooleanExtra("com.nhn.android.post.postViewerReload", false)) {
            fragment.reloadWithFixedScrollPosition();
        }

        fragment.refreshCommentCount(data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onFinish(View view) {
        // Without a type the method returns and the activity is not finished.
        if (subType == null) {
            return;
        }

        if (!subType.isAuthorBoard()) {
            if (subType.isComment()) {
                // Only plain comment screens return a result, carrying the comment count from the
                // fragment; the cast holds because COMMENT maps to CommentFragment, while author
                // boards finish with no result set.
                Intent data = new Intent();
                ((CommentFragment) fragment).setCommentCount(data);
                setResult(Activity.RESULT_OK, data);
            } else if (subType.isPreview() || subType.isSubject() || subType.isAuthorHome() || subType.isVolumeInSeries() || subType.isAgreementTerms()
                    || subType.isTempSaved()) {
                // 아무것도 안함
            }
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void goHome(View view) {
        // Compares with the simple class name stored by open; when the caller was HomeActivity,
        // finishing returns to it instead of opening another home.
        if (StringUtils.equals(getIntent().getStringExtra("com.nhn.android.post.previousActivity"), "HomeActivity")) {
            this.finish();
        } else {
            HomeActivity.open(this);
        }
    }

    public void processUrl(PostUrlParser urlParser) {
        if (urlParser == null) {
            return;
        }

        // A login-required URL while logged out is kept in the dialog args and retried by the
        // dialog's login callback.
        if (urlParser.isNeedLoginProcess() && !PostLoginManager.getInstance().isLoggedIn()) {
            Bundle args = new Bundle();
            args.putString("com.nhn.android.post.commonCommentProcessUrlValue", urlParser.getUrl());
            showValidDialog(DialogIds.GENERAL_NEED_LOGIN_BEFORE_PROCESS_URL, args);
        } else {
            getCurrentFragment().processUrl(urlParser);
        }
    }

    @Override
    protected void reload() {
        getCurrentFragment().reload();
    }

    @Override
    public void onBackPressed() {
        // The callback gets first say; only when it is absent or returns false does the screen
        // close through onFinish, which also sets the comment result.
        if (!(callbacks != null && callbacks.onBackPressedCallback())) {
            onFinish(null);
        }
    }

    @Override
    protected void loginEventProcess() {
        super.loginEventProcess();
        getCurrentFragment().loginEventProcess();
    }

    @Override
    protected void logoutEventProcess() {
        super.logoutEventProcess();
        getCurrentFragment().logoutEventProcess();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int itemId = menuItem.getItemId();
        // Item id 2 is reported as not handled while the user is on their own author home.
        if (itemId == 2 && isLoginUserAuthorHome()) {
            return false;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * 로그인한 사용자의 글목록을 보고 있는지 체크
     */
    private boolean isLoginUserAuthorHome() {
        // Judged from the fragment's current URL, not the launch URL, so it follows navigation
        // inside the fragment.
        return isLoggedIn() && PostUrlParser.newInstance(getCurrentFragment().getCurrentUrl()).isUserAuthorHome();
    }

    public void onClickQuickMenu(View parent) {
        executeQuickMenuNclick();
        showValidDialog(DialogIds.QUICK_MENU_DIALOG);
    }

    private void executeQuickMenuNclick() {
    }

    public SubFragment getCurrentFragment() {
        return fragment;
    }

    @Override
    protected boolean isHomeActivity() {
        return false;
    }

    /**
     * Returning true from onBackPressedCallback marks the back press as handled and keeps the
     * screen open.
     */
    public interface Callbacks {
        boolean onBackPressedCallback();
    }
}
