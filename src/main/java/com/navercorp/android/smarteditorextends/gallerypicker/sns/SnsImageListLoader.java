/*
 * Fetches pages of one provider's SNS images through SESnsApi and keeps a cursor between calls.
 * startLoading sends the provider, the page size and, after the first page, the cursor. Responses
 * are parsed by SnsImageResult and handed to the callback, after which the next cursor and the end
 * state are stored. reset clears both, so the next start fetches from the first page. The activity
 * is held weakly, and requests stop once it is gone or finishing.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.sns;

import com.navercorp.android.smarteditorextends.gallerypicker.sns.network.SESnsApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class SnsImageListLoader implements SESnsApi.Listener<JSONObject>, SESnsApi.ErrorListener {
	public static final int REQUEST_COUNT = 30;

	private static final String PARAM_PROVIDER = "provider";
	private static final String PARAM_COUNT = "count";
	private static final String PARAM_NEXT = "next";

	private WeakReference<GalleryPickerSnsActivity> snsActivityRef;
	private SESnsApi snsApi;
	private String nextRequestCursor = "";
	/**
	 * Once true, startLoading does nothing until reset.
	 */
	private boolean isLastCursorReached = false;

	private String providerName;
	private LoaderCallback callback;

	public SnsImageListLoader(GalleryPickerSnsActivity activity, SESnsApi snsApi, String provider, LoaderCallback listener) {
		snsActivityRef = new WeakReference<>(activity);
		providerName = provider;
		callback = listener;
		this.snsApi = snsApi;
	}

	private boolean isActivityFinishing() {
		GalleryPickerSnsActivity activity = snsActivityRef.get();
		return activity == null || activity.isFinishing();
	}

	@Override
	public void onErrorResponse(int statusCode) {
		callback.onError(statusCode);
	}

	public void reset() {
		isLastCursorReached = false;
		nextRequestCursor = "";
	}

	public void startLoading() {
		if (isLastCursorReached || isActivityFinishing()) {
			return;
		}

		callback.onStartLoading();

		HashMap<String, String> params = new HashMap<>();
		params.put(PARAM_PROVIDER, providerName);
		params.put(PARAM_COUNT, String.valueOf(REQUEST_COUNT));
		// The first request has an empty cursor, so it omits "next".
		if (!StringUtils.isEmpty(nextRequestCursor)) {
			params.put(PARAM_NEXT, nextRequestCursor);
		}

		snsApi.requestSnsImageList(this, this, params);
	}

	public void stopLoading() {
		if (isActivityFinishing()) {
			return;
		}

		callback.onStopLoading();
	}

	@Override
	public void onResponse(JSONObject response) {
		// Calls stopLoading first, so the callback sees loading end before data or an error.
		stopLoading();

		SnsImageResult result = SnsImageResult.parse(response);
		int code = result.getCode();
		switch (code) {
		case SnsImageResult.RESPONSE_CODE_OK:
			callback.onLoadFinished(result.getSnsImage());

			nextRequestCursor = result.getNextCursor();
			// Example: 30 requested and 18 found marks the end; a full page of 30 with an empty
			// next cursor also does.
			isLastCursorReached = result.getSearchedData() < REQUEST_COUNT || StringUtils.isEmpty(nextRequestCursor);
			break;

		default:
			callback.onError(code);
			break;
		}
	}

	public interface LoaderCallback {
		void onStartLoading();
		void onLoadFinished(ArrayList<SnsImageResult.SnsImage> list);
		void onStopLoading();
		void onError(int statusCode);
	}
}
