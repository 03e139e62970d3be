/*
 * Produces a tilt-shift look in three passes. The tilt-shift filter renders the source into an
 * intermediate sprite, and the Gaussian blur filter renders the source into dst. A plain filter
 * then alpha-blends the intermediate over dst. The three child filters share this filter's context
 * and follow its create, prepareRelease and release calls, and the API methods forward to them.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxTiltShiftBlurFilter extends VfxBaseFilter {
	private VfxFilter mFilter;
	private VfxGaussianBlurFilter mGaussianBlurFilter;
	private VfxTiltShiftFilter mTiltShiftFilter;
	private VfxSprite[] mBuffers;

	public VfxTiltShiftBlurFilter() {
		mFilterName = "TiltShiftBlur";

		mFilter = new VfxFilter();

		mGaussianBlurFilter = new VfxGaussianBlurFilter(50.0f);

		mTiltShiftFilter = new VfxTiltShiftFilter();
		// Set only here: the mix color is all zero and the channel weight is on alpha alone; the
		// API below never changes them.
		mTiltShiftFilter.setColor(0.0f, 0.0f, 0.0f, 0.0f);
		mTiltShiftFilter.setChannelWeights(0.0f, 0.0f, 0.0f, 1.0f);

		mBuffers = new VfxSprite[1];
		for (int i = 0; i < mBuffers.length; ++i) {
			mBuffers[i] = new VfxSprite();
		}
	}

	@Override
	public void create(VfxContext vfxContext) {
		super.create(vfxContext);

		mFilter.create(mVfxContext);
		mGaussianBlurFilter.create(mVfxContext);
		mTiltShiftFilter.create(mVfxContext);
	}

	@Override
	public void drawFrame(VfxSprite dst, Map<Integer, VfxSprite> srcs, VfxVBuffer vertexBuffer, Rect drawRect) {
		super.drawFrame(dst, srcs, vertexBuffer, drawRect);
		VfxSprite src = srcs.get(0);

		for (int i = 0; i < mBuffers.length; ++i) {
			// The intermediate is created on first draw and recreated whenever the source size
			// changes.
			if (!mBuffers[i].isCreated() || mBuffers[i].getWidth() != src.getWidth() || mBuffers[i].getHeight() != src.getHeight()) {
				mBuffers[i].release();
				mBuffers[i].create(mVfxContext, src.getWidth(), src.getHeight());
			}
		}

		mTiltShiftFilter.drawFrame(mBuffers[0], src, mBuffers[0].getRoi());

		mGaussianBlurFilter.drawFrame(dst, src, drawRect);

		// Blending is on only for the final pass, weighting the intermediate by its own alpha over
		// the blurred dst. It is switched off afterwards so later draws are unaffected.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
		mFilter.drawFrame(dst, mBuffers[0], drawRect);
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	@Override
	public void prepareRelease() {
		super.prepareRelease();

		mFilter.prepareRelease();
		mGaussianBlurFilter.prepareRelease();
		mTiltShiftFilter.prepareRelease();
	}

	@Override
	public void release() {
		super.release();

		mFilter.release();
		mGaussianBlurFilter.release();
		mTiltShiftFilter.release();

		// Buffers are released here only; prepareRelease leaves them.
		for (int i = 0; i < mBuffers.length; ++i) {
			mBuffers[i].release();
		}
	}

	// API
	public void setSigma(float sigma) {
		mGaussianBlurFilter.setSigma(sigma);
	}

	public float getSigma() {
		// Reads the blur filter's getRadius value.
		return mGaussianBlurFilter.getRadius();
	}

	public void setDistances(float near, float far) {
		mTiltShiftFilter.setDistances(near, far);
	}

	public float[] getDistances() {
		return mTiltShiftFilter.getDistances();
	}

	public void setCenterOffset(float x, float y) {
		mTiltShiftFilter.setCenterOffset(x, y);
	}

	public float[] getCenterOffset() {
		return mTiltShiftFilter.getCenterOffset();
	}

	public void setRotationDegree(float degree) {
		mTiltShiftFilter.setRotationDegree(degree);
	}

	public float getRotationDegree() {
		return mTiltShiftFilter.getRotationDegree();
	}

}
