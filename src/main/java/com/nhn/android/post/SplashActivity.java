/*
 * Runs the launch sequence that leads to the home screen. It registers the install-referrer
 * receiver once per process, sends launch logs, and requests runtime permissions, then continues
 * whether or not they were granted. Online, it starts an SSO login; the login and member-lookup
 * callbacks then check any incoming post scheme for version and member match, offer a one-time
 * shortcut prompt, and after 500 ms dispatch the scheme or open HomeActivity. Offline, it goes
 * straight to that last step. The After objects chain the steps, and each dialog pauses the chain
 * until one of its buttons chooses the next step.
 */
package com.nhn.android.post;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.navercorp.nid.login.api.model.LoginResult;
import com.nhn.android.post.comm.After;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.home.HomeActivity;
import com.nhn.android.post.lcs.LCSRequest;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.login.PostMemberVO;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.utils.NetworkUtil;
import com.nhn.android.post.push.LauncherIconBadge;
import com.nhn.android.post.push.PostPushLifeCycleManager;
import com.nhn.android.post.scheme.GoHomeScheme;
import com.nhn.android.post.scheme.GoPostEditorScheme;
import com.nhn.android.post.scheme.PostBridgePageScheme;
import com.nhn.android.post.scheme.PostScheme;
import com.nhn.android.post.scheme.PostSchemeFinder;
import com.nhn.android.post.tools.ShortcutInstaller;
import com.nhn.android.post.write.ClipEditorActivity;
import com.nhn.android.post.write.PostEditorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * profile 정보 조회를 수행하며, 로그인 수행하는 액티비티이다.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Name of a separate SharedPreferences file, apart from PreferenceManager, that holds the
     * shortcut flag.
     */
    private static final String PREFERENCE_NAME = "NaverPost";
    /* 바로가기 설치 유무를 저장하는 키 */
    private static final String SHOUTCUT_INSTALL_KEY = "shoutcut_installed";
    /**
     * Delay in ms before the scheme is dispatched or home is opened.
     */
    private static final long SPLASH_TIME = 500L;
    /**
     * Request code checked in onRequestPermissionsResult; results with any other code are ignored
     * there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1423;

    /**
     * Permissions requested on API 33 and later, where media read access is split by type.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO
    };
    /**
     * Permissions requested below API 33, which use the broad storage permissions instead.
     */
    private static final String[] REQUIRED_PERMISSIONS_LEGACY = {
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;

    }

    /**
     * Created while the activity is constructed, so it posts to that thread's looper, which is
     * where the delayed runnable in startNextActivity runs.
     */
    private final Handler mHandler = new Handler();
    /**
     * Last link of the chain: after the shortcut step, move on to the next activity.
     */
    private final After afterShortCut = new After() {

        @Override
        public void doNext() {
            startNextActivity();
        }

    };

    /**
     * Runs after the scheme checks pass, or after the user declines the update prompt, and leads
     * into the shortcut step.
     */
    private final After afterAnalyzePostScheme = new After() {

        @Override
        public void doNext() {
            installShortCut(afterShortCut);
        }

    };
    /**
     * Null until analyzePostScheme runs. It stays null on the offline path, which makes
     * isExistVerifiedPostScheme false.
     */
    private PostSchemeFinder postSchemeFinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeTrackingReceiver();

        // On the app's first launch the launcher badge is reset to zero.
        if (PreferenceManager.getInstance().getGeneralPreference().isAppFirstLaunched()) {
            LauncherIconBadge.updateIconBadgeCount(this, 0);
        }

        Intent intent = getIntent();
        boolean isLauncherMode = false;
        String action = intent.getAction();
        // Launcher mode means an intent with the MAIN action and LAUNCHER category, which is what
        // a home-screen tap sends.
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && (action != null && Intent.ACTION_MAIN.equals(action))) {
            isLauncherMode = true;
        }

        // Not being the task root means this splash was placed on top of an existing task. For a
        // launcher tap it finishes, leaving that task as it was.
        if (!isTaskRoot() && isLauncherMode) {
            finish();
            return;
        }

        // Logs are sent for every splash that gets past the task-root check, before any permission
        // prompt.
        sendAppLaunchLogs();
        checkAndRequestPermissions();
    }

    private void checkAndRequestPermissions() {
        // Collects only the permissions not yet granted. If none are missing, no prompt is shown
        // and start runs immediately.
        List<String> notGrantedPermissions = new ArrayList<>();
        for (String permission : getRequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissions.add(permission);
            }
        }

        if (notGrantedPermissions.isEmpty()) {
            grantedAllPermissions();
        } else {
            // The user's answer arrives in onRequestPermissionsResult under
            // PERMISSION_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, notGrantedPermissions.toArray(new String[0]),PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            Map<String, Integer> permissionResultMap = new HashMap<>();

            // 권한 결과 저장
            for (int i = 0; i < permissions.length; i++) {
                // If the request is interrupted, both arrays can be empty. Every required
                // permission then counts as denied, which still leads to start.
                permissionResultMap.put(permissions[i], grantResults[i]);
            }

            // 필수 권한 체크
            boolean allPermissionsGranted = true;
            for (String permission : getRequiredPermissions()) {
                // A required permission missing from the map is treated as denied.
                if (permissionResultMap.getOrDefault(permission, PackageManager.PERMISSION_DENIED) == PackageManager.PERMISSION_DENIED) {
                    allPermissionsGranted = false;
                    break;
                }
            }

            // Both branches end in start, so a denied permission never stops the launch.
            if (allPermissionsGranted) {
                grantedAllPermissions();
            } else {
                // 일부 권한이 거부되었을 때의 처리
                deniedOneOrMorePermissions();
            }
        }
    }

    private void grantedAllPermissions() {
        start();
    }

    private void deniedOneOrMorePermissions() {
        // 권한 거부와 관계없이 앱 실행
        start();
    }

    private void start() {
        // Offline, login and scheme analysis are skipped. With postSchemeFinder still null,
        // startNextActivity opens home without scheme data.
        if (!NetworkUtil.isOnline()) {
            startNextActivity();
            return;
        }

        nonBlockingSsoLogin();
    }

    /**
     * Static so the receiver is registered only once per process, however many splash instances
     * are created.
     */
    private static TrackingReceiver trackingReceiver;

    private void initializeTrackingReceiver() {
        if (trackingReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.vending.INSTALL_REFERRER");
        trackingReceiver = new TrackingReceiver();
        // Registered on the application context rather than the activity, so the registration is
        // not tied to this activity.
        getApplicationContext().registerReceiver(trackingReceiver, filter);
    }

    @Override
    protected void onLoginFinished(boolean isLoginSucceed, LoginResult loginResult) {
        super.onLoginFinished(isLoginSucceed, loginResult);
        // Logged in: member info is checked and push registration is ensured. Not logged in: the
        // login screen is started for a result.
        if (isLoggedIn()) {
            checkPostMemberInfoForNewLoggedInUser();

            // 푸시 서비스에 등록되지 않았으면 등록한다.
            if (!PostPushLifeCycleManager.getInstance().isPushServiceRegistered()) {
                PostPushLifeCycleManager.getInstance().registerPushService();
            }
        } else {
            PostLoginManager.getInstance().startLoginActivityForResult(this);
        }
    }

    @Override
    protected void onSucceedAfterPostMember(PostMemberVO postMemberVO) {
        super.onSucceedAfterPostMember(postMemberVO);
        analyzePostScheme();
    }

    @Override
    protected void onFailAfterPostMember() {
        super.onFailAfterPostMember();
        // Same next step as on success, so a failed member lookup still lets the launch continue.
        analyzePostScheme();
    }

    /**
     * 로그인이 되어 있을 경우에 실행 가능(로그인 체크 선처리 된 상태)
     *
     * @param postSchemeFinder  post scheme verifier 객체
     * @return  post scheme 분석 후 다음 단계 진행 여부
     */
    private boolean isDoAfterNextPostScheme(PostSchemeFinder postSchemeFinder) {
        // Returns false after showing a dialog, and that dialog then decides how to continue.
        // Example: a valid scheme request that has a host but an unserviceable version shows the
        // update prompt.
        if (!postSchemeFinder.isError() && postSchemeFinder.isSchemeRequest() && postSchemeFinder.isExistHost() && !postSchemeFinder.isServiceableVersion()) {
            showValidDialog(DialogIds.SPLASH_POST_SCHEME_VERSION);
            return false;
        }

        if (postSchemeFinder.getPostScheme() instanceof GoPostEditorScheme) {
            GoPostEditorScheme postEditorScheme = (GoPostEditorScheme)postSchemeFinder.getPostScheme();
            long memberNo = postEditorScheme.getMemberNo();
            // A member number of -1 skips this check. Any other value must equal the logged-in
            // member's number, or the mismatch dialog appears and the chain stops here.
            if (memberNo != -1L && memberNo != PostMemberManager.getInstance().getMemberNo()) {
                showValidDialog(DialogIds.POST_MEMBER_NO_IS_DIFFERENT);
                return false;
            }
        }

        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Returning null while finishing means no dialog is built for an activity that is going
        // away.
        if (isFinishing()) { // Activity의 생명주기가 끝나면 Dialog 미표시 처리
            return null;
        }
        // Shortcut prompt: both buttons continue to startNextActivity, and the positive one
        // installs the shortcut first.
        if (id == 301) {
            try {
                return new AlertDialog.Builder(this)
                        .setMessage(R.string.confirm_create_shortcut)
                        .setCancelable(false)
                        .setPositiveButton(R.string.add_shortcut,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        ShortcutInstaller.installShortcut(SplashActivity.this, "");
                                        startNextActivity();
                                    }
                                })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        startNextActivity();
                                    }
                                }).create();
            } catch (IllegalStateException exeption) {
                // If building this dialog throws IllegalStateException, the superclass decides
                // what is returned.
                return super.onCreateDialog(id);
            }

        } else if (id == 300) {
            // Update prompt: Yes opens the store page for this package and closes the splash; No
            // continues the chain as if the version check had passed.
            return new AlertDialog.Builder(this)
                    .setMessage(R.string.confirm_need_to_update_because_not_supported)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    Intent goMarketIntent = new Intent(
                                            Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                                    startActivity(goMarketIntent);
                                    finish();

                                }
                            })
                    .setNegativeButton(R.string.no,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    afterAnalyzePostScheme.doNext();
                                }
                            }).create();
        } else  if (id == 1442) {
            // Member-mismatch prompt: OK sends the user to log in again; Cancel opens home without
            // passing the scheme along.
            return new AlertDialog.Builder(this)
                    .setMessage(R.string.post_editor_login_member_is_different)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    PostLoginManager.getInstance().startLoginActivityForResult(SplashActivity.this);
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    startHomeActivity(false);
                                }
                            }).create();
        }

        return super.onCreateDialog(id);
    }

    private void startNextActivity() {
        // A send intent shared into the app goes straight to the editor, with no splash delay.
        if (directlyPostWriteCase()) {
            return;
        }

        // After SPLASH_TIME, a verified scheme is dispatched if possible; otherwise home opens.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (dispatchPostScheme()) {
                    return;
                }

                startHomeActivity();
            }
        }, SPLASH_TIME);
    }

    private void startHomeActivity() {
        Intent intent = getIntent();
        // Started from a push: every extra is copied to HomeActivity, no CLEAR_TOP flag is added
        // and no scheme extra is attached.
        if (intent.getBooleanExtra("com.nhn.android.post.push.appStartByPush", false)) {
            Intent homeIntent = new Intent(this, HomeActivity.class);
            Bundle extra = intent.getExtras();
            if (extra != null) {
                homeIntent.putExtras(extra);
            }

            finish();

            startActivity(homeIntent);
        } else {
            startHomeActivity(true);
        }
    }

    /**
     * Called with false only from the mismatch dialog's Cancel button, which is the one path that
     * drops the scheme.
     */
    private void startHomeActivity(boolean isPostScheme) {
        Intent homeActivityIntent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP reuses a HomeActivity already in the task and closes the activities above it.
        homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isPostScheme) {
            putPostSchemeData(homeActivityIntent);
        }
        finish();
        startActivity(homeActivityIntent);
    }

    private boolean directlyPostWriteCase() {
        Intent intent = getIntent();
        if (ClipEditorActivity.isActionSend(intent)) {
            // The incoming send intent itself is retargeted, so its action, type and extras are
            // kept. setFlags(0) removes the flags it arrived with.
            intent.setClass(getApplicationContext(), PostEditorActivity.class);
            intent.setFlags(0);
            // The editor's result is handed back to this splash's caller in onActivityResult under
            // POST_EDITOR.
            startActivityForResult(intent, MugRequestCode.POST_EDITOR);
            return true;
        }

        return false;
    }

    private boolean dispatchPostScheme() {
        // Returning true means home must not be opened; false sends the caller on to
        // startHomeActivity.
        if (!isExistVerifiedPostScheme()) {
            return false;
        }

        PostScheme scheme = postSchemeFinder.getPostScheme();
        if (scheme == null) {
            return false;
        }

        if (scheme instanceof GoPostEditorScheme) {
            Intent intent = new Intent();
            intent.putExtra("com.nhn.android.post.postScheme", scheme);
            intent.putExtra("com.nhn.android.post.postSchemeDone", true);
            // For the editor scheme, the intent carries the scheme and a done flag. The splash
            // finishes only if dispatch succeeded, but true is returned either way, and the same
            // holds for the two branches below.
            if (scheme.dispatchActivity(this, intent)) {
                finish();
            }
        } else if (scheme instanceof GoHomeScheme) {
            if (scheme.dispatchActivity(this, null)) {
                finish();
            }
        } else if (scheme instanceof PostBridgePageScheme) {
            if (scheme.dispatchActivity(this, null)) {
                finish();
            }
        } else {
            // Other scheme types fall through to startHomeActivity, which passes the scheme to
            // HomeActivity unless the launch came from a push.
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MugRequestCode.LOGIN_SIMPLE) {
            // 로그인 없이 백바튼으로 종료 처리
            if (isBackKeyPressedFromLoginScreenWithoutLogin(resultCode)) {
                finish();
            } else if (isLoggedIn()) {
                checkPostMemberInfoForNewLoggedInUser();
            }
        } else if (requestCode == MugRequestCode.POST_EDITOR) {
            // Returns the editor's result to whoever started the splash, then closes.
            setResult(resultCode, data);
            finish();
        } else if (requestCode == MugRequestCode.HOME) {
            finish();
        } else {
            // Any other request code is passed to the superclass, and the splash finishes
            // afterwards.
            super.onActivityResult(requestCode, resultCode, data);
            finish();
        }
    }

    @Override
    protected void loginEventProcess() {

    }

    public void installShortCut(After people) {
        // If the flag is already set, the chain continues at once. Otherwise the flag is saved
        // first, so the prompt appears at most once, and the dialog's buttons continue the chain
        // instead of people.
        if (isInstalledShortCut()) {
            people.doNext();
        } else {
            SharedPreferences.Editor editor = getSharedPreferences(PREFERENCE_NAME, 0).edit();
            editor.putBoolean(SHOUTCUT_INSTALL_KEY, true);
            // commit writes synchronously, so the flag is stored before the dialog appears.
            editor.commit();
            showValidDialog(DialogIds.SPLASH_SHORTCUT);
        }
    }

    private boolean isInstalledShortCut() {
        SharedPreferences prefs = getSharedPreferences(PREFERENCE_NAME,
                MODE_PRIVATE);
        return prefs.getBoolean(SHOUTCUT_INSTALL_KEY, false);
    }

    private void analyzePostScheme() {
        // Parses the launch intent. The chain goes on directly only if the checks pass; otherwise
        // a dialog takes over.
        postSchemeFinder = new PostSchemeFinder(getIntent());
        if (isDoAfterNextPostScheme(postSchemeFinder)) {
            afterAnalyzePostScheme.doNext();
        }
    }

    private void sendAppLaunchLogs() {
        // The launch count is sent on every call. The LCS request is sent now if the user is
        // logged in, or on the next login broadcast otherwise.
        NClicksHelper.requestNClicks(NClicksData.EXE_CNT);

        if (PostLoginManager.getInstance().isLoggedIn()) {
            LCSRequest.getInstance().request();
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.nhn.android.post.login.BROADCAST_INTENT_ON_LOGIN");
            BaseApplication.getCurrentApplication().registerReceiver(new BroadcastReceiver() {
                // Set before unregistering, so the request is sent once even if another broadcast
                // arrives first. Errors from unregistering are ignored.
                boolean isUnregistered = false;

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!isUnregistered) {
                        LCSRequest.getInstance().request();
                        try {
                            isUnregistered = true;
                            BaseApplication.getCurrentApplication().unregisterReceiver(this);
                        } catch (Exception e) {
                        }
                    }
                }
            }, filter);
        }
    }

    private boolean isExistVerifiedPostScheme() {
        // Scheme을 받았어도 멤버 정보 조회 이후 최신 버전에 의해 unserviceableVersion이면 HomeActivity에 전달하지 않음
        return postSchemeFinder != null && !postSchemeFinder.isError() && postSchemeFinder.isServiceableVersion();
    }

    private void putPostSchemeData(Intent intent) {
        if (isExistVerifiedPostScheme()) {
            intent.putExtra("com.nhn.android.post.postScheme", postSchemeFinder.getPostScheme());
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private String[] getRequiredPermissions() {
        // 안드로이드 13 처리
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return REQUIRED_PERMISSIONS;
        }
        return REQUIRED_PERMISSIONS_LEGACY;
    }
}
