/*
 * Shows a user-made card volume in a MugWebView along the same load path as the simple viewer: the
 * adapter must be set before onCreateView, the start URL gets search parameters, and the first
 * finished page notifies the listener and applies the font size. Navigated URLs are rewritten to
 * https outside the dev phase and then parsed. Image taps open the image viewer, and processUrl
 * also handles card-page selection and the cards layer, telling the listener which card index was
 * chosen or whether the layer is shown. The current page index and the total spine count are kept
 * in fields.
 */
package com.nhn.android.post.viewer.viewer.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.viewer.viewer.FontSizeType;
import com.nhn.android.post.viewer.viewer.MugSpine;
import com.nhn.android.post.viewer.viewer.MugViewerAdapter;
import com.nhn.android.post.viewer.viewer.MugWebView;
import com.nhn.android.post.viewer.viewer.MugWebViewClient;

import org.apache.commons.lang3.StringUtils;

public class MugUgcCardViewerFragment extends MugBaseViewerFragment {

	private MugViewerAdapter mugViewerAdapter;
	/**
	 * Changed only by onPageSelected; starts at 0.
	 */
	private int currentPageIndex = 0;
	/**
	 * Spine count from the arguments, or 0 when the key is absent.
	 */
	private int totalPageSize = 0;

	/**
	 * mugSpineSize is stored so onCreateView can read it back as the total page count.
	 */
	public static MugUgcCardViewerFragment newInstance(String url, String volumeNo, FontSizeType fontSizeType, int mugSpineSize) {
		MugUgcCardViewerFragment fragment = new MugUgcCardViewerFragment();

		Bundle args = new Bundle();
		args.putString("com.nhn.android.post.url", url);
		args.putString("com.nhn.android.post.volumeNo", volumeNo);
		args.putSerializable("com.nhn.android.post.fontSizeType", fontSizeType);
		args.putInt("com.nhn.android.post.mugSpineSize", mugSpineSize);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		volumeNo = getArguments().getString("com.nhn.android.post.volumeNo");

		// 적용되었던 폰트 사이즈 정보를 가져옴
		currentFontSize = (FontSizeType) getArguments().getSerializable("com.nhn.android.post.fontSizeType");

		totalPageSize = getArguments().getInt("com.nhn.android.post.mugSpineSize", 0);

		webView = (MugWebView) inflater.inflate(R.layout.mug_layout_webview, null);
		webView.setActivity(getActivity());

		configureWebView(new MugWebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String originalUrl) {
				String url = ConfigProperties.isDevPhase() || originalUrl == null || !originalUrl.startsWith("http://")
						? originalUrl
						: "https://" + originalUrl.substring("http://".length());

				PostUrlParser parser;
				try {
					parser = getParser(url);
				} catch (Exception e) {
					// URLs that cannot be parsed are consumed without being loaded.
					return true;
				}

				//이미지 클릭했을 경우
				if (parser.isImageViewSchema()) {
					String index = parser.getParameter("index");
					String dataImageId = parser.getParameter("data-image-id");

					mugViewerListener.onStartImageViewer(volumeNo, index, dataImageId);
					return true;
				}

				// Everything else, including the card URLs, goes through the processUrl override
				// below.
				return processUrl(view, parser);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Only the first finished load notifies the listener and applies the adapter's
				// font size.
				if (isPageLoaded) return;

				isPageLoaded = true;

				mugViewerListener.onSelectedPageLoadFinished(mugSpine, true);
				controlFontSize(mugViewerAdapter.getCurrentFontSizeType());

				super.onPageFinished(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
		});

		// 단권일 경우에는 MugSpine 그룹을 따로 갖지 않으므로 mugSpine 을 세팅해줌
		mugSpine = (MugSpine) mugViewerAdapter.getMugSpineList().get(0);
		mugViewerListener.onClipLoadStarted(mugSpine, true);
		webView.loadUrl(getLoadUrl(getArguments().getString("com.nhn.android.post.url")));

		// 웹뷰에 제스처 리스너 등록
		addWebViewGestureDetector(new GestureDetector(mugViewerAdapter.getGestureListener()));

		return webView;
	}

	/**
	 * Returns true for every URL, so the WebView loads nothing that reaches here. The base handler
	 * gets the first try, and only card URLs on the post web protocol are then acted on.
	 */
	@Override
	protected boolean processUrl(WebView view, PostUrlParser parser) {
		if (super.processUrl(view, parser)) return true;


		if (parser.isPostWebProtocol()) {
			if (parser.isUgcViewerSelectedPage()) {
				// A missing index defaults to 0, the first card, and is passed to the listener
				// with false.
				int index = parser.getIntegerParameter("index", 0);

				mugViewerListener.onUgcCardPageSelected(index, false);
			} else if (parser.isUgcViewerCardsLayer()) {
				// The layer stays hidden unless show is given as true.
				boolean isShowCardsLayer = parser.getBooleanParameter("show", false);

				mugViewerListener.onUgcCardsLayer(isShowCardsLayer);
			}
		}

		return true;
	}

	/**
	 * Unlike the simple viewer, this also URL-encodes the rank: keyword "a b" with rank "3" turns
	 * "...?volumeNo=1" into "...?volumeNo=1&searchKeyword=a%20b&searchRank=3".
	 */
	private String getLoadUrl(String originalUrl) {
		String url = originalUrl;

		String vParam = "";
		if (StringUtils.isNotBlank(mugViewerAdapter.getSearchKeyword())) {
			vParam += "&" + "searchKeyword" + "=" + Uri.encode(mugViewerAdapter.getSearchKeyword());
		}
		if (StringUtils.isNotBlank(mugViewerAdapter.getSearchRank())) {
			vParam += "&" + "searchRank" + "=" + Uri.encode(mugViewerAdapter.getSearchRank());
		}

		url += vParam;

		return url;
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();

			webView = null;
		}

		super.onDestroy();
	}

	/**
	 * Same settings as the simple viewer, except that window.open and multiple-window support are
	 * not turned on.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void configureWebSetting(WebSettings settings) {
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setJavaScriptEnabled(true);

		// html5 local storage option
		settings.setDomStorageEnabled(true);

		settings.setSavePassword(false);
		settings.setGeolocationEnabled(true);

		settings.setUseWideViewPort(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
	}

	/**
	 * True for the two card URLs that processUrl acts on.
	 */
	@Override
	public boolean needExtraProcessUrl(PostUrlParser parser) {
		return parser.isUgcViewerCardsLayer() || parser.isUgcViewerSelectedPage();
	}

	/**
	 * Records the selected card index passed in by the caller.
	 */
	public void onPageSelected(int index) {
		currentPageIndex = index;
	}

	/**
	 * Must be set before onCreateView, which reads the spine list, search terms, font size and
	 * gesture listener from the adapter.
	 */
	public void setMugViewerAdapter(MugViewerAdapter mugViewerAdapter) {
		this.mugViewerAdapter = mugViewerAdapter;
	}

}
