package sticker.naver.com.nsticker.ui.model;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

public class StickerDownloadProgress {

    public static final int DOWNLOAD_NOT_YET = 0;
    public static final int DOWNLOAD_READY = 1;
    public static final int DOWNLOADING = 2;
    public static final int DOWNLOAD_DONE = 3;
    /**
     * -1 for both counts is the marker that isReady checks.
     */
    public static final StickerDownloadProgress DOWNLOAD_READY_PROGRESS = newInstance(-1, -1, false);
    /**
     * 100 of 100 bytes gives 100 percent.
     */
    public static final StickerDownloadProgress DOWNLOAD_DONE_PROGRESS = newInstance(100, 100, true);

    private final long totalBytesRead;
    private final long contentLength;
    private final boolean done;

    public static StickerDownloadProgress newInstance(long totalBytesRead, long contentLength, boolean done) {
        return new StickerDownloadProgress(totalBytesRead, contentLength, done);
    }

    private StickerDownloadProgress(long totalBytesRead, long contentLength, boolean done) {
        this.totalBytesRead = totalBytesRead;
        this.contentLength = contentLength;
        this.done = done;
    }

    public int toPercent() {
        if (isReady()) return 0;

        // The ratio is truncated: 512 of 1024 bytes gives 50, and 1023 of 1024 gives 99.
        return (int) (((double) totalBytesRead / contentLength) * 100);
    }

    @Type
    public static int toDownloadProgressType(@Nullable StickerDownloadProgress downloadProgress) {
        if (downloadProgress == null) return DOWNLOAD_NOT_YET;

        // Ready is checked before done, so a -1/-1 progress reports ready even when done is set.
        if (downloadProgress.isReady()) {
            return StickerDownloadProgress.DOWNLOAD_READY;
        }

        if (downloadProgress.isDone()) {
            return StickerDownloadProgress.DOWNLOAD_DONE;
        }

        return StickerDownloadProgress.DOWNLOADING;
    }

    private boolean isDone() {
        return done;
    }

    private boolean isReady() {
        return totalBytesRead == -1L && contentLength == -1L;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getTotalBytesRead() {
        return totalBytesRead;
    }

    @IntDef({DOWNLOAD_NOT_YET, DOWNLOAD_READY, DOWNLOADING, DOWNLOAD_DONE})
    public @interface Type {
    }
}
