/*
 * Steps a Sprite through its frames over time and carries the blend mode, colour and opacity a
 * renderer reads when drawing it. The caller calls start, then passes elapsed microseconds to
 * update on each tick and reads the current frame with getTexture. The first update after start
 * reloads counters from Options and fires onAnimationStarted. Completed passes are then counted
 * down until the repeats run out, when the animator stops and fires onAnimationFinished.
 */
package com.navercorp.vtech.vodsdk.renderengine;

public class SpriteAnimator {
    private static final String TAG = SpriteAnimator.class.getSimpleName();

    public enum BlendMode {
        NORMAL,
        MULTIPLY,
        ADDITIVE,
        SCREEN,
    }
    
    /**
     * inFrameDuration is milliseconds for one full pass over all frames, with 0 meaning 24 frames
     * per second; inRepeat 0 plays Integer.MAX_VALUE passes.
     */
    public static class Options {
        public BlendMode inBlendMode = BlendMode.NORMAL;
        public Vector4 inColor = Vector4.one();
        public float inOpacity = 1.0f;
        public int inStartFrameIndex;
        public long inFrameDuration;
        public int inRepeat = 1;
    }

    public interface AnimationEventListener {
        public void onAnimationStarted(SpriteAnimator animator);
        public void onAnimationFinished(SpriteAnimator animator);
    }
    
    private AnimationEventListener listener;
    private Sprite sprite;
    private Options options;
    
    private boolean running;
    private boolean started;
    private int remainingRepeats;
    private int frameIndex;
    private float elapsedTime;
    /**
     * Milliseconds for one whole pass over every frame, not for a single frame.
     */
    private float frameDuration;

    public static SpriteAnimator create(final Sprite sprite) {
        return create(sprite, null);
    }
    
    /**
     * Null inBlendMode or inColor are filled in on the caller's own Options object, which stays
     * shared with the animator.
     */
    public static SpriteAnimator create(final Sprite sprite, Options opts) {
        SpriteAnimator animator = new SpriteAnimator();
        animator.sprite = sprite;
        if (opts == null) {
            opts = new Options();
        }
        animator.options = opts;
        if (animator.options.inBlendMode == null) {
            animator.options.inBlendMode = BlendMode.NORMAL;
        }
        if (animator.options.inColor == null) {
            animator.options.inColor = Vector4.one();
        }
        return animator;
    }
    
    private SpriteAnimator() {
        
    }
    
    public void start() {
        if (sprite != null && !isRunning()) {
            running = true;
            started = false;
        }
    }
    
    /**
     * stop comes first because start ignores a running animator.
     */
    public void reset() {
        stop();
        start();
    }
    
    /**
     * Dropping the sprite makes later start calls do nothing and makes getTexture return null.
     */
    public void release(final boolean releaseSprite) {
        stop();

        if (releaseSprite && sprite != null) {
            sprite.release();
        }
        sprite = null;
    }
    
    public void update(float usec) {
        if (!isRunning()) {
            return;
        }
        if (!started) {
            initialize();
            started = true;
            AnimationEventListener listener = this.listener;
            if (listener != null) {
                listener.onAnimationStarted(this);
            }
        }
        
        // Microseconds to milliseconds, the unit of frameDuration.
        float elapsed = usec * 0.001f;

        if (remainingRepeats > 0) {
            if (elapsedTime + elapsed < 0) {
                elapsedTime = 0;
            } else {
                elapsedTime += elapsed;
            }
            if (elapsedTime >= frameDuration) {
                // count completed cycles before wrapping the elapsed time
                float total = elapsedTime;
                // Example: frameDuration 500 and elapsedTime 1200 leave 200 and take 2 off
                // remainingRepeats.
                elapsedTime = total % frameDuration;
                remainingRepeats -= (int)(total / frameDuration);
                frameIndex = options.inStartFrameIndex;
                if (remainingRepeats <= 0) {
                    // The callback runs after stop, so a listener may restart playback with start.
                    stop();
                    AnimationEventListener listener = this.listener;
                    if (listener != null) {
                        listener.onAnimationFinished(this);
                    }
                }
            } else {
                // 12 frames, frameDuration 500, elapsedTime 250 and start frame 8 give (8 + 6) %
                // 12 = 2.
                frameIndex = (options.inStartFrameIndex
                        + (int)(elapsedTime / frameDuration * sprite.getFrameCount()))
                        % sprite.getFrameCount();
            }
        }
    }
    
    private void initialize() {
        remainingRepeats = (options.inRepeat == 0) ? Integer.MAX_VALUE : options.inRepeat;
        frameDuration = options.inFrameDuration;
        if (frameDuration == 0) {
            // 12 frames give 12 * 1000 / 24 = 500 ms.
            frameDuration = sprite.getFrameCount() * 1000 / 24.0f;
        }
        frameIndex = options.inStartFrameIndex;
        elapsedTime = 0;
    }
    
    public BlendMode getBlendMode() {
        return options.inBlendMode;
    }
    
    public Vector4 getModulateColor() {
        return options.inColor;
    }
    
    public float getOpacity() {
        return options.inOpacity;
    }
    
    public int getStartFrameIndex() {
        return options.inStartFrameIndex;
    }
    
    /**
     * The array must hold exactly 8 floats: four s,t pairs written by the sprite.
     */
    public Texture getTexture(final float[] outTexcoords) {
        if (outTexcoords == null) {
            throw new NullPointerException("outTexcoords == null");
        }
        if (outTexcoords.length != 8) {
            throw new IndexOutOfBoundsException("outTexcoords.length != 8");
        }
        if (sprite == null) {
            return null;
        }
        return sprite.getTexture(frameIndex, outTexcoords);
    }
    
    public Sprite getSprite() {
        return sprite;
    }
    
    public boolean isRunning() {
        return running;
    }
   
    public void setAnimationEventListener(final AnimationEventListener l) {
        listener = l;
    }
    
    public void stop() {
        running = false;
    }
}
