/*
 * Shows the image of a bound SEImageUrlFields, loaded with Glide from a local path when one exists
 * and otherwise from the remote thumbnail URL sent with the editor's cookie. properSize works out
 * the on-screen size from the screen width, the side padding, the image's aspect ratio, an
 * optional minimum ratio and a scale. onMeasure and the fetches both use it, so the view can hold
 * its area before the bitmap arrives. Until a drawable is set, onDraw paints a flat placeholder,
 * and GIF sources can get a centred icon on top.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEImageStrip;
import com.navercorp.android.smarteditor.componentModels.component.SESticker;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.cineditor.picker.permission.ScreenUtils;

/**
 * 이미지 보여주기.
 */
public class SEImageView extends ImageView implements DataBindedView<SEImageUrlFields>, GifIconEnableView {

	/**
	 * Shared by every instance: properSize writes into this array and returns it. A result must be
	 * used before the next properSize call on any view, and makeBigIfUnderMinimumSize changes it
	 * in place.
	 */
	protected static int[] tempSize = new int[]{0, 0};
	private static int bgColorCodeSticker = Color.parseColor("#ffffff");
	private static int bgColorCodeDefault = Color.parseColor("#f3f3f3");

	/**
	 * Set by bindTo before any fetch; properSize and getHeightOfWidth read its width and height,
	 * so those need it non-null.
	 */
	public SEImageUrlFields bindedImageUrlFields = null;
	protected SEConfigs configs = SEInitializer.getInstance().getConfig();
	
	protected int sidePadding = 0;

	boolean gifIconEnable = false;
	private Bitmap gifIcon;		// drawIconIfNeeded() 에서 사용한다.

	public SEImageView(Context context) {
		super(context);
	}

	public SEImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SEImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Draws the icon only when it is enabled and the original source ends in .gif, in any case,
	 * centred by halving the size difference on each axis. Any exception is printed, and the frame
	 * is then drawn without the icon.
	 */
	public static void drawIconIfNeeded( ImageView v, Canvas canvas, boolean mGifIconEnable, SEImageUrlFields imageUrlFields, Bitmap gifIcon ){
		try{
			if( mGifIconEnable && imageUrlFields != null ){
				final String ext = imageUrlFields.getOriginalSrc().toLowerCase();
				if (ext.endsWith(".gif")) {
					if( gifIcon == null || ( gifIcon != null && gifIcon.isRecycled() ) )
						gifIcon = BitmapFactory.decodeResource( v.getResources(), gifIconResourceId);

					if( !gifIcon.isRecycled() )
						canvas.drawBitmap(gifIcon, (v.getWidth() - gifIcon.getWidth()) / 2, (v.getHeight() - gifIcon.getHeight()) / 2, null);
				}
			}
		}catch(Exception _e){
			_e.printStackTrace();
		}
	}

	private Paint bgColor = new Paint();
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		// With no drawable yet, a placeholder rectangle is filled, inset by one pixel on every
		// side: white for stickers, light gray for everything else.
		if(this.getDrawable() == null){
			this.bgColor.setColor( getBgColorCode() );
			this.bgColor.setStyle(Paint.Style.FILL);
			Rect rect = new Rect();
			getDrawingRect(rect);
			rect.inset(1, 1);
			c.drawRect(rect, this.bgColor);
		}
		drawIconIfNeeded(c);
	}

	private int getBgColorCode() {
		if( bindedImageUrlFields != null && bindedImageUrlFields.ownerViewComponent instanceof SESticker){
			return bgColorCodeSticker;
		}else{
			return bgColorCodeDefault;
		}
	}

	private float minRatio = 0;
	private float scale = 1;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (bindedImageUrlFields != null) {
			int[] proper = null;
			if(bindedImageUrlFields.ownerViewComponent instanceof SEImage){
				proper = properSize();
				// For image components each side is raised to at least 50dp. When that happens the
				// raised size is forced exactly and the rest of the measuring is skipped.
				if(makeBigIfUnderMinimumSize(proper)){
					super.onMeasure(
							MeasureSpec.makeMeasureSpec(proper[0], MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(proper[1], MeasureSpec.EXACTLY));
					return;
				}
			}
			// Image strips never hold space here. Otherwise, in normal editor mode, the proper
			// size is imposed as an exact measure and the parent's specs are ignored.
			if (shouldOccupyAreaBeforeLoading() && !(bindedImageUrlFields.ownerViewComponent instanceof SEImageStrip)) {
				//normal 모드이면 로딩 전에도 영역을 차지한다.
				if(proper == null) proper = properSize();	//이전에 계산한 값이 있을 수도 있다.
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(proper[0], MeasureSpec.EXACTLY);
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(proper[1], MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected boolean shouldOccupyAreaBeforeLoading() {
		return SEUtils.editorMode(getContext()) == SEEditorMode.Mode.normal;
	}

	//최소 크기(50dp)보다 작으면 최소 크기로 늘린다.
	private boolean makeBigIfUnderMinimumSize(int[] proper) {
		boolean ret = false;

		final int MIN_SIZE = SEUtils.dpToPixel(50.0f, getContext());
		if(proper[0] < MIN_SIZE){
			proper[0] = MIN_SIZE;
			ret = true;
		}
		if(proper[1] < MIN_SIZE){
			proper[1] = MIN_SIZE;
			ret = true;
		}

		return ret;
	}

	private void fetchFromRemoteOrNDrive() throws SEFieldParseException {
		
		GlideUrl glideUrl = new GlideUrl(bindedImageUrlFields.getThumbnailSrc(),
				new LazyHeaders.Builder()
						.addHeader("Cookie", configs.getCookie())
						.build());

		int[] size = properSize();
		// A non-positive proper dimension, e.g. from an unknown width of -1, falls to the second
		// branch, which loads the image at its natural size.
		if(size[0] > 0 && size[1] > 0){
			// Heights above twice ydpi are scaled down, keeping the ratio: with ydpi 400 the cap
			// is 800, so a 600x1600 proper size requests 300x800.
			int screenHeightInPx = (int) (ScreenUtils.getScreenSize().ydpi * 2);
			float scale = 1;
			if(size[1] > screenHeightInPx){
				scale = (float) screenHeightInPx / size[1];
			}

			Glide.with(getContext())
					.asBitmap()
					.load(glideUrl)
					.apply(new RequestOptions()
							.centerCrop()
							.override((int) (size[0] * scale), (int)(size[1] * scale))
							.diskCacheStrategy(DiskCacheStrategy.ALL))
					.into(this);
		}else{
			Glide.with(getContext())
					.asBitmap()
					.load(glideUrl)
					.apply(new RequestOptions()
							.dontTransform()
							.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
					.listener(new RequestListener<Bitmap>() {
						@Override
						public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
							// Unknown dimensions (-1) are filled in from the decoded bitmap, so
							// later measuring can use the real ratio. Returning false lets Glide
							// still set the bitmap on the view.
							if(bindedImageUrlFields.getWidth() == -1
									|| bindedImageUrlFields.getHeight() == -1){
								bindedImageUrlFields.getWidthField().setFieldValue(resource.getWidth());
								bindedImageUrlFields.getHeightField().setFieldValue(resource.getHeight());
							}
							return false;
						}

						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
							return false;
						}
					})
					.into(SEImageView.this);
		}
	}

	/**
	 * Local files get center crop and the same two-ydpi height cap, without the positive-size
	 * check.
	 */
	private void fetchFromLocal() throws SEFieldParseException {
		int[] size = properSize();
		int screenHeightInPx = (int) (ScreenUtils.getScreenSize().ydpi * 2);
		float scale = 1;
		if(size[1] > screenHeightInPx){
			scale = (float) screenHeightInPx / size[1];
		}
		Glide.with(getContext())
				.asBitmap()
				.load(bindedImageUrlFields.getThumbnailSrc())
				.apply(new RequestOptions()
								.centerCrop()
								.override((int) (size[0] * scale), (int)(size[1] * scale))
								.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
				.into(this);
	}
	
	/**
	 * Loads the local path as an animated GIF at the capped proper size, without cropping.
	 */
	private void fetchFromLocalAsGif() {

		int[] size = properSize();
		int screenHeightInPx = (int) (ScreenUtils.getScreenSize().ydpi * 2);
		float scale = 1;
		if(size[1] > screenHeightInPx){
			scale = (float) screenHeightInPx / size[1];
		}

		Glide.with(getContext())
				.asGif()
				.load(bindedImageUrlFields.get_localPathField().fieldValue())
				.apply(new RequestOptions()
						.override((int) (size[0] * scale), (int)(size[1] * scale))
						.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
				.into(this);
	}

	/**
	 * Layout params must already be set on the view. minRatio above zero limits the height to
	 * width / minRatio.
	 */
	public void setFillWidth(boolean yes, int sidePadding, float minRatio) {
		int width = yes ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
		getLayoutParams().width = width;
		this.sidePadding = sidePadding;
		this.minRatio = minRatio;
	}

	protected int[] properSize() {
		// Example: screen width 1080, sidePadding 20, match-parent and an 800x600 image give width
		// 1040 and height 780. With minRatio 2 the height becomes 520, and scale 1 leaves
		// 1040x520.
		int maxWidth = SEUtils.getScreenSize(getContext()).x - sidePadding * 2;
		int widthDp = (getLayoutParams().width == LayoutParams.MATCH_PARENT) ? maxWidth : SEUtils.dpToPixel(bindedImageUrlFields.getWidth(), getContext());
		int width = Math.min(widthDp, maxWidth);
		int height = getHeightOfWidth(width);
		tempSize[0] = scaled(width);
		tempSize[1] = scaled(height);
		return tempSize;
	}

	private int scaled(int size) {
		return Math.round(size * scale);
	}

	protected int getHeightOfWidth(int width) {
		// Dividing as a double keeps the fraction; an int division would truncate 600/800 to zero.
		int height = (int) (width * (bindedImageUrlFields.getHeight() / (double)bindedImageUrlFields.getWidth()));
		if (minRatio > 0) {
			height = Math.min(height, Math.round(width / minRatio));
		}
		return height;
	}

	@Override
	public boolean bindTo(SEImageUrlFields imageUrlFields) {
		// A null hides the view and still counts as a successful bind.
		setVisibility((imageUrlFields != null) ? View.VISIBLE : View.GONE);
		
		if(imageUrlFields != null){
			try {
				bindedImageUrlFields = imageUrlFields;
				if( imageUrlFields.hasLocal() ) {	// local 이 있으면 local 값이 우선이다.
					fetchFromLocal();
				}else{
					fetchFromRemoteOrNDrive();
				}
			} catch (SEFieldParseException e) {
				// A field that fails to parse clears any earlier image and reports failure.
				setImageDrawable(null);
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		releaseIconBitmap();
		super.onDetachedFromWindow();
	}
	@Override
	public void releaseIconBitmap() {
		// A bitmap that is already recycled is skipped, so a second call does nothing.
		if( gifIcon != null && !gifIcon.isRecycled() ){
			gifIcon.recycle();
			gifIcon = null;
		}
	}
	@Override
	public void drawIconIfNeeded( Canvas canvas) {
		drawIconIfNeeded( this, canvas, gifIconEnable, bindedImageUrlFields, gifIcon );
	}
	@Override
	public void setGifIconEnable() {
		this.gifIconEnable = true;
	}

	/**
	 * Takes effect on the next properSize call, that is, the next measure or fetch; it does not
	 * request a new layout.
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}

}
