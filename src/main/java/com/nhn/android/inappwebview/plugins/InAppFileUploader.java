/*
 * Bridges a page's file input to the system picker. onShowFileChooser keeps the page's callback
 * and starts a chooser from the fragment. onResult turns the returned intent into URIs and answers
 * that callback exactly once. The page gets its files only when the fragment's activity result is
 * passed on to onResult. At most one callback is held at a time.
 */
package com.nhn.android.inappwebview.plugins;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.fragment.app.Fragment;

import com.nhn.webkit.FileChooserParams;
import com.nhn.webkit.WebView;

/**
 * Answers a page's file input: opens a picker from the fragment and hands the chosen files back.
 */
public class InAppFileUploader {
	public static final int REQUEST_CODE_FILE_CHOOSER = 0x4F1;

	public interface FileChooserListener {
		boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams);
	}

	private final Context mContext;
	private final Fragment mFragment;
	private ValueCallback<Uri[]> mUploadMessage;

	public InAppFileUploader(Context context, Fragment fragment) {
		mContext = context;
		mFragment = fragment;
	}

	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
		// A callback still pending from an earlier request is answered with null first, so that
		// page's input does not stay waiting.
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
		}
		mUploadMessage = uploadMsg;

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		String type = "*/*";
		if (fileChooserParams != null) {
			String[] accept = fileChooserParams.getAcceptTypes();
			if (accept != null && accept.length > 0 && accept[0] != null && !accept[0].isEmpty()) {
				type = accept[0];
			}
			// Multiple selection is offered only when the page's input is in MODE_OPEN_MULTIPLE.
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, fileChooserParams.getMode() == android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
		}
		intent.setType(type);
		try {
			mFragment.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_CHOOSER);
		} catch (ActivityNotFoundException | IllegalStateException e) {
			// No picker app, or a fragment that cannot start activities, answers the callback with
			// null through onResult and reports false.
			onResult(REQUEST_CODE_FILE_CHOOSER, Activity.RESULT_CANCELED, null);
			return false;
		}
		return true;
	}

	public void onResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes are ignored, as is a result that arrives after the
		// callback was already answered.
		if (requestCode != REQUEST_CODE_FILE_CHOOSER || mUploadMessage == null) {
			return;
		}
		Uri[] result = null;
		if (resultCode == Activity.RESULT_OK && data != null) {
			// Several picks arrive as ClipData items; a single pick may come only through getData,
			// which is checked second.
			ClipData clip = data.getClipData();
			if (clip != null) {
				result = new Uri[clip.getItemCount()];
				for (int i = 0; i < clip.getItemCount(); i++) {
					result[i] = clip.getItemAt(i).getUri();
				}
			} else if (data.getData() != null) {
				result = new Uri[]{data.getData()};
			}
		}
		// A cancel, or OK with no data, gives null. Clearing the field afterwards makes a repeated
		// result a no-op.
		mUploadMessage.onReceiveValue(result);
		mUploadMessage = null;
	}
}
