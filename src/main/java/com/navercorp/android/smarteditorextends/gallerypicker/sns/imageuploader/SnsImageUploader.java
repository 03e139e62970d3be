/*
 * Uploads a list of images one at a time, with each response starting the next request, and
 * reports every outcome to an ImageUploadProgressListener. requestUpload appends to a shared
 * synchronized queue. If a chain is already running, it just returns; otherwise it bumps a
 * generation counter and starts a new chain. Each upload's callbacks return early once their
 * generation no longer matches, so only the newest chain keeps pulling from the queue. Accepted
 * responses are cached weakly by image, so a requeued image is reported from the cache instead of
 * being uploaded again.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.sns.imageuploader;

import android.app.Activity;

import com.navercorp.android.smarteditorextends.gallerypicker.sns.SnsImageResult.SnsImage;
import com.navercorp.android.smarteditorextends.gallerypicker.sns.SnsUploadedImage;
import com.navercorp.android.smarteditorextends.gallerypicker.sns.network.SESnsApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

public class SnsImageUploader {

	private final WeakReference<Activity> activityRef;
	private final SESnsApi request;
	private final boolean isLimited;
	private final long maxFileSize;
	private final WeakHashMap<SnsImage, SnsUploadedImage> cachedResponse = new WeakHashMap<SnsImage, SnsUploadedImage>();

	private long remainSpace;
	private boolean isCanceled = false;
	private boolean isUploading = false;
	private int generation = 0;
	private final List<SnsImage> remainedImages;
	public ImageUploadProgressListener progressListener;

	public SnsImageUploader(Activity activity, SESnsApi request, long maxFileSize) {
		this.activityRef = new WeakReference<Activity>(activity);
		this.request = request;
		this.maxFileSize = maxFileSize;
		// A maxFileSize of zero or less turns off the size check in onResponse.
		isLimited = maxFileSize > 0;
		remainedImages = Collections.synchronizedList(new ArrayList<SnsImage>());
	}

	public void cancel() {
		this.isCanceled = true;
		remainedImages.clear();
	}

	public void requestUpload(List<SnsImage> selectedImages, ImageUploadProgressListener progressListener) {
		// A chain counts as running only while a request is in flight and not canceled; after
		// cancel, the next call starts a fresh chain even if an old response is still pending.
		boolean isRunning = isUploading && !isCanceled;
		this.isCanceled = false;
		this.remainedImages.addAll(selectedImages);
		this.progressListener = progressListener;

		if (isRunning) {
			return; // the running chain picks up the newly queued images.
		}
		// Bumping generation makes responses from any earlier chain return early, so only the
		// chain started here continues.
		generation++;
		isUploading = false;
		requestIfNeeded();
	}

	private void requestIfNeeded() {
		Activity activity = activityRef.get();

		if (activity == null || activity.isFinishing()) {
			return;
		}

		// An empty queue ends the chain; onCompleted is skipped after cancel, so a canceled batch
		// reports nothing further.
		if (remainedImages.size() == 0) {
			if (!isCanceled) {
				progressListener.onCompleted();
			}
			return; // nothing to do.
		}

		SnsImage snsImage = remainedImages.remove(0);

		// A cache hit is removed and reported right away, and the method recurses to the next
		// image without a network call.
		if (cachedResponse.containsKey(snsImage)) {
			SnsUploadedImage cachedExternalImage = cachedResponse.remove(snsImage);
			progressListener.onProgress(snsImage, cachedExternalImage);
			requestIfNeeded();
		} else {
			upload(snsImage);
		}
	}

	private void upload(SnsImage snsImage) {
		Activity activity = activityRef.get();

		if (activity == null || activity.isFinishing()) {
			return;
		}

		SnsImageUpdateRequest subRequest = new SnsImageUpdateRequest(snsImage);
		// isUploading stays true until a response callback clears it, and requestUpload reads it
		// to decide whether to join the running chain.
		isUploading = true;
		subRequest.requestUpload(activity);
	}

	public class SnsImageUpdateRequest implements SESnsApi.Listener<SnsUploadedImage>, SESnsApi.ErrorListener {
		private final SnsImage requestImage;
		/**
		 * Captures the uploader's generation when the request is created, so callbacks can tell
		 * whether a newer chain has replaced theirs.
		 */
		private final int requestGeneration = generation;

		private SnsImageUpdateRequest(SnsImage requestImage) {
			this.requestImage = requestImage;
		}

		private void requestUpload(Activity activity) {
			request.requestExternalImageUpload(activity, requestImage.source, this, this);
		}

		@Override
		public void onResponse(SnsUploadedImage response) {
			if (requestGeneration != generation) {
				return;
			}
			isUploading = false;
			int fileSize = response.getFileSize();

			// Example: with maxFileSize 1000, a 1500-byte response is reported as failed and not
			// cached; with maxFileSize 0, every size is accepted.
			if (isLimited && fileSize > maxFileSize) {
				progressListener.onFailed(requestImage);
			} else {
				remainSpace -= fileSize;
				cachedResponse.put(requestImage, response);
				progressListener.onProgress(requestImage, response);
			}

			requestIfNeeded();
		}

		@Override
		public void onErrorResponse(int statusCode) {
			if (requestGeneration != generation) {
				return;
			}
			isUploading = false;
			progressListener.onFailed(requestImage);
			requestIfNeeded();
		}
	}
}
