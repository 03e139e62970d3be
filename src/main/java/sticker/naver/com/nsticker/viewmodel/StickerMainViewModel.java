/*
 * Holds the sticker pack list screen's state. A repository fetch listener is registered at
 * construction and publishes each result, or null on failure, into one LiveData that the screen
 * observes. Before a successful result is published, a background task is started that removes
 * locally stored packs using the result's usable and unusable lists. The remaining methods are
 * view helpers that turn the published data, adapter and preview state into show or hide
 * decisions.
 */
package sticker.naver.com.nsticker.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import sticker.naver.com.nsticker.logger.Logger;
import sticker.naver.com.nsticker.network.model.Sticker;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.repository.Repository;
import sticker.naver.com.nsticker.repository.StickerPackListRepository;
import sticker.naver.com.nsticker.repository.request.StickerPackListRequestParam;
import sticker.naver.com.nsticker.task.LocalStickerPackRemoveAsyncTask;
import sticker.naver.com.nsticker.ui.StickerPackAdapter;
import sticker.naver.com.nsticker.ui.model.StickerPackListUiData;
import sticker.naver.com.nsticker.ui.preview.StickerPreview;

public class StickerMainViewModel extends ViewModel {

    private final MutableLiveData<StickerPackListUiData> observableStickerPackListUiData = new MutableLiveData<>();

    private final StickerPackListRepository repository = new StickerPackListRepository();

    public StickerMainViewModel() {
        repository.setOnFetchListener(new Repository.OnFetchListener<StickerPackListUiData>() {
            @Override
            public void fetch(StickerPackListUiData uiData) {
                // Removal is started before the value is published. The task runs asynchronously,
                // so observers may receive the data before local cleanup finishes.
                removeNonExistentStickerPackByLocal(uiData);
                observableStickerPackListUiData.setValue(uiData);
            }

            @Override
            public void fail(Throwable t) {
                Logger.error(StickerMainViewModel.class, "StickerPackList fetch failed", t);
                // Null is the failure signal that isNeedShownRetry and isShownSetting check for.
                observableStickerPackListUiData.setValue(null);
            }
        });
    }

    public void requestStickerPackList(StickerPackListRequestParam param) {
        repository.request(param);
    }

    public boolean isNeedShownRetry(StickerPackListUiData data, StickerPackAdapter adapter) {
        // Retry is offered only when the last fetch failed and nothing is already displayed. A
        // failure over an adapter that has items keeps the old list and offers no retry.
        return data == null && adapter.hasNoItem();
    }

    public boolean isShownSetting(StickerPackListUiData data) {
        return data != null && data.isShownSetting();
    }

    public boolean isStickerSelected(Sticker sticker, StickerPreview preview) {
        return preview.isShown() && preview.hasEqualSticker(sticker);
    }

    private void removeNonExistentStickerPackByLocal(StickerPackListUiData uiData) {
        List<StickerPack> usableList = uiData.getUsableStickerPackList();
        List<String> unusableStickerPackIdList = uiData.getUnusableStickerPackNameList();
        new LocalStickerPackRemoveAsyncTask(
            usableList,
            unusableStickerPackIdList).execute();
    }

    /**
     * getter
     */
    public MutableLiveData<StickerPackListUiData> getObservableStickerPackListUiData() {
        return observableStickerPackListUiData;
    }
}
