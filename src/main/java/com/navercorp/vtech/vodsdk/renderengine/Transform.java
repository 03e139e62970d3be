/*
 * Holds a scale, a rotation quaternion and a translation, and turns them on demand into a cached
 * Matrix. Every setter, scaler, rotator and translator edits those three parts. Each public
 * mutator first returns early when isStatic() is true. It then changes a part and calls markDirty,
 * which records the changed part in dirtyBits and synchronously calls every registered Listener.
 * getMatrix rebuilds the matrix only while a part bit is set, so the direction getters, the
 * relative translations and the transform methods all go through it to see current values.
 */
package com.navercorp.vtech.vodsdk.renderengine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Transform {

    /**
     * Scale, rotation and translation are the source of truth; matrix is only a cache derived from
     * them by getMatrix and is stale while a part bit is set in dirtyBits.
     */
    protected final Vector3 scale = new Vector3();
    protected final Quaternion rotation = new Quaternion();
    protected final Vector3 translation = new Vector3();
    protected final Matrix matrix = new Matrix();

    /**
     * Called from notifyListeners on the thread that made the change, once per markDirty call, so
     * a multi-part setter triggers one call and each single-axis setter triggers its own.
     */
    public interface Listener {
        /**
         * Receives notification that the specified transform has changed.
         *
         * @param transform The transform that changed.
         * @param cookie    The value specified during calls to {@link #addListener(Listener, Object)}.
         */
        void transformChanged(Transform transform, Object cookie);
    }

    /**
     * Pairs a listener with the cookie given to addListener; the same listener may appear in
     * several entries with different cookies.
     */
    protected class TransformListener {
        public Listener listener;
        public Object cookie;
    }

    /**
     * Walked with a fail-fast ArrayList iterator during notification, so a listener must not add
     * or remove listeners from inside transformChanged or a ConcurrentModificationException is
     * thrown.
     */
    private final List<TransformListener> listeners = new ArrayList<Transform.TransformListener>();
    /**
     * Starts at 0, so a new default Transform returns its matrix as constructed until some mutator
     * marks a part dirty.
     */
    protected int dirtyBits = 0;

    /**
     * Only scale is set explicitly here; rotation and translation keep whatever their own default
     * constructors give.
     */
    public Transform() {
        this.scale.set(Vector3.one());
    }

    /**
     * set(Transform) marks all bits dirty, so the first getMatrix builds from the copied values;
     * no listener is attached yet, so nothing is notified. If a subclass's isStatic returns true,
     * set returns early and nothing is copied.
     */
    public Transform(final Transform transform) {
        this.set(transform);
    }

    public Transform(Vector3 scale, Matrix rotMatrix, Vector3 translation) {
        this.set(scale, rotMatrix, translation);
    }

    public Transform(Vector3 scale, Quaternion rotQuat, Vector3 translation) {
        this.set(scale, rotQuat, translation);
    }

    /**
     * Rebuilds only when a translation, rotation or scale bit is set, otherwise returns the cache
     * unchanged. The returned Matrix is the internal cache, so edits a caller makes to it last
     * only until the next rebuild.
     */
    public Matrix getMatrix() {
        if ((this.dirtyBits & (BIT_TRANSLATION | BIT_ROTATION | BIT_SCALE)) != 0) {
            boolean x = !isStatic();
            if (x) {
                boolean y = !this.scale.isOne();
                boolean z = !this.rotation.isIdentity();
                // Starts from a pure translation matrix, then applies rotation and then scale,
                // skipping each when it is identity or one; the order is fixed because matrix
                // products do not commute.
                Matrix.createTranslation(this.translation, this.matrix);
                if (z) {
                    this.matrix.rotate(this.rotation);
                }
                if (y) {
                    this.matrix.scale(this.scale);
                }
            }

            // Cleared even when isStatic() is true and no rebuild ran; any bits other than these
            // three stay set.
            this.dirtyBits &= ~(BIT_TRANSLATION | BIT_ROTATION | BIT_SCALE);
        }

        return this.matrix;
    }

    /**
     * Copies into the caller's vector instead of handing out the internal one; the getRotation and
     * getTranslation overloads that take a destination follow the same pattern.
     */
    public final void getScale(Vector3 scale) {
        scale.set(this.scale);
    }

    public final float getScaleX() {
        return this.scale.x;
    }

    public final float getScaleY() {
        return this.scale.y;
    }

    public final float getScaleZ() {
        return this.scale.z;
    }

    public final void getRotation(Quaternion rotation) {
        rotation.set(this.rotation);
    }

    /**
     * Built from the quaternion alone, so scale and translation are not included.
     */
    public final void getRotation(final Matrix rotation) {
        Matrix.createRotation(this.rotation, rotation);
    }

    /**
     * Writes the rotation axis into the given vector and returns the angle, both from
     * Quaternion.toAxisAngle.
     */
    public final float getRotation(Vector3 axis) {
        return this.rotation.toAxisAngle(axis);
    }

    public final void getTranslation(Vector3 translation) {
        translation.set(this.translation);
    }

    public final float getTranslationX() {
        return this.translation.x;
    }

    public final float getTranslationY() {
        return this.translation.y;
    }

    public final float getTranslationZ() {
        return this.translation.z;
    }

    /**
     * Allocates a new Vector3 per call; the overload taking dst avoids that. The vector is read
     * from the full matrix, which also contains the scale, so callers needing a unit direction
     * should normalize it, as translateForward does.
     */
    public final Vector3 getForwardVector() {
        Vector3 dst = new Vector3();
        getForwardVector(dst);

        return dst;
    }

    public final void getForwardVector(Vector3 dst) {
        getMatrix().getForwardVector(dst);
    }

    public final Vector3 getBackVector() {
        Vector3 dst = new Vector3();
        getBackVector(dst);

        return dst;
    }

    public final void getBackVector(Vector3 dst) {
        getMatrix().getBackVector(dst);
    }

    public final Vector3 getUpVector() {
        Vector3 dst = new Vector3();
        getUpVector(dst);

        return dst;
    }

    public final void getUpVector(Vector3 dst) {
        getMatrix().getUpVector(dst);
    }

    public final Vector3 getDownVector() {
        Vector3 dst = new Vector3();
        getDownVector(dst);

        return dst;
    }

    public final void getDownVector(Vector3 dst) {
        getMatrix().getDownVector(dst);
    }

    public final Vector3 getLeftVector() {
        Vector3 dst = new Vector3();
        getLeftVector(dst);

        return dst;
    }

    public final void getLeftVector(Vector3 dst) {
        getMatrix().getLeftVector(dst);
    }

    public final Vector3 getRightVector() {
        Vector3 dst = new Vector3();
        getRightVector(dst);

        return dst;
    }

    public final void getRightVector(Vector3 dst) {
        getMatrix().getRightVector(dst);
    }

    /**
     * Composes onto the current rotation with Quaternion.multiply instead of replacing it, which
     * setRotation does; the four components are used as given.
     */
    public final void rotate(float qx, float qy, float qz, float qw) {
        if (this.isStatic()) {
            return;
        }

        Quaternion q = new Quaternion(qx, qy, qz, qw);
        this.rotation.multiply(q);

        markDirty(BIT_ROTATION);
    }

    public final void rotate(final Quaternion rotQuat) {
        if (this.isStatic()) {
            return;
        }

        this.rotation.multiply(rotQuat);

        markDirty(BIT_ROTATION);
    }

    /**
     * Only this overload renormalizes the quaternion after composing.
     */
    public final void rotate(final Vector3 axis, float angle) {
        if (this.isStatic()) {
            return;
        }

        Quaternion q = new Quaternion();
        Quaternion.createFromAxisAngle(axis, angle, q);
        this.rotation.multiply(q);

        this.rotation.normalize();

        markDirty(BIT_ROTATION);
    }

    public final void rotate(final Matrix rotation) {
        if (this.isStatic()) {
            return;
        }

        Quaternion q = new Quaternion();
        Quaternion.createFromRotationMatrix(rotation, q);
        this.rotation.multiply(q);

        markDirty(BIT_ROTATION);
    }

    /**
     * Composes a rotation about the shared unit X axis; rotateY and rotateZ do the same about
     * their axes, with angle passed straight to createFromAxisAngle.
     */
    public final void rotateX(float angle) {
        if (this.isStatic()) {
            return;
        }

        Quaternion t = new Quaternion();
        Quaternion.createFromAxisAngle(Vector3.unitX(), angle, t);
        this.rotation.multiply(t);

        markDirty(BIT_ROTATION);
    }

    public final void rotateY(float angle) {
        if (this.isStatic()) {
            return;
        }

        Quaternion t = new Quaternion();
        Quaternion.createFromAxisAngle(Vector3.unitY(), angle, t);
        this.rotation.multiply(t);

        markDirty(BIT_ROTATION);
    }

    public final void rotateZ(float angle) {
        if (this.isStatic()) {
            return;
        }

        Quaternion t = new Quaternion();
        Quaternion.createFromAxisAngle(Vector3.unitZ(), angle, t);
        this.rotation.multiply(t);

        markDirty(BIT_ROTATION);
    }

    /**
     * Multiplies the current scale rather than setting it: scale(2) on (1, 3, 1) gives (2, 6, 2).
     * A factor of 0 collapses an axis that no later multiply can restore; setScale can.
     */
    public final void scale(float scale) {
        if (this.isStatic()) {
            return;
        }

        this.scale.scale(scale);

        markDirty(BIT_SCALE);
    }

    public final void scale(float sx, float sy, float sz) {
        if (this.isStatic()) {
            return;
        }

        this.scale.x *= sx;
        this.scale.y *= sy;
        this.scale.z *= sz;

        markDirty(BIT_SCALE);
    }

    public final void scale(final Vector3 scale) {
        if (this.isStatic()) {
            return;
        }

        this.scale.x *= scale.x;
        this.scale.y *= scale.y;
        this.scale.z *= scale.z;

        markDirty(BIT_SCALE);
    }

    public final void scaleX(float sx) {
        if (this.isStatic()) {
            return;
        }

        this.scale.x *= sx;

        markDirty(BIT_SCALE);
    }

    public final void scaleY(float sy) {
        if (this.isStatic()) {
            return;
        }

        this.scale.y *= sy;

        markDirty(BIT_SCALE);
    }

    public final void scaleZ(float sz) {
        if (this.isStatic()) {
            return;
        }

        this.scale.z *= sz;

        markDirty(BIT_SCALE);
    }

    /**
     * Replaces all three parts and marks all three bits in one markDirty, so listeners get one
     * notification instead of three.
     */
    public final void set(final Vector3 scale, final Quaternion rotQuat, final Vector3 translation) {
        if (this.isStatic()) {
            return;
        }

        this.scale.set(scale);
        this.rotation.set(rotQuat);
        this.translation.set(translation);

        markDirty(BIT_TRANSLATION | BIT_ROTATION | BIT_SCALE);
    }

    /**
     * The matrix is converted to a quaternion through a temporary, since the rotation is stored
     * only as a quaternion.
     */
    public final void set(final Vector3 scale, final Matrix rotMatrix, final Vector3 translation) {
        if (this.isStatic()) {
            return;
        }

        this.scale.set(scale);
        Quaternion q = new Quaternion();
        Quaternion.createFromRotationMatrix(rotMatrix, q);
        this.rotation.set(q);
        this.translation.set(translation);

        markDirty(BIT_TRANSLATION | BIT_ROTATION | BIT_SCALE);
    }

    public final void set(final Vector3 scale, final Vector3 axis, float angle, final Vector3 translation) {
        if (this.isStatic()) {
            return;
        }

        this.scale.set(scale);
        this.rotation.set(axis, angle);
        this.translation.set(translation);

        markDirty(BIT_TRANSLATION | BIT_ROTATION | BIT_SCALE);
    }

    /**
     * The fields are final, so set writes the source's values into this transform's own objects;
     * the source's listeners are not carried over.
     */
    public final void set(final Transform transform) {
        if (this.isStatic()) {
            return;
        }

        this.scale.set(transform.scale);
        this.rotation.set(transform.rotation);
        this.translation.set(transform.translation);

        markDirty(BIT_TRANSLATION | BIT_ROTATION | BIT_SCALE);
    }

    /**
     * Unit scale, identity rotation and zero translation, with a single notification.
     */
    public final void setIdentity() {
        if (this.isStatic()) {
            return;
        }

        this.scale.set(1.0f, 1.0f, 1.0f);
        this.rotation.setIdentity();
        this.translation.set(0, 0, 0);

        markDirty(BIT_TRANSLATION | BIT_ROTATION | BIT_SCALE);
    }

    public final void setScale(float scale) {
        if (this.isStatic()) {
            return;
        }

        this.scale.set(scale, scale, scale);

        markDirty(BIT_SCALE);
    }

    public final void setScale(float sx, float sy, float sz) {
        if (this.isStatic()) {
            return;
        }

        this.scale.set(sx, sy, sz);

        markDirty(BIT_SCALE);
    }

    public final void setScale(final Vector3 scale) {
        if (this.isStatic()) {
            return;
        }

        this.scale.set(scale);

        markDirty(BIT_SCALE);
    }

    /**
     * Each single-axis setter notifies on its own, so setting x, y and z separately calls
     * listeners three times where setScale(sx, sy, sz) calls them once.
     */
    public final void setScaleX(float sx) {
        if (this.isStatic()) {
            return;
        }

        this.scale.x = sx;

        markDirty(BIT_SCALE);
    }

    public final void setScaleY(float sy) {
        if (this.isStatic()) {
            return;
        }

        this.scale.y = sy;

        markDirty(BIT_SCALE);
    }

    public final void setScaleZ(float sz) {
        if (this.isStatic()) {
            return;
        }

        this.scale.z = sz;

        markDirty(BIT_SCALE);
    }

    public final void setRotation(float qx, float qy, float qz, float qw) {
        if (this.isStatic()) {
            return;
        }

        this.rotation.set(qx, qy, qz, qw);

        markDirty(BIT_ROTATION);
    }

    public final void setRotation(final Quaternion rotQuat) {
        if (this.isStatic()) {
            return;
        }

        this.rotation.set(rotQuat);

        markDirty(BIT_ROTATION);
    }

    public final void setRotation(final Matrix rotMat) {
        if (this.isStatic()) {
            return;
        }

        Quaternion q = new Quaternion();

        Quaternion.createFromRotationMatrix(rotMat, q);
        this.rotation.set(q);

        markDirty(BIT_ROTATION);
    }

    public final void setRotation(final Vector3 axis, float angle) {
        if (this.isStatic()) {
            return;
        }

        this.rotation.set(axis, angle);

        markDirty(BIT_ROTATION);
    }

    public final void setTranslation(final Vector3 translation) {
        if (this.isStatic()) {
            return;
        }

        this.translation.set(translation);

        markDirty(BIT_TRANSLATION);
    }

    public final void setTranslation(float tx, float ty, float tz) {
        if (this.isStatic()) {
            return;
        }

        this.translation.set(tx, ty, tz);
        markDirty(BIT_TRANSLATION);
    }

    public final void setTranslationX(float tx) {
        if (this.isStatic()) {
            return;
        }

        this.translation.x = tx;

        markDirty(BIT_TRANSLATION);
    }

    public final void setTranslationY(float ty) {
        if (this.isStatic()) {
            return;
        }

        this.translation.y = ty;

        markDirty(BIT_TRANSLATION);
    }

    public final void setTranslationZ(float tz) {
        if (this.isStatic()) {
            return;
        }

        this.translation.z = tz;

        markDirty(BIT_TRANSLATION);
    }

    /**
     * Adds the offset straight to the translation components, so rotation and scale do not affect
     * it; translateLeft, translateUp and translateForward move along the transform's own
     * directions instead.
     */
    public final void translate(float tx, float ty, float tz) {
        if (this.isStatic()) {
            return;
        }

        this.translation.x += tx;
        this.translation.y += ty;
        this.translation.z += tz;

        markDirty(BIT_TRANSLATION);
    }

    public final void translate(final Vector3 translation) {
        if (this.isStatic()) {
            return;
        }

        this.translation.x += translation.x;
        this.translation.y += translation.y;
        this.translation.z += translation.z;

        markDirty(BIT_TRANSLATION);
    }

    public final void translateX(float tx) {
        if (this.isStatic()) {
            return;
        }

        this.translation.x += tx;

        markDirty(BIT_TRANSLATION);
    }

    public final void translateY(float ty) {
        if (this.isStatic()) {
            return;
        }

        this.translation.y += ty;

        markDirty(BIT_TRANSLATION);
    }

    public final void translateZ(float tz) {
        if (this.isStatic()) {
            return;
        }

        this.translation.z += tz;

        markDirty(BIT_TRANSLATION);
    }

    public final void translateLeft(float amount) {
        if (this.isStatic()) {
            return;
        }

        // Called for its side effect: the next line reads this.matrix directly, which would give a
        // stale direction if a part were still dirty.
        getMatrix();

        Vector3 v = new Vector3();
        this.matrix.getLeftVector(v);
        // Normalized so the move is exactly amount long whatever scale the matrix carries;
        // translate then adds it, checks isStatic again and sends the single notification.
        v.normalize();
        v.scale(amount);
        translate(v);
    }

    public final void translateUp(float amount) {
        if (this.isStatic()) {
            return;
        }

        getMatrix();

        Vector3 v = new Vector3();
        this.matrix.getUpVector(v);
        v.normalize();
        v.scale(amount);
        translate(v);
    }

    public final void translateForward(float amount) {
        if (this.isStatic()) {
            return;
        }

        getMatrix();
        Vector3 v = new Vector3();
        this.matrix.getForwardVector(v);
        v.normalize();
        v.scale(amount);
        translate(v);
    }

    /**
     * Moves a fraction elapsedTime / (elapsedTime + responseTime) of the remaining distance toward
     * target: from (0,0,0) toward (8,0,0) with 0.1 and 0.3 the fraction is 0.25, giving (2,0,0). A
     * responseTime of 0 jumps straight to target.
     */
    public final void translateSmooth(final Vector3 target, float elapsedTime, float responseTime) {
        if (this.isStatic()) {
            return;
        }

        // Zero or negative elapsed time changes nothing and sends no notification.
        if (elapsedTime > 0) {
            Vector3 targetVector = new Vector3(target);
            targetVector.subtract(this.translation);

            elapsedTime = elapsedTime / (elapsedTime + responseTime);
            targetVector.scale(elapsedTime);
            this.translation.add(targetVector);

            markDirty(BIT_TRANSLATION);
        }
    }

    /**
     * Each transform method calls getMatrix() first so the cached matrix includes pending changes
     * before Matrix does the work.
     */
    public final void transformPoint(Vector3 point) {
        getMatrix();
        this.matrix.transformPoint(point);
    }

    public final void transformPoint(final Vector3 point, Vector3 dst) {
        getMatrix();
        this.matrix.transformPoint(point, dst);
    }

    public final void transformVector(Vector3 vector) {
        getMatrix();
        this.matrix.transformVector(vector);
    }

    public final void transformVector(final Vector3 vector, Vector3 dst) {
        getMatrix();
        this.matrix.transformVector(vector, dst);
    }

    public final void transformVector(float x, float y, float z, float w, Vector3 dst) {
        getMatrix();
        this.matrix.transformVector(x, y, z, w, dst);
    }

    /**
     * Appends without checking for duplicates; adding the same listener twice makes it receive two
     * calls per change, one with each cookie.
     */
    public final void addListener(Listener listener, Object cookie) {
        TransformListener transformListener = new TransformListener();
        transformListener.listener = listener;
        transformListener.cookie = cookie;

        this.listeners.add(transformListener);
    }

    /**
     * Matches by reference, not equals, and removes only the first matching entry, so a listener
     * added twice must be removed twice.
     */
    public final void removeListener(Listener listener) {
        for (Iterator<TransformListener> listenerIter = this.listeners.iterator(); listenerIter.hasNext(); ) {
            if (listenerIter.next().listener == listener) {
                listenerIter.remove();
                return;
            }
        }
    }

    /**
     * Protected and final so subclasses can raise bits of their own. Listeners are notified on
     * every call, even when the new value equals the old one.
     */
    protected final void markDirty(int dirtyBit) {
        this.dirtyBits |= dirtyBit;
        notifyListeners();
    }

    /**
     * Listeners are called in the order they were added.
     */
    protected void notifyListeners() {
        for (Iterator<TransformListener> listenerIter = this.listeners.iterator(); listenerIter.hasNext(); ) {
            TransformListener transformListener = listenerIter.next();
            transformListener.listener.transformChanged(this, transformListener.cookie);
        }
    }

    /**
     * This and the two getters below return the live internal objects; changing them directly
     * skips markDirty, so the cached matrix is not rebuilt and listeners are not told.
     */
    public final Quaternion getRotation() {
        return this.rotation;
    }

    public final Vector3 getScale() {
        return this.scale;
    }

    public final Vector3 getTranslation() {
        return this.translation;
    }

    /**
     * Subclasses return true to freeze the transform: every public mutator then returns without
     * change or notification, and getMatrix stops rebuilding.
     */
    public boolean isStatic() {
        return false;
    }

    /**
     * Distinct single bits so they can be OR-ed together and tested as a group in getMatrix.
     */
    private static final int BIT_TRANSLATION = 0x01;
    private static final int BIT_ROTATION = 0x04;
    private static final int BIT_SCALE = 0x02;
}
