/*
 * Immutable parameter object for the sticker pack list request. The repository reads the service
 * code, resolution and optional BizInfo to build the call, and passes the load flag through
 * unchanged to the UI data.
 */
package sticker.naver.com.nsticker.repository.request;

import sticker.naver.com.nsticker.login.BizInfo;

public class StickerPackListRequestParam implements RequestParam {
    private final String serviceCode;
    private final String resolution;
    /**
     * May be null; the repository then sends the request without business credentials.
     */
    private final BizInfo bizInfo;
    private final boolean isLoadSticker;

    public StickerPackListRequestParam(String serviceCode, String resolution, BizInfo bizInfo, boolean isLoadSticker) {
        this.serviceCode = serviceCode;
        this.resolution = resolution;
        this.bizInfo = bizInfo;
        this.isLoadSticker = isLoadSticker;
    }

    @Override
    public String toString() {
        return "ServiceCode: " + serviceCode
                + " / resolution: " + resolution
                + " / bizInfo: " + bizInfo
                + " / isLoadSticker: " + isLoadSticker;
    }

    public BizInfo getBizInfo() {
        return bizInfo;
    }

    public String getResolution() {
        return resolution;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public boolean isLoadSticker() {
        return isLoadSticker;
    }
}
