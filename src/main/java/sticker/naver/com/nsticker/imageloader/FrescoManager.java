/*
 * Builds Fresco DraweeControllers for sticker previews, sticker page cells and sticker pack tab
 * icons, all sharing one decode setup (RGB_565, local thumbnail previews, full fetch allowed, no
 * progressive rendering). The preview and page paths fall back to a controller with no image
 * request when the sticker or its location is missing, and only the preview path attaches the GIF
 * loop-limiting listener. The tab path first makes sure both tab images (clicked and not clicked)
 * are on disk, starting an encoded-byte fetch whose subscriber writes any missing one into the
 * pack directory, then returns a controller for the requested state.
 */
package sticker.naver.com.nsticker.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

import sticker.naver.com.nsticker.GlobalContext;
import sticker.naver.com.nsticker.imageloader.controller.StickerGifControllerListener;
import sticker.naver.com.nsticker.imageloader.subscriber.StickerPackSubscriber;
import sticker.naver.com.nsticker.network.model.Sticker;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.utils.StickerUtils;

public enum FrescoManager {
    INSTANCE;

    /**
     * One listener instance is reused by every GIF controller; it keeps no per-image state, so
     * sharing it is enough.
     */
    private final static StickerGifControllerListener stickerGifControllerListener = new StickerGifControllerListener();
    /**
     * RGB_565 stores 2 bytes per pixel and drops alpha, so a 200x200 sticker decodes to 80,000
     * bytes instead of 160,000 with ARGB_8888; every request built by createImageRequest uses it.
     */
    private final static ImageDecodeOptions decodeOptionsBuilder
            = new ImageDecodeOptionsBuilder()
            .setBitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * One-thread supplier shared by every tab image download.
     */
    private final static DefaultExecutorSupplier defaultExecutorSupplier = new DefaultExecutorSupplier(1);

    /**
     * Loads the sticker's original image; GIF stickers get the listener that limits looping, other
     * stickers get a plain controller.
     */
    public DraweeController getDraweeControllerByPreview(Context context, Sticker sticker) {
        if (sticker == null) {
            return getEmptyDraweeController();
        }

        Uri imageUri = StickerUtils.getStickerOriginalImageUri(context, sticker);
        if (imageUri == null) {
            return getEmptyDraweeController();
        }

        if (StickerUtils.isGifSticker(sticker)) {
            return getGifDraweeController(imageUri);
        }

        return getDraweeController(imageUri);
    }

    /**
     * Always loads the local file built from the pack code and file name, with no GIF special
     * case, so animated stickers are not loop-limited here.
     */
    public DraweeController getDraweeControllerByPage(Context context, Sticker sticker) {
        if (sticker == null) {
            return getEmptyDraweeController();
        }

        File file = StickerUtils.getStickerFilePath(context, sticker.getPackCode(), sticker.getFileName());
        if (file == null) {
            return getEmptyDraweeController();
        }

        Uri imageUri = Uri.fromFile(file);
        return getDraweeController(imageUri);
    }

    /**
     * Both tab states are checked on every call so toggling selection later finds both files; any
     * download runs in the background, and the controller returned here does not wait for it.
     */
    public DraweeController getDraweeControllerByStickerPack(StickerPack stickerPack, boolean isClick) {
        requestStickerPackTabImageIfNeedNotExistLocal(stickerPack, true);
        requestStickerPackTabImageIfNeedNotExistLocal(stickerPack, false);

        Uri imageUri = StickerUtils.getStickerTabImageUri(GlobalContext.INSTANCE.getContext(), stickerPack, isClick);

        return getDraweeController(imageUri);
    }

    public DraweeController getDraweeController(Uri imageUri) {
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(createImageRequest(imageUri))
                .build();
    }

    private DraweeController getGifDraweeController(Uri imageUri) {
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(createImageRequest(imageUri))
                .setControllerListener(stickerGifControllerListener)
                .build();
    }

    /**
     * A controller with no image request, so the attached view shows no image instead of failing
     * on a null sticker or location.
     */
    private AbstractDraweeController getEmptyDraweeController() {
        return Fresco.newDraweeControllerBuilder()
                .build();
    }

    /**
     * FULL_FETCH lets the pipeline go to disk or network when the image is not cached, and
     * disabling progressive rendering means the image appears only once fully decoded.
     */
    private ImageRequest createImageRequest(Uri imageUri) {
        return ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setImageDecodeOptions(decodeOptionsBuilder)
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build();
    }

    /**
     * Existence is tested on the path part of the tab URI; when that file is missing, the same URI
     * is fetched and written to the pack directory under the tab file name for this state.
     */
    private void requestStickerPackTabImageIfNeedNotExistLocal(StickerPack stickerPack, boolean isClick) {
        File rootStickerPackDir = StickerUtils.getStickerPackDir(GlobalContext.INSTANCE.getContext(), stickerPack.getPack());
        Uri stickerPackSubImageUri = StickerUtils.getStickerTabImageUri(GlobalContext.INSTANCE.getContext(), stickerPack, isClick);

        String fileName = StickerUtils.getTabFileName(isClick);

        File imageFile = new File(stickerPackSubImageUri.getPath());
        if (imageFile.exists()) {
            return;
        }

        File targetCopiedFile = new File(rootStickerPackDir, fileName);
        downloadImageFile(stickerPackSubImageUri, targetCopiedFile);
    }

    /**
     * fetchEncodedImage returns the undecoded bytes, so the subscriber writes the image file as
     * received rather than a re-encoded bitmap; the enum instance is passed as the caller context.
     */
    private void downloadImageFile(Uri stickerPackSubImageUri, File targetCopiedFile) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<PooledByteBuffer>> bufferDataSource
                = imagePipeline.fetchEncodedImage(createImageRequest(stickerPackSubImageUri), this);

        StickerPackSubscriber dataSubscriber = new StickerPackSubscriber(targetCopiedFile);

        // One shared one-thread supplier serves every download.
        bufferDataSource.subscribe(dataSubscriber, defaultExecutorSupplier.forLightweightBackgroundTasks());
    }
}
