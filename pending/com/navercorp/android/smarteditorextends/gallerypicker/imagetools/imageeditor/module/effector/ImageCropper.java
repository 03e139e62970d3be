/*
 * Runs an interactive crop tool on an ImageEditor's display view. activate turns the image's
 * on-screen area into a crop rectangle in view coordinates, sets the pixel sizes that the size
 * label shows, and installs a draw listener and a touch listener. Touch drags reshape the
 * rectangle through ImageCropBound, and setAspectRatio can lock it to a ratio. The draw listener
 * dims everything outside the crop and labels its output size. complete maps the crop into the
 * image matrix, records an ImageCropperCommand and deactivates; setGalleryPickerImageSizeType must
 * be called before activate, and setAspectRatio does nothing until activate has run.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerImageSizeType;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditor;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditorDO;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditorDrawListener;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditorMessages;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound.ImageCropBound;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerDataManagerUtils;

public class ImageCropper extends ImageEffector {

    /**
     * True from the end of activate until inactivate runs.
     */
    private boolean modified;

    /**
     * Area the image occupies, in view coordinates: the editor's draw or image rect shifted by the
     * display view's top-left corner.
     */
    private RectF displayRect = new RectF();

    /**
     * Current crop rectangle, grown by cropAreaOffset on every side so the nine-patch handles are
     * drawn around the real crop; getCropRectFOfViewCoord strips that margin again.
     */
    private Rect cropRect = new Rect();

    /**
     * cropRect as it was at activation (the whole displayed image plus margin), used to reset free
     * mode and as the frame that ratio fitting works within.
     */
    private Rect initCropRect = new Rect();

    /**
     * Snapshot of cropRect taken at touch-down, so each move is applied relative to where the drag
     * started.
     */
    private Rect cropRectDown = new Rect();

    private ImageEditor prevImageEditor;

    private float xDown, yDown;

    /**
     * Top-left of the display image view, added to the editor rects to put them in view
     * coordinates.
     */
    private int offsetX, offsetY;

    /**
     * Margin in pixels between the nine-patch bounds and the actual crop edge, read from resources
     * once per instance.
     */
    private int cropAreaOffset;

    private NinePatchDrawable cropAreaDrawable;

    private Paint fullDimPaint;

    private Paint textPaint;

    private ImageCropBound imageCropBound;

    /**
     * Touch tolerance for grabbing a handle, shared by all instances and loaded only once.
     */
    private static int clickArea;

    /**
     * 최소 사진의 사이즈
     */
    public static int minimunImgSize = 100;

    /**
     * Last requested ratio terms, kept across activations so activate can apply the same ratio
     * again.
     */
    private float aspectRatioWidth, aspectRatioHeight;

    /**
     * Locked width/height ratio; 0 means free cropping, and both the touch hit-testing and the
     * label height branch on it.
     */
    private float aspectRatio = 0;

    private GalleryPickerImageSizeType galleryPickerImageSizeType;

    /**
     * Order matters here: the display rect and crop base sizes must be set before the crop ratios
     * are computed, and the ratios must be computed before cropRect is grown by the margin.
     */
    @Override
    public void activate(final Context context, ImageEditor imageEditor) {
        super.activate(context, imageEditor);

        if (this.cropAreaOffset == 0) {
            this.cropAreaOffset = context.getResources().getDimensionPixelSize(R.dimen.gp_image_editor_crop_controller_offset);
        }

        if (ImageCropper.clickArea == 0) {
            ImageCropper.clickArea = context.getResources().getDimensionPixelSize(R.dimen.gp_image_editor_crop_controller_click_area);
        }

        // Overwritten on every activation, like the static label dimensions below, so all
        // instances share the latest values.
        ImageCropper.minimunImgSize = context.getResources().getDimensionPixelSize(R.dimen.gp_image_editor_crop_controller_minimun_size);

        ImageCropper.cropTextSize = context.getResources().getDimensionPixelSize(R.dimen.gp_image_editor_crop_text_size);
        ImageCropper.cropTextOffsetLeft = context.getResources().getDimensionPixelSize(R.dimen.gp_image_editor_crop_text_offset_left);
        ImageCropper.cropTextOffsetTop = context.getResources().getDimensionPixelSize(R.dimen.gp_image_editor_crop_text_offset_top);

        ImageCropper.cropTextPaddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.gp_image_editor_crop_text_padding_horizontal);
        ImageCropper.cropTextPaddingVertical = context.getResources().getDimensionPixelSize(R.dimen.gp_image_editor_crop_text_padding_vertical);

        // inactivate nulls the drawable, so it is loaded again on the next activation.
        if (this.cropAreaDrawable == null) {
            this.cropAreaDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.gp_crop_controller);
        }

        this.fullDimPaint = new Paint();
        this.fullDimPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.fullDimPaint.setColor(context.getResources().getColor(R.color.shadow_black_opacity_50));

        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        this.textPaint = new Paint();
        this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(ImageCropper.cropTextSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.getFontMetrics(fontMetrics);
        this.textPaint.setAntiAlias(true);

        // Drops the listener on any editor still held from an earlier activation before this one
        // takes over.
        releasePrevFragment();
        imageEditor.clearOnDrawListener();
        imageEditor.setOnDrawListener(this.onDrawListener);
        prevImageEditor = imageEditor;

        ImageEditorDO imageEditorDO = prevImageEditor.getImageEditorDO();

        // Once cropped, the editor's draw rect is the visible image; before that, the image rect
        // is.
        if (imageEditorDO.isCropped()) {
            this.displayRect = new RectF(imageEditor.getDrawRectF());
        } else {
            this.displayRect = new RectF(imageEditorDO.getImageRectF());
        }

        this.offsetX = imageEditor.getDisplayImageViewRect().left;
        this.offsetY = imageEditor.getDisplayImageViewRect().top;
        this.displayRect.offset(offsetX, offsetY);

        this.cropRect = GalleryPickerDataManagerUtils.rectFToRectRound(this.displayRect);

        // afterCropBaseWidth of 0 means no crop has been completed, so the base comes from the
        // original bitmap; a rotated image has its width and height swapped.
        if (prevImageEditor.getImageEditorDO().getAfterCropBaseWidth() == 0) {
            if (imageEditorDO.isRotated()) {
                prevImageEditor.getImageEditorDO().setCropBaseHeight((int) prevImageEditor.getImageEditorDO().getOriginalBitmapRectF().width());
                prevImageEditor.getImageEditorDO().setCropBaseWidth((int) prevImageEditor.getImageEditorDO().getOriginalBitmapRectF().height());
            } else {
                prevImageEditor.getImageEditorDO().setCropBaseHeight((int) prevImageEditor.getImageEditorDO().getOriginalBitmapRectF().height());
                prevImageEditor.getImageEditorDO().setCropBaseWidth((int) prevImageEditor.getImageEditorDO().getOriginalBitmapRectF().width());
            }
        } else {
            if (imageEditorDO.isRotated()) {
                prevImageEditor.getImageEditorDO().setCropBaseHeight(prevImageEditor.getImageEditorDO().getAfterCropBaseWidth());
                prevImageEditor.getImageEditorDO().setCropBaseWidth(prevImageEditor.getImageEditorDO().getAfterCropBaseHeight());
            } else {
                prevImageEditor.getImageEditorDO().setCropBaseHeight(prevImageEditor.getImageEditorDO().getAfterCropBaseHeight());
                prevImageEditor.getImageEditorDO().setCropBaseWidth(prevImageEditor.getImageEditorDO().getAfterCropBaseWidth());
            }
        }

        // Scales down to the chosen output width while keeping the proportion, using integer
        // division; for example, a 4000x3000 base with a width limit of 1000 gives 3000*1000/4000
        // = 750, so the base becomes 1000x750. galleryPickerImageSizeType must already be set or
        // this throws NullPointerException.
        if (!galleryPickerImageSizeType.isOriginalSize()) {
            if (prevImageEditor.getImageEditorDO().getCropBaseWidth() > galleryPickerImageSizeType.getWidth()) {
                prevImageEditor.getImageEditorDO().setCropBaseHeight((prevImageEditor.getImageEditorDO().getCropBaseHeight() * galleryPickerImageSizeType.getWidth()) / prevImageEditor.getImageEditorDO().getCropBaseWidth());
                prevImageEditor.getImageEditorDO().setCropBaseWidth(galleryPickerImageSizeType.getWidth());
            }
        }

        // Output pixels per view pixel; for example, a base width of 1000 over a crop 500 view
        // pixels wide gives 2.0, which setCropTextWidthAndHeight uses to turn view sizes into
        // label sizes.
        prevImageEditor.getImageEditorDO().setCropWidthRatio((float) prevImageEditor.getImageEditorDO().getCropBaseWidth() / cropRect.width());
        prevImageEditor.getImageEditorDO().setCropHeightRatio((float) prevImageEditor.getImageEditorDO().getCropBaseHeight() / cropRect.height());

        // The margin is added only after the ratios are taken, so they describe the real crop and
        // not the handle bounds.
        this.cropRect.set(this.cropRect.left - cropAreaOffset, this.cropRect.top - cropAreaOffset, this.cropRect.right + cropAreaOffset, this.cropRect.bottom + cropAreaOffset);
        this.initCropRect = new Rect(this.cropRect);

        prevImageEditor.invalidateDisplayImageView();

        prevImageEditor.setDisplayImageViewOnTouchListener(this.cropAreaTouchListener);
        // Reapplies the ratio from the previous activation, or resets to free mode if it was 0.
        setAspectRatio(aspectRatioWidth, aspectRatioHeight);

        modified = true;
        prevImageEditor.getImageEditorHandler().sendEmptyMessage(ImageEditorMessages.SHOW_COMPLETE_BUTTON.getCode());
    }

    /**
     * 가로 : 세로 비율 데이터 설정
     *
     * @param width  가로
     * @param height 세로
     */
    public void setAspectRatio(float width, float height) {
        // Before activate there is no editor and no initCropRect to fit into, so the request is
        // ignored and the stored ratio is left unchanged.
        if (prevImageEditor == null) {
            return;
        }

        // A zero term selects free mode and restores the full initial rectangle.
        if (width == 0 || height == 0) {
            cropRect = new Rect(initCropRect);
            prevImageEditor.invalidateDisplayImageView();

            aspectRatioWidth = width;
            aspectRatioHeight = height;
            aspectRatio = 0;

            setCropTextWidthAndHeight();
            return;
        }

        aspectRatioWidth = width;
        aspectRatioHeight = height;
        aspectRatio = (float) aspectRatioWidth / aspectRatioHeight;

        // The fitting works on the real crop edges, so the margin is taken off both rects here and
        // put back after the fit.
        initCropRect.set(initCropRect.left + cropAreaOffset, initCropRect.top + cropAreaOffset, initCropRect.right - cropAreaOffset, initCropRect.bottom - cropAreaOffset);
        cropRect.set(cropRect.left + cropAreaOffset, cropRect.top + cropAreaOffset, cropRect.right - cropAreaOffset, cropRect.bottom - cropAreaOffset);

        // 원본 비율
        float originRate = (float) initCropRect.width() / (float) initCropRect.height();

        // 최대한 긴쪽을 비율로 커버 하자
        float longLength, shortLength;
        boolean isVertical = false;

        // A square rect takes the else branch and is treated as vertical.
        if (initCropRect.width() > initCropRect.height()) {
            shortLength = initCropRect.height();
            longLength = initCropRect.width();
        } else {
            shortLength = initCropRect.width();
            longLength = initCropRect.height();
            isVertical = true;
        }

        // Fits the largest centred rect of the ratio inside initCropRect. For example, an 800x600
        // frame (ratio 1.333) with 16:9 (1.778) is wider, so the height becomes 800/1.778 = 450,
        // top moves down by (600-450)/2 = 75, and the width stays at 800; with 1:1, the width
        // becomes 600*1 = 600, left moves right by 100, and the height stays at 600.
        if (!isVertical) {
            if (aspectRatio > originRate) {
                int newLongLength = (int) (longLength / aspectRatio);

                // cropRect에 비율 적용해서 세팅함
                cropRect.top = (int) (initCropRect.top + ((float) (initCropRect.height() - newLongLength) / (float) 2));
                cropRect.bottom = (int) (cropRect.top + newLongLength);
                cropRect.left = initCropRect.left;
                cropRect.right = initCropRect.right;
            } else {
                float newShortLength = shortLength * aspectRatio;

                // cropRect에 비율 적용해서 세팅함
                cropRect.left = (int) (initCropRect.left + ((float) (initCropRect.width() - newShortLength) / (float) 2));
                cropRect.right = (int) (cropRect.left + newShortLength);
                cropRect.top = initCropRect.top;
                cropRect.bottom = initCropRect.bottom;
            }
        } else {
            // For a portrait frame a narrower ratio keeps the full height and sets the width to
            // height*ratio; otherwise it keeps the full width and sets the height to width/ratio,
            // centred vertically.
            if (aspectRatio < originRate) {
                float newShortLength = longLength * aspectRatio;

                // cropRect에 비율 적용해서 세팅함
                cropRect.left = (int) (initCropRect.left + ((float) (initCropRect.width() - newShortLength) / (float) 2));
                cropRect.right = (int) (cropRect.left + newShortLength);
                cropRect.top = initCropRect.top;
                cropRect.bottom = initCropRect.bottom;
            } else {
                int newLongLength = (int) (shortLength / aspectRatio);

                // cropRect에 비율 적용해서 세팅함
                cropRect.top = (int) (initCropRect.top + ((float) (initCropRect.height() - newLongLength) / (float) 2));
                cropRect.bottom = (int) (cropRect.top + newLongLength);
                cropRect.left = initCropRect.left;
                cropRect.right = initCropRect.right;
            }
        }

        initCropRect.set(initCropRect.left - cropAreaOffset, initCropRect.top - cropAreaOffset, initCropRect.right + cropAreaOffset, initCropRect.bottom + cropAreaOffset);
        cropRect.set(cropRect.left - cropAreaOffset, cropRect.top - cropAreaOffset, cropRect.right + cropAreaOffset, cropRect.bottom + cropAreaOffset);

        setCropTextWidthAndHeight();

        if (prevImageEditor != null) {
            prevImageEditor.invalidateDisplayImageView();
        }
    }


    /**
     * Unhooks the draw listener from both the held editor and the passed one, and redraws so the
     * overlay disappears.
     */
    @Override
    public void inactivate(Context context, ImageEditor imageEditor) {
        super.inactivate(context, imageEditor);

        if (prevImageEditor != null) {
            prevImageEditor.clearOnDrawListener();
            prevImageEditor.invalidateDisplayImageView();
        }
        releasePrevFragment();

        imageEditor.clearOnDrawListener();
        // With the drawable null, the draw listener returns at once even if it is still called.
        this.cropAreaDrawable = null;
        modified = false;
    }

    /**
     * 현재 추가된 screen 제거
     */
    private void releasePrevFragment() {
        // Clears the held editor's draw listener and forgets the editor.
        if (prevImageEditor == null) {
            return;
        }

        prevImageEditor.clearOnDrawListener();
        prevImageEditor = null;
    }

    /**
     * action down
     */
    public void actionDownEvent(MotionEvent event) {
        // Picks which edge, corner or body the finger grabbed, using the ratio-aware variant when
        // a ratio is locked.
        if (aspectRatio == 0) {
            imageCropBound = ImageCropBound.getCropBound(event.getX(), event.getY(), cropRect, clickArea);
        } else {
            imageCropBound = ImageCropBound.getRateCropBound(event.getX(), event.getY(), cropRect, clickArea);
        }

        xDown = event.getX();
        yDown = event.getY();

        this.cropRectDown = new Rect(this.cropRect);
    }

    /**
     * action move
     */
    public void actionMoveEvent(MotionEvent event) {
        // Passes the grabbed bound, the touch-down snapshot, the display and initial limits, the
        // down point and the ratio to ImageCropBound, then redraws and refreshes the label from
        // whatever cropRect now holds.
        ImageCropBound.setMoveRectFree(imageCropBound, event, cropRect, cropRectDown, displayRect, initCropRect, new PointF(xDown, yDown), aspectRatio);

        if (prevImageEditor == null) {
            return;
        }

        prevImageEditor.invalidateDisplayImageView();

        setCropTextWidthAndHeight();
    }

    /**
     * Turns the inner crop size in view pixels into output pixels; with a ratio of 2.0 and a width
     * of 250, the label width is 500. The result overwrites cropBaseWidth/Height, which the label
     * and complete both read.
     */
    private void setCropTextWidthAndHeight() {
        prevImageEditor.getImageEditorDO().setCropBaseWidth(Math.round(getCropRectFOfViewCoord().width() * prevImageEditor.getImageEditorDO().getCropWidthRatio()));

        if (aspectRatio == 0) {
            prevImageEditor.getImageEditorDO().setCropBaseHeight(Math.round(getCropRectFOfViewCoord().height() * prevImageEditor.getImageEditorDO().getCropHeightRatio()));
        } else {
            // A locked ratio derives the height from the width, so the label matches the ratio
            // exactly; 500 at 16:9 gives (int) 281.25 = 281.
            prevImageEditor.getImageEditorDO().setCropBaseHeight((int) (prevImageEditor.getImageEditorDO().getCropBaseWidth() / aspectRatio));
        }
    }

    /**
     * Maps focusRectF, already in the editor's matrix coordinates, onto the new draw rect with
     * uniform centred scaling, and adds that mapping to the image matrix.
     */
    void crop(ImageEditor fragment, RectF focusRectF) {
        ImageEditorDO imageEditorDO = fragment.getImageEditorDO();

        Matrix imageMatrix = imageEditorDO.getImageMatrix();
        RectF newDrawRectF = setDrawImageRectF(fragment, focusRectF);

        Matrix matrix = new Matrix();
        matrix.setRectToRect(focusRectF, newDrawRectF, Matrix.ScaleToFit.CENTER);
        imageMatrix.postConcat(matrix);
        imageEditorDO.setCropped(true);
    }

    /**
     * crop 될 imge view rect 설정
     */
    private RectF setDrawImageRectF(ImageEditor prevFragment, RectF focusRectF) {
        // Builds a rect with the focus's shape at the initial draw rect's width (landscape or
        // square focus) or height (portrait focus), then scales it uniformly to fit and centres it
        // in the initial draw rect; for example, a 1000x800 initial rect and a 400x200 focus give
        // 1000x500, placed at (0,150,1000,650).
        RectF newDrawRectF = new RectF(0, 0, prevFragment.getInitialDrawRectF().width(), prevFragment.getInitialDrawRectF().height());

        if (focusRectF.width() >= focusRectF.height()) {
            newDrawRectF.bottom = prevFragment.getInitialDrawRectF().width() * focusRectF.height() / focusRectF.width();
        } else {
            newDrawRectF.right = prevFragment.getInitialDrawRectF().height() * focusRectF.width() / focusRectF.height();
        }

        Matrix matrix = new Matrix();
        matrix.setRectToRect(newDrawRectF, prevFragment.getInitialDrawRectF(), Matrix.ScaleToFit.CENTER);
        matrix.mapRect(newDrawRectF);
        prevFragment.setDrawRectF(newDrawRectF);
        return newDrawRectF;
    }

    /**
     * Draws only while active: four dim bands around the inner crop, a size label at its top-left
     * corner, then the handle frame.
     */
    private ImageEditorDrawListener onDrawListener = new ImageEditorDrawListener() {
        @Override
        public void onDrawImageEditor(Canvas canvas) {
            if (cropAreaDrawable == null) {
                return;
            }

            RectF currentCropRect = getCropRectFOfViewCoord();

            // The top and bottom bands span the full display width while the left and right bands
            // fill only the crop's height, so no area is dimmed twice; the top band starts one
            // pixel above displayRect.
            RectF topRect = new RectF(displayRect.left, displayRect.top - 1, displayRect.right, currentCropRect.top);
            RectF leftBottomRect = new RectF(displayRect.left, currentCropRect.top, currentCropRect.left, currentCropRect.bottom);
            RectF bottomRect = new RectF(displayRect.left, currentCropRect.bottom, displayRect.right, displayRect.bottom);
            RectF rightBottomRect = new RectF(currentCropRect.right, currentCropRect.top, displayRect.right, currentCropRect.bottom);

            canvas.save();
            canvas.clipRect(topRect);
            canvas.drawRect(topRect, fullDimPaint);
            canvas.restore();

            canvas.save();
            canvas.clipRect(leftBottomRect);
            canvas.drawRect(leftBottomRect, fullDimPaint);
            canvas.restore();

            canvas.save();
            canvas.clipRect(bottomRect);
            canvas.drawRect(bottomRect, fullDimPaint);
            canvas.restore();

            canvas.save();
            canvas.clipRect(rightBottomRect);
            canvas.drawRect(rightBottomRect, fullDimPaint);
            canvas.restore();

            // Shows the crop base sizes kept up to date by setCropTextWidthAndHeight, for example
            // "500x281".
            String cropMessage = prevImageEditor.getImageEditorDO().getCropBaseWidth() + "x" + prevImageEditor.getImageEditorDO().getCropBaseHeight();

            int left = (int) currentCropRect.left;
            int top = (int) currentCropRect.top;

            float textRectLeft = left;
            float textRectTop = top;
            // The label background is the text width plus horizontal padding on both sides by the
            // text size plus vertical padding on both sides.
            float textRectRight = textRectLeft + textPaint.measureText(cropMessage) + (cropTextPaddingHorizontal * 2);
            float textRectBottom = textRectTop + textPaint.getTextSize() + (cropTextPaddingVertical * 2);

            canvas.drawRect(textRectLeft, textRectTop, textRectRight, textRectBottom, fullDimPaint);

            // textPaint is centre-aligned, so x is the middle of the text, hence the half-width
            // term.
            float textX = left + ImageCropper.cropTextOffsetLeft + (textPaint.measureText(cropMessage) / 2) + cropTextPaddingHorizontal;
            float textY = top + ImageCropper.cropTextOffsetTop + textPaint.getTextSize() + (cropTextPaddingVertical / 2);

            canvas.drawText(cropMessage, textX, textY, textPaint);

            // The nine-patch uses the outer cropRect, so its handles sit in the margin around the
            // real crop.
            cropAreaDrawable.setBounds(cropRect);
            cropAreaDrawable.draw(canvas);
        }
    };

    /**
     * controller 여백을 뺀 crop 영역을 view 좌표로 조회 합니다
     */
    private RectF getCropRectFOfViewCoord() {
        // Removes the handle margin to give the real crop area in view coordinates.
        RectF focusBounds = new RectF(cropRect.left + cropAreaOffset, cropRect.top + cropAreaOffset, cropRect.right - cropAreaOffset, cropRect.bottom - cropAreaOffset);
        return focusBounds;
    }

    /**
     * Passes the inner crop through the editor's convertMatrixCoord before crop uses it as the
     * focus rect.
     */
    private RectF getCropRectF(ImageEditor fragment) {
        RectF focusBounds = getCropRectFOfViewCoord();
        fragment.convertMatrixCoord(focusBounds);
        return focusBounds;
    }

    /**
     * Does nothing when the editor has no data object; otherwise it stores the crop base as
     * afterCropBase so the next activation starts from the cropped size.
     */
    @Override
    public void complete(Context context, ImageEditor imageEditor) {
        ImageCropperCommand command = (ImageCropperCommand) getCommand();
        ImageEditorDO fragmentDO = imageEditor.getImageEditorDO();

        if (fragmentDO == null) {
            return;
        }

        // crop 후 기준 사이즈 저장
        prevImageEditor.getImageEditorDO().setAfterCropBaseWidth(prevImageEditor.getImageEditorDO().getCropBaseWidth());
        prevImageEditor.getImageEditorDO().setAfterCropBaseHeight(prevImageEditor.getImageEditorDO().getCropBaseHeight());

        // Cleared so the next activate treats afterCropBase as already oriented and does not swap
        // it again.
        fragmentDO.setRotated(false);

        // The focus rect, the old draw rect, the old image rect and the cropped flag are all
        // captured before crop, which replaces the draw rect and sets the flag.
        RectF newDrawRectF = getCropRectF(imageEditor);

        RectF beforeCrop = imageEditor.getDrawRectF();

        RectF srcFrame = new RectF(fragmentDO.getImageRectF());

        //crop 전에 crop 이 되어 있었는지
        boolean isCropped = fragmentDO.isCropped();

        RectF beforeCropRectF = new RectF(beforeCrop);

        //crop
        crop(imageEditor, newDrawRectF);
        // Recomputes the image rect by mapping the source rect through the updated matrix;
        // addCommandForSave reads this new value.
        Matrix cropMatrix = fragmentDO.getImageMatrix();
        cropMatrix.mapRect(fragmentDO.getImageRectF(), fragmentDO.getSrcRectF());

        //커맨드 기록
        addCommandForSave(imageEditor, command, fragmentDO, srcFrame, isCropped, beforeCropRectF);

        //view 업데이트
        prevImageEditor.updateView();
        // Deactivating last removes the overlay and listeners only after the view has been
        // updated.
        prevImageEditor.getImageEditorHandler().sendEmptyMessage(ImageEditorMessages.CROP_COMPLETE.getCode());
        inactivate(context, imageEditor);
    }

    /**
     * Stores the before and after rects the command needs and adds the command to the editor's
     * data object.
     */
    private void addCommandForSave(ImageEditor imageEditor, ImageCropperCommand command, ImageEditorDO imageEditorDO, RectF srcFrame, boolean isCropped, RectF beforeCropRectF) {
        // On a first crop the freshly mapped image rect serves as the before rect.
        if (!isCropped) {
            command.setBeforeCropRectF(new RectF(imageEditorDO.getImageRectF()));
        } else {
            //crop 했던 상황일 경우 이전 imageView의 proportion을 유지 한다.
            Matrix matrix = new Matrix();
            // Rescales the old draw rect from the old image frame into the new one; for example,
            // an old frame 1000 wide mapped to one 2000 wide doubles every x of beforeCropRectF.
            matrix.setRectToRect(srcFrame,
                    imageEditorDO.getImageRectF(),
                    Matrix.ScaleToFit.FILL);
            matrix.mapRect(beforeCropRectF);
            command.setBeforeCropRectF(beforeCropRectF);
        }

        command.setAfterCropRectF(new RectF(imageEditor.getDrawRectF()));

        imageEditorDO.addCommands(command);

    }

    /**
     * Each call returns a new command object; complete fills its before and after rects through
     * addCommandForSave.
     */
    @Override
    public ImageEffectorCommand getCommand() {
        return new ImageCropperCommand() {
            @Override
            public void execute(Matrix canvasMatrix, RectF drawRectF, ImageEditorDO fragmentDO) {
                Matrix matrix = new Matrix();
                // Maps the stored after rect from the before frame into the current drawRectF; for
                // example, before (0,0,1000,800), drawRectF (0,0,500,400) and after
                // (100,150,900,650) give (50,75,450,325).
                matrix.setRectToRect(beforeCropRectF, drawRectF, Matrix.ScaleToFit.FILL);
                RectF translateRectF = new RectF();
                matrix.mapRect(translateRectF, afterCropRectF);

                // The canvas and transition matrices are shifted by the same amount so the crop's
                // corner lands at the origin, and drawRectF then becomes the crop size there,
                // which is (0,0,400,250) in the example.
                canvasMatrix.postTranslate(-translateRectF.left, -translateRectF.top);
                fragmentDO.getTransitionMatrix().postTranslate(-translateRectF.left, -translateRectF.top);

                translateRectF.offset(-translateRectF.left, -translateRectF.top);
                drawRectF.set(translateRectF);
            }
        };
    }

    /**
     * Routes touches on the display view into the crop handlers.
     */
    private View.OnTouchListener cropAreaTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops an enclosing view from taking over the drag; ACTION_UP gives that
                    // control back.
                    if (v.getParent() != null) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    actionDownEvent(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    actionMoveEvent(event);

                    break;

                case MotionEvent.ACTION_UP:
                    if (v.getParent() != null) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    break;
            }

            // Consuming every event keeps the move events coming to this listener.
            return true;
        }
    };

    /**
     * Label dimensions shared by every instance and overwritten by each activate.
     */
    public static int cropTextSize;
    public static int cropTextPaddingHorizontal;
    public static int cropTextPaddingVertical;
    private static int cropTextOffsetLeft;
    private static int cropTextOffsetTop;

    /**
     * crop zone을 변경하는 터치 이벤트를 조회
     */
    public View.OnTouchListener getCropAreaTouchListener() {
        return cropAreaTouchListener;
    }

    /**
     * 현재 선택한 crop rect를 리턴
     */
    public Rect getCropBoundRect() {
        return this.cropRect;
    }

    /**
     * These package accessors return the live objects, not copies, so changes made through them
     * affect the cropper.
     */
    Rect getCropBoundRectDown() {
        return cropRectDown;
    }

    NinePatchDrawable getCropControllerDrawable() {
        return cropAreaDrawable;
    }

    RectF getDisplayRectF() {
        return displayRect;
    }

    ImageCropBound getImageCropBound() {
        return imageCropBound;
    }

    ImageEditor getPrevImageEditor() {
        return prevImageEditor;
    }

    /**
     * Tells callers whether a crop session is in progress.
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * Must be called before activate, which reads the size type to cap the output width.
     */
    public void setGalleryPickerImageSizeType(GalleryPickerImageSizeType galleryPickerImageSizeType) {
        this.galleryPickerImageSizeType = galleryPickerImageSizeType;
    }
}
