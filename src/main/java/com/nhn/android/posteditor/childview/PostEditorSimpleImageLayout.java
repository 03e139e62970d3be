/*
 * Shows one image from a file path as a child of the post editor: it is scaled to the width the
 * editor measures and shifted up to crop it vertically. onMeasureInEditor stores the spec sizes
 * and rebuilds only the matrix. onVisible and onDrop call reloadBitmap, which loads a downsized
 * bitmap in the background (disk cache first, else decoded from the file) and then posts
 * setImageBitmap to hand it to the ImageView. The bitmap, matrix and imageViewRectF fields carry
 * state between these steps. Clicks are mapped to an edge area and neighbouring row indexes, and
 * drag callbacks dim the image and render a scaled snapshot.
 */
package com.nhn.android.posteditor.childview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorRenderMode;
import com.nhn.android.posteditor.R;
import com.nhn.android.posteditor.util.PostEditorAsyncExecutor;
import com.nhn.android.posteditor.util.PostEditorImageUtils;
import com.nhn.android.posteditor.util.PostEditorValidator;

import java.io.File;

public class PostEditorSimpleImageLayout extends RelativeLayout implements
		PostEditorViewDragListener, PostEditorVisible, PostEditorDestroy, PostEditorChildMeasure {

	/**
	 * Fraction of the measured width used as the decoded bitmap width; a 1000 px width gives a 450
	 * px bitmap, and the matrix scales it back up to the view width.
	 */
	private static final float BITMAP_RESIZE_RATE = 0.45f;

	/**
	 * The crop ratio pair {CROP_MIN_INITIAL, CROP_MAX_INITIAL}, i.e. {0, 1}, counts as no crop, so
	 * cropImage centres the image vertically instead.
	 */
	public static final float CROP_MIN_INITIAL = 0f;

	public static final float CROP_MAX_INITIAL = 1f;

	protected PostEditorSimpleImageLayoutListener layoutListener;

	/**
	 * Pixel size of the image file; if still empty, findBitmapAndMatrix reads it from the file, so
	 * setting it beforehand skips that read.
	 */
	protected RectF localFileBitmapSizeRectF = new RectF();

	/**
	 * 최대 크기와 pivot 좌표를 표현하고 있는 사각형
	 */
	protected RectF imageViewRectF = new RectF();

	private ImageView imgThumbnail;

	private Matrix matrix = new Matrix();

	private String imagePath;

	private Bitmap bitmap;

	/**
	 * Actual size of the last bitmap made by createBitmap; the matrix maps it onto the target size
	 * when the two differ.
	 */
	private RectF resizedBitmapSizeRectF = new RectF();

	private PostEditorChildClickListener clickListener;

	/**
	 * Width of the edge bands that count as edge click areas; init overwrites this default from a
	 * dimension resource.
	 */
	private int edgeTabSize = 20;

	private float downX;

	private float downY;

	/**
	 * Set by onDragSelected and cleared on every touch-down, so the click that ends a drag is
	 * ignored.
	 */
	private boolean dragSelected;

	/**
	 * A zero width from the last onMeasureInEditor makes findBitmapAndMatrix do nothing.
	 */
	private int widthSpecSize;

	private int heightSpecSize;

	public PostEditorSimpleImageLayout(Context context) {
		super(context);
		init();
	}

	public PostEditorSimpleImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PostEditorSimpleImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		View root = View.inflate(getContext(), R.layout.layout_post_editor_simple_image, this);
		imgThumbnail = (ImageView) root.findViewById(R.id.img_post_editor_simple);
		edgeTabSize = getResources().getDimensionPixelSize(R.dimen.post_editor_child_edge_tab_size);
		// The click handler reads downX/downY, which onTouchEvent records before
		// super.onTouchEvent dispatches the click.
		setOnClickListener(getOnClickListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			dragSelected = false;
		}
		return super.onTouchEvent(event);
	}

	private OnClickListener getOnClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null && !dragSelected) {
					PostEditorChildClickArea clickArea = PostEditorChildClickArea.findArea(
							getMeasuredWidth(), getMeasuredHeight(), downX, downY, edgeTabSize);
					PostEditorLayout editorLayout = getPostEditorLayout();
					// Without a PostEditorLayout parent no neighbour can be found, so the click is
					// reported as CENTER with no view data and both indexes -1.
					if (editorLayout == null) {
						clickListener
								.onChildClick(null, view, PostEditorChildClickArea.CENTER, -1, -1);
						return;
					}

					int currIdx = -1;
					int nextIdx = -1;
					// A centre tap keeps both indexes at -1; an edge tap looks up this view's
					// index and the row before it for LEFT or TOP, or the row after it otherwise.
					if (clickArea != PostEditorChildClickArea.CENTER) {
						currIdx = editorLayout.getChildViewBucket().indexOf(
								PostEditorSimpleImageLayout.this);
						if (clickArea == PostEditorChildClickArea.LEFT
								|| clickArea == PostEditorChildClickArea.TOP) {
							nextIdx = editorLayout.getChildViewBucket().getPrevRowIndex(view,
									currIdx);
						} else {
							nextIdx = editorLayout.getChildViewBucket().getNextRowIndex(view,
									currIdx);
						}
					}
					clickListener.onChildClick(
							layoutListener != null ? layoutListener.getViewData() : null, view,
							clickArea, currIdx, nextIdx);
				}
			}
		};
	}

	private PostEditorLayout getPostEditorLayout() {
		if (getParent() != null && getParent() instanceof PostEditorLayout) {
			return (PostEditorLayout) getParent();
		}
		return null;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onMeasureInEditor(int widthMeasureSpec, int heightMeasureSpec) {
		widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Passes true, so only the transform is rebuilt and no bitmap is decoded during measuring.
		findMatrix();
		applyMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public boolean hasBitmap() {
		return imgThumbnail != null && imgThumbnail.getDrawable() != null;
	}

	/**
	 * Runs on the view thread, posted by reloadBitmap; it hands the loaded bitmap to the ImageView
	 * and clears the field, and a missing or recycled bitmap is simply dropped.
	 */
	protected synchronized void setImageBitmap() {
		if (imgThumbnail == null || bitmap == null || bitmap.isRecycled()) {
			bitmap = null;
			return;
		}

		applyMatrix();
		if (bitmap != null) {
			imgThumbnail.setImageBitmap(bitmap);
		}
		bitmap = null;
		invalidate();
	}

	public synchronized void applyMatrix() {
		if (imgThumbnail == null) {
			return;
		}
		// The ImageView is sized to the target rect and drawn through the matrix built in
		// findBitmapAndMatrix.
		imgThumbnail.getLayoutParams().width = (int) imageViewRectF.width();
		imgThumbnail.getLayoutParams().height = (int) imageViewRectF.height();
		imgThumbnail.setImageMatrix(matrix);
	}

	@Override
	public void onVisible() {
		reloadBitmap();
	}

	private void findBitmap() {
		findBitmapAndMatrix(false);
	}

	public void findMatrix() {
		findBitmapAndMatrix(true);
	}

	/**
	 * Example with width 1000, height spec 0 and a 2000x1500 file: ratio 0.75, view height becomes
	 * 750, target 450x337.5, scale 1000/450 ≈ 2.22, scaled rect 1000x750.
	 */
	private synchronized void findBitmapAndMatrix(boolean checkAndSetTransformOnly) {

		// Nothing happens until a path is set and a width has been measured.
		if (TextUtils.isEmpty(imagePath) || widthSpecSize == 0) { // 이미지 패스가 등록되지 않음
			return;
		}

		try {
			imageViewRectF.set(0, 0, widthSpecSize, heightSpecSize);

			if (localFileBitmapSizeRectF.isEmpty()) {
				localFileBitmapSizeRectF.set(PostEditorImageUtils.readThumbnailSize(imagePath));
			}

			float originWidth = localFileBitmapSizeRectF.width();
			float originHeight = localFileBitmapSizeRectF.height();
			if (originWidth == 0 || originHeight == 0) {
				return;
			}

			float ratio = originHeight / originWidth;

			// A zero height spec lets the height follow the width times the file's aspect ratio.
			if (imageViewRectF.height() == 0) {
				imageViewRectF.bottom = imageViewRectF.width() * ratio;
			}

			float[] cropRatios = null;
			if (layoutListener != null) {
				cropRatios = layoutListener.onChangeSizeRectF(localFileBitmapSizeRectF,
						imageViewRectF);
			}

			float resizedWidth = widthSpecSize * BITMAP_RESIZE_RATE;
			// A file narrower than the target is not enlarged; its own width is used.
			if (originWidth < resizedWidth) {
				resizedWidth = originWidth;
			}
			float resizedHeight = ratio * resizedWidth;

			RectF resizedRectF = new RectF(0, 0, resizedWidth, resizedHeight);

			if (!checkAndSetTransformOnly) {
				createBitmap(resizedWidth);
			}

			// 새로 생성된 Bitmap과 목적지의 크기가 다른 경우 크기를 조절
			matrix.reset();
			// When the bitmap came back at another size than the target, it is first fitted onto
			// the target rect, so the later scale works in target units.
			if (!resizedBitmapSizeRectF.isEmpty()
					&& (resizedBitmapSizeRectF.width() != resizedRectF.width() || resizedBitmapSizeRectF
							.height() != resizedRectF.height())) {
				matrix.setRectToRect(resizedBitmapSizeRectF, resizedRectF,
						android.graphics.Matrix.ScaleToFit.CENTER);
			}

			// 이미지 스케일링
			float scale = imageViewRectF.width() / resizedRectF.width();
			RectF scaledRect = new RectF(resizedRectF);
			scaledRect.right *= scale;
			scaledRect.bottom *= scale;

			matrix.postScale(scale, scale);

			// 이미지 Positioning
			cropImage(scaledRect, cropRatios);

		} catch (Throwable th) {
			// 예외 무시
		}

	}

	/**
	 * The cache key combines layout id, target width and file name, so a new width misses the
	 * cache; on a miss the file is decoded, older cached files for this id are deleted and the new
	 * bitmap is stored.
	 */
	private void createBitmap(float width) throws Exception {
		File originFile = new File(imagePath);

		Bitmap cachedBitmap = null;
		PostEditorLayout.LayoutParams params = PostEditorValidator.getLayoutParams(this);
		int id = -1;
		String cacheKey = null;
		if (params != null && params.getId() >= 0) {
			id = params.getId();
			cacheKey = PostEditorImageUtils.generateImageName(id, (int) width, originFile.getName());
			cachedBitmap = PostEditorImageUtils.getBitmapDiskCached(cacheKey, getContext());
		}

		if (cachedBitmap == null) {
			bitmap = PostEditorImageUtils.resizeFitBitmap(originFile, (int) width);

			if (id > -1) {
				// 기존에 캐싱된 이미지 파일 삭제
				PostEditorImageUtils.deleteCachedImageFile(id, getContext());
			}
			PostEditorImageUtils.addBitmapDiskCache(bitmap, cacheKey, getContext());
		} else {
			bitmap = cachedBitmap;
		}

		if (bitmap != null) {
			// The real decoded size feeds the rescaling step in findBitmapAndMatrix.
			resizedBitmapSizeRectF.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
	}

	/**
	 * Only the first crop ratio is used, as a top offset: scaled height 750 and ratio 0.2 shift
	 * the image up 150. Without a crop ratio the image is centred: a 750 image in a 500 view
	 * shifts up 125.
	 */
	private void cropImage(RectF scaledRect, float[] cropRatios) {
		boolean hasImageCropRatio = false;
		if (cropRatios != null && cropRatios.length == 2) {
			if (cropRatios[0] == CROP_MIN_INITIAL && cropRatios[1] == CROP_MAX_INITIAL) {
				hasImageCropRatio = false;
			} else {
				hasImageCropRatio = true;
			}
		}
		float toleranceY;
		if (hasImageCropRatio) {
			toleranceY = scaledRect.height() * cropRatios[0];
		} else {
			toleranceY = (scaledRect.height() - imageViewRectF.height()) * 0.5f;
		}
		matrix.postTranslate(0, -toleranceY);
	}

	private int getIdForLog() {
		PostEditorLayout.LayoutParams params = PostEditorValidator.getLayoutParams(this);
		if (params == null) {
			return -1;
		}
		return params.getId();
	}

	@Override
	public void onInvisible(PostEditorRenderMode renderMode) {
		// Drops the displayed image while off screen; onVisible reloads it.
		imgThumbnail.setImageDrawable(null);
	}

	@Override
	public void onDragSelected() {
		if (imgThumbnail == null) {
			return;
		}

		dragSelected = true;
		// Alpha on a 0–255 scale, so 30 leaves the image faint during the drag; onDrop restores
		// 255.
		imgThumbnail.setAlpha(30);
	}

	@Override
	public Bitmap onDragImageChanged(float scale) {
		if (imgThumbnail == null) {
			return null;
		}

		if (imgThumbnail.getDrawable() != null && imgThumbnail.getDrawable() instanceof BitmapDrawable) {
			try {
				Bitmap originBitmap = ((BitmapDrawable) imgThumbnail.getDrawable()).getBitmap();
				if (originBitmap != null && !originBitmap.isRecycled()) {
					Matrix newMatrix = new Matrix(matrix);
					newMatrix.postScale(scale, scale);
					Bitmap.Config config = Bitmap.Config.ARGB_8888;
					// JPEG has no alpha, so the 16-bit RGB_565 format is enough.
					if (PostEditorImageUtils.isJpeg(imagePath)) {
						config = Bitmap.Config.RGB_565;
					}
					Bitmap newBitmap = Bitmap.createBitmap((int) (imageViewRectF.width() * scale),
							(int) (imageViewRectF.height() * scale), config);
					Canvas canvas = new Canvas(newBitmap);
					canvas.drawBitmap(originBitmap, newMatrix, null);
					return newBitmap;
				}
			} catch (Throwable t) {
			} // TODO 예외처리
		}
		return null;
	}

	@Override
	public void onDrop() {
		if (imgThumbnail == null) {
			return;
		}

		imgThumbnail.setAlpha(255);
		// The reload waits 500 ms after the drop.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				reloadBitmap();
			}
		}, 500);
	}

	/**
	 * Loads the bitmap off the UI thread with this view as the task parameter, then posts
	 * setImageBitmap because the ImageView must be updated on its own thread.
	 */
	public synchronized void reloadBitmap() {
		PostEditorAsyncExecutor.execute(new AsyncTask<Object, Void, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				final PostEditorSimpleImageLayout child = (PostEditorSimpleImageLayout) params[0];
				try {
					child.findBitmap();
					child.post(new Runnable() {
						@Override
						public void run() {
							child.setImageBitmap();
						}
					});
				} catch (Throwable th) {
				} // TODO 예외처리

				return null;
			}

		}, new PostEditorSimpleImageLayout[] { this });
	}

	@Override
	public void onDestroyView() {
		clickListener = null;
		layoutListener = null;
		if (imgThumbnail != null) {
			imgThumbnail.setImageDrawable(null);
			imgThumbnail = null;
		}

		// A bitmap loaded but not yet handed to the ImageView is recycled here.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		if (matrix != null) {
			matrix.reset();
		}
	}

	public void setChildClickListener(PostEditorChildClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setLayoutListener(PostEditorSimpleImageLayoutListener layoutListener) {
		this.layoutListener = layoutListener;
	}

	public void setLocalFileBitmapSizeRectF(RectF sizeRectF) {
		// Keeps the passed rect object itself; a non-empty rect means the file size is not read
		// again.
		localFileBitmapSizeRectF = sizeRectF;
	}

}
