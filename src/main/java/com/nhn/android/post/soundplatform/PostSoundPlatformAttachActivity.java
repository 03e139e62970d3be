/*
 * Runs a screen for attaching or editing a sound recording, where each URL passed in the intent is
 * shown as a WebView page in a pager. onCreate needs the URL list first, because initController
 * reads clip numbers from it and the pager sizes itself from it; only then are the
 * SPAttachController and the views wired together. Lifecycle, touch, back and click events are
 * forwarded to the controller. The controller reaches the network through getRequestListener,
 * which delegates to PostSoundPlatformDAO. The chosen audio file comes back from a file picker in
 * onActivityResult and is passed to the controller.
 */
package com.nhn.android.post.soundplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.navercorp.android.smarteditor.attachment.FileData;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.nclick.NClicksDynamicData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.tools.UserAgentFinder;
import com.nhn.android.soundplatform.SPAttachController;
import com.nhn.android.soundplatform.interfaces.OnResponseBgmListListener;
import com.nhn.android.soundplatform.interfaces.OnResponseUrlListener;
import com.nhn.android.soundplatform.interfaces.SPNetworkRequestInterface;
import com.nhn.android.soundplatform.interfaces.SoundAttachActivityInterface;
import com.nhn.android.soundplatform.model.RecordModel;
import com.nhn.android.soundplatform.utils.SPWindowHelper;
import com.nhn.android.soundplatform.view.NonLeakingWebView;
import com.nhn.android.soundplatform.view.OnNetworkResponsed;
import com.nhn.android.soundplatform.view.SoundPlatformAttachFileView;
import com.nhn.android.soundplatform.view.SoundPlatformView;
import com.nhncorp.nstatlog.ace.Ace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 첨부 화면에서 사용할 내부 에디터를 담당하는 Activity
 */

public class PostSoundPlatformAttachActivity extends BaseActivity implements SoundAttachActivityInterface {

    /**
     * 컨트롤러
     */
    private SPAttachController mController;
    /**
     * 클릭 처리
     */
    private SoundPlatformAttachFileView mViews;

    /**
     * 웹뷰 로딩에 관한 리스너
     */
    private SoundPlatformView.WebViewLoadListener webViewLoadlistener;
    /**
     * 제스처 처리
     */
    private GestureDetector gestureDetector;
    /**
     * 첨부 화면시 url 처리를 위한 리스트
     */
    private ArrayList<String> list;
    /**
     * 진행중인 음성의 다운로드 필요 유무
     * 수정이며, 수정할 음성일 경우만 유효함
     */
    private boolean needDownload = false;
    /**
     * 수정을 진헹하는 경우 true
     */
    private boolean isEditMode;

    /**
     * Created in initViewAndController before the controller, so every request issued through
     * getRequestListener finds it set.
     */
    private PostSoundPlatformDAO mDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // no dim
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // animation
        overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);

        setContentView(R.layout.activity_attach_sound);


        // The list drives both the page count and the clip numbers; if the extra is missing the
        // screen closes before any view or controller exists, so later code assumes it is
        // non-null.
        list = getIntent().getStringArrayListExtra("com.nhn.android.soundplatform.constants.urLlist");
        if (list == null) {
            showToast(getString(R.string.sound_platform_common_error));
            finish();
            return;
        }

        // initViewAndController calls finish() when no controller can be built; checking
        // isFinishing stops gesture setup and the picker launch on a closing screen.
        initViewAndController();
        if (isFinishing()) {
            return;
        }
        initGestureDetector();

        changeStatusBarColor();

        // Only a new attachment opens the picker right away, with finishWhenCancel set so that
        // cancelling it closes this screen; edit mode keeps the existing recording.
        if (!isEditMode) { // Add Sound
            openFileDirectoryActivity(true);
        }


        Ace.client().site("sound_edit_attach");
    }

    /**
     * The controller must exist before the views get their listeners, and the list size must be
     * set before the pager adapter is attached.
     */
    private void initViewAndController() {

        mViews = (SoundPlatformAttachFileView) findViewById(R.id.sound_activity_root);

        mDao = new PostSoundPlatformDAO();

        if (!initController()) {
            showToast(getString(R.string.sound_platform_common_error));
            finish();
            return;
        }

        mViews.setListSize(list.size());

        initWebViewLoadListener();
        initViewPager();

        // 클릭 처리 컨트롤러
        mViews.setOnClickListeners(mController);
        // viewpager 처리 위한 이벤트 컨트롤러
        mViews.setOnPageSelected(mController);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // mController stays null when onCreate ended early, so every lifecycle forward checks it.
        if (mController != null) {
            mController.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mController != null) {
            mController.onResume();
        }
    }

    /**
     * set member values
     */
    private boolean initController() {
        // Edit mode is decided only by whether a record model JSON is present in the intent.
        isEditMode = false; // false가 defult mode
        Intent intent = getIntent();
        // These extras must hold decimal numbers; Long.parseLong throws on a missing or
        // non-numeric value, and nothing here catches it.
        long volumeNo = Long.parseLong(intent.getStringExtra("volumeNo"));
        long authorNo = Long.parseLong(intent.getStringExtra("authorNo"));
        long voiceAuthorNo = Long.parseLong(intent.getStringExtra("voiceAuthorNo"));

        // modify model
        String jsonStr = intent.getStringExtra("com.nhn.android.soundplatform.constants.recordModel");

        RecordModel recordModel;
        if (jsonStr != null) {
            recordModel = JacksonUtils.objectFromJson(jsonStr, RecordModel.class);
            // A JSON that cannot be parsed makes this return false, and initViewAndController then
            // shows the error toast and finishes.
            if (recordModel == null) { // 만들지 못한 경우
                return false;
            }
            isEditMode = true;

            // needDownload is set only when the edited model already points at recorded audio; it
            // keeps the loading overlay up after the pages load, as onFinishLoadUrl shows.
            if (recordModel != null && recordModel.getRecordedAudioId() != null) {
                needDownload = true;
            }
        } else {
            recordModel = new RecordModel(RecordModel.RecordModelType.TYPE_ATTACH);
        }

        // The intent ids are applied after parsing, so they replace whatever ids the JSON model
        // carried.
        recordModel.setVolumeNo(volumeNo);
        recordModel.setVolumeAuthorNo(authorNo);
        recordModel.setVoiceAuthorNo(voiceAuthorNo);

        ArrayList<Integer> clipNumbers = new ArrayList<Integer>();
        addClipNumbers(clipNumbers);

        mController = new SPAttachController(this, FileDownloadConstants.Stream.SOUND_PLATFORM_TEMP_PATH, recordModel, isEditMode, clipNumbers);
        return true;
    }

    /**
     * Reads the clipNo query parameter of each URL in order, and URLs without it are skipped. For
     * example, URLs "a?clipNo=12" and "b" give [12]. A non-numeric value throws out of the loop
     * into the empty catch, so numbers already added are kept and later URLs are not read.
     */
    private void addClipNumbers(ArrayList<Integer> clipNumbers) {
        try {
            for (int i = 0; i < list.size(); i++) {
                PostUrlParser parser = new PostUrlParser(list.get(i));
                String clipNo = parser.getParameter("clipNo");
                if (clipNo != null) {
                    clipNumbers.add(Integer.valueOf(Integer.valueOf(clipNo)));
                }
            }
        } catch (Exception e){

        }
    }

    private void initWebViewLoadListener() {
        webViewLoadlistener = new SoundPlatformView.WebViewLoadListener() {

            @Override
            public void onFinishLoadUrl() {
                // Runs once for every page whose progress reaches 100.
                mViews.onFinishLoadUrl();

                // Without a recording to fetch, page load is the last thing the overlay waits for;
                // otherwise the download flow is left to decide when to hide it.
                if (!needDownload) { // 다운로드 받을 게 없으므로 로딩 창 숨긴다.
                    mController.hideSimpleLoading();
                }
            }
        };
    }


    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A single tap on any page toggles the menu; the result of super, which is false
                // for SimpleOnGestureListener, is passed on.
                mViews.toggleMenu();
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }
        });
    }


    private void initViewPager() {

        // Builds a new WebView for each page position when the pager asks for it and tears it down
        // when the pager drops it; the page count equals the URL list size.
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                NonLeakingWebView mWebView = new NonLeakingWebView(PostSoundPlatformAttachActivity.this);
                // Every page WebView gets this same id.
                mWebView.setId(R.id.webview_in_viewpager);
                // The in-app user agent is derived from the WebView's default string.
                mWebView.getSettings().setUserAgentString(UserAgentFinder.getUserAgentForInApp(mWebView.getSettings().getUserAgentString()));
                container.addView(mWebView);

                mWebView.getSettings().setJavaScriptEnabled(true);

                mWebView.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                                  Message resultMsg) {

                        // While the activity is alive, new-window requests are claimed by
                        // returning true without creating a window; super handles them only once
                        // the activity is finishing.
                        if (!isFinishing()) {
                            return true;
                        } else {
                            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                        }
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Progress 100 counts as loaded: the load listener is told and the page is
                        // made visible.
                        if (newProgress == 100) {
                            if (webViewLoadlistener != null) {
                                webViewLoadlistener.onFinishLoadUrl();
                            }

                            view.setVisibility(View.VISIBLE);
                        }
                        super.onProgressChanged(view, newProgress);
                    }
                });

                mWebView.loadUrl(list.get(position));

                mWebView.setWebViewClient(new WebViewClient() {
                    // Returning true cancels every navigation the page starts, so each WebView
                    // stays on the URL it was given.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // 웹 사이트에서 태그를 이용한 액션 모두 막이준다.
                        return true;
                    }
                });

                mWebView.setOnTouchListener(new View.OnTouchListener() {


                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Touches feed the gesture detector for tap detection, and returning false
                        // lets the WebView still scroll and handle clicks.
                        if (gestureDetector != null) {
                            gestureDetector.onTouchEvent(event);
                        }
                        return false; // false for click event
                    }

                });

                mWebView.getSettings().setSupportMultipleWindows(true);
                return mWebView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is removed only if it is still attached to this container, then its
                // cache, history and memory are released; destroy() comes last because the WebView
                // is unusable after it.
                if (object instanceof NonLeakingWebView) {
                    NonLeakingWebView view = (NonLeakingWebView) object;

                    if (view.getParent() == container) {
                        container.removeView(view);
                    }
                    view.clearCache(true);
                    view.destroyDrawingCache();
                    view.clearHistory();
                    view.freeMemory();
                    view.removeAllViews();
                    view.destroy();
                }
            }

            @Override
            public boolean isViewFromObject(View v, Object obj) {
                // The object returned from instantiateItem is the view itself, so identity is
                // enough.
                return (v == obj);
            }
        };

        mViews.setViewPagerAdapter(mPagerAdapter);

        // The controller also receives touches on the pager itself, as well as those on the page
        // WebViews.
        mViews.setOnTouchViewPagerListener(mController);
    }


    @Override
    protected void onDestroy() {

        // The controller is shut down before the activity's own teardown runs.
        if (mController != null) {
            mController.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onBackPressed() {
        // The controller handles back first, and a true result means it consumed the press.
        if (!mController.onBackPressed()) { // 컨트롤러가 처리하지 않은 경우
            super.onBackPressed();
        }
    }

    private void changeStatusBarColor() {
        SPWindowHelper.changeStatusbarColor(this, "#2c9942");
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Returns a new adapter on each call, and every method delegates to mDao. Upload and delete
     * results pass through getCallback; the download passes the listener straight through, with
     * this activity as the context.
     */
    @Override
    public SPNetworkRequestInterface getRequestListener() {
        return new SPNetworkRequestInterface() {
            @Override
            public void getImage(String url, ImageView imageView) {
                mDao.getImage(url, imageView);
            }

            @Override
            public void getBGMList(OnResponseBgmListListener listener) {
                mDao.getBGMList(listener);
            }

            @Override
            public void getBGMPath(int bgmId, RecordModel recordModel, OnResponseUrlListener listener) {
                mDao.getBGMPath(bgmId, recordModel, listener);
            }

            @Override
            public void uploadRecordModel(RecordModel recordModel, OnNetworkResponsed listener) {
                mDao.uploadSoundPlayInfos(recordModel, getCallback(listener));
            }

            @Override
            public void uploadAudioFile(String registedFileName, OnNetworkResponsed listener) {
                mDao.uploadAudio(registedFileName, getCallback(listener));
            }

            @Override
            public void downloadAudioFile(String recordedAudioPath, OnNetworkResponsed listener) {
                mDao.downloadAudioFile(recordedAudioPath, listener, PostSoundPlatformAttachActivity.this);
            }

            @Override
            public void cancelDownloadAudioFile() {
                mDao.cancelDownloadRecordFile();
            }

            @Override
            public void deleteSoundInfo(RecordModel recordModel, OnNetworkResponsed listener) {
                mDao.deleteSoundInfo(recordModel, getCallback(listener));
            }
        };
    }

    @Override
    public void onExeptionOccur(String clazzName, String methodName, Throwable e) {
        // ignore
    }

    @Override
    public void requestNclicks(String code) {
        // Wraps the code in NClicksDynamicData and sends it through NClicksHelper.
        NClicksHelper.requestNClicks(new NClicksDynamicData(code));
    }

    // 파일 변경 시도
    @Override
    public void onClickChangeFile() {
        // Passing false means cancelling the picker keeps this screen open with its current file.
        openFileDirectoryActivity(false);
    }

    /**
     * The picker allows one file of at most 300 * 1024 * 1024 = 314,572,800 bytes and uses open
     * type 3. The finishWhenCancel flag is added only when true, and onActivityResult reads it
     * back from the result intent.
     */
    private void openFileDirectoryActivity(boolean finishWhenCancel) {
        Intent intent = new Intent(this, PostFileDirectoryActivity.class);
        intent.putExtra("com.navercorp.android.smarteditor.availableFileSize", 300 * 1024 * 1024L);
        intent.putExtra("com.navercorp.android.smarteditor.availableFileCount", 1);
        intent.putExtra("com.navercorp.android.smarteditor.fileAttachOpenType", 3);
        if (finishWhenCancel) {
            intent.putExtra("com.nhn.android.soundplatform.constants.finishWhenCancel", true);
        }
        startActivityForResult(intent, 50213);
    }

    /**
     * Maps HTTP outcomes onto the listener. A failure, an error status, a null result or a
     * non-success status calls onError. A success whose result object is a Map calls onResponse
     * with that map; any other success calls onResponse with "success".
     */
    private PostApiCallback<HttpResult> getCallback(final OnNetworkResponsed onNetworkResponsed) {
        return new PostApiCallback<HttpResult>(this) {
            @Override
            public void onFailedProcess(HttpFailure response) {
                onNetworkResponsed.onError();
            }

            @Override
            public void onSucceedProcess(HttpResult result) {
                if (result == null) {
                    onNetworkResponsed.onError();
                    return;
                }

                if (result.isSuccessStatus()) {
                    if (result.getResultObj() != null && result.getResultObj() instanceof Map) {
                        @SuppressWarnings("unchecked") Map<String, Object> dataMap = (Map<String, Object>) result.getResultObj();
                        onNetworkResponsed.onResponse(dataMap);
                    } else {
                        onNetworkResponsed.onResponse("success");
                    }
                } else {
                    onNetworkResponsed.onError();
                }
            }

            @Override
            public void onSucceedErrorStatus(PostApiErrorResult response) {
                onNetworkResponsed.onError();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the picker launched by openFileDirectoryActivity are handled.
        if (requestCode != 50213) {
            return;
        }

        if (resultCode == Activity.RESULT_CANCELED) { // 파일 변경 시도 중의 취소
            // The flag is absent when the picker was opened to change the file, so the screen
            // stays open; when present and true, this screen closes.
            if (!data.hasExtra("com.nhn.android.soundplatform.constants.finishWhenCancel")) { // 파일 변경 시도
                return;
            }

            if (data.getBooleanExtra("com.nhn.android.soundplatform.constants.finishWhenCancel", false)) {
                finish();
            }
            return;
        }

        // 음성 파일 업로드 동의하지 않은 경우, 처리
        if (data.getBooleanExtra("com.nhn.android.soundplatform.constants.didNotAgree", false)) {
            finish();
            return;
        }

        // The picked files come back as a JSON list along with the open type.
        String resultData = data.getStringExtra("com.navercorp.android.smarteditor.filesFromDevice");
        int fileSendType = data.getIntExtra("com.navercorp.android.smarteditor.fileAttachOpenType", 0);

        List<FileData> fileList = com.navercorp.android.smarteditor.utils.JacksonUtils.listFromJson(resultData, FileData.class);

        // 업로드 하려는 파일 없음
        if (fileList.isEmpty()) {
            // An empty list clears the controller's audio file.
            mController.setAudioFile(null);
            return;
        }

        // The type is remapped as 2 to 0 and 3 to 2, and other values leave it unchanged. Each
        // entry calls setAudioFile, so with several files the last one wins; the picker was asked
        // for one.
        for (FileData data1 : fileList) {
            if (fileSendType == 2) {
                data1.setType(0);
            } else if (fileSendType == 3) {
                data1.setType(2);
            }
            data1.setFileName(data1.getFileName());

            // A size of zero or less counts as a bad pick and clears the audio file.
            if (data1.getFileSize() > 0) { // 소리 파일 받은 경우
                mController.setAudioFile(data1.getFileUri());
            } else { // 잘못된 파일 선택
                mController.setAudioFile(null);
            }
        }

    }

    @Override
    public SoundPlatformAttachFileView getActivityViews() {
        return mViews;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The controller sees every touch before normal dispatch, and its result does not change
        // what this method returns.
        if (mController != null) {
            mController.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
