/*
 * Adapts StickerPackListRepository to the ApiClient contract. fetch installs a repository listener
 * and then starts a request built from Param. On success, the UI data is turned into a Response
 * that holds only pack/key pairs. Failures are forwarded unchanged.
 */
package sticker.naver.com.nsticker.network.client;

import java.util.ArrayList;
import java.util.List;

import sticker.naver.com.nsticker.login.BizInfo;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.network.model.StickerPackKey;
import sticker.naver.com.nsticker.repository.Repository;
import sticker.naver.com.nsticker.repository.StickerPackListRepository;
import sticker.naver.com.nsticker.repository.request.StickerPackListRequestParam;
import sticker.naver.com.nsticker.ui.model.StickerPackListUiData;
import sticker.naver.com.nsticker.utils.CollectionUtils;
import sticker.naver.com.nsticker.utils.StringUtils;

/**
 * sticker pack list 조회 api client
 */

public class StickerPackListApiClient implements ApiClient<StickerPackListApiClient.Param, StickerPackListApiClient.Response> {
    /**
     * One repository per client, so each client owns its own listener slot.
     */
    private final StickerPackListRepository repository = new StickerPackListRepository();

    @Override
    public void fetch(final Param param, final Listener<Response> responseListener) {
        // Replaces any earlier listener on each call, so only the listener from the latest fetch
        // is attached. It is set before request() so a result delivered during the request call is
        // not lost.
        repository.setOnFetchListener(new Repository.OnFetchListener<StickerPackListUiData>() {
            @Override
            public void fetch(StickerPackListUiData stickerPackListUiData) {
                responseListener.onFetchSuccess(toResponse(stickerPackListUiData));
            }

            @Override
            public void fail(Throwable throwable) {
                responseListener.onFetchFailure(throwable);
            }
        });

        // The repository decides which endpoint overload to use from the request param, including
        // whether bizInfo is null.
        repository.request(fromParam(param));
    }

    private StickerPackListRequestParam fromParam(Param param) {
        // The trailing false is passed through as a fixed flag for every request from this client.
        return new StickerPackListRequestParam(param.serviceCode, param.resolution,
                param.bizInfo, false);
    }

    private Response toResponse(StickerPackListUiData stickerPackListUiData) {
        List<StickerPackKey> stickerPackKeyList = new ArrayList<>();

        // Only the usable packs are reported. A null or empty list yields a Response with an empty
        // list, never a null one. For example, three usable packs give three StickerPackKey
        // entries in the same order.
        List<StickerPack> stickerPacks = stickerPackListUiData.getUsableStickerPackList();
        if (CollectionUtils.isNotEmpty(stickerPacks)) {
            for (StickerPack stickerPack : stickerPacks) {
                stickerPackKeyList.add(new StickerPackKey(stickerPack.getPack(), stickerPack.getKey()));
            }
        }
        return new Response(stickerPackKeyList);
    }

    public static class Param implements ApiClient.Param {
        final String serviceCode;
        final String resolution;
        final BizInfo bizInfo;

        /**
         * Defaults to a null bizInfo, and a null resolution that the other constructor turns into
         * "xhdpi".
         */
        public Param(String serviceCode) {
            this(serviceCode, null, null);
        }

        public Param(String serviceCode, String resolution, BizInfo bizInfo) {
            this.serviceCode = serviceCode;
            // Blank input, whether null, "" or "  ", becomes "xhdpi", so the request always
            // carries a resolution.
            this.resolution = StringUtils.isBlank(resolution) ? "xhdpi"
                    : resolution;
            this.bizInfo = bizInfo;
        }
    }

    public static class Response implements ApiClient.Response {
        final List<StickerPackKey> stickerPackKeyList;

        public Response(List<StickerPackKey> stickerPackKeyList) {
            this.stickerPackKeyList = stickerPackKeyList;
        }

        public List<StickerPackKey> getStickerPackKeyList() {
            return stickerPackKeyList;
        }
    }
}
