/*
 * Decides whether a local gallery image must be scaled down to a target width and, if so, writes a
 * scaled copy into another folder. needToResizeImage filters out cases that are never resized and
 * compares the image width with the target. doImageResize decodes the image with subsampling,
 * scales it to the target width while keeping its aspect ratio, and rotates it. It then saves it
 * as PNG or JPEG and copies the EXIF attributes, returning the new path. Any failure to produce or
 * save the result ends in a FileNotFoundException.
 */
package com.navercorp.android.smarteditor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerDataManagerUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerExifUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerImageUtils;
import com.nhn.android.image.JpegResizeWrapper;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.lang3.StringUtils;

/**
 * 이미지 리사이즈 관련 유틸
 */
public class SEImageUtils {
    /**
     * Passed to both the JPEG and the PNG save calls.
     */
    private static final int JPEG_QUALITY = 90;

    /**
     * Returns false for a non-positive size, the "vr360" generation format, a null or empty local
     * path, or a ".gif" path in any letter case. Otherwise it returns true only when the width is
     * strictly greater than imageReSize: width 4000 with size 1280 gives true, while width 1280
     * gives false.
     */
    public static boolean needToResizeImage(int imageReSize, SEImage model) {
        if (imageReSize <= 0) return false;

        if ("vr360".equals(model.getGenerationFormat().fieldValue())) return false;

        SEStringField localPathField = model.getImageUrlField()._localPath;
        if (localPathField == null || StringUtils.isEmpty(localPathField.fieldValue())) {
            return false;
        }

        if (localPathField.fieldValue().toLowerCase().endsWith(".gif")) return false;

        return !(GalleryPickerImageUtils.readThumbnailSize(localPathField.fieldValue()).width() <= imageReSize);
    }

    public static String doImageResize(int imageRedSized, String selectedPath, String galleryPath) throws FileNotFoundException {
        RectF sizeOfIamge;
        sizeOfIamge = GalleryPickerImageUtils.readThumbnailSize(selectedPath);
        BitmapFactory.Options option = new BitmapFactory.Options();
        // Integer truncation of the width ratio: 4000 / 1280 = 3.125 gives 3. An image narrower
        // than the target gives 0, which the next line raises to 1 so the decoder reads it at full
        // size.
        int inSampleSize= (int) (sizeOfIamge.width() / (float)imageRedSized);
        option.inSampleSize = inSampleSize >0 ?inSampleSize : 1;
        Bitmap sourceBitmap= BitmapFactory.decodeFile(selectedPath, option);
        // Height follows the original aspect ratio, so 4000x3000 at 1280 gives a ratio of 1.333
        // and a height of 960.
        float ratio = sizeOfIamge.width() / sizeOfIamge.height();
        int resizeWidth = imageRedSized;
        int resizeHeight = (int) (resizeWidth / ratio);
        int degree = GalleryPickerImageUtils.getExifDegree(selectedPath);
        // 90도/270도 회전된 이미지는 가로/세로를 바꾼다
        if(degree == 6 || degree == 8){
            int temp  = resizeHeight;
            resizeHeight = resizeWidth;
            resizeWidth = temp;
        }
        // Empty target-size bitmap that Lanczos resizing fills in place; the PNG branch and the
        // fallback replace it with a new scaled bitmap.
        Bitmap resizeBitmap = Bitmap.createBitmap(resizeWidth, resizeHeight, sourceBitmap.getConfig());
        // PNG files go straight to unfiltered scaling. Other files try Lanczos first, and a
        // nonzero return is treated as failure, which falls back to the same unfiltered scaling.
        if(isImagePng(selectedPath)){
            resizeBitmap = Bitmap.createScaledBitmap(sourceBitmap, resizeWidth, resizeHeight, false);
        }
        else if (JpegResizeWrapper.lanczosResizeBitmap(sourceBitmap, resizeBitmap) != 0) {
            resizeBitmap = Bitmap.createScaledBitmap(sourceBitmap,resizeWidth, resizeHeight, false);
        }

        // Rotation is read from the source file's EXIF, not from the scaled bitmap; a null result
        // skips saving and reaches the exception below.
        Bitmap rotateBitmap =GalleryPickerImageUtils.rotateBitmap(selectedPath, resizeBitmap);
        boolean isSaved = false;
        if(rotateBitmap != null){
            // The output keeps the source file's name inside galleryPath.
            String destName = galleryPath + "/" + new File(selectedPath).getName();
            if (isImagePng(selectedPath)) {
                isSaved = GalleryPickerDataManagerUtils.savePngDataToFile(destName, rotateBitmap, JPEG_QUALITY);
            } else {
                isSaved = GalleryPickerDataManagerUtils.saveJpegDataToFile(destName, rotateBitmap, JPEG_QUALITY);
            }
            // Recycled before the save result is checked, so the bitmap is released whether or not
            // the save succeeded.
            GalleryPickerImageUtils.recycleImage(rotateBitmap);
            if (isSaved) {
                // EXIF is copied only after a successful save, because the destination file must
                // exist first.
                GalleryPickerExifUtils.copyExifAttributes(selectedPath, destName);
                return destName;
            }
        }
        // Reached when rotation returned null or the save reported failure.
        throw new FileNotFoundException("Image Resize Fail");
    }

    private static boolean isImagePng(String sourcePath){
        return sourcePath.toLowerCase().endsWith(".png");
    }
}
