/*
 * Fetches the sticker pack list over Retrofit and converts the reply into StickerPackListUiData
 * for the listener. request builds the call from the parameter object and enqueues it. Each
 * outcome ends in one listener call: fetch on a usable body, fail on an empty body or a transport
 * error.
 */
package sticker.naver.com.nsticker.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sticker.naver.com.nsticker.logger.Logger;
import sticker.naver.com.nsticker.login.BizInfo;
import sticker.naver.com.nsticker.network.RetrofitClient;
import sticker.naver.com.nsticker.network.api.ApiService;
import sticker.naver.com.nsticker.network.exception.InvalidBodyException;
import sticker.naver.com.nsticker.network.model.Result;
import sticker.naver.com.nsticker.network.model.StickerPackList;
import sticker.naver.com.nsticker.repository.request.StickerPackListRequestParam;
import sticker.naver.com.nsticker.ui.model.StickerPackListUiData;

public class StickerPackListRepository extends Repository<StickerPackListRequestParam, StickerPackListUiData> {
    @Override
    public void request(final StickerPackListRequestParam requestParam) {
        // The listener must be set before this runs, because both callbacks call onFetchListener
        // without a null check.
        getStickerPackListWebService(requestParam).enqueue(new Callback<StickerPackList>() {
            @Override
            public void onResponse(Call<StickerPackList> call, Response<StickerPackList> response) {
                StickerPackList stickerPackList = response.body();
                // A reply with no parsed body or no result, such as an error status whose body is
                // null, becomes an InvalidBodyException carrying the HTTP code and message.
                if (stickerPackList == null || stickerPackList.getResult() == null) {
                    onFetchListener.fail(new InvalidBodyException(response.code(), response.message()));
                    return;
                }

                Result result = stickerPackList.getResult();
                StickerPackListUiData stickerPackListUiData = new StickerPackListUiData();
                // Without user data the setting flag defaults to false.
                stickerPackListUiData.setShownSetting(result.getUser() == null ? false : result.getUser().getIconDisplayYn().booleanValue());
                stickerPackListUiData.setUsableStickerPackList(result.getStickerPacks());
                stickerPackListUiData.setUnusableStickerPackNameList(result.getUnusedStickerPacks());
                // The load flag is copied from the request so the listener can tell what the
                // caller asked for.
                stickerPackListUiData.setLoadSticker(requestParam.isLoadSticker());
                onFetchListener.fetch(stickerPackListUiData);
            }

            @Override
            public void onFailure(Call<StickerPackList> call, Throwable t) {
                onFetchListener.fail(t);
            }
        });
    }

    private Call<StickerPackList> getStickerPackListWebService(StickerPackListRequestParam requestParam) {
        String serviceCode = requestParam.getServiceCode();
        String resolution = requestParam.getResolution();
        BizInfo bizInfo = requestParam.getBizInfo();

        Logger.info(StickerPackListRepository.class, "RequestParm: " + requestParam);

        ApiService apiService = RetrofitClient.getApiService();
        // Without business credentials the shorter overload is used; otherwise the auth token and
        // type are sent as extra arguments.
        if (bizInfo == null) {
            return apiService
                    .listStickerPack(serviceCode, resolution, 1);
        } else {
            return apiService
                    .listStickerPack(serviceCode, resolution, 1
                            , bizInfo.getBizAuthToken(), bizInfo.getBizType());
        }
    }
}
