/*
 * Downloads an image to a fixed path, first removing any existing file at that path. downloadImage
 * builds a FileDownloadOption with makeThumbnailDownloadOption. startDownloadTask deletes the old
 * file, wraps the caller's listener and hands the option to PostDownloadExecutor. Only completion
 * is passed on to the caller. Progress callbacks are dropped.
 */
package com.nhn.android.post.tools;

import android.app.Activity;

import com.nhn.android.post.comm.PostDownloadExecutor;
import com.nhn.android.post.network.download.FileDownloadListener;
import com.nhn.android.post.network.download.FileDownloadOption;
import com.nhn.android.post.network.download.FileDownloadResult;

import java.io.File;

/*
 * 이전 이미지 다운로드 로직에 대응하는 클래스.
 * 기존 파일을 지우고 이미지를 새로 다운로드한다.
 **/
public class ImageDownloadLagacy {
	private static void startDownloadTask(Activity activity, String savePath, String saveFileName, FileDownloadListener listener, FileDownloadOption downloadOption) {
        // savePath and saveFileName are joined without a separator, the same way the download
        // option receives them separately, so savePath must end with one.
        File saveFile = new File(savePath + saveFileName);
        if (saveFile.exists()) {
            saveFile.delete();
        }
        // The wrapper passes only the completion result on to the caller. A null caller listener
        // makes completion silent.
        downloadOption.setDownloadListener(new FileDownloadListener() {
            @Override
            public void onDownloadTaskComplete(FileDownloadResult result) {

                if (listener != null) {
                    listener.onDownloadTaskComplete(result);
                }
            }

            @Override
            public void progressUpdate(long bytesCurrent, long bytesTotal) {

            }
        });
		PostDownloadExecutor.startDownloadTaskDirectly(activity, downloadOption);
	}


	private static FileDownloadOption makeThumbnailDownloadOption(String thumbnailUrl, String savePath, String saveName) {
		FileDownloadOption option = new FileDownloadOption();
		option.setDownloadFileUrl(thumbnailUrl);
		option.setDownloadFileSavePath(savePath);
        option.setDownloadFileSaveName(saveName);
		// Appending is off, so the download writes a new file rather than resuming into an
		// existing one.
		option.setAllowDownloadFileAppend(false);

        return option;
	}

	/**
	 * An empty URL reports a failed result straight to the listener without starting a download.
	 */
	public void downloadImage(Activity activity, String url, String savePath, String saveFileName, FileDownloadListener listener) {
        if(StringUtils.isEmpty(url)) {
            listener.onDownloadTaskComplete(FileDownloadResult.getFailedObject());
            return;
        }

        FileDownloadOption downloadOption = makeThumbnailDownloadOption(url, savePath, saveFileName);

        startDownloadTask(activity, savePath, saveFileName, listener, downloadOption);
    }
}
