/*
 * Runs a sound-recording screen laid over a pager of web pages. The launching intent supplies the
 * page URLs, volume and author numbers, and optionally a JSON record model to edit; onCreate
 * checks the URL list, builds an SPRecordController from that data, then hands the controller to
 * the view as its click, page-selection and pager-touch listener. Each pager page is a
 * JavaScript-enabled web view whose completed load goes through the shared load listener, and
 * single taps on it toggle the record menu. Network requests from the controller go through
 * getRequestListener to a PostSoundPlatformDAO, and getCallback turns their HTTP results into
 * OnNetworkResponsed calls.
 */
package com.nhn.android.post.soundplatform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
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

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.nclick.NClicksDynamicData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.tools.UserAgentFinder;
import com.nhn.android.soundplatform.SPRecordController;
import com.nhn.android.soundplatform.interfaces.OnResponseBgmListListener;
import com.nhn.android.soundplatform.interfaces.OnResponseUrlListener;
import com.nhn.android.soundplatform.interfaces.SPNetworkRequestInterface;
import com.nhn.android.soundplatform.interfaces.SoundActivityInterface;
import com.nhn.android.soundplatform.model.RecordModel;
import com.nhn.android.soundplatform.utils.SPWindowHelper;
import com.nhn.android.soundplatform.view.NonLeakingWebView;
import com.nhn.android.soundplatform.view.OnNetworkResponsed;
import com.nhn.android.soundplatform.view.SoundPlatformView;
import com.nhncorp.nstatlog.ace.Ace;

import java.util.ArrayList;
import java.util.Map;

public class PostSoundPlatformActivity extends BaseActivity implements SoundActivityInterface {

    /**
     * Created before initController runs, and backs every request made through getRequestListener.
     */
    private PostSoundPlatformDAO mDao;

    /**
     * Stays null when initController fails, which is why the lifecycle and touch methods check it
     * before forwarding.
     */
    private SPRecordController mController;

    /**
     * The order of this list sets the order of the pager pages and of the clip numbers collected
     * from them.
     */
    private ArrayList<String> list; // 전달받은 url list

    private GestureDetector gestureDetector;

    private SoundPlatformView.WebViewLoadListener webViewLoadlistener;

    private SoundPlatformView mViews;

    /**
     * Set when the incoming record model already has a recorded audio id; while it is true, a
     * finished page load leaves the simple loading indicator showing.
     */
    private boolean needDownload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as this screen is open, so it does not turn off
        // during a recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);

        setContentView(R.layout.activity_sound);

        Intent intent = getIntent();

        list = intent.getStringArrayListExtra("com.nhn.android.soundplatform.constants.urLlist");

        // Without the URL list, setListSize and the adapter's getCount would hit a null list, so
        // the screen closes before any view is set up.
        if (null == list) {
            showToast(getString(R.string.sound_platform_common_error));
            finish();
            return;
        }

        // The detector is built first so that pages created by the pager can pass their touches to
        // it.
        initGestureDetactor();
        initViewAndController();

        changeStatusBarColor();

        Ace.client().site("sound_edit_record");
    }

    private void initGestureDetactor() {
        // onSingleTapUp toggles the record menu, then returns the superclass result, so the tap is
        // not consumed.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mViews.toggleRecordMenu();
                return super.onSingleTapUp(e);
            }
        });
    }

    private void initViewAndController() {
        mViews = (SoundPlatformView) findViewById(R.id.sound_activity_root);

        mDao = new PostSoundPlatformDAO();

        // If the record model cannot be built, the screen closes and the view wiring below is
        // skipped.
        if (!initController()) {
            showToast(getString(R.string.sound_platform_common_error));
            finish();
            return;
        }

        mViews.setListSize(list.size());
        initWebViewLoadListener();
        initViewPager();
        mViews.setOnClickListeners(mController);
        mViews.setOnPageSelected(mController);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != mController) {
            mController.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null != mController) {
            mController.onResume();
        }
    }

    private boolean initController() {

        boolean isModifiedAudio = false;

        Intent intent = getIntent();

        // These three extras are required: Long.parseLong throws NumberFormatException when an
        // extra is missing or not numeric.
        long volumeNo = Long.parseLong(intent.getStringExtra("volumeNo"));
        long volumeAuthorNo = Long.parseLong(intent.getStringExtra("authorNo"));
        long voiceAuthroNo = Long.parseLong(intent.getStringExtra("voiceAuthorNo"));

        RecordModel recordModel;

        String jsonString = intent.getStringExtra("com.nhn.android.soundplatform.constants.recordModel");

        // A JSON model means an existing recording is being edited; without one, a new record-type
        // model is created.
        if (null != jsonString) {
            recordModel = JacksonUtils.objectFromJson(jsonString, RecordModel.class);

            // A model that fails to parse returns false, and initViewAndController then finishes
            // the activity.
            if (recordModel == null) {
                return false;
            }

            if (null != recordModel && recordModel.getRecordedAudioId() != null) {
                needDownload = true;
            }

            isModifiedAudio = true;
        } else {
            recordModel = new RecordModel(RecordModel.RecordModelType.TYPE_RECORD);
        }

        // The numbers from the intent always overwrite any values held in the parsed JSON model.
        recordModel.setVolumeNo(volumeNo);
        recordModel.setVolumeAuthorNo(volumeAuthorNo);
        recordModel.setVoiceAuthorNo(voiceAuthroNo);

        ArrayList<Integer> clipNoList = new ArrayList<Integer>();

        addClipNumbers(clipNoList);

        // Whether the user agreed before is read from the general preferences and passed to the
        // controller.
        boolean hasAgreedBefore = PreferenceManager.getInstance().getGeneralPreference().getSoundPlatformAgree();

        mController = new SPRecordController(this, FileDownloadConstants.Stream.SOUND_PLATFORM_TEMP_PATH, recordModel, isModifiedAudio, clipNoList,
                hasAgreedBefore);
        // Debug mode is on in every phase except the real one.
        mController.setDebug(!ConfigProperties.isRealPhase());
        return true;
    }

    /**
     * Collects the clipNo query parameter from each URL in order; for example, a URL ending in
     * ?clipNo=12 and a URL with no clipNo give [12]. Any exception, such as a non-numeric clipNo,
     * ends the loop and keeps the numbers already added, so the list can be shorter than the URL
     * list.
     */
    private void addClipNumbers(ArrayList<Integer> clipNoList) {
        try {
            for (int i = 0; i < list.size(); i++) {
                PostUrlParser parser = new PostUrlParser(list.get(i));

                String strClipNo = parser.getParameter("clipNo");

                if (null != strClipNo) {
                    clipNoList.add(Integer.valueOf(Integer.valueOf(strClipNo)));
                }
            }
        } catch (Exception e) {
        }
    }

    private void initWebViewLoadListener() {
        webViewLoadlistener = new SoundPlatformView.WebViewLoadListener() {
            @Override
            public void onFinishLoadUrl() {
                // Notifies the view, and hides the loading indicator only when no audio download
                // is pending.
                mViews.onFinishLoadUrl();
                if (!needDownload) {
                    mController.hideSimpleLoading();
                }
            }
        };
    }

    private void initViewPager() {

        // Creates one web-view page for each URL in list, and uses the inflated root view itself
        // as the key for that page.
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // The page is inflated without a parent and added to the container by hand below.
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_sp_inside_pager, null);

                NonLeakingWebView webView = (NonLeakingWebView) view.findViewById(R.id.webview_in_viewpager);

                webView.getSettings().setUserAgentString(
                        UserAgentFinder.getUserAgentForInApp(webView.getSettings().getUserAgentString()));

                container.addView(view);

                webView.getSettings().setJavaScriptEnabled(true);

                // While the activity is alive, each request for a new window is reported as
                // handled and nothing is opened; only after finish does the default handling
                // apply.
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                        if (!isFinishing()) {
                            return true;
                        }
                        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Progress 100 counts as a finished load: it fires the shared listener and
                        // makes the page visible. It can fire for each page that finishes loading.
                        if (newProgress == 100) {
                            if (null != webViewLoadlistener) {
                                webViewLoadlistener.onFinishLoadUrl();
                            }
                            view.setVisibility(View.VISIBLE);
                        }

                        super.onProgressChanged(view, newProgress);
                    }
                });

                webView.loadUrl(list.get(position));

                // Returning true stops every navigation that starts inside the page, so links do
                // not move away from the loaded URL.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return true;
                    }
                });

                // Touches are passed to the gesture detector, and the listener returns false so
                // the web view still handles scrolling and taps itself.
                webView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (null != gestureDetector) {
                            gestureDetector.onTouchEvent(event);
                        }
                        return false;
                    }
                });

                // Multiple-window support must be on for the onCreateWindow override above to be
                // called.
                webView.getSettings().setSupportMultipleWindows(true);

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                // The object is the root view returned by instantiateItem. The web view is removed
                // from the container only when the container is its direct parent, and is then
                // cleared and destroyed.
                if (object instanceof View) {
                    View view = (View) object;

                    NonLeakingWebView webView = (NonLeakingWebView) view.findViewById(R.id.webview_in_viewpager);

                    if (webView.getParent() == container) {
                        container.removeView(webView);
                    }

                    webView.clearCache(true);
                    webView.destroyDrawingCache();
                    webView.clearHistory();
                    webView.freeMemory();
                    webView.removeAllViews();
                    webView.destroy();
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Works by identity because instantiateItem returns the page view itself as the
                // key.
                return view == object;
            }
        };

        mViews.setViewPagerAdapter(adapter);

        // The controller also receives touch events from the pager.
        mViews.setOnTouchViewPagerListener(mController);
    }

    @Override
    protected void onDestroy() {
        // The controller is torn down before the superclass destroy.
        if (null != mController) {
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
        // The controller handles back first, for example to close its own UI; the default back
        // action runs only when it returns false.
        if (mController.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    private void changeStatusBarColor() {
        // Sets the status bar to the fixed green colour of this screen.
        SPWindowHelper.changeStatusbarColor(this, "#2c9942");
    }

    @Override
    public void showToast(String msg) {
        // The application context is used, so the toast does not keep a reference to this
        // activity.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onExeptionOccur(String tag, String msg, Throwable th) {
        // nop
    }

    @Override
    public SPNetworkRequestInterface getRequestListener() {
        // Each call returns a new adapter, and every method forwards to mDao. Upload and delete
        // calls wrap their listener with getCallback, while download passes the listener and this
        // activity to the DAO directly.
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
            public void getBGMPath(int bgmNo, RecordModel recordModel, OnResponseUrlListener listener) {
                mDao.getBGMPath(bgmNo, recordModel, listener);
            }

            @Override
            public void uploadRecordModel(RecordModel recordModel, final OnNetworkResponsed onNetworkResponsed) {
                mDao.uploadSoundPlayInfos(recordModel, getCallback(onNetworkResponsed));
            }

            @Override
            public void uploadAudioFile(String path, final OnNetworkResponsed onNetworkResponsed) {
                mDao.uploadAudio(path, getCallback(onNetworkResponsed));
            }

            @Override
            public void downloadAudioFile(String path, OnNetworkResponsed onNetworkResponsed) {
                mDao.downloadAudioFile(path, onNetworkResponsed, PostSoundPlatformActivity.this);
            }

            @Override
            public void cancelDownloadAudioFile() {
                mDao.cancelDownloadRecordFile();
            }

            @Override
            public void deleteSoundInfo(RecordModel recordModel, final OnNetworkResponsed onNetworkResponsed) {
                mDao.deleteSoundInfo(recordModel, getCallback(onNetworkResponsed));
            }
        };
    }

    @Override
    public void requestNclicks(String pageId) {
        // Wraps the page id from the sound platform and sends it through NClicksHelper.
        NClicksDynamicData dynamicData = new NClicksDynamicData(pageId);
        NClicksHelper.requestNClicks(dynamicData);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Maps results as follows: a failure, an error status, a null result or a non-success status
     * calls onError. A success whose result object is a Map calls onResponse with that map, and
     * any other success calls onResponse with the string "success".
     */
    private PostApiCallback<HttpResult> getCallback(final OnNetworkResponsed onNetworkResponsed) {
        return new PostApiCallback<HttpResult>(this) {

            @Override
            public void onFailedProcess(HttpFailure failedResult) {
                onNetworkResponsed.onError();
            }

            @Override
            public void onSucceedProcess(HttpResult result) {
                if (null == result) {
                    onNetworkResponsed.onError();
                    return;
                }

                if (result.isSuccessStatus()) {
                    if (null != result.getResultObj() && result.getResultObj() instanceof Map) {
                        Map map = (Map) result.getResultObj();

                        onNetworkResponsed.onResponse(map);
                    } else {
                        onNetworkResponsed.onResponse("success");
                    }

                } else {
                    onNetworkResponsed.onError();
                }
            }

            @Override
            public void onSucceedErrorStatus(PostApiErrorResult result) {
                onNetworkResponsed.onError();
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The controller sees every touch before normal dispatch, but it cannot consume the event,
        // because the superclass result is always returned.
        if (null != mController) {
            mController.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public SoundPlatformView getActivityViews() {
        return mViews;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown on this screen.
        return false;
    }
}
