/*
 * Builds, composes and applies 4x4 transforms. Static create methods overwrite a dst with one
 * transform. The instance methods translate, rotate and scale compose a fresh temporary of that
 * kind onto this matrix. The transform methods apply the matrix to Vector3 values in place or into
 * a dst. The public array m is the only state.
 */
package com.navercorp.vtech.vodsdk.renderengine;

/**
 * A 4x4 float matrix in column-major order, as GL takes it. Methods taking a dst write their result
 * there; the instance operations post-multiply (this = this * op).
 */
public class Matrix {
    /**
     * The entry at row r, column c is m[c * 4 + r]; the translation sits in m[12], m[13] and
     * m[14].
     */
    public final float[] m = new float[16];

    /**
     * Only ever copied into m by setIdentity, so its values are not changed through any matrix.
     */
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    public Matrix() {
        setIdentity();
    }

    public Matrix(final Matrix copy) {
        set(copy);
    }

    public Matrix(final float[] values) {
        set(values);
    }

    public Matrix(float m11, float m12, float m13, float m14,
                  float m21, float m22, float m23, float m24,
                  float m31, float m32, float m33, float m34,
                  float m41, float m42, float m43, float m44) {
        set(m11, m12, m13, m14, m21, m22, m23, m24, m31, m32, m33, m34, m41, m42, m43, m44);
    }

    public static Matrix identity() {
        return new Matrix();
    }

    /** Row-major arguments, stored column-major. */
    public void set(float m11, float m12, float m13, float m14,
                    float m21, float m22, float m23, float m24,
                    float m31, float m32, float m33, float m34,
                    float m41, float m42, float m43, float m44) {
        m[0] = m11; m[4] = m12; m[8] = m13; m[12] = m14;
        m[1] = m21; m[5] = m22; m[9] = m23; m[13] = m24;
        m[2] = m31; m[6] = m32; m[10] = m33; m[14] = m34;
        m[3] = m41; m[7] = m42; m[11] = m43; m[15] = m44;
    }

    /**
     * Copies the first 16 values; a shorter array makes System.arraycopy throw.
     */
    public void set(final float[] values) {
        System.arraycopy(values, 0, m, 0, 16);
    }

    public void set(final Matrix matrix) {
        set(matrix.m);
    }

    public void setIdentity() {
        set(IDENTITY);
    }

    /**
     * The product goes into a temporary first, so dst may be a or b, which multiply(this, other,
     * this) depends on. The result is a * b, which applies b to a vector before a.
     */
    public static void multiply(final Matrix a, final Matrix b, Matrix dst) {
        float[] result = new float[16];
        android.opengl.Matrix.multiplyMM(result, 0, a.m, 0, b.m, 0);
        dst.set(result);
    }

    public void multiply(final Matrix other) {
        multiply(this, other, this);
    }

    /**
     * Centred on the origin: width 800 and height 600 give x from -400 to 400 and y from -300 to
     * 300.
     */
    public static void createOrthographic(float width, float height, float zNear, float zFar, Matrix dst) {
        dst.setIdentity();
        android.opengl.Matrix.orthoM(dst.m, 0, -width / 2f, width / 2f, -height / 2f, height / 2f, zNear, zFar);
    }

    /**
     * Counter-clockwise about Z, in radians: for pi/2, c = 0 and s = 1, so (1, 0, 0) becomes (0,
     * 1, 0).
     */
    public static void createRotationZ(float angleRad, Matrix dst) {
        dst.setIdentity();
        float c = (float) Math.cos(angleRad);
        float s = (float) Math.sin(angleRad);
        dst.m[0] = c;
        dst.m[1] = s;
        dst.m[4] = -s;
        dst.m[5] = c;
    }

    public static void createTranslation(float x, float y, float z, Matrix dst) {
        dst.setIdentity();
        dst.m[12] = x;
        dst.m[13] = y;
        dst.m[14] = z;
    }

    public static void createTranslation(final Vector3 t, Matrix dst) {
        createTranslation(t.x, t.y, t.z, dst);
    }

    public static void createScale(float x, float y, float z, Matrix dst) {
        dst.setIdentity();
        dst.m[0] = x;
        dst.m[5] = y;
        dst.m[10] = z;
    }

    /**
     * Expects a unit quaternion and does not normalize it; every entry is written, so dst needs no
     * reset. For w = 1 and x = y = z = 0 it yields the identity.
     */
    public static void createRotation(final Quaternion q, Matrix dst) {
        float x2 = q.x + q.x, y2 = q.y + q.y, z2 = q.z + q.z;
        float xx2 = q.x * x2, yy2 = q.y * y2, zz2 = q.z * z2;
        float xy2 = q.x * y2, xz2 = q.x * z2, yz2 = q.y * z2;
        float wx2 = q.w * x2, wy2 = q.w * y2, wz2 = q.w * z2;
        dst.m[0] = 1f - yy2 - zz2; dst.m[1] = xy2 + wz2; dst.m[2] = xz2 - wy2; dst.m[3] = 0f;
        dst.m[4] = xy2 - wz2; dst.m[5] = 1f - xx2 - zz2; dst.m[6] = yz2 + wx2; dst.m[7] = 0f;
        dst.m[8] = xz2 + wy2; dst.m[9] = yz2 - wx2; dst.m[10] = 1f - xx2 - yy2; dst.m[11] = 0f;
        dst.m[12] = 0f; dst.m[13] = 0f; dst.m[14] = 0f; dst.m[15] = 1f;
    }

    /** The rotation of this matrix as a quaternion; the matrix is taken to have no scale. */
    public void getRotation(Quaternion dst) {
        // Branches on the trace, then on the largest diagonal entry, to keep s away from a
        // near-zero square root. For the identity, the trace is 3 and s is 0.25, giving w = 1 and
        // x = y = z = 0.
        float trace = m[0] + m[5] + m[10];
        if (trace > 0f) {
            float s = 0.5f / (float) Math.sqrt(trace + 1f);
            dst.w = 0.25f / s;
            dst.x = (m[6] - m[9]) * s;
            dst.y = (m[8] - m[2]) * s;
            dst.z = (m[1] - m[4]) * s;
        } else if (m[0] > m[5] && m[0] > m[10]) {
            float s = 2f * (float) Math.sqrt(1f + m[0] - m[5] - m[10]);
            dst.w = (m[6] - m[9]) / s;
            dst.x = 0.25f * s;
            dst.y = (m[4] + m[1]) / s;
            dst.z = (m[8] + m[2]) / s;
        } else if (m[5] > m[10]) {
            float s = 2f * (float) Math.sqrt(1f + m[5] - m[0] - m[10]);
            dst.w = (m[8] - m[2]) / s;
            dst.x = (m[4] + m[1]) / s;
            dst.y = 0.25f * s;
            dst.z = (m[9] + m[6]) / s;
        } else {
            float s = 2f * (float) Math.sqrt(1f + m[10] - m[0] - m[5]);
            dst.w = (m[1] - m[4]) / s;
            dst.x = (m[8] + m[2]) / s;
            dst.y = (m[9] + m[6]) / s;
            dst.z = 0.25f * s;
        }
    }

    /**
     * Composed on the right, so the move happens in the matrix's own frame: after rotateZ(pi/2),
     * translate(1, 0, 0) moves the origin to (0, 1, 0).
     */
    public void translate(float x, float y, float z) {
        Matrix t = new Matrix();
        createTranslation(x, y, z, t);
        multiply(t);
    }

    public void translate(final Vector3 t) {
        translate(t.x, t.y, t.z);
    }

    public void rotateZ(float angleRad) {
        Matrix r = new Matrix();
        createRotationZ(angleRad, r);
        multiply(r);
    }

    public void rotate(final Quaternion q) {
        Matrix r = new Matrix();
        createRotation(q, r);
        multiply(r);
    }

    public void scale(float x, float y, float z) {
        Matrix s = new Matrix();
        createScale(x, y, z, s);
        multiply(s);
    }

    public void scale(final Vector3 s) {
        scale(s.x, s.y, s.z);
    }

    /** The axes of the transform, read from the columns of the matrix (forward is -Z). */
    public void getUpVector(Vector3 dst) {
        dst.set(m[4], m[5], m[6]);
    }

    public void getDownVector(Vector3 dst) {
        dst.set(-m[4], -m[5], -m[6]);
    }

    public void getLeftVector(Vector3 dst) {
        dst.set(-m[0], -m[1], -m[2]);
    }

    public void getRightVector(Vector3 dst) {
        dst.set(m[0], m[1], m[2]);
    }

    public void getForwardVector(Vector3 dst) {
        dst.set(-m[8], -m[9], -m[10]);
    }

    public void getBackVector(Vector3 dst) {
        dst.set(m[8], m[9], m[10]);
    }

    /**
     * With a translation of (5, 0, 0), the point (1, 2, 3) becomes (6, 2, 3), while
     * transformVector leaves the same values at (1, 2, 3).
     */
    public void transformPoint(Vector3 point) {
        transformVector(point.x, point.y, point.z, 1f, point);
    }

    public void transformPoint(final Vector3 point, Vector3 dst) {
        transformVector(point.x, point.y, point.z, 1f, dst);
    }

    public void transformVector(Vector3 vector) {
        transformVector(vector.x, vector.y, vector.z, 0f, vector);
    }

    public void transformVector(final Vector3 vector, Vector3 dst) {
        transformVector(vector.x, vector.y, vector.z, 0f, dst);
    }

    /** Multiplies (x, y, z, w) by the matrix; w is 1 for a point and 0 for a direction. */
    public void transformVector(float x, float y, float z, float w, Vector3 dst) {
        // The inputs arrive as copies, so dst may be the source vector; the fourth row is not used
        // and no divide by w is done.
        dst.set(x * m[0] + y * m[4] + z * m[8] + w * m[12],
                x * m[1] + y * m[5] + z * m[9] + w * m[13],
                x * m[2] + y * m[6] + z * m[10] + w * m[14]);
    }
}
