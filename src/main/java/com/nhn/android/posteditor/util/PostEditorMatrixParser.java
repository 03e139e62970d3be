/*
 * Snapshots a Matrix's nine values at construction and exposes them by role through Android's
 * Matrix index constants. Later changes to the Matrix are not reflected in the snapshot. print
 * builds a one-line text of all nine values.
 */
package com.nhn.android.posteditor.util;

import android.graphics.Matrix;

public class PostEditorMatrixParser {

	/**
	 * getValues fills this array once, and each getter reads one slot by its Matrix index
	 * constant.
	 */
	private float values[] = new float[9];

	public PostEditorMatrixParser(Matrix matrix) {
		matrix.getValues(values);
	}

	public static String print(Matrix matrix) {
		return new PostEditorMatrixParser(matrix).printMatrix();
	}

	public float getScaleX() {
		return values[Matrix.MSCALE_X];
	}

	public float getScaleY() {
		return values[Matrix.MSCALE_Y];
	}

	public float getPositionX() {
		return values[Matrix.MTRANS_X];
	}

	public float getPositionY() {
		return values[Matrix.MTRANS_Y];
	}

	public float getSkewX() {
		return values[Matrix.MSKEW_X];
	}

	public float getSkewY() {
		return values[Matrix.MSKEW_Y];
	}

	public float getPerspective0() {
		return values[Matrix.MPERSP_0];
	}

	public float getPerspective1() {
		return values[Matrix.MPERSP_1];
	}

	public float getPerspective2() {
		return values[Matrix.MPERSP_2];
	}

	/**
	 * The output follows a fixed order: scale, translation, skew, then the three perspective
	 * entries.
	 */
	public String printMatrix() {
		return "scaleX:" + getScaleX() + ", scaleY:" + getScaleY()
		+ ", positionX:" + getPositionX() + ", positionY:"
		+ getPositionY() + ", skewX:" + getSkewX() + ", skewY:"
		+ getSkewY() + ", pers0:" + getPerspective0() + ", pers1:"
		+ getPerspective1() + ", pers2:" + getPerspective2();
	}

}
