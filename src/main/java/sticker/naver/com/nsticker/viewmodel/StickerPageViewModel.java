/*
 * Drives a single sticker pack page. It downloads the pack's file through a Retrofit service whose
 * network interceptor reports progress, hands a successful body to a deploy task that unpacks it,
 * and publishes both progress and the resulting sticker list through LiveData. Progress flows
 * through notifyStickerDownloadProgress, which both caches the latest value and posts it, so
 * getStickerDownloadProgress can answer for a page that is rebuilt mid-download. A failed download
 * clears the shared StickerDownloadManager queue and publishes null progress. A download-complete
 * listener set from outside is called from the interceptor when progress reaches the completed
 * type.
 */
package sticker.naver.com.nsticker.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sticker.naver.com.nsticker.download.StickerDownloadCompleteListener;
import sticker.naver.com.nsticker.download.StickerDownloadManager;
import sticker.naver.com.nsticker.logger.Logger;
import sticker.naver.com.nsticker.network.ProgressResponseBody;
import sticker.naver.com.nsticker.network.RetrofitClient;
import sticker.naver.com.nsticker.network.api.ApiService;
import sticker.naver.com.nsticker.network.interceptor.DownloadProgressInterceptor;
import sticker.naver.com.nsticker.network.model.Sticker;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.task.StickerDeployAsyncTask;
import sticker.naver.com.nsticker.ui.model.StickerDownloadProgress;

public class StickerPageViewModel extends ViewModel {

    /**
     * 스티커 다운로드 api 콜
     */
    private Call<ResponseBody> apiCall;

    /**
     * 스티커 다운로드 진행률 LiveData 객체
     */
    private final MutableLiveData<StickerDownloadProgress> observableStickerDownloadProgress = new MutableLiveData<>();

    /**
     * 스티커 리스트 LiveData 객체
     */
    private final MutableLiveData<List<Sticker>> observableStickerList = new MutableLiveData<>();

    /**
     * 진행률 캐싱 객체
     */
    private volatile StickerDownloadProgress cachedStickerDownloadProgress;

    /**
     * 다운로드 완료 리스너
     */
    private StickerDownloadCompleteListener downloadCompleteListener;

    /**
     * 스티커팩 압축해제 및 배포 비동기 Task 콜백
     */
    private final StickerDeployAsyncTask.OnStickerDeployListener onStickerDeployListener
            = new StickerDeployAsyncTask.OnStickerDeployListener() {

        @Override
        public void onDeployReady() {
            Logger.debug(StickerPageViewModel.class, "[onDeployReady] StickerDeployAsynctask");
        }

        @Override
        public void onDeployComplete(List<Sticker> stickers) {
            Logger.debug(StickerPageViewModel.class, "[onDeployComplete] StickerDeployAsynctask");
            // setValue requires the main thread, unlike the postValue used for progress.
            observableStickerList.setValue(stickers);
        }
    };

    /**
     * Retrofit Api service
     */
    private final ApiService apiService = RetrofitClient.getApiService(new RetrofitClient.RetrofitBuilder()
            .addNetworkInterceptor(new DownloadProgressInterceptor(new ProgressResponseBody.ProgressListener() {
                @Override
                public void update(StickerDownloadProgress stickerDownloadProgress) {
                    notifyStickerDownloadProgress(stickerDownloadProgress);

                    // 진행 타입 3: 다운로드 완료
                    if (downloadCompleteListener != null
                            && StickerDownloadProgress.toDownloadProgressType(stickerDownloadProgress) == 3) {
                        downloadCompleteListener.onDownloadComplete();
                    }
                }
            }))
    );

    /**
     * 스티커 다운로드 실행 여부 체크
     */
    public boolean isDownloadExecuted() {
        // A canceled call counts as not executed. Both failure paths cancel the call, so after a
        // failure this returns false and a new download can be started.
        if(apiCall == null) return false;
        if(apiCall.isCanceled()) return false;
        return apiCall.isExecuted();
    }

    /**
     * 스티커팩 다운로드 Api 콜
     *
     * @param stickerPack 스티커팩
     */
    public void requestStickerDownloadAndUnzipFile(final StickerPack stickerPack) {
        // Ready progress is posted before the call is created, so the page shows a pending state
        // at once. The cache also holds it for a page rebuilt before the first byte arrives.
        notifyStickerDownloadProgress(StickerDownloadProgress.DOWNLOAD_READY_PROGRESS);
        // Replaces any previous call reference; isDownloadExecuted looks only at the latest one.
        apiCall = apiService.downloadFile(stickerPack.getFileUrl());

        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Logger.debug(StickerPageViewModel.class, call.request().url() + " request is failed: " + response.code());
                    // The call is canceled so isDownloadExecuted reports false. The manager queue
                    // is cleared, and null progress tells observers the download ended without a
                    // result.
                    call.cancel();
                    StickerDownloadManager.INSTANCE.clear();
                    notifyStickerDownloadProgress(null);
                    return;
                }
                // Only a successful response with a non-null body reaches the deploy task, which
                // receives the pack to unpack and reports stickers through
                // onStickerDeployListener.
                new StickerDeployAsyncTask(response.body(), onStickerDeployListener)
                        .execute(stickerPack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error(StickerPageViewModel.class, call.request().url() + " request is failed", t);
                call.cancel();
                StickerDownloadManager.INSTANCE.clear();
                notifyStickerDownloadProgress(null);
            }
        });
    }

    /**
     * 현재 스티커팩의 스티커 다운로드 진행상태 리턴
     *  - 다운로드 대기열에 있는 경우: 캐싱된 진행률 (없으면 다운로드 준비 상태)
     *  - 스티커 데이터가 존재하는 경우: 다운로드 완료 상태
     *  - 그 외: null
     *
     * @param stickerPack  현재 스티커팩
     * @param hasStickerPackData  현재 스티커팩의 스티커 데이터 존재 여부
     * @return 스티커팩 다운로드 상태
     */
    public StickerDownloadProgress getStickerDownloadProgress(StickerPack stickerPack, boolean hasStickerPackData) {
        if(StickerDownloadManager.INSTANCE.isExistDownloadQueue(stickerPack)) {
           // A queued pack with no recorded progress is reported as ready. The cache keeps that
           // value until the next notification replaces it.
           if(cachedStickerDownloadProgress == null) {
               cachedStickerDownloadProgress = StickerDownloadProgress.DOWNLOAD_READY_PROGRESS;
           }
           return cachedStickerDownloadProgress;
        }
        // A pack that is not queued but has sticker data present counts as done; otherwise null
        // means there is no download state.
        if(hasStickerPackData) {
            return StickerDownloadProgress.DOWNLOAD_DONE_PROGRESS;
        }
        
        return null;
    }

    public void requestStickerDownload(StickerPack stickerPack) {
        StickerDownloadManager.INSTANCE.requestDownload(stickerPack);
    }

    /**
     * 다운로드 진행률 통지
     *
     * @param stickerDownloadProgress 스티커 다운로드 진행률
     */
    private void notifyStickerDownloadProgress(StickerDownloadProgress stickerDownloadProgress) {
        cachedStickerDownloadProgress = stickerDownloadProgress;
        // postValue lets this be called from non-main threads. Only the last value posted before
        // the main thread runs is delivered, so rapid progress updates can be merged.
        observableStickerDownloadProgress.postValue(stickerDownloadProgress);
    }

    /**
     * getter
     */
    public MutableLiveData<StickerDownloadProgress> getObservableStickerDownloadProgress() {
        return observableStickerDownloadProgress;
    }

    public MutableLiveData<List<Sticker>> getObservableStickerList() {
        return observableStickerList;
    }

    /**
     * setter
     */
    public void setDownloadCompleteListener(StickerDownloadCompleteListener notifyDownloadCompleteListener) {
        this.downloadCompleteListener = notifyDownloadCompleteListener;
    }
}
