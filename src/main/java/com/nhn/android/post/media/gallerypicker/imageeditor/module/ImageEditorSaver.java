/*
 * Renders an edited image to a new JPEG file. save works out a memory-bounded output size from the
 * original bitmap's dimensions, and decodes the source at that width. It then replays the
 * session's effect commands onto a transition matrix and draws the bitmap through it. Next it
 * overlays the signature bitmap, writes the result, copies the EXIF data and deletes any
 * intermediate edit file. An empty string is returned when no destination path is found or the
 * write fails.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nhn.android.post.imageviewer.tools.ImageUtils;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageEffectorCommand;
import com.nhn.android.post.write.attach.PostImageSizeType;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class ImageEditorSaver {

  private static ImageEditorSaver imageEditorSaver;
  /**
   * When null, the output goes to the copied-post file path. Otherwise it goes to an edited-clip
   * path built under this directory.
   */
  private String savePath;

  /**
   * JPEG compression quality passed to saveJpegDataToFile.
   */
  public static final int JPEG_QUALITY = 90;

  public static ImageEditorSaver newInstance() {

    if (imageEditorSaver == null) {
      return new ImageEditorSaver();
    }

    return imageEditorSaver;
  }

  /**
   * If imageRectF and the original bitmap disagree on portrait versus landscape, the width and
   * height are swapped. For example, an original of 4000x3000 with an imageRectF of 300x400 gives
   * 0,0,3000,4000.
   */
  private static RectF findOrientedOriginalBitmapRectF(RectF originalBitmapRectF, RectF imageRectF) {

    boolean serializedImage = imageRectF.width() < imageRectF.height();
    boolean originDataImage = originalBitmapRectF.width() < originalBitmapRectF.height();

    if (serializedImage != originDataImage) {
      return new RectF(0, 0, originalBitmapRectF.height(), originalBitmapRectF.width());
    }

    return new RectF(originalBitmapRectF);

  }

  /**
   * Applies the same orientation test as above to a different rectangle. save uses it to turn the
   * scaled size back to the file's own orientation, e.g. 1500x2000 becomes 2000x1500.
   */
  private static RectF findSourceBitmapRectF(RectF drawRectF, RectF imageRectF, RectF originalBitmapRectF) {

    boolean serializedImage = imageRectF.width() < imageRectF.height();
    boolean originDataImage = originalBitmapRectF.width() < originalBitmapRectF.height();

    if (serializedImage != originDataImage) {
      return new RectF(0, 0, drawRectF.height(), drawRectF.width());
    }

    return new RectF(drawRectF);
  }

  /**
   * Keeps the aspect ratio. Width 1500 for a 3000x4000 source gives a height of 1500*4000/3000 =
   * 2000.
   */
  private static RectF findDisplaySourceBitmapRectF(Context context, PostImageSizeType imageSizeType,
      RectF sourceBitmapRectF) {
    float newImageWidth =
        DataManagerUtils.findAvailableWidth(context, DataManagerUtils.getFreeMemoryForBitmap(context), imageSizeType,
            sourceBitmapRectF);
    float newImageHeight = (sourceBitmapRectF.height() * newImageWidth) / sourceBitmapRectF.width();
    return new RectF(0, 0, newImageWidth, newImageHeight);
  }

  private static Bitmap createOuputBitmap(RectF displayRectF, Bitmap displayBitmap, ImageEditorDO imageEditorDO,
      RectF imageRectF, RectF originalSourceRectF) {

    Bitmap result;

    // Commands receive this copy and may change it. The output bitmap takes whatever size it holds
    // after the last command has run.
    RectF sourceBitmapRectF = new RectF(displayRectF);
    // Stored before the commands run, so any command can read the undistorted display size from
    // the session.
    imageEditorDO.setSourceBitmapRectF(displayRectF);
    Matrix transitionMatrix = new Matrix();


    for (ImageEffectorCommand command : imageEditorDO.getCommands()) {
      command.execute(transitionMatrix, sourceBitmapRectF, imageEditorDO);
    }

    // The float width and height are truncated to whole pixels.
    result =
        Bitmap.createBitmap((int) sourceBitmapRectF.width(), (int) sourceBitmapRectF.height(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    canvas.drawBitmap(displayBitmap, transitionMatrix, paint);

    drawSign(displayRectF, imageEditorDO, imageRectF, originalSourceRectF, transitionMatrix, canvas, paint);

    return result;
  }

  /**
   * Positions the signature in output space. It maps the sign rectangle from imageRectF to the
   * scaled source, and scales the bitmap by signRect width / signImageWidth times the mapping's
   * scale. It then shifts the result by where the transition matrix puts the display rectangle's
   * top-left corner.
   */
  private static void drawSign(RectF displayRectF, ImageEditorDO imageEditorDO, RectF imageRectF,
      RectF originalSourceRectF, Matrix transitionMatrix, Canvas canvas, Paint paint) {

    // The width check prevents the division by zero below.
    if (imageEditorDO.isSigned() && imageEditorDO.getSignImageWidth() != 0) {

      Matrix signRectMatrix = new Matrix();
      RectF signRectFTemp = new RectF();
      signRectMatrix.setRectToRect(imageRectF, originalSourceRectF, Matrix.ScaleToFit.FILL);
      signRectMatrix.mapRect(signRectFTemp, imageEditorDO.getSignRectF());

      float[] values = new float[9];
      signRectMatrix.getValues(values);

      Matrix m = new Matrix();

      // For example, a sign rectangle 200 wide over a sign image 400 wide gives 0.5. An imageRectF
      // 1000 wide mapped to 2000 then multiplies it by 2, for a net scale of 1.0.
      float scale = imageEditorDO.getSignRectF().width() / imageEditorDO.getSignImageWidth();
      m.postScale(scale, scale);
      m.postScale(values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]);

      m.postTranslate(signRectFTemp.left, signRectFTemp.top);

      RectF transitionResultRectF = new RectF();
      // Crops or rotations shift the bitmap's origin, and this finds where that origin lands so
      // the signature moves with the image.
      transitionMatrix.mapRect(transitionResultRectF, displayRectF);

      m.postTranslate(transitionResultRectF.left, transitionResultRectF.top);
      canvas.drawBitmap(imageEditorDO.getSignTextBitmap(), m, paint);
    }
  }

  public String save(Context context, ImageEditor imageEditor, PostImageSizeType imageSizeType) throws Throwable {

    ImageEditorDO imageEditorDO = imageEditor.getImageEditorDO();

    // A non-blank intermediate edit file takes priority over the original source.
    String srcImagePath = StringUtils.isBlank(imageEditorDO.getEditDetailPath())
        ? imageEditorDO.getSrcImagePath() : imageEditorDO.getEditDetailPath();

    if (imageEditorDO.isEdited() == false) {
      return srcImagePath;
    }

    // Requests a collection before the large bitmap allocations below.
    System.gc();

    RectF originalBitmapRectF = imageEditorDO.getOriginalBitmapRectF();

    RectF imageRectF = imageEditorDO.getImageRectF();
    RectF drawRectF = findOrientedOriginalBitmapRectF(originalBitmapRectF, imageRectF);

    RectF orignalSourceRectF = findDisplaySourceBitmapRectF(context, imageSizeType, drawRectF);
    RectF displayRectF = findSourceBitmapRectF(orignalSourceRectF, imageRectF, originalBitmapRectF);

    File file = new File(srcImagePath);

    // The decoded width follows displayRectF, which is already bounded by the free memory
    // available for bitmaps.
    Bitmap displayBitmap = ImageUtils.resizeFitBitmap(file, (int) displayRectF.width());
    Bitmap outputBitmap = createOuputBitmap(displayRectF, displayBitmap, imageEditorDO, imageRectF, orignalSourceRectF);

    String newSrcImagePath = "";
    if (savePath == null) {
      newSrcImagePath = DataManagerUtils.getCopiedNaverPostFilePath(srcImagePath);
    } else {
      newSrcImagePath = DataManagerUtils.getEditedClipImagesFilePath(srcImagePath, savePath);
    }

    // Both bitmaps are recycled here because this path skips saveDataToFiles, which otherwise
    // frees them.
    if (StringUtils.isBlank(newSrcImagePath)) {
      displayBitmap.recycle();
      outputBitmap.recycle();
      return "";
    }

    boolean success = saveDataToFiles(displayBitmap, outputBitmap, newSrcImagePath);

    if (success && StringUtils.isNotBlank(newSrcImagePath)) {
      DataManagerUtils.copyExifAll(srcImagePath, newSrcImagePath);
    }

    // The intermediate edit file is removed only after the new file has been written successfully.
    if (success && StringUtils.isNotBlank(imageEditorDO.getEditDetailPath())) {
      DataManagerUtils.deleteImage(context, imageEditorDO.getEditDetailPath());
    }

    return !success ? "" : newSrcImagePath;
  }

  /**
   * Recycles both bitmaps whether or not the write succeeded, so neither may be used after this
   * call.
   */
  private boolean saveDataToFiles(Bitmap displayBitmap, Bitmap outputBitmap, String newSrcImagePath) {
    boolean success = DataManagerUtils.saveJpegDataToFile(newSrcImagePath, outputBitmap, JPEG_QUALITY);

    if (displayBitmap != null && displayBitmap.isRecycled() == false) {
      displayBitmap.recycle();
    }

    if (outputBitmap != null && outputBitmap.isRecycled() == false) {
      outputBitmap.recycle();
    }

    return success;
  }

  public void setSavePath(String editedImagePath) {
    this.savePath = editedImagePath;

  }
}
