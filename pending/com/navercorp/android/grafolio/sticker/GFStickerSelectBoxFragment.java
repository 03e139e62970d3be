/*
 * Shows a tabbed sticker picker. onCreate prepares a shared Volley queue and loads gateway key
 * properties. onCreateView then inflates the tab host, builds the tab icon loader, queues a
 * sticker-pack list request and wires the shop button. When a tab is selected, StickerTabManager
 * checks whether the pack's info file exists on disk. If it does, the tab switches at once;
 * otherwise a full-screen loading view and a dialog appear while a service downloads the pack, and
 * a local broadcast on downloadDoneFilter ends the wait. The downloadReceiver field is shared by
 * the download runnables and by onResume/onPause, which register and unregister it.
 */
package com.navercorp.android.grafolio.sticker;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.navercorp.android.grafolio.GFInitializer;
import com.navercorp.android.grafolio.sticker.api.GFStickerPackListDao;
import com.navercorp.android.grafolio.sticker.api.GFStickerPackListDao$1;
import com.navercorp.android.grafolio.sticker.api.GFStickerPackListResult;
import com.navercorp.android.grafolio.sticker.model.GFStickerPack;
import com.navercorp.android.grafolio.tools.GFAlertDialogFragment;
import com.navercorp.android.grafolio.tools.GFFragmentTabManager;
import com.navercorp.android.grafolio.tools.GFLogger;
import com.navercorp.android.grafolio.tools.GFNameValuePair;
import com.navercorp.android.grafolio.tools.GFNeloHelper;
import com.navercorp.android.grafolio.tools.GrafolioUrl;
import com.navercorp.android.grafolio.tools.volley.GFVolleyJsonParsingRequest;
import com.navercorp.android.grafolio.tools.volley.GFVolleyRequest;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.write.sticker.StickerAttachController$2;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

public class GFStickerSelectBoxFragment extends Fragment {
    public static final String TAG = GFStickerSelectBoxFragment.class.getSimpleName();

    public static int requestCount = 0;
    public static int errorCount = 0;

    public TabHost tabHost;
    public StickerTabManager tabManager;
    /**
     * This queue is static, created on the first onCreate and reused after. GFStickerTabImageLoader reads it in its
     * constructor, so onCreate must run before onCreateView creates the loader.
     */
    public static RequestQueue requestQueue;
    public Handler handler;
    public GFAlertDialogFragment alertDialog;
    /**
     * Stays null until StartDatasetTabManagerRunnable assigns it, and while null onResume and
     * onPause skip it. Each new download replaces the instance, so only the latest receiver is
     * tracked here.
     */
    public BroadcastReceiver downloadReceiver;
    public BroadcastReceiver errorReceiver;
    /**
     * startPackDownload registers whatever receiver it is given with this one filter, so the
     * download receiver and the error receiver both wait for the same action.
     */
    public final IntentFilter downloadDoneFilter = new IntentFilter("com.nhn.android.blog.comment.ACTION_UNPACKING_DONE");
    /**
     * Starts as an immutable empty list, so findPackById returns the empty pack instance until
     * another list is assigned.
     */
    public List<GFStickerPack> packList = Collections.emptyList();
    public GFStickerStrategySelectListener strategySelectListener;
    public GFInAppWebViewListener inAppWebViewListener;
    public GFStickerTabImageLoader tabImageLoader;
    public View goShopButton;
    public RelativeLayout loadingLayout;
    public ImageView loadingImage;
	public int tabIndex;

    public interface GFInAppWebViewListener {}
    public interface GFErrorListener {}

    /**
     * Passed to the GFFragmentTabManager superclass by the StickerTabManager constructor.
     */
    public GFErrorListener errorListener = new GFErrorListener() {
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
		
		// Read before the transaction below runs, so the posted runnable can select the same tab
		// index again when it executes later.
		final int currentTab = tabHost.getCurrentTab();

        final FragmentManager fm = getFragmentManager();
        final BackStackRecord fragmentTransaction = new BackStackRecord(fm);

        fragmentTransaction.i(GFStickerSelectBoxFragment.this);
        fragmentTransaction.e(this);
        fragmentTransaction.g();

        // The tab restore is queued on the handler rather than done inline. The isAdded() check
        // drops it if the fragment is no longer attached by the time the message runs.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if(isAdded()) {
                	tabHost.setCurrentTab(currentTab);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GFLogger.debug(TAG, false, "onCreate");
        super.onCreate(savedInstanceState);

        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // work posted from onConfigurationChanged and onTabChanged runs on the UI thread.
        handler = new Handler();
        if (requestQueue == null) {
            // Built from the application context, so the static queue does not keep this activity
            // referenced after the activity is gone.
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }

        GFInitializer initializer = GFInitializer.instance;
        // A missing resource gives a null stream, and try-with-resources skips closing a null
        // resource. Any exception from loading is caught, logged and reported, so onCreate still
        // completes.
        try (InputStream keyStream = GFInitializer.class.getClassLoader().getResourceAsStream("GFNHNAPIGatewayKey.properties")) {
            initializer.keyProperties.load(keyStream);
        } catch (Exception e) {
            GFLogger.error(GFInitializer.class.getSimpleName(), "error while loadHmac", e);
            GFNeloHelper.report(GFInitializer.class.getSimpleName() + ", loadHmac", e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GFLogger.debug(TAG, false, "onCreateView");

        // The layout root must be a TabHost or this cast fails. setup() has to run before any tab
        // is added to a TabHost that is not hosted by a TabActivity.
        tabHost = (TabHost) inflater.inflate(R.layout.gf_layout_sticker_select_box, container, false);
        tabHost.setup();

        tabImageLoader = new GFStickerTabImageLoader(getActivity());

        GFStickerPackListDao.Listener packListListener = new GFStickerPackListDao.Listener() {
        };
        // The response listener wraps packListListener. The same errorResponseListener object is
        // also called directly in the catch block below, so a failure while building the request
        // reaches it just as a network error would.
        GFStickerPackListDao$1 responseListener = new GFStickerPackListDao$1(packListListener);
        GFStickerPackListDao.LoggingErrorListener errorResponseListener = new GFStickerPackListDao.LoggingErrorListener();

        ArrayList<GFNameValuePair> params = new ArrayList<>();
        params.add(new GFNameValuePair("resolution", "xhdpi"));
        params.add(new GFNameValuePair("version", 1));

        String url = GFStickerPackListDao.url;
        try {
            GFVolleyRequest request = new GFVolleyJsonParsingRequest<>(0, url, responseListener, errorResponseListener, GFStickerPackListResult.class);
            for (GFNameValuePair pair : params) {
                String name = pair.name;
                Object value = pair.value;
                // A pair with a null value is logged and left out of the request. Neither fixed
                // pair above is null, so both resolution=xhdpi and version=1 are added.
                if (value == null) {
                    GFLogger.debugFormat(request.getClass().getSimpleName(), false, "---- addParam name : %s, value null", name);
                    continue;
                }
                GFLogger.debugFormat(request.getClass().getSimpleName(), false, "---- addParam name : %s, value %s", name,
                        value.toString());
                request.requestParams.pairs.add(new GFNameValuePair(name, value));
            }
            // Header and params are set before requestQueue.add, because the queue may hand the
            // request to its worker threads as soon as it is added.
            request.addHeader("userId", NLoginManager.getEffectiveId());
            requestQueue.add(request);
        } catch (Throwable e) {
            GFLogger.error(GFVolleyJsonParsingRequest.class.getSimpleName(), "error while request", e);
            GFNeloHelper.report(GFVolleyJsonParsingRequest.class.getSimpleName(),
                    String.format("url : %s\nStackTrace\n%s", url, ExceptionUtils.getStackTrace(e)));
            errorResponseListener.onErrorResponse(new VolleyError(e));
        }

        final View.OnClickListener applyGoShopButton = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a web view listener the click does nothing.
				if(inAppWebViewListener == null) return;

				// The shop URL is read from GrafolioUrl properties on every click and trimmed of
				// surrounding whitespace before parsing.
				GrafolioUrl.loadProperties();
				String stickerShopUrl = StringUtils.trim(GrafolioUrl.properties.getProperty("stickerShop"));

				// inAppWebViewListener must be a StickerAttachController$2 instance or this cast
				// throws. The browser is started from that controller's activity, so the result
				// returns to that activity with the request code given below.
				ComponentActivity activity = ((StickerAttachController$2) inAppWebViewListener).controller.activity;
				Intent intent = new Intent(activity, PostMiniWebBrowser.class);
				intent.setData(Uri.parse(stickerShopUrl));
				activity.startActivityForResult(intent, 10900);
			}
		};
        // All three lookups search inside the inflated tab host. The shop button must exist in the
        // layout, while the two loading views are null-checked before each later use.
        goShopButton = tabHost.findViewById(R.id.layout_go_shop);
        goShopButton.setOnClickListener(applyGoShopButton);
        loadingLayout = (RelativeLayout)tabHost.findViewById(R.id.layout_gf_sticker_loading);
        loadingImage = (ImageView)tabHost.findViewById(R.id.gf_sticker_loading);
        return tabHost;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the current receiver after a pause, pairing with the unregister in onPause,
        // so broadcasts sent while paused are not delivered to it.
        if(downloadReceiver != null) {
            LocalBroadcastManager
                    .getInstance(getActivity())
                    .registerReceiver(downloadReceiver, downloadDoneFilter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(downloadReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * Inner class, so its runnables read and replace the fragment's handler, packList and receiver
     * fields directly.
     */
    public class StickerTabManager extends GFFragmentTabManager {

        public StickerTabManager(FragmentManager fm, FragmentActivity activity, TabHost tabHost, int containerId) {
            super(fm, activity, tabHost, containerId, GFStickerSelectBoxFragment.this.errorListener);
        }

        /**
         * Nothing happens, with no loading view, no receiver and no service start, unless the
         * fragment is attached and the pack's id, file URL and md5 are all non-blank.
         */
        public static void startPackDownload(StickerTabManager manager, GFStickerPack pack, BroadcastReceiver receiver) {
            if (manager.getFragment().isAdded() && !StringUtils.isBlank(pack.getPackId())
                    && !StringUtils.isBlank(pack.getFileUrl()) && !StringUtils.isBlank(pack.getMd5())) {
                GFStickerSelectBoxFragment fragment = manager.getFragment();

                // 전체 화면 로딩 표시
                if (fragment.loadingLayout != null && fragment.loadingImage != null) {
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) fragment.loadingImage.getBackground()).start();
                }

                // The dialog is shown only while the activity is alive and not finishing; the
                // loading overlay above does not depend on this check.
                if (fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    View view = View.inflate(fragment.getActivity(), R.layout.gf_layout_loading, null);
                    ((AnimationDrawable) view.findViewById(R.id.gf_loading_dialog).getBackground()).start();
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity()).setView(view);
                    GFAlertDialogFragment.SEDialogListener dialogListener = new GFAlertDialogFragment.SEDialogListener() {
                    };
                    FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
                    BackStackRecord record = new BackStackRecord(supportFragmentManager);
                    GFAlertDialogFragment dialogFragment = new GFAlertDialogFragment();
                    dialogFragment.builder = builder;
                    dialogFragment.listener = dialogListener;
                    // A failure in the record calls is only logged. The dialog fragment is still
                    // stored in alertDialog, so dismissAlertDialog can later act on it.
                    try {
                        record.j(0, dialogFragment, "SEAlertDialogFragment", 1);
                        record.g();
                    } catch (Throwable e) {
                        GFLogger.error(GFAlertDialogFragment.class.getSimpleName(), "error while show dialog", e);
                    }
                    dialogFragment.setCancelable(true);
                    fragment.alertDialog = dialogFragment;
                }

                // The receiver is registered before the service starts, so a done broadcast sent
                // quickly by the service is not missed.
                LocalBroadcastManager.getInstance(fragment.getActivity()).registerReceiver(receiver, fragment.downloadDoneFilter);

                // The pack goes to the service only through this URI, which has no scheme. For
                // example, id p1, url u and md5 m give //p1?url=u&md5=m, with query values
                // encoded.
                Uri uri = new Uri.Builder().authority(pack.getPackId()).appendQueryParameter("url", pack.getFileUrl())
                        .appendQueryParameter("md5", pack.getMd5()).build();
                Intent intent = new Intent(fragment.getActivity(), GFStickerPackManageService.class);
                intent.setAction("com.nhn.android.blog.comment.INTENT_DOWNLOAD");
                intent.setData(uri);
                fragment.getActivity().startService(intent);
            }
        }

        @Override
        public void onTabChanged(final String tabId) {
            Bundle bun = GFStickerSelectBoxFragment.this.getArguments();
            bun.getBoolean("com.nhn.android.blog.IsFromPostWrite");
            GFStickerPack pack = findPackById(GFStickerSelectBoxFragment.this, tabId);
            // The info file path is derived from the activity and the pack id. A blank path or a
            // missing file is treated as not yet downloaded.
            String checkPath = GFDownloadedStickerFragment.getInfoFilePath(GFStickerSelectBoxFragment.this.getActivity(), pack.getPackId());

            if (StringUtils.isBlank(checkPath) || !(new File(checkPath).exists()) ) {
                // 미다운로드 상태이면 전체 화면 로딩 표시하고 다운로드 시작
                handler.post(new StartDatasetTabManagerRunnable(pack));
            } else {
                // Passes the id of the pack found in packList, which equals tabId whenever a
                // matching pack exists.
                super.onTabChanged(pack.getPackId());
                // Clears any loading overlay left over from an earlier download of another tab.
                hideLoading(GFStickerSelectBoxFragment.this);
            }
        }

        private GFStickerSelectBoxFragment getFragment() {
            return GFStickerSelectBoxFragment.this;
        }

        /**
         * Posted to the handler by onTabChanged. It drops both previous receivers, then starts the
         * download with a receiver that switches the tab when the done broadcast arrives.
         */
        public class StartDatasetTabManagerRunnable implements Runnable {

            public final GFStickerPack pack;

            public StartDatasetTabManagerRunnable(GFStickerPack pack) {
                this.pack = pack;
            }

            @Override
            public void run() {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(GFStickerSelectBoxFragment.this.getActivity());

                // Unregistering the earlier receivers keeps a download started for a previous tab
                // from switching tabs later.
                if (downloadReceiver != null) {
                    localBroadcastManager.unregisterReceiver(downloadReceiver);
                }

                if (errorReceiver != null) {
                    localBroadcastManager.unregisterReceiver(errorReceiver);
                }

                downloadReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // A broadcast arriving after the fragment is detached is ignored.
                        if (isAdded()) {
                            hideLoading(GFStickerSelectBoxFragment.this);
                            dismissAlertDialog(GFStickerSelectBoxFragment.this);

                            // Calls the base class directly, skipping the file-existence check in
                            // the override, so the switch cannot start another download.
                            StickerTabManager.super.onTabChanged(pack.getPackId());
                        }
                    }
                };

                startPackDownload(StickerTabManager.this, pack, downloadReceiver);
            }
        }

        /**
         * Same setup as StartDatasetTabManagerRunnable, but its receiver waits on the same done
         * filter and ends the wait with a fragment transaction and the error_retry toast instead
         * of switching tabs.
         */
        public class ErrorTabManagerRunnable implements Runnable {

            public final GFStickerPack pack;

            public ErrorTabManagerRunnable(GFStickerPack pack) {
                this.pack = pack;
            }

            @Override
            public void run() {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(GFStickerSelectBoxFragment.this.getActivity());

                if (downloadReceiver != null) {
                    localBroadcastManager.unregisterReceiver(downloadReceiver);
                }

                if (errorReceiver != null) {
                    localBroadcastManager.unregisterReceiver(errorReceiver);
                }

                errorReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Ignored once detached; otherwise the overlay and dialog are cleared
                        // before the transaction and the toast.
                        if (isAdded()) {
                            hideLoading(GFStickerSelectBoxFragment.this);
                            dismissAlertDialog(GFStickerSelectBoxFragment.this);

                            FragmentManager fragmentManager = GFStickerSelectBoxFragment.this.getActivity().getSupportFragmentManager();
                            BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);

                            fragmentTransaction.k(GFStickerSelectBoxFragment.this);
                            fragmentTransaction.f();

                            Toast.makeText(GFStickerSelectBoxFragment.this.getActivity(), R.string.error_retry, Toast.LENGTH_LONG).show();
                        }
                    }
                };

                startPackDownload(StickerTabManager.this, pack, errorReceiver);
            }
        }
    }

    /**
     * Null-safe on both views. The image background must be an AnimationDrawable, and the
     * animation is stopped before the layout is hidden.
     */
    public static void hideLoading(GFStickerSelectBoxFragment fragment) {
        if (fragment.loadingLayout != null && fragment.loadingImage != null) {
            AnimationDrawable anim = (AnimationDrawable)fragment.loadingImage.getBackground();
            anim.stop();
            fragment.loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped when the fragment is detached, when the activity is gone or finishing, or when no
     * dialog was stored.
     */
    public static void dismissAlertDialog(GFStickerSelectBoxFragment fragment) {
        if (fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (fragment.alertDialog != null) {
                fragment.alertDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Linear scan that returns the first pack whose id equals packId. An empty list, a blank id or
     * no match all give GFStickerPack.emptyInstance() instead.
     */
    public static GFStickerPack findPackById(GFStickerSelectBoxFragment fragment, String packId) {
        if (fragment.packList.isEmpty() || StringUtils.isBlank(packId)) {
            return GFStickerPack.emptyInstance();
        }

        for (GFStickerPack pack : fragment.packList) {
            if (pack.getPackId().equals(packId)) {
                return pack;
            }
        }

        return GFStickerPack.emptyInstance();
    }
}
