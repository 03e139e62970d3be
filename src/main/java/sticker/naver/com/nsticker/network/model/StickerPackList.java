package sticker.naver.com.nsticker.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the sticker pack list API: {"result": {...}}.
 */
public class StickerPackList {
    @Expose
    @SerializedName("result")
    Result result;

    public Result getResult() {
        return result;
    }
}
