/*
 * Holds the integer ids of the sticker layouts' binding variables, numbered 0 to 19 with _all
 * first and the rest sorted by name. DataBinderMapperImpl lists the same names in the same order,
 * so each id indexes its own name there. Any change to an id must be matched in that list.
 */
package sticker.naver.com.nsticker;

/**
 * Ids of the data-binding variables of the sticker layouts.
 */
public class BR {
    /**
     * _all is 0, the id the data-binding library uses when every property has changed.
     */
    public static final int _all = 0;
    public static final int draweeController = 1;
    public static final int isAnimated = 2;
    public static final int isClicked = 3;
    public static final int isLoading = 4;
    public static final int isNetworkAvailable = 5;
    public static final int isShownRetry = 6;
    public static final int isShownSetting = 7;
    public static final int sticker = 8;
    public static final int stickerDownloadProgress = 9;
    public static final int stickerItemListener = 10;
    public static final int stickerList = 11;
    public static final int stickerListItemDecoration = 12;
    public static final int stickerPack = 13;
    public static final int stickerPackItemSpacingDecoration = 14;
    public static final int stickerPackListener = 15;
    public static final int stickerPageListener = 16;
    public static final int stickerRetryListener = 17;
    public static final int stickerSettingListener = 18;
    public static final int swipeEnable = 19;
}
