/*
 * Singleton queue that runs sticker pack downloads one at a time. requestDownload adds a pack if
 * an equal one is not already queued, then tries to start the head of the queue. The head's
 * StickerPageViewModel from StickerPageViewModelCache performs the download and, on completion,
 * calls the shared listener. That listener removes the head and starts the next pack. The head
 * stays queued while its view model reports the download as executed, so new requests meanwhile
 * only enqueue and return.
 */
package sticker.naver.com.nsticker.download;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sticker.naver.com.nsticker.cache.StickerPageViewModelCache;
import sticker.naver.com.nsticker.logger.Logger;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.viewmodel.StickerPageViewModel;

/*****************************************************
 *
 * StickerDownloadManager 스티커 다운로드를 Queue 기반으로 관리합니다.
 * 스티커 다운로드 Queue가 1개 이상일 때 순차적으로 다운로드를 처리합니다.
 *
 *****************************************************/
public enum StickerDownloadManager {
    INSTANCE;

    // Sticker Download Queue
    private final List<StickerPack> queue = Collections.synchronizedList(new ArrayList<StickerPack>());
    /**
     * Set on each view model that starts a download; completion always removes index 0, which is
     * the finished pack only because one download runs at a time.
     */
    private final StickerDownloadCompleteListener downloadCompleteListener = new StickerDownloadCompleteListener() {
        @Override
        public void onDownloadComplete() {
            requestNextDownload();
        }
    };

    public void requestDownload(@Nullable StickerPack stickerPack) {
        if (stickerPack == null) {
            return;
        }
        // Download Queue에 미존재 시 추가
        if (!queue.contains(stickerPack)) {
            Logger.debug(StickerDownloadManager.class, stickerPack.getPack() + " 은 다운로드 큐에 존재하지 않음으로 큐에 추가합니다.");
            queue.add(stickerPack);
        }
        // Runs even when the pack was already queued, so a repeat request can start a head whose
        // download has not been executed yet.
        requestDownload();
    }

    public boolean isExistDownloadQueue(@Nullable StickerPack stickerPack) {
        if (stickerPack == null) {
            return false;
        }
        int index = -1;
        // Uses the same equality as contains; index stays -1 when no element matches.
        for (int i=0, size=queue.size(); i<size; i++) {
            if (queue.get(i).equals(stickerPack)) {
                index = i;
                break;
            }
        }
        return index >= 0;
    }

    /**
     * Drops pending packs, including the head, without stopping a running download, whose
     * completion then removes whatever is first in the queue.
     */
    public void clear() {
        queue.clear();
    }

    /***********************************************************************************************
     * Download
     **********************************************************************************************/

    private void requestNextDownload() {
        // Download Queue 제거
        if (!isEmpty()) {
            Logger.debug(StickerDownloadManager.class, "다운로드 Queue의 첫 번째 아이템을 삭제합니다.");
            queue.remove(0);
        }
        Logger.debug(StickerDownloadManager.class, "다음 다운로드를 수행합니다.");
        requestDownload();
    }

    private void requestDownload() {
        if (isEmpty()) {
            return;
        }
        StickerPack stickerPack = queue.get(0);
        StickerPageViewModel downloadViewModel = StickerPageViewModelCache.INSTANCE.get(stickerPack);
        // A pack with no cached view model cannot be downloaded, so it is removed and the next one
        // tried; this recurses once for each such pack.
        if (downloadViewModel == null) {
            requestNextDownload();
            return;
        }
        // The head is already running, so this waits for its completion callback rather than
        // starting it twice.
        if (downloadViewModel.isDownloadExecuted()) {
            Logger.debug(StickerDownloadManager.class, stickerPack.getPack() + " viewModel requestDownload executed");
            return;
        }
        // The listener is attached before the request so the completion can reach this queue.
        downloadViewModel.setDownloadCompleteListener(downloadCompleteListener);
        downloadViewModel.requestStickerDownloadAndUnzipFile(stickerPack);
        Logger.info(StickerDownloadManager.class, stickerPack.getPack() + " request requestDownload");
    }

    private boolean isEmpty() {
        return queue.isEmpty();
    }

}
