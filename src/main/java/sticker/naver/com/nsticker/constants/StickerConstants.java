/*
 * Fixed values for the sticker module: a development flag, the service root and two web page
 * addresses, a network timeout in seconds, storage and version folder names, the API version and
 * an info file name.
 */
package sticker.naver.com.nsticker.constants;

public class StickerConstants {
    public static final boolean IS_DEV = false;
    public static final String ROOT_URL = "https://api.service.example";
    public static final int NETWORK_TIMEOUT_TO_SEC = 30;
    public static final String STORAGE_NAME = "grafolio";
    public static final String STICKER_VERSION_NAME = "stickers2";
    public static final int API_VERSION = 1;
    public static final String STICKER_INFO_FILE = "info.txt";
    public static final String MY_STICKER_URL = "https://m.market.example/mypage/purchase/sticker";
    public static final String MARKET_URL = "https://m.market.example/sticker/home";
}
