/*
 * Limits animated stickers to a fixed number of loops. When Fresco sets the final image on a
 * drawee, the listener swaps the drawable's animation backend for a wrapper and starts playback.
 * The wrapper forwards drawing, bounds, alpha, color filter, size and frame queries unchanged to
 * the original backend and only overrides the loop count.
 */
package sticker.naver.com.nsticker.imageloader.controller;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;

public class StickerGifControllerListener extends BaseControllerListener<ImageInfo> {
    private final static int GIF_REPEAT_COUNT = 3;

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // Static images arrive with a null animatable, so there is nothing to limit.
        if (animatable == null) {
            return;
        }

        // The cast relies on the animatable being an AnimatedDrawable2, whose backend can be
        // replaced.
        AnimatedDrawable2 animatable2 = (AnimatedDrawable2) animatable;

        // The wrapper is installed before start so the loop limit applies from the first frame.
        CustomAnimationBackend customBackend = new CustomAnimationBackend(animatable2.getAnimationBackend(), GIF_REPEAT_COUNT);
        animatable2.setAnimationBackend(customBackend);
        animatable2.start();
    }

    private class CustomAnimationBackend implements AnimationBackend {
        private final AnimationBackend animationBackend;
        private final int repeatCount;

        /**
         * 0 is the loop count that Fresco's animation contract treats as endless repetition.
         */
        public static final int INFINITY = 0;

        public CustomAnimationBackend(AnimationBackend animationBackend, int repeatCount) {
            this.animationBackend = animationBackend;
            this.repeatCount = repeatCount;
        }

        @Override
        public boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber) {
            return this.animationBackend.drawFrame(parent, canvas, frameNumber);
        }

        @Override
        public void setAlpha(int alpha) {
            this.animationBackend.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            this.animationBackend.setColorFilter(colorFilter);
        }

        @Override
        public void setBounds(Rect bounds) {
            this.animationBackend.setBounds(bounds);
        }

        @Override
        public int getIntrinsicWidth() {
            return this.animationBackend.getIntrinsicWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return this.animationBackend.getIntrinsicHeight();
        }

        @Override
        public int getSizeInBytes() {
            return this.animationBackend.getSizeInBytes();
        }

        @Override
        public void clear() {
            this.animationBackend.clear();
        }

        @Override
        public int getFrameCount() {
            return this.animationBackend.getFrameCount();
        }

        @Override
        public int getFrameDurationMs(int frameNumber) {
            return this.animationBackend.getFrameDurationMs(frameNumber);
        }

        /**
         * Returns 3 whatever the file itself declares, so a GIF encoded to loop forever plays
         * three times and then stops.
         */
        @Override
        public int getLoopCount() {
            return this.repeatCount;
        }
    }
}
