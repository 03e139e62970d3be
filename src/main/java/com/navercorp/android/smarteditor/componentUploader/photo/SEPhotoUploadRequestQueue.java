/*
 * Serializes photo uploads behind one shared session key. add enqueues a request and starts
 * draining. On each pass, the drain either fetches a new key because the current one is expired,
 * or polls the head and hands it to the DAO with the key and its next use index. While a key fetch
 * is in flight, the findingKey flag makes request return at once. The fetch callbacks clear the
 * flag and resume draining.
 */
package com.navercorp.android.smarteditor.componentUploader.photo;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.upload.SEHttpUrlErrorListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestProgressListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlSuccessListener;

import java.io.File;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SEPhotoUploadRequestQueue {

	/**
	 * The single instance returned by getInstance; the constructor is private.
	 */
	private static SEPhotoUploadRequestQueue queue = new SEPhotoUploadRequestQueue();
	/**
	 * Besides holding entries, this queue is the lock object used by add, request and upload.
	 */
	private static Queue<SEPhotoUploadRequestData> requests = new ConcurrentLinkedQueue<SEPhotoUploadRequestData>();
	/**
	 * True only between starting a key fetch and one of its callbacks, or the config error that
	 * prevents the fetch.
	 */
	private boolean findingKey = false;

	private SEPhotoUploadRequestQueue() {

	}

	/**
	 * Queues the upload with no progress listener.
	 */
	public void add(Context context, String path, SEHttpUrlSuccessListener<SEPhotoUploadResult> successListener, SEHttpUrlErrorListener errorListener){
		this.add(context, path, successListener, errorListener, null);
	}

	public void add(Context context,  String path, SEHttpUrlSuccessListener<SEPhotoUploadResult> successListener, SEHttpUrlErrorListener errorListener, SEHttpUrlRequestProgressListener progressListener) {
		synchronized (requests) {
			requests.add(new SEPhotoUploadRequestData(path, successListener, errorListener, progressListener));
			// The listener passed here is the newest request's; a key fetch failure instead
			// reports to whichever request is at the head.
			request(context, errorListener);
		}
	}

	// Keeps uploading queued requests until the queue is drained or the session key expires
	private void request(Context context,  SEHttpUrlErrorListener errorListener) {
		// next is never called, so the loop ends only through a break or the return. Example: a
		// key with 4 uses and 3 queued requests uploads one with index 4. The next pass sees 5
		// uses and fetches a key, and the callback resumes with indexes 0 and 1.
		Iterator<SEPhotoUploadRequestData> iterator = requests.iterator();
		while(iterator.hasNext()){
			if(findingKey){
				return;
			}
			synchronized (requests) {
				if(SEPhotoUploadSessionKey.getInstance().isExpired()){
					findKeyAndUpload(context, errorListener);
					break;
				}
				if(upload(context)){
					break;
				}
			}
		}
	}

	/**
	 * Sets findingKey before the fetch so concurrent add calls only enqueue until a callback
	 * clears it.
	 */
	private void findKeyAndUpload(final Context context, final SEHttpUrlErrorListener errorListener) {
		findingKey = true;
		Response.Listener<SEPhotoUploadSessionKeyListResult> listeneer = new Response.Listener<SEPhotoUploadSessionKeyListResult>() {
			@Override
			public void onResponse(SEPhotoUploadSessionKeyListResult response) {
				findingKey = false;
				// If no key arrives, the head request is removed and its own errorListener is
				// called.
				if(!initKey(response)){
					onErrorFindKey(errorListener);
				}
				request(context, errorListener);
			}
		};
		Response.ErrorListener errorListener2 = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				findingKey = false;
				// A failed fetch costs the head request, and draining retries with a new fetch for
				// the rest.
				onErrorFindKey(errorListener);
				request(context, errorListener);
			}
		};
    	try {
			SEPhotoUploadDAO.newInstance().findPhotoSessionKey(listeneer, errorListener2);
		} catch (SEConfigNotDefinedException e) {
			// The fetch never started; with the flag cleared, pending requests wait in the queue
			// until the next add starts a drain.
			findingKey = false;
		}
	}

	/**
	 * Drops the head entry and calls that entry's own error listener with null; on an empty queue
	 * it does nothing.
	 */
	private void onErrorFindKey(SEHttpUrlErrorListener errorListener) {
		SEPhotoUploadRequestData removed = requests.poll();
		if(removed != null){
			removed.getErrorListener().onError(null);
		}
	}

	/**
	 * Returns true only when the queue is empty, which ends the drain loop. Otherwise it polls the
	 * head, takes the key and the index from use(), starts its upload and returns false so the
	 * loop continues.
	 */
	private boolean upload(Context context) {
		synchronized (requests) {
			SEPhotoUploadRequestData request = requests.poll();
			if(request == null){
				return true;
			}
			String key = SEPhotoUploadSessionKey.getInstance().getKey();
			int index = SEPhotoUploadSessionKey.getInstance().use();
			try {
				SEPhotoUploadDAO.newInstance().uploadPhoto(context, key, index, new File(request.getPath()), request.getSuccessListener(), request.getErrorListener(), request.getProgressListener());

			} catch (SEConfigNotDefinedException e) {
				// A config error is reported only to the polled request, which stays removed from
				// the queue.
				request.getErrorListener().onError(null);
			}
			return false;
		}
	}

	/**
	 * Returns false for a null reply or one without a key; otherwise it resets the shared key with
	 * a fresh time and zero uses.
	 */
	private boolean initKey(SEPhotoUploadSessionKeyListResult response){
		if(response == null){
			return false;
		}
    	if(!response.hasSessionKey()){
    		return false;
    	}
		SEPhotoUploadSessionKey.getInstance().init(response.getSessionKey());
    	return true;
    }

	public static SEPhotoUploadRequestQueue getInstance() {
		return queue;
	}

}
