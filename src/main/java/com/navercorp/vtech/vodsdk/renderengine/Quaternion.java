/*
 * Mutable quaternion for rotations, with public x, y, z as the vector part and w as the scalar
 * part. Most operations have a static form that writes into a caller-supplied dst and an instance
 * form that passes this as dst. multiply reads all of its inputs before writing, so dst may be one
 * of its operands. Conversions run to and from Euler angles, axis-angle and rotation matrices, the
 * last through Matrix.getRotation. lerp, slerp, slerpForSquad and squad interpolate between
 * orientations, and the default constructor and setIdentity give (0, 0, 0, 1).
 */
package com.navercorp.vtech.vodsdk.renderengine;

public class Quaternion {

    public float x;
    public float y;
    public float z;
    public float w;
    /**
     * identity() and zero() hand out these shared instances, not copies; since the fields are
     * public, writing to one changes it for every caller.
     */
    private static final Quaternion IDENTITY = new Quaternion(0.0F, 0.0F, 0.0F, 1.0F);
    private static final Quaternion ZERO = new Quaternion(0.0F, 0.0F, 0.0F, 0.0F);

    public Quaternion() {
        this(0.0f, 0.0f, 0.0f, 1.0f);
    }

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public Quaternion(final float[] floatArray) {
        if (floatArray.length != 4) throw new IllegalArgumentException("The length of float array MUST be 4");
        this.set(floatArray);
    }

    public Quaternion(final Matrix rotationMatrix) {
        this.set(rotationMatrix);
    }

    public Quaternion(final Vector3 axis, float angle) {
        this.set(axis, angle);
    }

    public Quaternion(final Quaternion copy) {
        this.set(copy);
    }

    /**
     * Angles are in radians. Each half-angle sine and cosine is computed once and the products are
     * combined; for yaw = pitch = roll = 0 every sine is 0 and every cosine is 1, giving (0, 0, 0,
     * 1).
     */
    public static void createFromEuler(float yaw, float pitch, float roll, Quaternion dst) {
        float angleX = (float)Math.sin(pitch * 0.5f);
        float angleY = (float)Math.sin(yaw * 0.5f);
        float angleZ = (float)Math.sin(roll * 0.5f);
        float x = (float)Math.cos(pitch * 0.5f);
        float y = (float)Math.cos(yaw * 0.5f);
        float z = (float)Math.cos(roll * 0.5f);
        float xy = x * y;
        float singleAxisXY = angleX * angleY;
        dst.w = xy * z + singleAxisXY * angleZ;
        dst.x = angleX * y * z - x * angleY * angleZ;
        dst.y = x * angleY * z + angleX * y * angleZ;
        dst.z = xy * angleZ - singleAxisXY * z;
    }

    public static void createFromRotationMatrix(final Matrix m, Quaternion dst) {
        m.getRotation(dst);
    }

    /**
     * The components are taken from a normalized Vector3, so only the direction of axis matters.
     * Example: axis (0, 0, 1) and angle π give sinHalfAngle 1 and w = cos(π/2), about 0, so the
     * result is about (0, 0, 1, 0), a half turn about z.
     */
    public static void createFromAxisAngle(final Vector3 axis, float angle, Quaternion dst) {
        float halfAngle = angle * 0.5f;
        float sinHalfAngle = (float)Math.sin((double) halfAngle);
        Vector3 comp = new Vector3(axis);
        comp.normalize();
        dst.x = comp.x * sinHalfAngle;
        dst.y = comp.y * sinHalfAngle;
        dst.z = comp.z * sinHalfAngle;
        dst.w = (float)Math.cos((double)halfAngle);
    }

    /**
     * Writes the three angles in radians into the given arrays at the given offsets, with the same
     * pitch/yaw/roll roles as createFromEuler. Pitch and roll come from atan2, and yaw comes from
     * asin, limited to [-π/2, π/2]. The identity gives 0 for all three.
     */
    public void computeEuler(float[] yaw, int yaw_offset, float[] pitch, int pitch_offset, float[] roll, int roll_offset) {
        pitch[pitch_offset] = (float) Math.atan2(2.0f * (w * x + y * z), 1.0f - 2.0f * (x * x + y * y));
        double test = 2.0f * (w * y - z * x);
        // Math.asin returns NaN when rounding pushes test outside [-1,1], so test is clamped.
        yaw[yaw_offset] = (float) Math.asin(Math.max(-1.0, Math.min(1.0, test)));
        roll[roll_offset] = (float) Math.atan2(2.0f * (w * z + x * y), 1.0f - 2.0f * (y * y + z * z));
    }

    public void conjugate() {
        this.conjugate(this);
    }

    public void conjugate(Quaternion dst) {
        dst.x = -this.x;
        dst.y = -this.y;
        dst.z = -this.z;
        dst.w = this.w;
    }

    public boolean inverse() {
        return this.inverse(this);
     }

    /**
     * Returns the conjugate divided by the squared norm. A squared norm of exactly 1 skips the
     * division, and one below 1e-6 returns false with dst unchanged. Example: (0, 0, 0, 2) has
     * squared norm 4, so dst becomes (0, 0, 0, 0.5).
     */
    public boolean inverse(Quaternion dst) {
        float x = this.x;
        float y = this.y;
        float z = this.z;
        float w = this.w;
        float dot = x * x + y * y + z * z + w * w;
        if(dot == 1.0F) {
            dst.x = -x;
            dst.y = -y;
            dst.z = -z;
            dst.w = w;
            return true;
        } else if(dot < 1.0E-6) {
            return false;
        } else {
            float invDot = 1.0F / dot;
            dst.x = -x * invDot;
            dst.y = -y * invDot;
            dst.z = -z * invDot;
            dst.w = w * invDot;
            return true;
        }
    }

    /**
     * Computes this·q, in that order, since the product is not commutative.
     */
    public void multiply(final Quaternion q) {
        multiply(this, q,this);
    }

    /**
     * Hamilton product q1·q2. Example: q1 = (1, 0, 0, 0) and q2 = (0, 1, 0, 0) leave only the term
     * x1·y2 = 1 in z, giving (0, 0, 1, 0).
     */
    public static void multiply(final Quaternion q1, final Quaternion q2, Quaternion dst) {
        // Read all components first so that dst may alias q1 or q2.
        float w1 = q1.w;
        float x1 = q1.x;
        float y1 = q1.y;
        float z1 = q1.z;
        float w2 = q2.w;
        float x2 = q2.x;
        float y2 = q2.y;
        float z2 = q2.z;

        dst.x = w1 * x2 + x1 * w2 + y1 * z2 - z1 * y2;
        dst.y = w1 * y2 - x1 * z2 + y1 * w2 + z1 * x2;
        dst.z = w1 * z2 + x1 * y2 - y1 * x2 + z1 * w2;
        dst.w = w1 * w2 - x1 * x2 - y1 * y2 - z1 * z2;
    }

    public void normalize() {
        this.normalize(this);
    }

    /**
     * dst first receives a copy of this and is then scaled by 1 / |this|. A squared norm of
     * exactly 1 returns at once, and a magnitude under 1e-6 leaves dst as the unscaled copy, so a
     * zero quaternion stays zero. Example: (0, 0, 3, 4) has squared norm 25 and magnitude 5,
     * giving (0, 0, 0.6, 0.8).
     */
    public void normalize(Quaternion dst) {
        if (this != dst) {
            dst.x = this.x;
            dst.y = this.y;
            dst.z = this.z;
            dst.w = this.w;
        }

        float dot = this.x * this.x + this.y * this.y + this.z * this.z + this.w * this.w;
        if (dot == 1.0F) {
            return;
        } else {
            float mag = (float)Math.sqrt((double)dot);
            if(mag < 1.0E-6) return;
            else {
                float invMag = 1.0F / mag;
                dst.x *= invMag;
                dst.y *= invMag;
                dst.z *= invMag;
                dst.w *= invMag;
            }
        }
    }

    /**
     * Computes this·(p, 0)·conjugate(this) in two products and keeps the vector part. Because the
     * conjugate stands in for the inverse, only a unit quaternion gives a pure rotation; a norm n
     * also scales the point by n². Example: this = (0, 0, 1, 0) with point (1, 0, 0) gives (0, 1,
     * 0, 0) from the first product and (-1, 0, 0, 0) from the second, so rotatePoint becomes (-1,
     * 0, 0).
     */
    public void rotatePoint(final Vector3 point, Vector3 rotatePoint) {
        Quaternion qPoint = new Quaternion();
        Quaternion rq = new Quaternion();

        qPoint.x = point.x;
        qPoint.y = point.y;
        qPoint.z = point.z;
        qPoint.w = 0;

        Quaternion inverse = new Quaternion();
        this.conjugate(inverse);

        multiply(qPoint, inverse, rq);
        // rq is both the second operand and dst here, which multiply allows because it reads both
        // operands before writing.
        multiply(this, rq, rq);

        rotatePoint.set(rq.x, rq.y, rq.z);
    }

    /**
     * Reads x, y, z, w in that order; any length other than 4 throws before a field changes.
     */
    public void set(final float[] floatArray) {
        if(floatArray.length != 4) {
            throw new IllegalArgumentException("The length of float array MUST be 4");
        }
        x = floatArray[0];
        y = floatArray[1];
        z = floatArray[2];
        w = floatArray[3];
    }

    public void set(final Matrix rotationMatrix) {
        createFromRotationMatrix(rotationMatrix, this);
    }

    public void set(final Vector3 axis, float angle) {
        createFromAxisAngle(axis, angle, this);
    }

    public void set(final Quaternion quaternion) {
        x = quaternion.x;
        y = quaternion.y;
        z = quaternion.z;
        w = quaternion.w;
    }

    /**
     * Returns the angle 2·acos(w) of a normalized copy, in [0, 2π], and writes that copy's
     * normalized x, y, z into axis when axis is not null. Example: (0, 0, 2, 0) normalizes to (0,
     * 0, 1, 0), giving angle π and axis (0, 0, 1).
     */
    public float toAxisAngle(Vector3 axis) {
        Quaternion tempQuat = new Quaternion(this.x, this.y, this.z, this.w);
        tempQuat.normalize();

        if (axis != null) {
            axis.x = tempQuat.x;
            axis.y = tempQuat.y;
            axis.z = tempQuat.z;
            axis.normalize();
        }
        float angle = (float) Math.acos((double) tempQuat.w) * (float)2.0;
        return angle;
    }

    /**
     * Component-wise blend with no renormalization or sign handling, so the result is generally
     * not unit length. Example: identity and (0, 0, 1, 0) at t = 0.5 give (0, 0, 0.5, 0.5), whose
     * norm is about 0.707.
     */
    public static void lerp(final Quaternion q1, final Quaternion q2, float t, Quaternion dst) {
        if(t < 0.0f || t > 1.0f) throw new IllegalArgumentException("The value of 't' MUST be in range(0.0 - 1.0).");

        if (t == 0.0f) {
            dst.set(q1);
            return;
        } else if (t == 1.0f) {
            dst.set(q2);
            return;
        }
        float amount = 1 - t;
        dst.x =  q1.x * amount + q2.x * t;
        dst.y =  q1.y * amount + q2.y * t;
        dst.z =  q1.z * amount + q2.z * t;
        dst.w =  q1.w * amount + q2.w * t;
    }

    /**
     * Endpoints and bit-equal inputs are copied exactly; all other inputs go through the
     * approximation below. When dot is negative, sign is -1, which negates q1's weight so that the
     * blend runs toward -q1 along the shorter arc.
     */
    public static void slerp(final Quaternion q1, final Quaternion q2, float t, Quaternion dst) {
        if(t < 0.0f || t > 1.0f) throw new IllegalArgumentException("The value of 't' MUST be in range(0.0 - 1.0).");

        if(t == 0.0F) {
            dst.x = q1.x;
            dst.y = q1.y;
            dst.z = q1.z;
            dst.w = q1.w;
            return;
        } else if(t == 1.0F) {
            dst.x = q2.x;
            dst.y = q2.y;
            dst.z = q2.z;
            dst.w = q2.w;
            return;
        } else if(q1.x != q2.x || q1.y != q2.y || q1.z != q2.z || q1.w != q2.w) {
            float x1 = q1.x;
            float x2 = q2.x;
            float w1 = q1.w;
            float w2 = q2.w;
            float y1 = q1.y;
            float y2 = q2.y;
            float z1 = q1.z;
            float z2 = q2.z;
            float dot = w1 * w2 + x1 * x2 + y1 * y2 + z1 * z2;
            float sign;
            if (dot >= 0.0F) {
                sign = 1.0F;
            } else {
                sign = -1.0F;
            }

            // Polynomial approximation of slerp; the result is renormalized approximately at the end.
            float oneAndDot = dot * sign + 1.0F;
            // tCentered is t - 0.5, so innerT = 1 - 2|t - 0.5| rises from 0 at either end to 1 at
            // the midpoint. For unit inputs, oneAndDot = 1 + |dot| lies in [1, 2].
            float tCentered = t - 0.5F;
            float absCentered;
            if (tCentered >= 0.0F) {
                absCentered = tCentered;
            } else {
                absCentered = -tCentered;
            }
            float twiceAbsCentered = absCentered + absCentered;
            float innerT = 1.0F - twiceAbsCentered;
            float rsqrtEstimate = 1.09F - (0.476537F - 0.0903321F * oneAndDot) * oneAndDot;
            float rsqrt = rsqrtEstimate * (1.5F - oneAndDot * rsqrtEstimate * rsqrtEstimate);
            float delta = 1.0F - oneAndDot * rsqrt;
            float innerSq = innerT * innerT;
            float coeff = 4.409171e-05F * delta;
            float outerSq = twiceAbsCentered * twiceAbsCentered;
            float outerPoly = ((((outerSq - 16.0F) * coeff + -0.0015873016F) * (outerSq - 9.0F) * delta + 0.033333335F)
                    * (outerSq - 4.0F) * delta + -0.33333334F) * (outerSq - 1.0F) * delta + 1.0F;
            float innerScale = innerT * ((((((innerSq - 16.0F) * coeff + -0.0015873016F) * (innerSq - 9.0F) * delta
                    + 0.033333335F) * (innerSq - 4.0F) * delta + -0.33333334F) * (innerSq - 1.0F) * delta + 1.0F)
                    * rsqrt);
            // The factor (absCentered - tCentered) equals 2|t - 0.5| below the midpoint and 0 from
            // it on, and (tCentered + absCentered) does the reverse, so outerPoly adds only to
            // scale1 in the first half and only to scale2 in the second. Example: t = 0.25 gives
            // tCentered -0.25, innerT 0.5 and factors 0.5 and 0.
            float scale1 = sign * (innerScale + (absCentered - tCentered) * outerPoly);
            float scale2 = innerScale + (tCentered + absCentered) * outerPoly;
            float rw = w1 * scale1 + w2 * scale2;
            float rx = x1 * scale1 + x2 * scale2;
            float ry = y1 * scale1 + y2 * scale2;
            float rz = scale1 * z1 + scale2 * z2;
            float renorm = 1.5F - (rw * rw + rx * rx + ry * ry + rz * rz) * 0.5F;

            dst.w = rw * renorm;
            dst.x = rx * renorm;
            dst.y = ry * renorm;
            dst.z = rz * renorm;
        } else {
            dst.x = q1.x;
            dst.y = q1.y;
            dst.z = q1.z;
            dst.w = q1.w;
            return;
        }
    }

    /**
     * Blends two slerpForSquad results, q1→q2 and s1→s2 at t, with weight 2t(1 - t). The weight is
     * 0 at t = 0 and t = 1 and peaks at 0.5 when t = 0.5, so the curve starts at q1 and ends at
     * q2. t is not range-checked.
     */
    public static void squad(final Quaternion q1, final Quaternion q2, final Quaternion s1, final Quaternion s2, float t, Quaternion dst) {
        Quaternion dstq1 = new Quaternion(0.0f, 0.0f, 0.0f, 1.0f);
        Quaternion dstq2 = new Quaternion(0.0f, 0.0f, 0.0f, 1.0f);

        slerpForSquad(q1, q2, t, dstq1);
        slerpForSquad(s1, s2, t, dstq2);
        slerpForSquad(dstq1, dstq2, 2.0f * t * (1.0f - t), dst);
    }

    /**
     * Plain slerp over the angle acos(dot), with no check on t and no sign flip, so a negative dot
     * interpolates along the longer arc. |dot| ≥ 1 or sinAngle ≤ 1e-5 copies q1. Example: identity
     * to (0, 0, 1, 0) at t = 0.5 gives dot 0 and angle π/2, so both coefficients are sin(π/4) ≈
     * 0.707 and the result is (0, 0, 0.707, 0.707).
     */
    public static void slerpForSquad(final Quaternion q1, final Quaternion q2, float t, Quaternion dst) {
        float dot = q1.x * q2.x + q1.y * q2.y + q1.z * q2.z + q1.w * q2.w;
        if (Math.abs(dot) >= 1.0f) {
            dst.x = q1.x;
            dst.y = q1.y;
            dst.z = q1.z;
            dst.w = q1.w;
            return;
        }

        float angle = (float)Math.acos((double) dot);
        // Equals sin(acos(dot)), and is non-negative here because |dot| < 1 past the check above.
        float sinAngle = (float)Math.sqrt((double) (1.0f - dot * dot));

        if (Math.abs(sinAngle) <= 0.00001f) {
            dst.x = q1.x;
            dst.y = q1.y;
            dst.z = q1.z;
            dst.w = q1.w;
            return;
        }

        float coefficient1 = (float)Math.sin((1.0f - t) * angle) / sinAngle;
        float coefficient2 = (float)Math.sin(t * angle) / sinAngle;

        dst.x = (q1.x * coefficient1 + q2.x * coefficient2);
        dst.y = (q1.y * coefficient1 + q2.y * coefficient2);
        dst.z = (q1.z * coefficient1 + q2.z * coefficient2);
        dst.w = (q1.w * coefficient1 + q2.w * coefficient2);
    }

    public static Quaternion identity() {
        return IDENTITY;
    }

    public static Quaternion zero() {
        return ZERO;
    }

    /**
     * Uses exact float comparisons, so a value that is off by rounding is not reported as
     * identity.
     */
    public boolean isIdentity() {
        return x == 0.0f && y == 0.0f && z == 0.0f && w == 1.0f;
    }

    public boolean isZero() {
        return x == 0.0f && y == 0.0f && z == 0.0f && w == 0.0f;
    }

    public void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public void setIdentity() {
        x = 0.0f;
        y = 0.0f;
        z = 0.0f;
        w = 1.0f;
    }
}
