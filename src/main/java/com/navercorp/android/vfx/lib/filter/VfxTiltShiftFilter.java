/*
 * Feeds the tilt-shift shader loaded from assets. onCreate looks up seven generic uniforms,
 * uValue0 to uValue6. onPreDrawArrays uploads image size, mix color, near and far distances,
 * centre offset, rotation and channel weights before each draw. Setters only change fields, so
 * changes take effect on the next draw.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxTiltShiftFilter extends VfxFilter {

	// the color to mix
	private float[] mColor;

	// offset of the center position
	private float[] mCenterOffset;

	// distances, near/far
	private float[] mDistances;

	// weights for channel
	private float[] mChannelWeiths;

	// uniform
	private int mImageSizeLocation = -1;
	private int mCenterOffsetLocation = -1;
	private int mDistancesLocation = -1;
	private int mColorLocation = -1;
	private int mTangentLocation = -1;
	private int mCosineLocation = -1;
	private int mChannelWeithsLocation = -1;

	// uniform value
	private float mRotationDegree;

	public VfxTiltShiftFilter() {
		mFilterName = "TiltShift";

		mColor = new float[] { 0.f, 0.f, 0.f, 1.f };
		mCenterOffset = new float[] { 0.f, 0.f };
		mDistances = new float[] { 0.2f, 1.0f };
		// Defaults: black opaque mix color, no centre offset, distances 0.2 and 1.0 of the height,
		// and all channel weights 1.
		mChannelWeiths = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };
	}

	@Override
	public void create(VfxContext vfxContext) {
		super.createFromAsset(vfxContext, "glsl/default_vs.glsl", "glsl/tiltshift_fs.glsl");
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		// The order of these lookups is the only mapping from field to uniform; a negative
		// location skips that upload.
		mImageSizeLocation = getProgram().getUniformLocation("uValue0");
		mColorLocation = getProgram().getUniformLocation("uValue1");
		mDistancesLocation = getProgram().getUniformLocation("uValue2");
		mCenterOffsetLocation = getProgram().getUniformLocation("uValue3");
		mTangentLocation = getProgram().getUniformLocation("uValue4");
		mCosineLocation = getProgram().getUniformLocation("uValue5");
		mChannelWeithsLocation = getProgram().getUniformLocation("uValue6");
	}

	@Override
	protected void onPreDrawArrays(VfxSprite src, Map<Integer, VfxSprite> textures, Rect drawRect) {
		super.onPreDrawArrays(src, textures, drawRect);
		
		// Sizes come from the first bound texture, which must be present at key 0.
		VfxSprite fb = textures.get(0);

		if (mImageSizeLocation >= 0)
			GLES20.glUniform2f(mImageSizeLocation, fb.getWidth(), fb.getHeight());

		if (mColorLocation >= 0) {
			GLES20.glUniform4fv(mColorLocation, 1, mColor, 0);
		}

		if (mDistancesLocation >= 0) {
			float h = fb.getHeight();
			// Distances are fractions of the height turned into pixels: 0.2 and 1.0 on a
			// 1080-pixel-high image give 216 and 1080.
			GLES20.glUniform2fv(mDistancesLocation, 1, new float[] { mDistances[0] * h, mDistances[1] * h }, 0);
		}

		if (mCenterOffsetLocation >= 0) {
			GLES20.glUniform2fv(mCenterOffsetLocation, 1, mCenterOffset, 0);
		}

		if (mTangentLocation >= 0) {
			// Rotation is sent as the tangent and cosine of the angle in radians: 30 degrees gives
			// about 0.577 and 0.866, and near 90 degrees the tangent grows very large.
			GLES20.glUniform1f(mTangentLocation, (float)Math.tan(mRotationDegree * Math.PI / 180));
		}

		if (mCosineLocation >= 0) {
			GLES20.glUniform1f(mCosineLocation, (float)Math.cos(mRotationDegree * Math.PI / 180));
		}

		if (mChannelWeithsLocation >= 0) {
			GLES20.glUniform4fv(mChannelWeithsLocation, 1, mChannelWeiths, 0);
		}
	}

	// API
	public void setColor(float r, float g, float b, float a) {
		mColor[0] = r;
		mColor[1] = g;
		mColor[2] = b;
		mColor[3] = a;
	}

	public void setCenterOffset(float x, float y) {
		mCenterOffset[0] = x;
		mCenterOffset[1] = y;
	}

	public void setDistances(float near, float far) {
		mDistances[0] = near;
		mDistances[1] = far;
	}

	public void setChannelWeights(float r, float g, float b, float a) {
		mChannelWeiths[0] = r;
		mChannelWeiths[1] = g;
		mChannelWeiths[2] = b;
		mChannelWeiths[3] = a;
	}

	/**
	 * Getters return the live arrays, so writes to them reach the next draw.
	 */
	public float[] getCenterOffset() {
		return mCenterOffset;
	}

	public float[] getColor() {
		return mColor;
	}

	public float[] getDistances() {
		return mDistances;
	}

	public float getRotationDegree() {
		return mRotationDegree;
	}
	
	public void setRotationDegree(float rotationDegree) {
		mRotationDegree = rotationDegree;
	}
}
