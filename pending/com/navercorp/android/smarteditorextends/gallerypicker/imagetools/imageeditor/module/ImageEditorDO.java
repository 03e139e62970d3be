/*
 * Holds the editing state for one image: its source path, the list of effect commands applied so
 * far, and the geometry the editor view draws with (image and sign matrices and rects, crop sizes
 * and ratios, rotation flag). initialize() resets the per-edit fields in place once and then
 * becomes a no-op until setInitialized(false) is called. destroy() empties the command list and
 * recycles the sign bitmap. isEdited() reports a change when a command is queued or a sign is
 * applied. Getters hand out the stored objects themselves, so callers that mutate a returned
 * Matrix or RectF change this object's state directly.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerImageSizeType;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.ImageEffectorCommand;

import java.util.ArrayList;
import java.util.List;

public class ImageEditorDO {
    private String       srcImagePath;
    private String       editDetailPath;
    /**
     * Public and also returned by getCommands(), so both paths touch the same list; addCommands
     * only appends, so duplicates are kept in order.
     */
    public List<ImageEffectorCommand>   commands = new ArrayList<ImageEffectorCommand>();
    /**
     * Not touched by initialize(), so it survives a reset along with the source path, edit detail
     * path, size type and sign matrix.
     */
    private RectF        originalBitmapRectF;        // 원본 비트맵 Rect
    private GalleryPickerImageSizeType  galleryPickerImageSizeType;

    // ViewDraw
    private boolean     initialized = false;
    /**
     * Created once here and reset in place by initialize(); setImageMatrix swaps in the caller's
     * instance, and later resets then act on that shared object.
     */
    private Matrix      imageMatrix = new Matrix();
    private RectF		imageRectF = new RectF();	    // 좌상우하에 대한 이미지 Rect
    private RectF       srcRectF = new RectF();         // 크롭 후 좌우상하 시작점 Rect
    private boolean     cropped = false;
    /**
     * Nulled by initialize() rather than emptied, so callers must check for null after a reset.
     */
    private RectF       sourceBitmapRectF;              // 원본의 비트맵 Rect (비율 조정이 완료된 크롭).
    private RectF       drawRectF;                      // DrawImageView 영역
    private RectF		signRectF = new RectF();        // 서명 이미지 Rect
    private Matrix	    signMatrix = new Matrix();      // 서명 Matrix
    private boolean		signed = false;				    // 서명 적용 여부
    private Bitmap      signTextBitmap;                 // 서명 비트맵
    private int         signImageWidth;
    private boolean		rotated = false;			    // 회전 여부.
    /**
     * Starts null and is created on first getTransitionMatrix() call, so a reset drops any
     * accumulated movement.
     */
    private Matrix      transitionMatrix;               // 움직임. 서명이동과  이미지 이동.
    /**
     * The six crop fields below stay 0 until set, and initialize() puts them back to 0, so a ratio
     * of 0 means no crop has been measured yet.
     */
    private int         cropBaseWidth;                  // 원본기준 crop Width
    private int         cropBaseHeight;                 // 원본기준 crop height
    private float        cropWidthRatio;
    private float        cropHeightRatio;
    private int         afterCropBaseWidth;             // crop기준 원본크기 Width
    private int         afterCropBaseHeight;            // crop기준 원본크기 height

    /**
     * The initialized flag makes this run only once; a second call returns at once without
     * clearing anything, even if edits were made in between.
     */
    public void initialize() {
        if(initialized) {
            return;
        }
        // Clearing keeps the same list instance, so anyone holding the list from getCommands()
        // sees it become empty.
        if(commands != null ) {
            commands.clear();
        }

        // Matrix and rects are reset in place instead of replaced, so references obtained earlier
        // through getters see the reset values.
        imageMatrix.reset();
        imageRectF.setEmpty();
        srcRectF.setEmpty();
        cropped = false;
        // These three are nulled, so existDrawRectF() returns false afterwards and
        // getTransitionMatrix() builds a fresh identity matrix.
        sourceBitmapRectF = null;
        drawRectF = null;
        transitionMatrix = null;

        signRectF.setEmpty();
        signed = false;
        rotated = false;
        signImageWidth = 0;
        signTextBitmap = null;
        // The flag is set before the crop fields are zeroed, but all of them are still reset
        // within this same call.
        initialized = true;

        cropBaseWidth = 0;
        cropBaseHeight = 0;
        afterCropBaseWidth = 0;
        afterCropBaseHeight = 0;
        cropWidthRatio = 0;
        cropHeightRatio = 0;
    }

    /**
     * Only the source path appears in the text; no edit state is printed.
     */
    @Override
    public String toString() {
        return String.format("ImageEditorDO srcImagePath %s", this.srcImagePath).toString();
    }

    public void addCommands(ImageEffectorCommand command) {
        commands.add(command);
    }

    public boolean hasCommands() {
        return !commands.isEmpty();
    }

    /**
     * After this the sign bitmap is recycled and the field is null, so any Bitmap previously
     * obtained from getSignTextBitmap() must not be drawn again.
     */
    public void destroy() {
        if(commands != null  ) {
            commands.clear();
        }

        if(signTextBitmap != null) {
            signTextBitmap.recycle();
            signTextBitmap = null;
        }
    }

    /**
     * A sign alone counts as an edit even when the command list is empty.
     */
    public boolean isEdited() {
        return hasCommands() || isSigned();
    }

    /**
     * Lazily creates the matrix so callers always get a non-null instance; the same instance is
     * returned until initialize() nulls it.
     */
    public Matrix getTransitionMatrix() {
        if(transitionMatrix == null) {
            transitionMatrix = new Matrix();
        }

        return transitionMatrix;
    }

    /**
     * Toggles the flag, so two calls in a row leave the image unrotated again.
     */
    public void rotate() {
        setRotated(!rotated);
    }

    /**
     * Separates "draw area not yet set" from an empty area; initialize() makes this false again.
     */
    public boolean existDrawRectF() {
        return drawRectF != null;
    }

    public int getAfterCropBaseHeight() {
        return afterCropBaseHeight;
    }

    public int getAfterCropBaseWidth() {
        return afterCropBaseWidth;
    }

    public List<ImageEffectorCommand> getCommands() {
        return commands;
    }

    public int getCropBaseHeight() {
        return cropBaseHeight;
    }

    public int getCropBaseWidth() {
        return cropBaseWidth;
    }

    public float getCropHeightRatio() {
        return cropHeightRatio;
    }

    public float getCropWidthRatio() {
        return cropWidthRatio;
    }

    public RectF getDrawRectF() {
        return drawRectF;
    }

    public String getEditDetailPath() {
        return editDetailPath;
    }

    public GalleryPickerImageSizeType getGalleryPickerImageSizeType() {
        return galleryPickerImageSizeType;
    }

    public Matrix getImageMatrix() {
        return imageMatrix;
    }

    public RectF getImageRectF() {
        return imageRectF;
    }

    public RectF getOriginalBitmapRectF() {
        return originalBitmapRectF;
    }

    public int getSignImageWidth() {
        return signImageWidth;
    }

    public Matrix getSignMatrix() {
        return signMatrix;
    }

    public RectF getSignRectF() {
        return signRectF;
    }

    public Bitmap getSignTextBitmap() {
        return signTextBitmap;
    }

    public RectF getSourceBitmapRectF() {
        return sourceBitmapRectF;
    }

    public String getSrcImagePath() {
        return srcImagePath;
    }

    public RectF getSrcRectF() {
        return srcRectF;
    }

    public boolean isCropped() {
        return cropped;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isRotated() {
        return rotated;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setAfterCropBaseHeight(int afterCropBaseHeight) {
        this.afterCropBaseHeight = afterCropBaseHeight;
    }

    public void setAfterCropBaseWidth(int afterCropBaseWidth) {
        this.afterCropBaseWidth = afterCropBaseWidth;
    }

    public void setCropBaseHeight(int cropBaseHeight) {
        this.cropBaseHeight = cropBaseHeight;
    }

    public void setCropBaseWidth(int cropBaseWidth) {
        this.cropBaseWidth = cropBaseWidth;
    }

    public void setCropHeightRatio(float cropHeightRatio) {
        this.cropHeightRatio = cropHeightRatio;
    }

    public void setCropWidthRatio(float cropWidthRatio) {
        this.cropWidthRatio = cropWidthRatio;
    }

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }

    public void setDrawRectF(RectF drawRectF) {
        this.drawRectF = drawRectF;
    }

    public void setEditDetailPath(String editDetailPath) {
        this.editDetailPath = editDetailPath;
    }

    public void setGalleryPickerImageSizeType(GalleryPickerImageSizeType galleryPickerImageSizeType) {
        this.galleryPickerImageSizeType = galleryPickerImageSizeType;
    }

    public void setImageMatrix(Matrix imageMatrix) {
        this.imageMatrix = imageMatrix;
    }

    public void setImageRectF(RectF imageRectF) {
        this.imageRectF = imageRectF;
    }

    /**
     * Setting false lets the next initialize() call perform a full reset again.
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setOriginalBitmapRectF(RectF originalBitmapRectF) {
        this.originalBitmapRectF = originalBitmapRectF;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public void setSignImageWidth(int signImageWidth) {
        this.signImageWidth = signImageWidth;
    }

    public void setSignMatrix(Matrix signMatrix) {
        this.signMatrix = signMatrix;
    }

    public void setSignRectF(RectF signRectF) {
        this.signRectF = signRectF;
    }

    /**
     * Whatever bitmap is stored here is recycled by destroy(), so the caller should not keep using
     * it after destroy.
     */
    public void setSignTextBitmap(Bitmap signTextBitmap) {
        this.signTextBitmap = signTextBitmap;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public void setSourceBitmapRectF(RectF sourceBitmapRectF) {
        this.sourceBitmapRectF = sourceBitmapRectF;
    }

    public void setSrcImagePath(String srcImagePath) {
        this.srcImagePath = srcImagePath;
    }

    public void setSrcRectF(RectF srcRectF) {
        this.srcRectF = srcRectF;
    }
}
