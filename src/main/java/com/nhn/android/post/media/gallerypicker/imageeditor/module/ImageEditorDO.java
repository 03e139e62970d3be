/*
 * Mutable state for one image-edit session: the source path, the target size type, an ordered list
 * of effect commands, and the geometry and signature data those commands and the saver read and
 * write. ImageEditorSaver reads isEdited, the rectangles, the command list and the signature
 * fields to render the output, and passes this object into each command's execute. initialize
 * resets the editing state only once, until setInitialized(false) clears the guard. destroy
 * empties the commands and recycles the signature bitmap, so call it when the session ends.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageEffectorCommand;
import com.nhn.android.post.write.attach.PostImageSizeType;

import java.util.ArrayList;
import java.util.List;

public class ImageEditorDO {
  private String srcImagePath;
  private PostImageSizeType imageSizeType;
  private String editDetailPath;
  /**
   * Order matters: the saver runs these in list order against one shared transition matrix. The
   * list is reachable both through this public field and through getCommands.
   */
  public List<ImageEffectorCommand> commands = new ArrayList<ImageEffectorCommand>();
  /**
   * Guards initialize, so repeated calls keep the edits made since the first one.
   */
  private boolean initialized = false;

  private Matrix imageMatrix;

  private RectF imageRectF;
  private RectF srcRectF;

  private boolean cropped;
  private RectF originalBitmapRectF;
  private RectF sourceBitmapRectF;
  private RectF drawRectF;
  private Matrix transitionMatrix;
  private int cropBaseWidth;
  private int cropBaseHeight;
  private int afterCropBaseWidth;
  private int afterCropBaseHeight;
  private float cropWidthRatio;
  private float cropHeightRatio;
  private RectF signRectF;
  private boolean signed;
  private boolean rotated;
  /**
   * The saver divides the sign rectangle's width by this value. While it is 0, the signature is
   * not drawn into the output.
   */
  private int signImageWidth;
  /**
   * Owned by this object: destroy recycles it, so callers must not keep drawing it afterwards.
   */
  private Bitmap signTextBitmap;
  private Matrix signMatrix;

  public ImageEditorDO() {
    this.imageMatrix = new Matrix();
    this.srcRectF = new RectF();
    this.imageRectF = new RectF();
    this.signRectF = new RectF();
    this.signMatrix = new Matrix();
  }

  /**
   * Resets commands, matrices, rectangles and the crop and sign flags to their empty state.
   * originalBitmapRectF and signMatrix keep their values.
   */
  public void initialize() {
    // 이미 초기화된 경우 아래 초기화를 생략한다.
    if (initialized) {
      return;
    }

    // 이미지 편집 명령 초기화
    if (commands != null) {
      commands.clear();
    }

    // Un bounded image matrix
    imageMatrix.reset();

    // 원본 이미지의 proportion
    imageRectF.setEmpty();

    // Bounded Source Image.
    srcRectF.setEmpty();

    // 이미지 크롭 여부.
    cropped = false;

    // ImageEditorSaver stores a fresh rectangle here on every save, before running the commands.
    sourceBitmapRectF = null;

    drawRectF = null;

    // Nulled rather than reset, so the next getTransitionMatrix call builds a new identity matrix.
    transitionMatrix = null;

    // 사인 영역 Proportion.
    signRectF.setEmpty();
    signed = false;
    rotated = false;
    signImageWidth = 0;
    signTextBitmap = null;

    cropBaseWidth = 0;
    cropBaseHeight = 0;

    afterCropBaseWidth = 0;
    afterCropBaseHeight = 0;

    cropWidthRatio = 0;
    cropHeightRatio = 0;

    // Once this is set, later calls return early until setInitialized(false) is called.
    initialized = true;
  }

  @Override
  public String toString() {
    return String.format("ImageEditorDO srcImagePath %s", srcImagePath).toString();
  }

  public void addCommands(ImageEffectorCommand command) {
    commands.add(command);
  }

  public boolean hasCommands() {
    return !commands.isEmpty();
  }

  /**
   * Unlike initialize, this leaves the geometry and flags untouched and only releases the commands
   * and the bitmap.
   */
  public void destroy() {
    if (commands != null) {
      commands.clear();
    }

    if (signTextBitmap != null) {
      signTextBitmap.recycle();
      signTextBitmap = null;
    }

  }

  /**
   * When this is false, ImageEditorSaver.save returns the source path without writing a file.
   */
  public boolean isEdited() {
    return hasCommands() || isSigned();
  }

  /**
   * Lazily creates the matrix, so callers never receive null, even after initialize.
   */
  public Matrix getTransitionMatrix() {
    if (transitionMatrix == null) {
      transitionMatrix = new Matrix();
    }

    return transitionMatrix;
  }

  /**
   * Toggles the flag, so two calls in a row restore the previous orientation.
   */
  public void rotate() {
    setRotated(!rotated);
  }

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

  public Matrix getImageMatrix() {
    return imageMatrix;
  }

  /**
   * Returns the stored object itself, so a caller mutating it changes this session's state.
   */
  public RectF getImageRectF() {
    return imageRectF;
  }

  public PostImageSizeType getImageSizeType() {
    return imageSizeType;
  }

  public RectF getOriginalBitmapRectF() {
    return originalBitmapRectF;
  }

  public int getSignImageWidth() {
    return signImageWidth;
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

  /**
   * Replaces the stored reference. initialize later empties whichever object is stored here at
   * that time.
   */
  public void setImageRectF(RectF imageRectF) {
    this.imageRectF = imageRectF;
  }

  public void setImageSizeType(PostImageSizeType imageSizeType) {
    this.imageSizeType = imageSizeType;
  }

  /**
   * Passing false lets the next initialize call clear the session again.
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

  /**
   * The saver maps this rectangle from imageRectF space into output space to place the signature
   * bitmap.
   */
  public void setSignRectF(RectF signRectF) {
    this.signRectF = signRectF;
  }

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
