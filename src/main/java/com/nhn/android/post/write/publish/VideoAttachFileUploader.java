/*
 * Uploads the queued video attachments one after another and writes the server's video id,
 * thumbnail and play time back into each attachment. Single mode sends each file in one request.
 * Multi mode asks for an upload key and sends the file in 5 MiB chunks with up to threadCount
 * requests in flight. It then confirms the chunk list and fetches the video info. HTTP callbacks
 * report results by posting messages to one of two Handlers, which run on the looper of the thread
 * that built the uploader and start the next step. Call addVideoAttach, and in multi mode
 * setThreadCount, before excuteUpload.
 */
package com.nhn.android.post.write.publish;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.network.helper.ChunkFile;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.http.callback.HttpCallback;
import com.nhn.android.post.tools.FileHelper;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.write.attach.ClipAttachManager;
import com.nhn.android.post.write.attach.VideoAttach;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAttachFileUploader {

	/**
	 * The handlers call these on success, per-file progress and failure; progressChunk is called
	 * straight from each chunk's HTTP success callback.
	 */
	public interface VideoAttachFileUploaderListener {
		void completeUploadAll();

		void progress(VideoAttachWrapper videoAttachWrapper, int uploadStep);

		void progressChunk();

		void failedUpload();
	}

	private static final int MAX_THREAD_COUNT = 3;

	public static final int TYPE_SINGLE_UPLOAD = 0;
	public static final int TYPE_MULTI_UPLOAD = 1;

	/**
	 * Message codes (msg.what) for the two handlers; UPLOAD_FAIL messages may carry the
	 * HttpFailure or HttpResult as obj, which the handlers ignore.
	 */
	public static final int COMPLETE_REQUEST_KEY = 1;
	public static final int COMPLETE_CHUNK_UPLOAD = 2;
	public static final int COMPLETE_CHECK_FILE_UPLOAD = 3;
	public static final int COMPLETE_UPLOAD = 4;
	public static final int COMPLETE_UPLOAD_ALL = 5;
	public static final int UPLOAD_FAIL = 0;

	private VideoAttachFileUploaderListener videoAttachFileUploaderListener;

	private int uploadType;

	private String requestUploadKey;
	/**
	 * Position in videoAttachs of the file being uploaded; it starts at -1 because each request
	 * step increments it before reading.
	 */
	private int indexOfCurruentUpload = -1;

	private List<VideoAttachWrapper> videoAttachs = new ArrayList<VideoAttachWrapper>();

	/**
	 * 5 MiB, i.e. 5,242,880 bytes; also the chunkSize value sent with each chunk and in the chunk
	 * list.
	 */
	private int chunkSize = 1024 * 1024 * 5;

	/**
	 * Count of chunks already handed to uploadVideoChunk for the current file; the chunk numbers
	 * sent are this value after increment, so they start at 1.
	 */
	private int nextChunkNo;

	/**
	 * Number of chunk requests started at once; it stays 0 until setThreadCount runs, and
	 * requestUploadChunks(0) sends nothing.
	 */
	private int threadCount;

	private File currentUploadFile = null;

	/**
	 * Chunk total for the current file, set in requestUploadKey; the file is complete when
	 * uploadedChunkSeq reaches this size.
	 */
	private int chunkFileCount = 0;

	private PostEditorDAO postEditorDAO = new PostEditorDAO();

	/**
	 * Numbers of chunks whose upload succeeded, in completion order; only its size is checked.
	 */
	private ArrayList<Integer> uploadedChunkSeq = new ArrayList<Integer>();

	/**
	 * Set by the first UPLOAD_FAIL so that later chunk completions are ignored; only excuteUpload
	 * clears it.
	 */
	private boolean uploadFailed = false;

	public VideoAttachFileUploader(int uploadType, VideoAttachFileUploaderListener videoAttachFileUploaderListener) {
		this.uploadType = uploadType;
		this.videoAttachFileUploaderListener = videoAttachFileUploaderListener;
	}

	/**
	 * Single mode and an argument of 0 both give 1; otherwise the value is capped at
	 * MAX_THREAD_COUNT, so 5 becomes 3 and 2 stays 2.
	 */
	public void setThreadCount(int threadCount) {
		int computedThreadCount = 1;

		if (threadCount != 0 && uploadType != TYPE_SINGLE_UPLOAD) {
			computedThreadCount = threadCount;
			computedThreadCount = Math.min(computedThreadCount, MAX_THREAD_COUNT);
		}

		this.threadCount = computedThreadCount;
	}

	public void excuteUpload() {
		uploadFailed = false;

		// An empty list completes at once; the multi handler is used in both modes, and its
		// COMPLETE_UPLOAD_ALL case acts the same as the single one.
		if (videoAttachs.size() <= 0) {
			multiFileUploaderHandler.obtainMessage(COMPLETE_UPLOAD_ALL).sendToTarget();
		} else {
			if (uploadType == TYPE_SINGLE_UPLOAD)
				requestSingleFileUpload();
			else
				requestUploadKey();
		}
	}

	public void addVideoAttach(VideoAttachWrapper videoAttach) {
		this.videoAttachs.add(videoAttach);
	}

	private void requestSingleFileUpload() {
		// Moves to the next file before checking; running past the end reports completion.
		indexOfCurruentUpload++;
		if (!hasNextUploadFile()) {
			singleFileUploaderhandler.obtainMessage(COMPLETE_UPLOAD_ALL).sendToTarget();
			return;
		}
		VideoAttach videoAttach = videoAttachs.get(indexOfCurruentUpload).getVideoAttach();

		// Link attachments have no local file to send, so they go straight to COMPLETE_UPLOAD and
		// the chain moves on.
		if (videoAttach.getType().isVideoLink()) {
			singleFileUploaderhandler.obtainMessage(COMPLETE_UPLOAD).sendToTarget();
			return;
		}
		currentUploadFile = new File(videoAttach.getPath());
		postEditorDAO.uploadVideoAttachUsedSingleApi(currentUploadFile.getName(), currentUploadFile.getAbsolutePath(),
				new HttpCallback<SingleUploadApiResult>() {
					@Override public void onFailed(HttpFailure failure) {
						singleFileUploaderhandler.obtainMessage(UPLOAD_FAIL, failure).sendToTarget();
					}
					@Override public void onSucceed(SingleUploadApiResult result) {

						try {
							setCurrentVideoAttachWrapperFrom(result);
						} catch (Exception e) {
							singleFileUploaderhandler.obtainMessage(UPLOAD_FAIL).sendToTarget();
							return;
						}
						singleFileUploaderhandler.obtainMessage(COMPLETE_UPLOAD).sendToTarget();
					}
				});
	}

	/**
	 * UPLOAD_FAIL ends the single-mode chain; COMPLETE_UPLOAD reports the current file and then
	 * starts the next, so files go strictly one at a time.
	 */
	private Handler singleFileUploaderhandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case UPLOAD_FAIL:
						videoAttachFileUploaderListener.failedUpload();
						break;
					case COMPLETE_UPLOAD:
						videoAttachFileUploaderListener.progress(videoAttachs.get(indexOfCurruentUpload), TYPE_SINGLE_UPLOAD);
						requestSingleFileUpload();
						break;
					case COMPLETE_UPLOAD_ALL:
						videoAttachFileUploaderListener.completeUploadAll();
						break;
					}
					return false;
				}
			});

	private void requestUploadKey() {
		indexOfCurruentUpload++;
		if (!hasNextUploadFile()) {
			multiFileUploaderHandler.obtainMessage(COMPLETE_UPLOAD_ALL).sendToTarget();
			return;
		}
		VideoAttach videoAttach = videoAttachs.get(indexOfCurruentUpload).getVideoAttach();
		if (videoAttach.getType().isVideoLink()) {
			multiFileUploaderHandler.obtainMessage(COMPLETE_UPLOAD).sendToTarget();
			return;
		}
		currentUploadFile = new File(videoAttach.getPath());
		// Counted here so the handler knows when every chunk is done; the total stays fixed until
		// the next file.
		chunkFileCount = FileHelper.computeChunkCount(currentUploadFile, chunkSize);
		postEditorDAO.getVideoUploadKey(PostLoginManager.getInstance().getPostUserId(), new HttpCallback<HttpResult>() {
			@Override
			public void onFailed(HttpFailure failure) {
				multiFileUploaderHandler.obtainMessage(UPLOAD_FAIL, failure).sendToTarget();
			}

			@Override
			public void onSucceed(HttpResult result) {

				String body = result.getResponseBody();

				// The response counts as a success only when BooleanUtils reads its resultCode as
				// true, for example "true" or "yes".
				if (!getResultStatus(body)) {
					multiFileUploaderHandler.obtainMessage(UPLOAD_FAIL, result).sendToTarget();
					return;
				}
				// This key ties every chunk, the completion call and the video-info call to the
				// current file.
				requestUploadKey = JacksonUtils.getStringValue(body, "key");
				multiFileUploaderHandler.obtainMessage(COMPLETE_REQUEST_KEY).sendToTarget();
			}
		});
	}

	private boolean hasNextUploadFile() {
		return indexOfCurruentUpload < videoAttachs.size();
	}

	private Handler multiFileUploaderHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(final Message msg) {
					int type = msg.what;
					switch (type) {
					case UPLOAD_FAIL:
						// Each in-flight chunk can fail separately; the flag makes the listener
						// hear failedUpload only once.
						if (!uploadFailed) {
							uploadFailed = true;
							videoAttachFileUploaderListener.failedUpload();
						}
						break;
					case COMPLETE_REQUEST_KEY:
						requestUploadChunks(threadCount);
						break;
					case COMPLETE_CHUNK_UPLOAD:
						if (uploadFailed) {
							break;
						}
						Integer chunkNumber = (Integer) msg.obj;
						uploadedChunkSeq.add(chunkNumber);
						if (checkAllChunkUpload()) {
							requestCompleteUploadFile();
							return false;
						}
						// Each finished chunk starts one more, keeping threadCount requests in
						// flight. Example with 5 chunks and threadCount 2: chunks 1 and 2 go
						// first, then 3, 4 and 5 as earlier ones finish, and the fifth success
						// triggers requestCompleteUploadFile.
						requestUploadChunks(1);
						break;
					case COMPLETE_CHECK_FILE_UPLOAD:
						Boolean result = (Boolean) msg.obj;
						if (result) {
							requestVideoInfo();
						} else {
							multiFileUploaderHandler.obtainMessage(UPLOAD_FAIL).sendToTarget();
						}
						break;
					case COMPLETE_UPLOAD:
						// reset clears the chunk state before the next file; requestUploadKey then
						// recomputes chunkFileCount.
						videoAttachFileUploaderListener.progress(videoAttachs.get(indexOfCurruentUpload), TYPE_MULTI_UPLOAD);
						reset();
						requestUploadKey();
						break;
					case COMPLETE_UPLOAD_ALL:
						videoAttachFileUploaderListener.completeUploadAll();
						break;
					}
					return false;
				}

				private boolean checkAllChunkUpload() {
					return uploadedChunkSeq.size() == chunkFileCount;
				}
			});

	private void requestUploadChunks(int count) {

		// Returns without sending once every chunk has been handed out, as happens when successes
		// for earlier chunks arrive after the last chunk was queued.
		int computedChunkFileCount = FileHelper.computeChunkCount(currentUploadFile, chunkSize);

		if (nextChunkNo >= computedChunkFileCount) {
			return;
		}

		int remainChunkCount = computedChunkFileCount - nextChunkNo;
		// Example: with 5 chunks, nextChunkNo 4 and count 3, this gives min(1, 3) = 1 chunk.
		int countOfChunkNo = Math.min(remainChunkCount, count);
		String currentUploadFileName = currentUploadFile.getAbsolutePath();

		List<ChunkFile> chunkFiles = FileHelper.splitFile(currentUploadFileName, nextChunkNo, nextChunkNo + countOfChunkNo,
				chunkSize);

		for (ChunkFile chunkFile : chunkFiles) {
			nextChunkNo += 1;
			// Captured per iteration because nextChunkNo keeps changing before the callback runs;
			// the handler records this number.
			final int chunkNo = nextChunkNo;
			// Each chunk is sent with the upload key, its 1-based number, the whole file length,
			// the nominal chunk size and the file name.
			postEditorDAO.uploadVideoChunk(chunkFile, requestUploadKey, String.valueOf(nextChunkNo),
					String.valueOf(currentUploadFile.length()), String.valueOf(chunkSize), currentUploadFile.getName(),
					new HttpCallback<HttpResult>() {
						@Override public void onFailed(HttpFailure failure) {
							// Request fail
							multiFileUploaderHandler.obtainMessage(UPLOAD_FAIL).sendToTarget();
						}

						@Override public void onSucceed(HttpResult result) {
							String body = result.getResponseBody();

							if (!getResultStatus(body)) {
								multiFileUploaderHandler.obtainMessage(UPLOAD_FAIL, result).sendToTarget();
								return;
							}

							videoAttachFileUploaderListener.progressChunk();
							multiFileUploaderHandler.obtainMessage(COMPLETE_CHUNK_UPLOAD, Integer.valueOf(chunkNo))
									.sendToTarget();
						}
					});
		}
	}

	private void requestCompleteUploadFile() {
		// Sends the chunk list under the upload key; the parsed status goes to the handler as
		// COMPLETE_CHECK_FILE_UPLOAD, where false becomes UPLOAD_FAIL.
		String chunkListParam = createChunkListParam();
		postEditorDAO.getCompleteUploadVideo(requestUploadKey, currentUploadFile.getName(), chunkListParam,
				new HttpCallback<HttpResult>() {
					@Override public void onFailed(HttpFailure failure) {
						// Request fail
						multiFileUploaderHandler.obtainMessage(UPLOAD_FAIL).sendToTarget();
					}
					@Override public void onSucceed(HttpResult result) {
						String body = result.getResponseBody();
						Boolean status = getResultStatus(body);
						multiFileUploaderHandler.obtainMessage(COMPLETE_CHECK_FILE_UPLOAD, status).sendToTarget();
					}
				});
	}

	/**
	 * Builds a JSON array of chunkNum/chunkSize entries numbered from 1. Every entry uses
	 * chunkSize except the last, which uses lastChunkSize. For 3 chunks, entries 1 and 2 get
	 * 5242880 and entry 3 gets lastChunkSize.
	 */
	private String createChunkListParam() {
		List<Map<String, String>> params = new ArrayList<Map<String, String>>();

		int lastChunkSize = FileHelper.computeLastChunkSize(currentUploadFile, chunkSize);

		for (int i = 0; i < chunkFileCount; i++) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("chunkNum", String.valueOf(i + 1));

			if (i == chunkFileCount - 1)
				param.put("chunkSize", String.valueOf(lastChunkSize));
			else
				param.put("chunkSize", String.valueOf(chunkSize));
			params.add(param);
		}

		String chunkParam = JacksonUtils.jsonFromObject(params);
		return chunkParam;
	}

	/**
	 * Fetches the video details under the upload key and copies them into the current attachment.
	 * It then posts COMPLETE_UPLOAD so the handler moves to the next file.
	 */
	public void requestVideoInfo() {

		postEditorDAO.getVideoInfo(requestUploadKey, new HttpCallback<HttpResult>() {
			@Override
			public void onFailed(HttpFailure failure) {
				// Request fail
				multiFileUploaderHandler.obtainMessage(UPLOAD_FAIL).sendToTarget();
			}

			@Override
			public void onSucceed(HttpResult result) {

				String body = result.getResponseBody();

				Boolean status = getResultStatus(body);

				if (!status) {
					multiFileUploaderHandler.obtainMessage(UPLOAD_FAIL, result).sendToTarget();
					return;
				}
				try {
					setCurrentVideoAttachWrapperFrom(result);
				} catch (JSONException e) {
					multiFileUploaderHandler.obtainMessage(UPLOAD_FAIL, result).sendToTarget();
					return;
				}
				multiFileUploaderHandler.obtainMessage(COMPLETE_UPLOAD, result).sendToTarget();
			}
		});
	}

	/**
	 * Single mode reads the typed SingleUploadApiResult. Multi mode parses the body's "data"
	 * object for videoId, the first thumbnailList entry and playTime, and throws JSONException
	 * when any of these is missing. Both modes then give the attachment a new id from
	 * ClipAttachManager.makeAttchId.
	 */
	private void setCurrentVideoAttachWrapperFrom(HttpResult result) throws JSONException {

		VideoAttach currentVideoAttach = videoAttachs.get(indexOfCurruentUpload).getVideoAttach();

		if (uploadType == TYPE_SINGLE_UPLOAD) {
			SingleUploadApiResult.VideoInfo videoInfo = ((SingleUploadApiResult) result).getVideoInfo();

			currentVideoAttach.setContentId(videoInfo.getVid());
			currentVideoAttach.setThumbnailUrl(videoInfo.getLogoImage());
			currentVideoAttach.setPlayTime(videoInfo.getPlayTime());

		} else {
			JSONObject videoObject = new JSONObject(result.getResponseBody()).getJSONObject("data");
			currentVideoAttach.setContentId(videoObject.getString("videoId"));
			currentVideoAttach.setThumbnailUrl(videoObject.getJSONArray("thumbnailList").get(0).toString());
			currentVideoAttach.setPlayTime(videoObject.getDouble("playTime"));
		}

		currentVideoAttach.setPostVideoId(ClipAttachManager.makeAttchId());
	}

	/**
	 * Clears the per-file chunk state; uploadFailed and chunkFileCount are left as they are.
	 */
	private void reset() {
		uploadedChunkSeq.clear();
		nextChunkNo = 0;
	}

	private boolean getResultStatus(String param) {
		String resultCode = JacksonUtils.getStringValue(param, "resultCode");
		Boolean status = BooleanUtils.toBoolean(resultCode);
		return status;
	}

	public int getChunkSize() {
		return chunkSize;
	}

	public List<VideoAttachWrapper> getVideoAttachs() {
		return this.videoAttachs;
	}

	public boolean isMultiUpload() {
		return this.uploadType == TYPE_MULTI_UPLOAD;
	}
}
