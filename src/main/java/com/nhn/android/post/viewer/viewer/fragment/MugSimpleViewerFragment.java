/*
 * Shows a single-volume post in a MugWebView and passes the page's custom URLs on to the viewer
 * listener. setMugViewerAdapter must run before onCreateView, which configures the WebView,
 * rewrites and parses each navigated URL, and loads the start URL with search parameters appended.
 * A comment-photo URL stores an upload helper, a cancel callback name and a size limit, then opens
 * the gallery picker. onActivityResult and afterPickImage later read that state to upload the
 * chosen picture and report its URL back to the page through javascript: calls. Pages opened with
 * window.open are shown in a full-screen dialog that holds a child WebView.
 */
package com.nhn.android.post.viewer.viewer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.AlertAndConfirmSupportChromeClient;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.media.gallerypicker.GalleryItem;
import com.nhn.android.post.media.gallerypicker.GalleryPickerFragmentActivity;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.network.upload.HttpUrlError;
import com.nhn.android.post.network.upload.HttpUrlErrorListener;
import com.nhn.android.post.network.upload.HttpUrlSuccessListener;
import com.nhn.android.post.sub.fragment.comment.ImageUploadHelper;
import com.nhn.android.post.sub.fragment.comment.ImageUploadResult;
import com.nhn.android.post.tools.ActivityUtils;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.UserAgentFinder;
import com.nhn.android.post.util.FileSizeUtil;
import com.nhn.android.post.viewer.MugViewerActivity;
import com.nhn.android.post.viewer.viewer.FontSizeType;
import com.nhn.android.post.viewer.viewer.MugSpine;
import com.nhn.android.post.viewer.viewer.MugViewerAdapter;
import com.nhn.android.post.viewer.viewer.MugWebView;
import com.nhn.android.post.viewer.viewer.MugWebViewClient;
import com.nhn.android.post.write.attach.PostImageSizeType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MugSimpleViewerFragment extends MugBaseViewerFragment {

	/**
	 * Set from the comment-upload URL's cancelCallbackFn only after toFunctionName accepts it, so
	 * it is null for a missing or malformed name; it is called with no arguments when picking is
	 * cancelled or returns nothing.
	 */
	private String cancelCallbackFnName;
	/**
	 * Created for each comment-upload URL with its session key and autorotate flag (default true);
	 * afterPickImage uploads through it, so such a URL must have been handled before a picked
	 * image arrives.
	 */
	private ImageUploadHelper imageUploadHelper;
	/**
	 * Size limit in megabytes from nMaxImageFileSize, converted to bytes when the gallery picker
	 * starts.
	 */
	private String maxImageFileSize;
	private MugViewerAdapter mugViewerAdapter;

	/**
	 * Kept in a field so onActivityResult can hand file-chooser results to its pending
	 * filePathCallbackResult.
	 */
	private AlertAndConfirmSupportChromeClient chromeClient = null;

	/**
	 * The three arguments are read back in onCreateView; the URL is loaded only after getLoadUrl
	 * appends the search parameters.
	 */
	public static MugSimpleViewerFragment newInstance(String url, String volumeNo, FontSizeType fontSizeType) {
		MugSimpleViewerFragment fragment = new MugSimpleViewerFragment();

		Bundle args = new Bundle();
		args.putString("com.nhn.android.post.url", url);
		args.putString("com.nhn.android.post.volumeNo", volumeNo);
		args.putSerializable("com.nhn.android.post.fontSizeType", fontSizeType);
		fragment.setArguments(args);

		return fragment;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			volumeNo = getArguments().getString("com.nhn.android.post.volumeNo");
		}

		// 적용되었던 폰트 사이즈 정보를 가져옴
		currentFontSize = (FontSizeType) getArguments().getSerializable("com.nhn.android.post.fontSizeType");

		webView = (MugWebView) inflater.inflate(R.layout.mug_layout_webview, null);
		webView.setActivity(getActivity());

		configureWebView(new MugWebViewClient() {

			@SuppressLint("NewApi")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String originalUrl) {

				String url = ConfigProperties.isDevPhase() || originalUrl == null || !originalUrl.startsWith("http://")
						? originalUrl
						: "https://" + originalUrl.substring("http://".length());

				PostUrlParser parser;
				// A URL the parser rejects is swallowed: returning true keeps the WebView from
				// loading it.
				try {
					parser = getParser(url);
				} catch (Exception e) {
					return true;
				}

				// 이미지 클릭했을 경우
				if (parser.isImageViewSchema()) {
					String index = parser.getParameter("index");
					String dataImageId = parser.getParameter("data-image-id");

					// The image tap goes to the listener with the page's index and data-image-id,
					// and the WebView does not navigate.
					mugViewerListener.onStartImageViewer(volumeNo, index, dataImageId);
					return true;
				}

				// 사진 업로드 기능임: 댓글등록
				if (parser.isCommentUploadPhoto()) {
					// The helper and the two values below are stored for onActivityResult; after
					// the picker is launched, control still falls through to processUrl.
					imageUploadHelper = new ImageUploadHelper(
							parser.getParameter("sessionKey"),
							parser.getBooleanParameter("autorotate", true)
					);

					// Only dotted identifiers survive: "app.onCancel" is kept, but "a();b" becomes
					// null.
					cancelCallbackFnName = toFunctionName(parser.getParameter("cancelCallbackFn"));

					maxImageFileSize = parser.getParameter("nMaxImageFileSize");

					showGalleryToUpload();
				}

				// Anything not consumed above goes to the shared handler, and its result is
				// returned to the WebView as the decision on whether to load the URL.
				return processUrl(view, parser);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// isPageLoaded makes the listener notification and the font-size change run only
				// for the first finished load, not for later loads in the same WebView.
				if (isPageLoaded) return;

				isPageLoaded = true;

				mugViewerListener.onSelectedPageLoadFinished(mugSpine, true);
				controlFontSize(mugViewerAdapter.getCurrentFontSizeType());

				super.onPageFinished(view, url);
			}
		});

		// 단권일 경우에는 MugSpine 그룹을 따로 갖지 않으므로 mugSpine 을 세팅해줌
		mugSpine = (MugSpine) mugViewerAdapter.getMugSpineList().get(0);
		// mugSpine has to be set just above, because the listener receives it here and again when
		// the page finishes.
		mugViewerListener.onClipLoadStarted(mugSpine, true);
		// Loading starts only after the client is installed, so the first load reaches the
		// onPageFinished handler above.
		webView.loadUrl(getLoadUrl(getArguments().getString("com.nhn.android.post.url")));

		// Touches on the WebView also go to the adapter's gesture listener.
		addWebViewGestureDetector(new GestureDetector(mugViewerAdapter.getGestureListener()));

		return webView;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void configureWebView(WebViewClient webViewClient) {
		// The overridable configureWebSetting runs first, then the in-app user agent and a default
		// font size of 17 are applied on top.
		configureWebSetting(webView.getSettings());

		String userAgent = webView.getSettings().getUserAgentString();
		userAgent = UserAgentFinder.getUserAgentForInApp(userAgent);
		webView.getSettings().setUserAgentString(userAgent);

		webView.getSettings().setDefaultFontSize(17);

		webView.setWebViewClient(webViewClient);
		// Page scripts reach PostJavaScriptInterface as the global object postJs.
		webView.addJavascriptInterface(new PostJavaScriptInterface(), "postJs");

		chromeClient = new AlertAndConfirmSupportChromeClient(getActivity(), new AlertAndConfirmSupportChromeClient.JsDialogInterface() {
			@Override
			public boolean onJsAlert() {
				// The listener can be null, so it is checked before being told that a script
				// dialog is about to show.
				if (mugViewerListener != null) {
					mugViewerListener.onJsDialogShow();
				}

				return false;
			}

			@Override
			public boolean onJsConfirm() {
				if (mugViewerListener != null) {
					mugViewerListener.onJsDialogShow();
				}

				return false;
			}
		}) {

			// web 에서 window.open 으로 연 부분 처리
			@Override
			public boolean onCreateWindow(WebView webview, boolean dialog, boolean userGesture, final Message resultMsg) {
				// Each window.open gets its own child WebView with JavaScript and nested windows
				// enabled, shown in a full-screen translucent dialog.
				final WebView childWebView = new WebView(getActivity());

				childWebView.setWebViewClient(new WebViewClient());
				childWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				WebSettings settings = childWebView.getSettings();
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				settings.setSupportMultipleWindows(true);
				settings.setJavaScriptEnabled(true);

				// child window 를 띄워줄 다이얼로그
				final Dialog singoDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				singoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				singoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				singoDialog.setContentView(childWebView);
				// Any dismiss of the dialog, including a cancel (for example back) or onCloseWindow,
				// destroys the child WebView.
				singoDialog.setOnDismissListener(dialogInterface -> {
					childWebView.removeAllViews();
					childWebView.destroy();
				});
				singoDialog.show();

				// A script calling window.close() on the child dismisses the dialog, and the
				// dismiss listener then destroys the child WebView.
				childWebView.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onCloseWindow(WebView window) {
						singoDialog.dismiss();
					}
				});

				((WebView.WebViewTransport) resultMsg.obj).setWebView(childWebView);
				// Sending the message after the transport holds the child completes the
				// window.open, and returning true tells WebView that a window was created.
				resultMsg.sendToTarget();

				return true;
			}
		};

		webView.setWebChromeClient(chromeClient);
	}

	/**
	 * Accepts only identifiers joined by dots, such as "cb" or "app.onCancel"; null, empty or any
	 * other text returns null, so onActivityResult skips the callback.
	 */
	private static String toFunctionName(String name) {
		if (name == null || !name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
			return null;
		}

		return name;
	}

	/**
	 * Opens the picker for a single image at original size, limited to maxImageFileSize converted
	 * from megabytes to bytes; the result comes back to onActivityResult under GALLERY_LIST.
	 */
	private void showGalleryToUpload() {
		Intent intent = new Intent(getActivity(), GalleryPickerFragmentActivity.class);
		intent.putExtra(
				"com.nhn.android.post.write.attachType",
				0
		);

		intent.putExtra("com.nhn.android.post.write.attachOnlyOne", true);
		intent.putExtra("com.nhn.android.post.write.galleyAvailableFileSize", FileSizeUtil.convertMbToByte(maxImageFileSize));
		intent.putExtra("com.nhn.android.post.write.itemeditor.destImagePaths", FileDownloadConstants.Stream.COMMENT_IMAGE_TEMP_PATH);
		intent.putExtra("com.nhn.android.post.write.postImageSizeTypeIndex", PostImageSizeType.SIZE_ORG.getIndex());
		// 댓글 이미지 인지를 구분. gallery picker에서 넘어가는 데이터가 다름.
		intent.putExtra("com.nhn.android.post.media.gallerypicker.isImageComment", true);

		startActivityForResult(intent, MugRequestCode.GALLERY_LIST);
	}

	/**
	 * Parameters are joined with "&", so the URL is expected to already carry a query. For
	 * example, "...?volumeNo=1" with keyword "abc" becomes "...?volumeNo=1&searchKeyword=abc". The
	 * keyword is URL-encoded, and the rank is appended as it is.
	 */
	private String getLoadUrl(String originalUrl) {
		String url = originalUrl;

		String vParam = "";
		if (StringUtils.isNotBlank(mugViewerAdapter.getSearchKeyword())) {
			vParam += "&" + "searchKeyword" + "=" + Uri.encode(mugViewerAdapter.getSearchKeyword());
		}
		if (StringUtils.isNotBlank(mugViewerAdapter.getSearchRank())) {
			vParam += "&" + "searchRank" + "=" + mugViewerAdapter.getSearchRank();
		}

		url += vParam;

		return url;
	}

	@Override
	public void onDestroy() {
		// Child views are removed before the WebView is destroyed, and the field is cleared
		// afterwards; all of this runs before the base class's onDestroy.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();

			webView = null;
		}

		super.onDestroy();
	}

	/**
	 * Unlike the card viewer's version, this also turns on multiple-window support, which is what
	 * makes WebView route window.open to onCreateWindow above.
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

		// window.open() 을 사용할 수 있도록 한다.
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportMultipleWindows(true);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK gallery result counts as a cancel: a stored callback such as "app.onCancel"
		// runs as "javascript:app.onCancel()", and nothing else is done.
		if (resultCode != Activity.RESULT_OK && requestCode == MugRequestCode.GALLERY_LIST) {
			if (StringUtils.isNotEmpty(cancelCallbackFnName)) {
				callJavaScriptFunction(cancelCallbackFnName + "()");
			}

			return;
		}

		// 갤러리에서 선택한 댓글 사진 업로드
		if (requestCode == MugRequestCode.GALLERY_LIST) {
			// afterPickImage is reached only for an OK gallery result.
			afterPickImage(data);
		}

		// webview upload
		if (requestCode == AlertAndConfirmSupportChromeClient.FILECHOOSER_REQ_CODE && chromeClient.filePathCallbackResult != null) {
			chromeClient.filePathCallbackResult.onReceiveValue(
					WebChromeClient.FileChooserParams.parseResult(resultCode, data));
			chromeClient.filePathCallbackResult = null;
		}
	}

	/**
	 * A missing or empty attachment list is treated like a cancel; otherwise only the first picked
	 * item's path is uploaded, using the helper created from the comment-upload URL.
	 */
	private void afterPickImage(Intent data) {
		List<GalleryItem> galleryItemList = (ArrayList) data.getSerializableExtra("com.nhn.android.post.attachList");

		if (galleryItemList == null || galleryItemList.isEmpty()) {
			if (StringUtils.isNotEmpty(cancelCallbackFnName)) {
				callJavaScriptFunction(cancelCallbackFnName + "()");
			}

			return;
		}

		if (getMugViewerActivity() != null) {
			getMugViewerActivity().showLoading(getString(R.string.uploading), true);
		}
		imageUploadHelper.uploadImage(
				galleryItemList.get(0).getPath(),
				new HttpUrlSuccessListener<ImageUploadResult>() {
					@Override
					public void onSuccess(ImageUploadResult result) {
						// The callback can arrive after the screen is gone, so it stops when the
						// activity or fragment has finished.
						if (ActivityUtils.isFragmentActivityFinished(getActivity(), MugSimpleViewerFragment.this))
							return;

						if (getMugViewerActivity() != null) {
							getMugViewerActivity().hideLoading();
						}

						// An empty URL ends quietly, after the loading indicator has already been
						// hidden.
						if (result == null || StringUtils.isEmpty(result.getUrl())) {
							return;
						}

						// The uploaded URL becomes a read-only window.photoUrl getter, and a
						// bubbling, cancelable 'photoUrl' event tells page scripts that it is
						// ready.
						callJavaScriptFunction("window.__defineGetter__('photoUrl',function(){return '" + result.getUrl() + "';});"
								+ "(function(){var evt = document.createEvent('Events');evt.initEvent('photoUrl', true, true);window.dispatchEvent(evt);})();");
					}
				},
				new HttpUrlErrorListener() {
					@Override
					public void onError(HttpUrlError error) {
						if (ActivityUtils.isFragmentActivityFinished(getActivity(), MugSimpleViewerFragment.this))
							return;

						if (getMugViewerActivity() != null) {
							getMugViewerActivity().hideLoading();
						}

						// A failure only hides the loader and shows a toast; the page is not
						// notified.
						Toast.makeText(getActivity(), getString(R.string.error_image_upload_fail), Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Runs script in the current page by loading it as a javascript: URL, so "cb()" becomes
	 * "javascript:cb()".
	 */
	protected void callJavaScriptFunction(String function) {
		String javaScriptFuncForm =
				"javascript:";

		function = javaScriptFuncForm + function;
		webView.loadUrl(function);
	}

	/**
	 * Returns null when the host is any other activity or the fragment is detached, and callers
	 * then skip the loading UI.
	 */
	private MugViewerActivity getMugViewerActivity() {
		if (getActivity() != null && getActivity() instanceof MugViewerActivity) {
			return (MugViewerActivity) getActivity();
		}

		return null;
	}

	/**
	 * Must be called before onCreateView, which reads the spine list, search terms, font size and
	 * gesture listener from the adapter.
	 */
	public void setMugViewerAdapter(MugViewerAdapter mugViewerAdapter) {
		this.mugViewerAdapter = mugViewerAdapter;
	}

}
