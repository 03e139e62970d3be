/*
 * Lets the user drag a crop rectangle over the image shown by an ImageEditor, then applies that
 * crop to the editor's image matrix and records an undoable command. activate attaches a draw
 * listener and a touch listener to the editor and seeds cropBoundRect from the displayed image
 * rect. It also computes output-pixel-per-view-pixel ratios so the overlay can label the result
 * size. Touch events pass through ImageCropBound, which reshapes cropBoundRect, and each move
 * recomputes the width-x-height label. complete maps the crop into matrix coordinates, refits the
 * matrix to the initial draw rect, stores before/after rects in a command and then calls
 * inactivate.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.post.R;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditor;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorDO;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorDrawListener;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorMessages;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound.ImageCropBound;
import com.nhn.android.post.write.attach.PostImageSizeType;

public class ImageCropper extends ImageEffector {

	public static int minimunImgSize = 100;
	private static int clickArea;
	private int cropControllerOffset;
	private ImageCropBound imageCropBound;
	public static int cropTextSize;
	public static int cropTextPadding;

	/**
	 * Crop rect in view coordinates, grown by cropControllerOffset on each side so the nine-patch
	 * handles sit outside the cropped area; getCropRectFOfViewCoord strips that padding back off.
	 */
	private Rect cropBoundRect;
	/**
	 * Padded bounds of the whole displayed image at activation; free mode resets to it and
	 * setAspectRatio fits ratios inside it.
	 */
	private Rect initialCropBoundRect;
	/**
	 * Snapshot of cropBoundRect taken at touch down, so each move is applied relative to the state
	 * when the drag began.
	 */
	private Rect cropBoundRectDown;
	/**
	 * Displayed image rect shifted into view coordinates; the dim overlay fills the part of it
	 * outside the crop.
	 */
	private RectF displayRectF;
	private Paint dimm;
	private Paint whitePaint;

	/**
	 * True from activate until inactivate.
	 */
	private boolean modified;

	private int offsetX;
	private int offsetY;

	private float xPointDown;
	private float yPointDown;

	private ImageEditor prevImageEditor;

	/**
	 * Width divided by height of the requested ratio; 0 means free-form cropping, and both touch
	 * handling and the size label branch on it.
	 */
	private float aspectRatio;
	private float aspectRatioWidth;
	private float aspectRatioHeight;

	/**
	 * Read during activate; if it is null, no size type matches in the loop there, so the base
	 * size stays unscaled.
	 */
	private PostImageSizeType imageSizeType;

	private NinePatchDrawable cropControllerDrawable;

	public ImageCropper() {

		displayRectF = new RectF();
		cropBoundRect = new Rect();
		initialCropBoundRect = new Rect();
		cropBoundRectDown = new Rect();
		aspectRatio = 0;
	}

	@Override
	public void activate(Context context, ImageEditor prevImageEditor) {
		super.activate(context, prevImageEditor);
		// Both sizes are loaded only while still zero; clickArea is static, so it is loaded once
		// for all instances.
		if (cropControllerOffset == 0) {
			cropControllerOffset = context.getResources().getDimensionPixelSize(R.dimen.image_editor_crop_controller_offset);
		}
		if (clickArea == 0) {
			clickArea = context.getResources().getDimensionPixelSize(R.dimen.image_editor_crop_controller_click_area);
		}
		// These static values are reloaded on every activation.
		minimunImgSize = context.getResources().getDimensionPixelSize(R.dimen.image_editor_crop_controller_minimun_size);
		cropTextSize = context.getResources().getDimensionPixelSize(R.dimen.image_editor_crop_text_size);
		cropTextPadding = context.getResources().getDimensionPixelSize(R.dimen.image_editor_crop_text_padding);

		// inactivate sets this to null, so each later activation reloads the drawable.
		if (cropControllerDrawable == null) {
			cropControllerDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.crop_controller);
		}

		dimm = new Paint();
		dimm.setStyle(Paint.Style.FILL_AND_STROKE);
		dimm.setColor(context.getResources().getColor(R.color.shadow_black_opacity_50));

		final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
		whitePaint = new Paint();
		whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		whitePaint.setColor(-1);
		whitePaint.setTextSize(cropTextSize);
		whitePaint.setTextAlign(Paint.Align.CENTER);

		whitePaint.getFontMetrics(fontMetrics);

		// Detaches the listener from any editor kept from an earlier activation before attaching
		// to the new one.
		releasePrevFragment();
		prevImageEditor.clearOnDrawListener();
		prevImageEditor.setOnDrawListener(onDrawListener);

		this.prevImageEditor = prevImageEditor;
		ImageEditorDO prevImageDO = prevImageEditor.getImageEditorDO();

		// Once cropped, the editor's draw rect is what is on screen; before any crop, the image
		// rect is.
		if (prevImageDO.isCropped()) {
			this.displayRectF = new RectF(this.prevImageEditor.getDrawRectF());
		} else {
			this.displayRectF = new RectF(prevImageDO.getImageRectF());
		}

		this.offsetX = prevImageEditor.getDisplayImageViewRect().left;
		this.offsetY = prevImageEditor.getDisplayImageViewRect().top;

		this.displayRectF.offset(offsetX, offsetY);
		this.cropBoundRect = DataManagerUtils.rectFToRectRound(this.displayRectF);

		// The crop base size is the pixel size shown in the label. A first crop starts from the
		// original bitmap, with width and height swapped when rotated: a 4000x3000 bitmap rotated
		// gives base width 3000 and height 4000. Later crops start from the size complete saved.
		if (this.prevImageEditor.getImageEditorDO().getAfterCropBaseWidth() == 0) {
			if (prevImageDO.isRotated()) {
				this.prevImageEditor.getImageEditorDO().setCropBaseHeight((int) this.prevImageEditor.getImageEditorDO().getOriginalBitmapRectF().width());
				this.prevImageEditor.getImageEditorDO().setCropBaseWidth((int) this.prevImageEditor.getImageEditorDO().getOriginalBitmapRectF().height());
			} else {

				this.prevImageEditor.getImageEditorDO().setCropBaseHeight((int) this.prevImageEditor.getImageEditorDO().getOriginalBitmapRectF().height());
				this.prevImageEditor.getImageEditorDO().setCropBaseWidth((int) this.prevImageEditor.getImageEditorDO().getOriginalBitmapRectF().width());
			}
		} else {
			if (prevImageDO.isRotated()) {
				this.prevImageEditor.getImageEditorDO().setCropBaseHeight(this.prevImageEditor.getImageEditorDO().getAfterCropBaseWidth());
				this.prevImageEditor.getImageEditorDO().setCropBaseWidth(this.prevImageEditor.getImageEditorDO().getAfterCropBaseHeight());
			} else {
				this.prevImageEditor.getImageEditorDO().setCropBaseHeight(this.prevImageEditor.getImageEditorDO().getAfterCropBaseHeight());
				this.prevImageEditor.getImageEditorDO().setCropBaseWidth(this.prevImageEditor.getImageEditorDO().getAfterCropBaseWidth());
			}
		}

		// 원본이미지의 이미지사이즈를 설정된 이미지 크기 타입에 맞춰줌
		if (imageSizeType != PostImageSizeType.SIZE_ORG) {
			// Height is scaled before width is overwritten, because it divides by the old width:
			// 2000x1500 with a 1000-wide type gives 1500*1000/2000 = 750, then width 1000. Integer
			// division truncates.
			for (final PostImageSizeType size : PostImageSizeType.values()) {
				if (imageSizeType == size && this.prevImageEditor.getImageEditorDO().getCropBaseWidth() > size.getWidth()) {
					this.prevImageEditor.getImageEditorDO().setCropBaseHeight(this.prevImageEditor.getImageEditorDO().getCropBaseHeight() * size.getWidth()
							/ this.prevImageEditor.getImageEditorDO().getCropBaseWidth());
					this.prevImageEditor.getImageEditorDO().setCropBaseWidth(size.getWidth());
				}
			}
		}

		// Ratios are taken from the unpadded rect, so they mean output pixels per view pixel of
		// the real image; base width 3000 over a 1000-pixel rect gives 3.0.
		this.prevImageEditor.getImageEditorDO().setCropWidthRatio(this.prevImageEditor.getImageEditorDO().getCropBaseWidth() / (float) cropBoundRect.width());
		this.prevImageEditor.getImageEditorDO().setCropHeightRatio(this.prevImageEditor.getImageEditorDO().getCropBaseHeight() / (float) cropBoundRect.height());

		cropBoundRect.set(cropBoundRect.left - cropControllerOffset, cropBoundRect.top - cropControllerOffset, cropBoundRect.right + cropControllerOffset,
				cropBoundRect.bottom + cropControllerOffset);

		initialCropBoundRect = new Rect(cropBoundRect);

		prevImageEditor.invalidateDisplayImageView();
		prevImageEditor.setDisplayImageViewOnTouchListener(cropAreaTouchListener);

		// Reapplies the ratio remembered from an earlier session; zeros reset to the full rect and
		// fill in the label.
		setAspectRatio(aspectRatioWidth, aspectRatioHeight);

		modified = true;

		this.prevImageEditor.getImageEditorHandler().sendEmptyMessage(ImageEditorMessages.SHOW_COMPLETE_BUTTON.getCode());

	}

	/**
	 * Fits the largest centered rect of the requested ratio inside the initial bounds. It does
	 * nothing when not active, and a zero in either value switches to free mode.
	 */
	public void setAspectRatio(final float aspectRatioWidth, final float aspectRatioHeight) {
		if (this.prevImageEditor == null) {
			return;
		}

		if (aspectRatioWidth == 0 || aspectRatioHeight == 0) {
			this.cropBoundRect = new Rect(initialCropBoundRect);
			this.prevImageEditor.invalidateDisplayImageView();
			this.aspectRatioWidth = aspectRatioWidth;
			this.aspectRatioHeight = aspectRatioHeight;
			this.aspectRatio = 0;
			setCropTextWidthAndHeight();
			return;
		}

		this.aspectRatioWidth = aspectRatioWidth;
		this.aspectRatioHeight = aspectRatioHeight;

		this.aspectRatio = aspectRatioWidth / aspectRatioHeight;

		boolean isRotated = false;
		float maxEdgeLength = 0;
		float minEdgeLength = 0;

		// Padding is removed from both rects so the fit is computed on the real image area, then
		// restored below; the net change to initialCropBoundRect is zero.
		initialCropBoundRect.set(initialCropBoundRect.left + cropControllerOffset, initialCropBoundRect.top + cropControllerOffset, initialCropBoundRect.right
				- cropControllerOffset, initialCropBoundRect.bottom - cropControllerOffset);
		cropBoundRect.set(cropBoundRect.left + cropControllerOffset, cropBoundRect.top + cropControllerOffset, cropBoundRect.right - cropControllerOffset,
				cropBoundRect.bottom - cropControllerOffset);

		float initialRate = initialCropBoundRect.width() / (float) initialCropBoundRect.height();

		// Here isRotated only means the image area is wider than tall.
		if (initialCropBoundRect.width() > initialCropBoundRect.height()) {
			isRotated = true;
			minEdgeLength = initialCropBoundRect.height();
			maxEdgeLength = initialCropBoundRect.width();
		} else {
			isRotated = false;
			minEdgeLength = initialCropBoundRect.width();
			maxEdgeLength = initialCropBoundRect.height();
		}

		// Landscape case: a ratio wider than the image keeps full width and centers height = width
		// / ratio; otherwise it keeps full height. For 1200x800 (rate 1.5) and ratio 1, cropWidth
		// = 800 and left moves in by (1200-800)/2 = 200.
		if (isRotated) {

			if (this.aspectRatio > initialRate) {
				float cropHeight = (int) (maxEdgeLength / this.aspectRatio);
				cropBoundRect.top = (int) (initialCropBoundRect.top + ((initialCropBoundRect.height() - cropHeight) / 2));
				cropBoundRect.bottom = (int) (cropBoundRect.top + cropHeight);
				cropBoundRect.left = initialCropBoundRect.left;
				cropBoundRect.right = initialCropBoundRect.right;
			} else {
				float cropWidth = minEdgeLength * this.aspectRatio;
				cropBoundRect.left = (int) (initialCropBoundRect.left + ((initialCropBoundRect.width() - cropWidth) / 2));
				cropBoundRect.right = (int) (cropBoundRect.left + cropWidth);
				cropBoundRect.top = initialCropBoundRect.top;
				cropBoundRect.bottom = initialCropBoundRect.bottom;
			}
		} else {
			// Portrait case: a ratio narrower than the image keeps full height with width = height
			// * ratio. Otherwise it keeps full width: 600x900 with ratio 16/9 gives height
			// (int)(600/1.78) = 337, moved down by (900-337)/2 = 281.
			if (this.aspectRatio < initialRate) {
				float cropWidth = maxEdgeLength * this.aspectRatio;
				cropBoundRect.left = (int) (initialCropBoundRect.left + ((initialCropBoundRect.width() - cropWidth) / 2));
				cropBoundRect.right = (int) (cropBoundRect.left + cropWidth);
				cropBoundRect.top = initialCropBoundRect.top;
				cropBoundRect.bottom = initialCropBoundRect.bottom;
			} else {
				float cropHeight = (int) (minEdgeLength / this.aspectRatio);
				cropBoundRect.top = (int) (initialCropBoundRect.top + ((initialCropBoundRect.height() - cropHeight) / 2));
				cropBoundRect.bottom = (int) (cropBoundRect.top + cropHeight);
				cropBoundRect.left = initialCropBoundRect.left;
				cropBoundRect.right = initialCropBoundRect.right;
			}
		}

		initialCropBoundRect.set(initialCropBoundRect.left - cropControllerOffset, initialCropBoundRect.top - cropControllerOffset, initialCropBoundRect.right
				+ cropControllerOffset, initialCropBoundRect.bottom + cropControllerOffset);
		cropBoundRect.set(cropBoundRect.left - cropControllerOffset, cropBoundRect.top - cropControllerOffset, cropBoundRect.right + cropControllerOffset,
				cropBoundRect.bottom + cropControllerOffset);

		setCropTextWidthAndHeight();

		if (this.prevImageEditor != null) {
			this.prevImageEditor.invalidateDisplayImageView();
		}
	}

	@Override
	public void inactivate(Context context, ImageEditor imageEditor) {
		super.inactivate(context, imageEditor);
		if (prevImageEditor != null) {
			prevImageEditor.clearOnDrawListener();
			prevImageEditor.invalidateDisplayImageView();
		}
		releasePrevFragment();
		imageEditor.clearOnDrawListener();
		cropControllerDrawable = null;
		modified = false;

	}

	private void releasePrevFragment() {
		if (this.prevImageEditor == null) {
			return;
		}

		this.prevImageEditor.clearOnDrawListener();
		this.prevImageEditor = null;
	}

	/**
	 * Picks which edge, corner or body the touch hit, using the ratio-aware lookup when a ratio is
	 * fixed, and records the start point and rect for the moves that follow.
	 */
	public void actionDownEvent(MotionEvent event) {
		if (aspectRatio == 0) {
			imageCropBound = ImageCropBound.getCropBound(event.getX(), event.getY(), cropBoundRect, clickArea);
		} else {
			imageCropBound = ImageCropBound.getRateCropBound(event.getX(), event.getY(), cropBoundRect, clickArea);
		}

		xPointDown = event.getX();
		yPointDown = event.getY();
		cropBoundRectDown = new Rect(cropBoundRect);
	}

	public void actionMoveEvent(MotionEvent event) {
		// ImageCropBound reshapes cropBoundRect in place from the down-state snapshot, limited by
		// the display and initial rects and the ratio.
		ImageCropBound.setMoveRectFree(this.imageCropBound, event, this.cropBoundRect, this.cropBoundRectDown, this.displayRectF, this.initialCropBoundRect, new PointF(
				xPointDown, yPointDown), aspectRatio);

		if (this.prevImageEditor == null) {
			return;
		}

		prevImageEditor.invalidateDisplayImageView();

		setCropTextWidthAndHeight();

	}

	/**
	 * Requires prevImageEditor to be set. Width is the unpadded crop width times the width ratio;
	 * with a fixed ratio, height derives from width so the label matches that ratio exactly. A
	 * 500-pixel crop at ratio 3.0 gives 1500, and at aspect 1.5 the height is (int)(1500/1.5) =
	 * 1000.
	 */
	private void setCropTextWidthAndHeight() {
		this.prevImageEditor.getImageEditorDO().setCropBaseWidth(Math.round(getCropRectFOfViewCoord().width() * this.prevImageEditor.getImageEditorDO().getCropWidthRatio()));
		if (aspectRatio == 0) {
			this.prevImageEditor.getImageEditorDO().setCropBaseHeight(
					Math.round(getCropRectFOfViewCoord().height() * this.prevImageEditor.getImageEditorDO().getCropHeightRatio()));
		} else {
			this.prevImageEditor.getImageEditorDO().setCropBaseHeight((int) (this.prevImageEditor.getImageEditorDO().getCropBaseWidth() / aspectRatio));
		}
	}

	/**
	 * Removes the handle padding to give the real crop area in view coordinates.
	 */
	private RectF getCropRectFOfViewCoord() {
		return new RectF(cropBoundRect.left + cropControllerOffset, cropBoundRect.top + cropControllerOffset, cropBoundRect.right - cropControllerOffset, cropBoundRect.bottom
				- cropControllerOffset);
	}

	private RectF getCropRectF(ImageEditor imageEditor) {
		RectF cropRectF = getCropRectFOfViewCoord();
		// convertMatrixCoord rewrites the rect in place into the editor's matrix coordinates.
		imageEditor.convertMatrixCoord(cropRectF);

		return cropRectF;
	}

	private View.OnTouchListener cropAreaTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// Stops a scrolling parent from taking the drag; the request is cleared on ACTION_UP.
			// Returning true keeps the following events coming to this listener.
			case MotionEvent.ACTION_DOWN:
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

			return true;
		}
	};

	private ImageEditorDrawListener onDrawListener = new ImageEditorDrawListener() {

		@Override
		public void onDrawImageEditor(Canvas canvas) {
			if (cropControllerDrawable == null) {
				return;
			}
			// Four strips dim everything outside the crop: a full-width band above (starting one
			// pixel above the image), the left and right sides at crop height, and a full-width
			// band below.
			RectF cropRectF = getCropRectFOfViewCoord();
			RectF rect1 = new RectF(displayRectF.left, displayRectF.top - 1, displayRectF.right, cropRectF.top);
			RectF rect2 = new RectF(displayRectF.left, cropRectF.top, cropRectF.left, cropRectF.bottom);
			RectF rect3 = new RectF(displayRectF.left, cropRectF.bottom, displayRectF.right, displayRectF.bottom);
			RectF rect4 = new RectF(cropRectF.right, cropRectF.top, displayRectF.right, cropRectF.bottom);

			canvas.save();
			canvas.clipRect(rect1);
			canvas.drawRect(rect1, dimm);
			canvas.restore();

			canvas.save();
			canvas.clipRect(rect2);
			canvas.drawRect(rect2, dimm);
			canvas.restore();

			canvas.save();
			canvas.clipRect(rect3);
			canvas.drawRect(rect3, dimm);
			canvas.restore();

			canvas.save();
			canvas.clipRect(rect4);
			canvas.drawRect(rect4, dimm);
			canvas.restore();

			String widthAndHeight = prevImageEditor.getImageEditorDO().getCropBaseWidth() + "x" + prevImageEditor.getImageEditorDO().getCropBaseHeight();

			// The label box sits at the crop's top-left corner, sized to the text width plus
			// padding on each side. Because the paint is center-aligned, the text x is the box
			// left plus half the text width plus padding.
			int textAreaLeft = (int) cropRectF.left;
			int textAreaTop = (int) cropRectF.top;
			canvas.drawRect(textAreaLeft, textAreaTop, textAreaLeft + whitePaint.measureText(widthAndHeight) + cropTextPadding * 2,
					textAreaTop + whitePaint.getTextSize() + cropTextPadding * 2, dimm);

			canvas.drawText(widthAndHeight, textAreaLeft + whitePaint.measureText(widthAndHeight) / 2 + cropTextPadding, textAreaTop + whitePaint.getTextSize()
					+ cropTextPadding / 2.0F, whitePaint);

			// The handles are drawn over the padded rect, so they frame the crop from outside.
			cropControllerDrawable.setBounds(cropBoundRect);
			cropControllerDrawable.draw(canvas);
		}

	};

	@Override
	public void complete(Context context, ImageEditor imageEditor) {
		ImageCropperCommand command = (ImageCropperCommand) getCommand();
		ImageEditorDO imageDO = imageEditor.getImageEditorDO();
		prevImageEditor.getImageEditorDO().setAfterCropBaseWidth(prevImageEditor.getImageEditorDO().getCropBaseWidth());
		prevImageEditor.getImageEditorDO().setAfterCropBaseHeight(prevImageEditor.getImageEditorDO().getCropBaseHeight());
		imageDO.setRotated(false);

		RectF cropRectF = getCropRectF(imageEditor);

		RectF before = imageEditor.getDrawRectF();
		RectF imageRectFBefore = new RectF(imageDO.getImageRectF());
		boolean isCroppedBefore = imageDO.isCropped();
		RectF beforeRectF = new RectF(before);
		crop(imageEditor, cropRectF);

		imageDO.getImageMatrix().mapRect(imageDO.getImageRectF(), imageDO.getSrcRectF());

		addCommandForSave(imageEditor, command, imageDO, imageRectFBefore, isCroppedBefore, beforeRectF);

		prevImageEditor.updateView();

		prevImageEditor.getImageEditorHandler().sendEmptyMessage(ImageEditorMessages.CROP_COMPLETE.getCode());

		inactivate(context, imageEditor);

	}

	private void addCommandForSave(ImageEditor imageEditor, ImageCropperCommand command, ImageEditorDO imageDO, RectF imageRectFBefore, boolean isCroppedBefore,
			RectF beforeRectF) {

		// With no earlier crop, the before rect is the whole image after the new transform.
		// Otherwise the old draw rect is mapped from the old image rect onto the new one.
		if (!isCroppedBefore) {
			beforeRectF = new RectF(imageDO.getImageRectF());
		} else {
			Matrix matrix = new Matrix();
			matrix.setRectToRect(imageRectFBefore, imageDO.getImageRectF(), Matrix.ScaleToFit.FILL);

			matrix.mapRect(beforeRectF);
		}

		// Any draw edge lying less than one pixel inside the before rect, or outside it, is
		// snapped to the before edge, so rounding cannot leave a sliver or overshoot.
		if ((imageEditor.getDrawRectF().left - beforeRectF.left) < 1) {
			imageEditor.setDrawRectF(new RectF(beforeRectF.left, imageEditor.getDrawRectF().top, imageEditor.getDrawRectF().right, imageEditor.getDrawRectF().bottom));
		}
		if ((beforeRectF.right - imageEditor.getDrawRectF().right) < 1) {
			imageEditor.setDrawRectF(new RectF(imageEditor.getDrawRectF().left, imageEditor.getDrawRectF().top, beforeRectF.right, imageEditor.getDrawRectF().bottom));
		}
		if ((imageEditor.getDrawRectF().top - beforeRectF.top) < 1) {
			imageEditor.setDrawRectF(new RectF(imageEditor.getDrawRectF().left, beforeRectF.top, imageEditor.getDrawRectF().right, imageEditor.getDrawRectF().bottom));
		}
		if ((beforeRectF.bottom - imageEditor.getDrawRectF().bottom) < 1) {
			imageEditor.setDrawRectF(new RectF(imageEditor.getDrawRectF().left, imageEditor.getDrawRectF().top, imageEditor.getDrawRectF().right, beforeRectF.bottom));
		}

		command.setBeforeCropRectF(beforeRectF);
		command.setAfterCropRectF(new RectF(imageEditor.getDrawRectF()));
		imageDO.addCommands(command);
	}

	/**
	 * postConcat applies the crop-to-draw mapping after the existing transforms, so the cropped
	 * region of the image lands, centered and scaled, on the new draw rect.
	 */
	void crop(ImageEditor imageEditor, RectF cropRectF) {
		ImageEditorDO imageDO = imageEditor.getImageEditorDO();
		Matrix imageMatrix = imageDO.getImageMatrix();
		RectF drawRectF = setDrawImageRectF(imageEditor, cropRectF);

		Matrix matrix = new Matrix();
		matrix.setRectToRect(cropRectF, drawRectF, Matrix.ScaleToFit.CENTER);

		imageMatrix.postConcat(matrix);

		imageDO.setCropped(true);
	}

	/**
	 * Fits the crop's shape into the initial draw rect, keeping full width for landscape or square
	 * crops and full height otherwise. With an initial rect of 1000x800 and a 400x200 crop, the
	 * bottom becomes 1000*200/400 = 500, and centering moves the result down by (800-500)/2 = 150.
	 */
	private RectF setDrawImageRectF(ImageEditor imageEditor, RectF cropRectF) {
		RectF drawRectF = new RectF(0, 0, imageEditor.getInitialDrawRectF().width(), imageEditor.getInitialDrawRectF().height());

		if (cropRectF.width() >= cropRectF.height()) {
			drawRectF.bottom = imageEditor.getInitialDrawRectF().width() * cropRectF.height() / cropRectF.width();
		} else {
			drawRectF.right = imageEditor.getInitialDrawRectF().height() * cropRectF.width() / cropRectF.height();
		}

		Matrix matrix = new Matrix();
		matrix.setRectToRect(drawRectF, imageEditor.getInitialDrawRectF(), Matrix.ScaleToFit.CENTER);
		matrix.mapRect(drawRectF);
		imageEditor.setDrawRectF(drawRectF);

		return drawRectF;
	}

	@Override
	public ImageEffectorCommand getCommand() {
		// On replay, the saved after rect is scaled from before-crop space into the current draw
		// rect. Both matrices are translated so its top-left goes to the origin, and the draw rect
		// becomes that rect at the origin.
		return new ImageCropperCommand() {
			@Override
			public void execute(final Matrix imageMatrix, final RectF drawRectF, final ImageEditorDO imageEditorDO) {
				Matrix matrix = new Matrix();
				matrix.setRectToRect(beforeCropRectF, drawRectF, Matrix.ScaleToFit.FILL);

				RectF tmpRectF = new RectF();
				matrix.mapRect(tmpRectF, afterCropRectF);

				imageMatrix.postTranslate(-tmpRectF.left, -tmpRectF.top);
				imageEditorDO.getTransitionMatrix().postTranslate(-tmpRectF.left, -tmpRectF.top);
				tmpRectF.offset(-tmpRectF.left, -tmpRectF.top);
				drawRectF.set(tmpRectF);
			}
		};
	}

	/**
	 * Returns the live padded rect, not a copy.
	 */
	public Rect getCropBoundRect() {
		return cropBoundRect;
	}

	public boolean isModified() {
		return modified;
	}

	public void setImageSizeType(final PostImageSizeType imageSizeType) {
		this.imageSizeType = imageSizeType;
	}
}
