/*
 * Runs a one-dimensional symmetric convolution: each output pixel is the centre sample times
 * weights[0] plus, for each tap k from 1, the two samples at plus and minus offsets[k] steps along
 * singleStep, each times weights[k]. The vertex shader computes up to six coordinate pairs, which
 * the fragment loop reads. create bakes any taps past those into the fragment source as literals.
 * onCreate finds the uniforms and onPreDrawArrays uploads them before each draw, so create must
 * run before drawing.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Locale;
import java.util.Map;

public class VfxSymmetricDynamic1DFilter extends VfxFilter {

	/**
	 * vS turns the pixel step into texture units: a step of (1, 0) on a 1000-pixel-wide image
	 * moves 0.001 per offset unit.
	 */
	public static final String[] SYMMETRIC_DYNAMIC_1D_VERTEX_SHADER = new String[] { "SYMMETRIC_DYNAMIC_1D_FRAGMENT_SHADER",
			"attribute vec4 aVertexPosition;\n" +
			"attribute vec4 aTextureCoord;\n" +
			"uniform vec2 uImageSize;\n" +
			"uniform vec2 uSingleStep;\n" +
			"uniform float uValue0;    // Radius\n" +
			"uniform float uValue1[7]; // Offsets\n" +
			"varying vec2 vTC[15];\n" +
			"varying vec2 vS;\n" +
			"varying float vRadius;\n" +
			"    void main() {\n" +
			"        gl_Position = aVertexPosition;\n" +
			"        vRadius = uValue0;\n" +
			"        vS = uSingleStep / uImageSize;\n" +
			"        vTC[0] = aTextureCoord.xy;\n" +
			"        for(int i = 0; i < int(min(vRadius, 7.0) - 1.0); i++) {\n" +
			"        vTC[i*2 + 1] = aTextureCoord.xy + vS * uValue1[i+1];\n" +
			"        vTC[i*2 + 2] = aTextureCoord.xy - vS * uValue1[i+1];\n" +
			"    }\n" +
			"}"
		};

	/**
	 * main is left open here; the generated unrolled taps and then the footer are appended to
	 * close it.
	 */
	public static final String[] SYMMETRIC_DYNAMIC_1D_FRAGMENT_SHADER_HEADER = new String[] { "SYMMETRIC_DYNAMIC_1D_FRAGMENT_SHADER",
			"precision highp float;\n" +
            "uniform sampler2D uSampler0;\n" +
			"uniform highp float uValue2[15]; // Weights\n" +
			"uniform vec4 uValue3;\n" +
			"varying vec2 vTC[15];\n" +
			"varying vec2 vS;\n" +
			"varying float vRadius;\n" +
			"void main (void) {\n"+
			"    vec4 c = texture2D(uSampler0, vTC[0]);\n" +
			"    vec4 s = c * uValue2[0];\n" +
			"    float validRadius = min(vRadius, 7.0);\n" +
			"    for(int i = 0; i < int(validRadius - 1.0); i++) {\n" +
			"        s += texture2D(uSampler0, vTC[i*2 + 1]) * uValue2[i + 1];\n" +
			"        s += texture2D(uSampler0, vTC[i*2 + 2]) * uValue2[i + 1];\n" +
			"    }"
	};

	/**
	 * uValue3 mixes per channel: 1 gives the convolved s, 0 gives the centre sample c.
	 */
	public static final String[] SYMMETRIC_DYNAMIC_1D_FRAGMENT_SHADER_FOOTER = new String[] { "SYMMETRIC_DYNAMIC_1D_FRAGMENT_SHADER_FOOTER",
			"gl_FragColor = s*uValue3 + c*(vec4(1.0)-uValue3); }"
	};
	// uniform
	private float mRadius;
	/**
	 * Kept by reference from the caller; offsets index 0 is never read by the shaders.
	 */
	private float[] mWeights;
	private float[] mOffsets;
	private float[] mSingleStep;
	private int mImageSizeLocation = -1;
	private int mSingleStepLocation = -1;
	private int mRadiusLocation = -1;
	private int mOffsetsLocation = -1;
	private int mWeightsLocation = -1;
	private float[] mChannels;
	private int mChannelsLocation = -1;

	public VfxSymmetricDynamic1DFilter(float radius, final float[] weights, final float[] offsets, final float[] singleStep) {
		mFilterName = "SymDyn1D";

		// Invalid arguments leave radius 0 and weights and offsets null, so no taps are unrolled
		// and those uploads are skipped.
		if (radius > 0 && weights != null && offsets != null && singleStep != null) {
			mRadius = radius;
			mWeights = weights;
			mOffsets = offsets;
			mSingleStep = singleStep;
		} else {
			mSingleStep = new float[2];
		}

		mChannels = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };
	}
	
	@Override
	public void create(VfxContext vfxContext) {
		String fs[] = { SYMMETRIC_DYNAMIC_1D_FRAGMENT_SHADER_HEADER[0],
				getSymmetricDynamic1dFragmentShaderSource(mRadius, mWeights, mOffsets) };
		create(vfxContext, SYMMETRIC_DYNAMIC_1D_VERTEX_SHADER, fs, false, false, false, false);
	}

	protected String getSymmetricDynamic1dFragmentShaderSource(float radius, float[] weights, float[] offsets) {
		StringBuilder stb = new StringBuilder(SYMMETRIC_DYNAMIC_1D_FRAGMENT_SHADER_HEADER[1]);

		// taps beyond the shader loop's limit of 7 are unrolled into the source
		float fraction = Math.min(radius, 7.f);
		// Radius 10 gives fraction 7 and i = 6..8, appending taps with offsets and weights 7..9
		// while the shader loop covers 1..6; radius 5 or 7.5 appends nothing.
		if (Math.floor(fraction) < Math.floor(radius)) {
			for (int i = (int)(fraction - 1); i < (int)(radius - 1); i++) {
				// Locale.US keeps the '.' decimal separator GLSL needs; both arrays need at least
				// radius entries here.
				stb.append(String.format(Locale.US, "s+=texture2D(uSampler0,vTC[0]+vS*%f)*%.5f; ", offsets[i+1], weights[i+1]));
				stb.append(String.format(Locale.US, "s+=texture2D(uSampler0,vTC[0]-vS*%f)*%.5f; ", offsets[i+1], weights[i+1]));
			}
		}

		stb.append(SYMMETRIC_DYNAMIC_1D_FRAGMENT_SHADER_FOOTER[1]);
		return stb.toString();
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		mImageSizeLocation = getProgram().getUniformLocation("uImageSize");
		mSingleStepLocation = getProgram().getUniformLocation("uSingleStep");
		mRadiusLocation = getProgram().getUniformLocation("uValue0");
		mOffsetsLocation = getProgram().getUniformLocation("uValue1");
		mWeightsLocation = getProgram().getUniformLocation("uValue2");
		mChannelsLocation = getProgram().getUniformLocation("uValue3");
	}

	@Override
	protected void onPreDrawArrays(VfxSprite src, Map<Integer, VfxSprite> textures, Rect drawRect) {
		super.onPreDrawArrays(src, textures, drawRect);

		if (mImageSizeLocation >= 0)
			GLES20.glUniform2f(mImageSizeLocation, textures.get(0).getWidth(), textures.get(0).getHeight());

		if (mSingleStepLocation >= 0 && mSingleStep != null)
			GLES20.glUniform2fv(mSingleStepLocation, 1, mSingleStep, 0);

		if (mRadiusLocation >= 0)
			GLES20.glUniform1f(mRadiusLocation, mRadius);

		// Counts truncate the radius: 5.8 uploads five values starting at index 0.
		if (mOffsetsLocation >= 0 && mOffsets != null && mOffsets.length >= mRadius)
			GLES20.glUniform1fv(mOffsetsLocation, (int)mRadius, mOffsets, 0);

		if (mWeightsLocation >= 0 && mWeights != null && mWeights.length >= mRadius)
			GLES20.glUniform1fv(mWeightsLocation, (int)mRadius, mWeights, 0);

		if (mChannelsLocation >= 0)
			GLES20.glUniform4fv(mChannelsLocation, 1, mChannels, 0);
	}

	// API
	public void setSingleStep(float dx, float dy) {
		if (mSingleStep == null) {
			mSingleStep = new float[2];
		}

		mSingleStep[0] = dx;
		mSingleStep[1] = dy;
	}

	public void setChannels(float r, float g, float b, float a) {
		mChannels[0] = r;
		mChannels[1] = g;
		mChannels[2] = b;
		mChannels[3] = a;
	}

	/**
	 * Returns the live array; writes to it reach the next draw.
	 */
	public float[] getChannels() {
		return mChannels;
	}

	/**
	 * Invalid arguments are ignored. A null singleStep is stored, and its upload is skipped until
	 * setSingleStep allocates one. Taps above 7 were fixed at create, so a new radius only changes
	 * the shader loop until the program is rebuilt.
	 */
	public void updateParams(float radius, final float[] weights, final float[] offsets, final float[] singleStep) {
		if (radius > 0 && weights != null && offsets != null) {
			mRadius = radius;
			mWeights = weights;
			mOffsets = offsets;
			mSingleStep = singleStep;
		}
	}
}
