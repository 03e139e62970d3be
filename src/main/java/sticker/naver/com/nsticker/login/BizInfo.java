/*
 * Immutable pair of a business auth token and its business type; StickerPackListApiClient.Param
 * carries one, and BizInfoManager holds one for the whole process.
 */
package sticker.naver.com.nsticker.login;

import sticker.naver.com.nsticker.network.ParamType;

public class BizInfo {
    private final String bizAuthToken;
    private final ParamType.BizType bizType;

    public BizInfo(String bizAuthToken, ParamType.BizType bizType) {
        this.bizAuthToken = bizAuthToken;
        this.bizType = bizType;
    }

    public String getBizAuthToken() {
        return bizAuthToken;
    }

    public ParamType.BizType getBizType() {
        return bizType;
    }

    @Override
    public String toString() {
        // Prints the raw token, so any log of this string exposes it in full.
        return "BizAuthToken: " + bizAuthToken + " / bizType: " + bizType;
    }
}
