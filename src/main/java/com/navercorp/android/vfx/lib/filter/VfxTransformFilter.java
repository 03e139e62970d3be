/*
 * Draws its first texture through a movable quad. Scale, translation in pixels and rotation in
 * degrees are kept as fields, turned into a vertex matrix at draw time and combined with the
 * texture sprite's own vertex matrix. onPreDrawArrays also uploads the sprite's texture matrix and
 * clears the target to the context's default color before the draw. Relative methods such as
 * translate, scale and rotate add to the state, while the set methods replace it.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.renderscript.Matrix4f;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxTransformFilter extends VfxFilter {

	public static final String[] DEFAULT_TRANSFORM_VERTEX_SHADER_SOURCE = new String[] { "DEFAULT_TRANSFORM_VERTEX_SHADER",
			"attribute vec4 aVertexPosition;\n" +
			"attribute vec4 aTextureCoord;\n" +
			"uniform mat4 uTextureMatrix;\n" +
			"uniform mat4 uVertexMatrix;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main() {\n" +
			"    gl_Position = (uVertexMatrix * aVertexPosition);\n" +
			"    vTextureCoord = (uTextureMatrix * aTextureCoord).xy;\n" +
			"}" };

	private PointF mScaleFactor;
	private PointF mTranslationOffset;
	private float mRotationDegree;

	protected int mTextureMatrixLoc = -1;
	protected int mVertexMatrixLoc = -1;

	public VfxTransformFilter() {
		mFilterName = "Transform";

		mScaleFactor = new PointF(1.f, 1.f);
		mTranslationOffset = new PointF(0.f, 0.f);

		initTransform();
	}

	@Override
	public void create(VfxContext vfxContext) {
		create(vfxContext, DEFAULT_TRANSFORM_VERTEX_SHADER_SOURCE, DEFAULT_FRAGMENT_SHADER_SOURCE);
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		mTextureMatrixLoc = getProgram().getUniformLocation("uTextureMatrix");
		mVertexMatrixLoc = getProgram().getUniformLocation("uVertexMatrix");
	}

	@Override
	protected void onPreDrawArrays(VfxSprite src, Map<Integer, VfxSprite> textures, Rect drawRect) {
		super.onPreDrawArrays(src, textures, drawRect);

		VfxSprite fb = textures.get(0);

		if (textures.size() > 0) {
			if (mTextureMatrixLoc >= 0) {
				GLES20.glUniformMatrix4fv(mTextureMatrixLoc, 1, false, fb.getTextureMatrix(), 0);
			}

			// The canvas is the target sprite's size, or the drawRect's size when the target is
			// null.
			Matrix4f matrix = new Matrix4f(fb.getVertexMatrix());
			if (src == null)
				matrix.multiply(getVertexTransformMatrix(drawRect.width(), drawRect.height(), fb.getWidth(), fb.getHeight()));
			else
				matrix.multiply(getVertexTransformMatrix(src.getWidth(), src.getHeight(), fb.getWidth(), fb.getHeight()));

			if (mVertexMatrixLoc >= 0) {
				GLES20.glUniformMatrix4fv(mVertexMatrixLoc, 1, false, matrix.getArray(), 0);
			}

		}

		float[] defaultColor = mVfxContext.getDefaultColor();

		// Clearing first leaves any area the moved quad does not cover in the default color; with
		// no sprite, framebuffer 0 is bound and cleared.
		if (src != null) {
			src.clear(defaultColor[0], defaultColor[1], defaultColor[2], defaultColor[3]);
		} else {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			GLES20.glClearColor(defaultColor[0], defaultColor[1], defaultColor[2], defaultColor[3]);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		}
	}

	// API
	public void initTransform() {
		setScaleFactor(1.f, 1.f);
		setTranslation(0.f, 0.f);
		setRotationDegree(0.f);
	}

	public void translate(PointF xy) {
		translate(xy.x, xy.y);
	}

	/**
	 * Adds to the current offset, unlike setTranslation.
	 */
	public void translate(float x, float y) {
		mTranslationOffset.x += x;
		mTranslationOffset.y += y;
	}

	public void scale(PointF xy) {
		scale(xy.x, xy.y);
	}

	/**
	 * Multiplies into the current factor: scale(2, 2) twice gives 4.
	 */
	public void scale(float x, float y) {
		mScaleFactor.x *= x;
		mScaleFactor.y *= y;
	}

	/**
	 * Accumulates onto the current state; setTransform replaces it.
	 */
	public void transform(PointF scaleXY, PointF translateXY, float rotationDegree) {
		scale(scaleXY);
		translate(translateXY);
		rotate(rotationDegree);
	}

	public void setTranslation(float x, float y) {
		mTranslationOffset.x = x;
		mTranslationOffset.y = y;
	}

	public void setScaleFactor(float x, float y) {
		mScaleFactor.x = x;
		mScaleFactor.y = y;
	}

	public void setTransform(PointF scaleXY, PointF translateXY, float rotationDegree) {
		setScaleFactor(scaleXY.x, scaleXY.y);
		setTranslation(translateXY.x, translateXY.y);
		setRotationDegree(rotationDegree);
	}

	/**
	 * Matrix4f post-multiplies, so a vertex is scaled by the scale factor, stretched to frame
	 * pixels, rotated about z, shrunk back and then translated. Rotating in pixel proportions
	 * keeps a non-square frame from shearing.
	 */
	public Matrix4f getVertexTransformMatrix(float canvasWidth, float canvasHeight, float frameWidth, float frameHeight) {
		Matrix4f matrix = new Matrix4f();
		// Pixels become clip units with y flipped: 100 pixels on a 1000-pixel-wide canvas move
		// 0.2, a tenth of the 2-unit width.
		matrix.translate(mTranslationOffset.x * 2.f / canvasWidth, mTranslationOffset.y * -2.f / canvasHeight, 0);
		matrix.scale(1.f / frameWidth, 1.f / frameHeight, 1.f);
		matrix.rotate(mRotationDegree, 0, 0, 1);
		matrix.scale(frameWidth, frameHeight, 1.f);
		matrix.scale(mScaleFactor.x, mScaleFactor.y, 1.f);

		return matrix;
	}

	public float getRotationDegree() {
		return mRotationDegree;
	}

	/**
	 * Returns the live PointF; writes to it reach the next draw.
	 */
	public PointF getScaleFactor() {
		return mScaleFactor;
	}

	public PointF getTranslationOffset() {
		return mTranslationOffset;
	}

	public void rotate(float rotationDegree) {
		mRotationDegree += rotationDegree;
	}

	public void setRotationDegree(float rotationDegree) {
		mRotationDegree = rotationDegree;
	}
}
