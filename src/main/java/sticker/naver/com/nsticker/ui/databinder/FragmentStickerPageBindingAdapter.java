package sticker.naver.com.nsticker.ui.databinder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import java.util.List;

import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.ui.model.StickerDownloadProgress;
import sticker.naver.com.nsticker.utils.CollectionUtils;
import sticker.naver.com.nsticker.utils.StringUtils;

public class FragmentStickerPageBindingAdapter {

    @BindingAdapter({"downloading_progress"})
    public static void setDownloadProgress(ProgressBar progress, StickerDownloadProgress downloadProgress) {

        @StickerDownloadProgress.Type final int downloadProgressType =
                StickerDownloadProgress.toDownloadProgressType(downloadProgress);

        // A null progress also counts as not yet, so the bar is taken out of the layout before any
        // download starts.
        if (downloadProgressType == StickerDownloadProgress.DOWNLOAD_NOT_YET) {
            progress.setVisibility(View.GONE);
            return;
        }

        // After completion the bar turns INVISIBLE and keeps its space; ready and downloading both
        // show it. For ready, toPercent returns 0.
        progress.setVisibility(downloadProgressType == StickerDownloadProgress.DOWNLOAD_DONE ? View.INVISIBLE : View.VISIBLE);
        progress.setProgress(downloadProgress.toPercent());
    }

    @BindingAdapter({"download_title", "download_progress", "connected_network"})
    public static <T> void setDownloadTitle(
            TextView title
            , List<T> stickerList
            , StickerDownloadProgress downloadProgress
            , boolean connectedNetwork
    ) {
        // A non-empty list means stickers are already available, so no download title is needed.
        if (CollectionUtils.isNotEmpty(stickerList)) {
            title.setVisibility(View.GONE);
            return;
        }

        final Context context = title.getContext();

        @StickerDownloadProgress.Type final int downloadProgressType =
                StickerDownloadProgress.toDownloadProgressType(downloadProgress);
        final String downloadTitle = getDownloadTitleText(context, connectedNetwork, downloadProgressType);

        title.setText(downloadTitle);
        // The text is still set when the download is done, but the title is hidden then.
        title.setVisibility(downloadProgressType == StickerDownloadProgress.DOWNLOAD_DONE ? View.GONE : View.VISIBLE);
    }

    /**
     * Network state wins over progress: offline always gives the connection message, even
     * mid-download. Otherwise not-yet gives the enable text, and every other type, done included,
     * gives the downloading text.
     */
    private static String getDownloadTitleText(Context context, boolean connectedNetwork, int downloadProgressType) {
        if (!connectedNetwork) {
            return context.getString(R.string.sticker_download_check_network_connection);
        }

        if (downloadProgressType == StickerDownloadProgress.DOWNLOAD_NOT_YET) {
            return context.getString(R.string.enable_sticker_download);
        }

        return context.getString(R.string.sticker_downloading);
    }

    @BindingAdapter({"downloading_progress_bytes"})
    public static void setDownloadingBytes(TextView textBytes, StickerDownloadProgress downloadProgress) {

        @StickerDownloadProgress.Type final int downloadProgressType =
                StickerDownloadProgress.toDownloadProgressType(downloadProgress);

        // Ready keeps the counter's space as INVISIBLE, so it appears without shifting the layout
        // once bytes arrive; not-yet and done remove it.
        if (downloadProgressType == StickerDownloadProgress.DOWNLOADING) {
            textBytes.setVisibility(View.VISIBLE);
        } else if (downloadProgressType == StickerDownloadProgress.DOWNLOAD_READY) {
            textBytes.setVisibility(View.INVISIBLE);
        } else {
            textBytes.setVisibility(View.GONE);
        }

        // The counts are real only while downloading, since ready stores -1 for both, so in every
        // other state the old text is left as it was.
        if (downloadProgressType == StickerDownloadProgress.DOWNLOADING) {
            final String totalBytesRead = StringUtils.currencyDigitOf(downloadProgress.getTotalBytesRead());
            final String contentLength = StringUtils.currencyDigitOf(downloadProgress.getContentLength());
            final Context context = textBytes.getContext();
            // The read count and the total fill the format string's two arguments, in that order.
            textBytes.setText(context.getString(R.string.sticker_download_bytes_format, totalBytesRead, contentLength));
        }
    }

    @BindingAdapter({"download_click", "download_progress_has_sticker"})
    public static <T> void setDownloadButton(
            Button button
            , List<T> stickerList
            , StickerDownloadProgress downloadProgress
    ) {
        if (CollectionUtils.isNotEmpty(stickerList)) {
            button.setVisibility(View.GONE);
            return;
        }

        @StickerDownloadProgress.Type final int downloadProgressType =
                StickerDownloadProgress.toDownloadProgressType(downloadProgress);
        // The button appears only when there are no stickers and no download has started, a null
        // progress included; ready, downloading and done all hide it.
        if (downloadProgressType != StickerDownloadProgress.DOWNLOAD_NOT_YET) {
            button.setVisibility(View.GONE);
            return;
        }

        button.setVisibility(View.VISIBLE);
    }
}
