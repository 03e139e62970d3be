/*
 * Builds Matrix4f transforms from position, scale, rotation and pivot values for placing an image.
 * Matrix4f's translate, scale and rotate each multiply onto the right, so a point passes through
 * the steps in reverse call order: rotation first, then scale, then the translations. Overloads
 * taking originalTransformMatrix start from its values, so their new steps act on a point before
 * the original transform does. Overloads that take a size reject a non-positive width or height.
 */
package com.navercorp.android.vfx.lib;

import android.renderscript.Matrix4f;

public class VfxTransformHelper {
    /**
     * rotationX and rotationY are passed to scale, and the angle is negated before rotating about
     * z; every step is centred on the origin.
     */
    public Matrix4f getTransformMatrix(float x, float y, float rotationX, float rotationY, float angle) {
        Matrix4f transformMatrix = new Matrix4f();
        transformMatrix.translate(x, y, 0.0f);
        transformMatrix.scale(rotationX, rotationY, 1.0f);
        transformMatrix.rotate(-angle, 0, 0, 1);
        return transformMatrix;
    }

    /**
     * The inner translations move the pivot to the origin, so scaling and rotation keep the point
     * (pivotX - width/2, pivotY - height/2) fixed before the move by (x, y). Example: width 200
     * with pivotX 50 gives a fixed x of -50, while pivotX 100 gives the centre, 0.
     */
    public Matrix4f getTransformMatrix(float width, float height, float x, float y, float pivotX, float pivotY, float rotationX, float rotationY, float angle) {
        checkImageSize(width, height);
        Matrix4f transformMatrix = new Matrix4f();
        transformMatrix.translate(x, y, 0.0f);
        transformMatrix.translate(-width / 2f + pivotX, -height / 2f + pivotY, 0.0f);
        transformMatrix.scale(rotationX, rotationY, 1.0f);
        transformMatrix.rotate(-angle, 0, 0, 1);
        transformMatrix.translate(width / 2f - pivotX, height / 2f - pivotY, 0.0f);
        return transformMatrix;
    }

    /**
     * Rotation turns about (translateX - width/2, translateY - height/2) while scaling is centred
     * on (pivotX - width/2, pivotY - height/2). Example: width 200, translateX 100 and pivotX 50
     * rotate about x 0 and scale about x -50.
     */
    public Matrix4f getTransformMatrix(float width, float height, float x, float y, float pivotX, float pivotY, float scaleX, float scaleY, float translateX, float translateY, float angle) {
        checkImageSize(width, height);
        Matrix4f transformMatrix = new Matrix4f();
        transformMatrix.translate(x, y, 0.0f);
        transformMatrix.translate(-width / 2f + pivotX, -height / 2f + pivotY, 0.0f);
        transformMatrix.scale(scaleX, scaleY, 1.0f);
        transformMatrix.translate(translateX - pivotX, translateY - pivotY, 0.0f);
        transformMatrix.rotate(-angle, 0, 0, 1);
        transformMatrix.translate(width / 2f - translateX, height / 2f - translateY, 0.0f);
        return transformMatrix;
    }

    public Matrix4f getTransformMatrix(Matrix4f originalTransformMatrix, float x, float y, float rotationX, float rotationY, float angle) {
        Matrix4f transformMatrix = new Matrix4f(originalTransformMatrix.getArray());
        transformMatrix.translate(x, y, 0.0f);
        transformMatrix.scale(rotationX, rotationY, 1.0f);
        transformMatrix.rotate(-angle, 0, 0, 1);
        return transformMatrix;
    }

    public Matrix4f getTransformMatrix(float width, float height, Matrix4f originalTransformMatrix, float x, float y, float pivotX, float pivotY, float rotationX, float rotationY, float angle) {
        checkImageSize(width, height);
        Matrix4f transformMatrix = new Matrix4f(originalTransformMatrix.getArray());
        transformMatrix.translate(x, y, 0.0f);
        transformMatrix.translate(-width / 2f + pivotX, -height / 2f + pivotY, 0.0f);
        transformMatrix.scale(rotationX, rotationY, 1.0f);
        transformMatrix.rotate(-angle, 0, 0, 1);
        transformMatrix.translate(width / 2f - pivotX, height / 2f - pivotY, 0.0f);
        return transformMatrix;
    }

    public Matrix4f getTransformMatrix(float width, float height, Matrix4f originalTransformMatrix, float x, float y, float pivotX, float pivotY, float scaleX, float scaleY, float translateX, float translateY, float angle) {
        checkImageSize(width, height);
        Matrix4f transformMatrix = new Matrix4f(originalTransformMatrix.getArray());
        transformMatrix.translate(x, y, 0.0f);
        transformMatrix.translate(-width / 2f + pivotX, -height / 2f + pivotY, 0.0f);
        transformMatrix.scale(scaleX, scaleY, 1.0f);
        transformMatrix.translate(translateX - pivotX, translateY - pivotY, 0.0f);
        transformMatrix.rotate(-angle, 0, 0, 1);
        transformMatrix.translate(width / 2f - translateX, height / 2f - translateY, 0.0f);
        return transformMatrix;
    }

    /**
     * Guards the pivot overloads, whose half-size offsets need a real image size.
     */
    private void checkImageSize(float width, float height) {
        if (width <= 0 || height <= 0) {
            throw new RuntimeException("Invalid image size (" + width + "x" + height + ")");
        }
    }
}
