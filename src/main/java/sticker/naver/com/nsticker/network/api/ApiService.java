/*
 * Retrofit endpoint declarations: one raw download of any absolute URL, and two GETs of the
 * sticker pack list at the same relative path, with or without business credentials.
 */
package sticker.naver.com.nsticker.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import sticker.naver.com.nsticker.network.ParamType;
import sticker.naver.com.nsticker.network.model.StickerPackList;

public interface ApiService {
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @GET("gfmarket/gfmarket/proxyStickerPackListByApp.json")
    Call<StickerPackList> listStickerPack(@Query("serviceCode") String serviceCode
            , @Query("resolution") String resolution
            , @Query("version") int version
    );

    @GET("gfmarket/gfmarket/proxyStickerPackListByApp.json")
    Call<StickerPackList> listStickerPack(@Query("serviceCode") String serviceCode
            , @Query("resolution") String resolution
            , @Query("version") int version
            , @Query("bizAuthToken") String bizAuthToken
            , @Query("bizType") ParamType.BizType bizType
    );
}
