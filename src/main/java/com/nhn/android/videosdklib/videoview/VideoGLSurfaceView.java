/*
 * Shows filtered video on a GL surface inside a frame layout, with a grid crop frame and two dim
 * views that mask the area outside it. setVideoRatio sizes the crop frame to fit this view and
 * sizes the surface to the original video aspect within that frame. setRatioEffectViews then
 * places the dim bars and resets the renderer viewport through setXY. rotate and resetRotate
 * resize the surface after the renderer changes rotation, using its parity to decide whether the
 * original width and height are swapped. setFilter and setVideoRatio return early once destory has
 * cleared the surface.
 */
package com.nhn.android.videosdklib.videoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nhn.android.videosdklib.FilterType;
import com.nhn.android.videosdklib.util.ImageHelper;
import com.nhn.android.videosdklib.util.Logger;
import com.nhn.android.videosdklib.videofilterview.BaseGLSurfaceView;
import com.nhn.android.videosdklib.videofilterview.FilterVideoViewRenderer;

public class VideoGLSurfaceView extends FrameLayout {
	private final static String TAG = VideoGLSurfaceView.class.getSimpleName();
	private Context mContext;

	/**
	 * 필터 처리된 비디오 렌더러
	 */
	private FilterVideoViewRenderer mRenderer;
	/**
	 * 필터 처리된 비디오를 표시해주는 GLSurfaceView
	 */
	private BaseGLSurfaceView mSurfaceView;

	/**
	 * 비디오 너비, 높이 비율
	 */
	private int mRatioWidth, mRatioHeight;
	
	/**
	 * -1 means unset; only the first setVideoRatio call records these, so later calls change the
	 * crop ratio but not the aspect the surface is fitted to.
	 */
	private int mRatioWidth_original = -1, mRatioHeight_original = -1;


	/**
	 * 비디오 자름 포커싱 뷰
	 */
	private CropView mFocusedView;
	/**
	 * LT masks the top or left band outside the crop frame and RB masks the bottom or right band,
	 * depending on which axis the frame fills.
	 */
	private View mDimViewLT, mDimViewRB;

	public VideoGLSurfaceView(Context context) {
		this(context, null);
	}

	public VideoGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		mSurfaceView = new BaseGLSurfaceView(context);

		mRenderer = new FilterVideoViewRenderer(mSurfaceView);
		mSurfaceView.setRenderer(mRenderer);
		// Frames are drawn only on requestRender, so every state change that should show at once
		// must be followed by a render request, as setFilter does.
		mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		LayoutParams mSurfaceViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mSurfaceViewLayoutParams.gravity = Gravity.CENTER;
		addView(mSurfaceView, mSurfaceViewLayoutParams);

		// Called after the surface is added so the overlays come later in child order and draw
		// above the video.
		initView();
		setBackgroundColor(Color.WHITE);
	}

	private void initView() {
		mFocusedView = new CropView(mContext);
		mDimViewLT = new View(mContext);
		mDimViewRB = new View(mContext);
		LayoutParams viewLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewLP.gravity = Gravity.CENTER;

		// Added without explicit params, so they get FrameLayout's default params, which
		// setRatioEffectViews later casts and resizes.
		addView(mDimViewLT);
		addView(mDimViewRB);
		mDimViewLT.setVisibility(GONE);
		mDimViewRB.setVisibility(GONE);
		addView(mFocusedView, viewLP);
		// Starts with the crop frame hidden and the dims opaque white; the dims stay GONE until
		// setRatioEffectViews shows them.
		hideCropViews();
	}


	/**
	 * The renderer is destroyed before the surface is detached, and both fields are nulled.
	 */
	public void destory() {
		mRenderer.destroy();
		mRenderer = null;

		removeView(mSurfaceView);
		mSurfaceView = null;
	}

	public void setFilter(FilterType filterType) {
		Logger.d(TAG, "setFilter:" + filterType.name());
		if (mSurfaceView == null)
			return;

		mRenderer.setFilter(filterType);
		mSurfaceView.requestRender();
	}

	public void requestRender() {
		mSurfaceView.requestRender();
	}

	/**
	 * minusX and minusY are the crop frame's offset inside the surface, half the size gap: surface
	 * 1080 wide with frame 720 gives minusX 180. With an odd rotation value, the axis along the
	 * original's long side is scaled by the surface aspect, and a square original is left
	 * unscaled. The renderer's result is returned as is.
	 */
	public boolean setXY(float x, float y) {
		int minusX = (int) ((mSurfaceView.getWidth() - mFocusedView.getLayoutParams().width) * 0.5f);
		int minusY = (int) ((mSurfaceView.getHeight() - mFocusedView.getLayoutParams().height) *0.5f );
		
		if(mRenderer.getCurrentRotation() % 2 != 0) {
			if(mRatioWidth_original > mRatioHeight_original) {
				// 가로가 긴 동영상의 경우, 세로모드 역방향으로 돌릴때
				y = y*mSurfaceView.getWidth()/mSurfaceView.getHeight();
				// Integer arithmetic here, while y stays float: minusY 50 on a 1080x608 surface
				// gives 50*1080/608 = 88.
				minusY = minusY*mSurfaceView.getWidth()/mSurfaceView.getHeight();
			} else if(mRatioWidth_original < mRatioHeight_original){
				// 세로가 긴 동영상의 경우, 가로모드 역방향으로 돌릴 때
				x = x*mSurfaceView.getHeight()/mSurfaceView.getWidth();
				minusX = minusX*mSurfaceView.getHeight()/mSurfaceView.getWidth();
			}
		}
		
		return mRenderer.moveViewPort((int) x, (int) y, minusX, minusY);
	}

	public float[] getInputViewPortPos() {
		return mRenderer.getInputViewPortPos();
	}

	public MediaInterface getMediaInterface() {
		if (mRenderer != null) {
			return mRenderer.getMediaInterface();
		}
		else {
			return null;
		}
	}

	/**
	 * Sets the crop frame to ImageHelper's target size for the given ratio and sets the surface to
	 * the source size for the original aspect, swapped when the rotation value is odd.
	 */
	public void setVideoRatio(int videoWidth, int videoHeight) {
		if (mSurfaceView == null)
			return;

		mRatioWidth = videoWidth;
		mRatioHeight = videoHeight;
		if(mRatioHeight_original == -1) {
			mRatioWidth_original = videoWidth;
			mRatioHeight_original = videoHeight;
		}
		
		int $width = getWidth();
		int $height = getHeight();
		// Before layout the size is 0, so the call is retried after layout; the runnable reads the
		// fields when it runs, so the latest ratio wins.
		if ($width == 0 || $height == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					setVideoRatio(mRatioWidth, mRatioHeight);
				}
			});
			return;
		}

		// A zero ratio makes the surface fill the view and skips the crop frame and dim setup.
		if (mRatioWidth == 0 || mRatioHeight == 0) {
			LayoutParams params = (LayoutParams) mSurfaceView.getLayoutParams();

			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.MATCH_PARENT;

			mSurfaceView.setLayoutParams(params);
			
			return;
		}

		int[] targetSize = ImageHelper.getTargetSize(mRatioWidth, mRatioHeight, $width, $height);
		int[] sourceSize = null;
		if(mRenderer.getCurrentRotation() % 2 == 0)
			sourceSize = ImageHelper.getSourceSize(targetSize[0], targetSize[1], mRatioWidth_original, mRatioHeight_original);
		else
			sourceSize = ImageHelper.getSourceSize(targetSize[0], targetSize[1], mRatioHeight_original, mRatioWidth_original);

		LayoutParams params = (LayoutParams) mSurfaceView.getLayoutParams();

		params.width = sourceSize[0];
		params.height = sourceSize[1];

		mSurfaceView.setLayoutParams(params);

		setRatioEffectViews();
	}

	/**
	 * Requires the target to fill this view's width or height exactly; otherwise it throws. It
	 * ends by resetting the viewport with setXY(0,0).
	 */
	private void setRatioEffectViews() {
		int[] targetSize = ImageHelper.getTargetSize(mRatioWidth, mRatioHeight, getWidth(), getHeight());

		LayoutParams mFocusedViewLp = (LayoutParams) mFocusedView.getLayoutParams();
		mFocusedViewLp.width = targetSize[0];
		mFocusedViewLp.height = targetSize[1];
		mFocusedView.setLayoutParams(mFocusedViewLp);

		if (getWidth() == targetSize[0]) {
			// 상, 하 음영 처리
			LayoutParams mDimViewLP = (LayoutParams) mDimViewLT.getLayoutParams();
			mDimViewLP.width = getWidth();
			// Example: view 1080x1920 with target 1080x1080 gives two 420-high bars, RB at y=1500.
			// With an odd leftover such as 841, ceil gives 421 each, so the bars overlap by a
			// pixel instead of leaving a gap.
			mDimViewLP.height = (int) Math.ceil((getHeight() - targetSize[1]) * 0.5f);
			mDimViewLT.setX(0);
			mDimViewLT.setY(0);
			mDimViewLT.setLayoutParams(mDimViewLP);

			LayoutParams mDimViewLP2 = (LayoutParams) mDimViewRB.getLayoutParams();
			mDimViewLP2.width = getWidth();
			mDimViewLP2.height = (int) Math.ceil((getHeight() - targetSize[1]) * 0.5f);
			mDimViewRB.setX(0);
			mDimViewRB.setY(getHeight() - (int) Math.ceil((getHeight() - targetSize[1]) * 0.5f));
			mDimViewRB.setLayoutParams(mDimViewLP2);
		}
		else if (getHeight() == targetSize[1]) {
			// 좌, 우 음영 처리
			LayoutParams mDimViewLP = (LayoutParams) mDimViewLT.getLayoutParams();
			mDimViewLP.width = (int) Math.ceil((getWidth() - targetSize[0]) * 0.5f);
			mDimViewLP.height = getHeight();
			mDimViewLT.setX(0);
			mDimViewLT.setY(0);
			mDimViewLT.setLayoutParams(mDimViewLP);

			LayoutParams mDimViewLP2 = (LayoutParams) mDimViewRB.getLayoutParams();
			mDimViewLP2.width = (int) Math.ceil((getWidth() - targetSize[0]) * 0.5f);
			mDimViewLP2.height = getHeight();
			mDimViewRB.setX(getWidth() - (int) Math.ceil((getWidth() - targetSize[0]) * 0.5f));
			mDimViewRB.setY(0);
			mDimViewRB.setLayoutParams(mDimViewLP2);
		}
		else {
			throw new RuntimeException("VideoGLSurfaceView.setRatioEffectViews... source&target size error");
		}

		mDimViewLT.setVisibility(VISIBLE);
		mDimViewRB.setVisibility(VISIBLE);
		// Raises the dims above the surface and the crop frame, so the masked bands cover both.
		mDimViewLT.bringToFront();
		mDimViewRB.bringToFront();
		setXY(0,0);
	}

	/**
	 * The renderer rotation is reset first so the parity check reads the new state. The surface is
	 * then refitted to the crop frame's current drawn size.
	 */
	public void resetRotate() {
		mRenderer.rotateReset();
		int[] sourceSize = null;
		if(mRenderer.getCurrentRotation() % 2 == 0)
			sourceSize = ImageHelper.getSourceSize(mFocusedView.getWidth(), mFocusedView.getHeight(), mRatioWidth_original, mRatioHeight_original);
		else
			sourceSize = ImageHelper.getSourceSize(mFocusedView.getWidth(), mFocusedView.getHeight(), mRatioHeight_original, mRatioWidth_original);

		LayoutParams params = (LayoutParams) mSurfaceView.getLayoutParams();

		params.width = sourceSize[0];
		params.height = sourceSize[1];

		mSurfaceView.setLayoutParams(params);
		mDimViewLT.bringToFront();
		mDimViewRB.bringToFront();
	}

	/**
	 * Same steps as resetRotate, after the renderer turns one step in the given direction.
	 */
	public void rotate(boolean isClockwise) {
		mRenderer.rotate(isClockwise);

		int[] sourceSize = null;
		if(mRenderer.getCurrentRotation() % 2 == 0)
			sourceSize = ImageHelper.getSourceSize(mFocusedView.getWidth(), mFocusedView.getHeight(), mRatioWidth_original, mRatioHeight_original);
		else
			sourceSize = ImageHelper.getSourceSize(mFocusedView.getWidth(), mFocusedView.getHeight(), mRatioHeight_original, mRatioWidth_original);

		LayoutParams params = (LayoutParams) mSurfaceView.getLayoutParams();

		params.width = sourceSize[0];
		params.height = sourceSize[1];

		mSurfaceView.setLayoutParams(params);
		mDimViewLT.bringToFront();
		mDimViewRB.bringToFront();
	}

	public int getCurrentRotation() {
		return mRenderer.getCurrentRotation();
	}

	public void showCropViews() {
		if (mFocusedView != null) {
			mFocusedView.setVisibility(VISIBLE);
		}

		if (mDimViewLT != null) {
			// About 70% opaque white while cropping, so the video outside the frame shows faintly;
			// hideCropViews makes it fully opaque.
			mDimViewLT.setBackgroundColor(Color.argb(178, 255, 255, 255));
		}

		if (mDimViewRB != null) {
			mDimViewRB.setBackgroundColor(Color.argb(178, 255, 255, 255));
		}
	}

	public void hideCropViews() {
		if (mFocusedView != null) {
			mFocusedView.setVisibility(GONE);
		}

		if (mDimViewLT != null) {
			mDimViewLT.setBackgroundColor(Color.argb(255, 255, 255, 255));
		}

		if (mDimViewRB != null) {
			mDimViewRB.setBackgroundColor(Color.argb(255, 255, 255, 255));
		}
	}

	public void setFilterAlpha(float filterAlpha) {
		mRenderer.setFilterAlpha(filterAlpha);
	}

	public void toggleFilterAlphaChangingState(boolean isChangingFilterAlpha) {
		mRenderer.toggleFilterAlphaChangingState(isChangingFilterAlpha);
	}

	public View getDimViewLT() {
		return mDimViewLT;
	}

	public View getDimViewRB() {
		return mDimViewRB;
	}

	public CropView getFocusedView() {
		return mFocusedView;
	}


	/**
	 * Draws gridCount-1 evenly spaced lines in each direction, then the four edges in the outline
	 * color. The setters only store values, which show on the next draw.
	 */
	public class CropView extends View {
		private Paint paint = new Paint();

		private int gridCount = 3; // 테두리를 제외한 격자 갯수
		private int outlineWidth = 2;
		private int gridLineWidth = 1;
		private int outlineColor = Color.GREEN;
		private int gridLineColor = Color.WHITE;

		public CropView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			paint.setColor(gridLineColor);
			paint.setStrokeWidth(gridLineWidth);

			for (int i = 1; i < gridCount; i++) {
				// Integer division: width 1000 with 3 cells puts lines at 333 and 666.
				float x = getWidth() / gridCount * i;
				canvas.drawLine(x, 0, x, getHeight(), paint);

				float y = getHeight() / gridCount * i;
				canvas.drawLine(0, y, getWidth(), y, paint);
			}

			paint.setColor(outlineColor);
			paint.setStrokeWidth(outlineWidth);
			canvas.drawLine(0, 0, getWidth(), 0, paint); // 상
			canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), paint); // 우
			canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint); // 하
			canvas.drawLine(0, 0, 0, getHeight(), paint); // 좌
		}

		public void setGridCount(int gridCount) {
			this.gridCount = gridCount;
		}

		public void setLineColor(int outlineColor, int gridLineColor) {
			this.outlineColor = outlineColor;
			this.gridLineColor = gridLineColor;
		}

		public void setLineWidth(int outlineWidth, int gridLineWidth) {
			// The outline width is stored doubled, so 2 draws with stroke 4; the edge lines lie on
			// the view's border, centered on it.
			this.outlineWidth = outlineWidth * 2;
			this.gridLineWidth = gridLineWidth;
		}
	}
}
