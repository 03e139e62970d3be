/*
 * Plays GIF cache frames as a texture that follows the presentation time. On each update the
 * filter first applies any seek queued by its control, then steps a FramePlayer to the current
 * time in milliseconds. It re-uploads the frame bitmap only if the frame may have changed. Frames
 * advance by each frame's delay, wrap to the first frame after the last, and stop advancing at the
 * end of the playback window.
 */
package com.navercorp.vtech.vodsdk.filter.image;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.gles.ShaderProgram;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public class ImagePlaybackFilter extends FrameFilter {

    private static final String TAG = "e";

    private final Matrix texMatrix = Matrix.identity();
    private final AssetManager assetManager;
    private final FramePlayer player;
    /**
     * Seeks arrive from the control on other threads and are applied in update; only the latest
     * request survives, since each set replaces the previous one.
     */
    private final AtomicReference<PendingSeek> pendingSeek = new AtomicReference<>();
    private ShaderProgram program;
    private Texture texture;

    /**
     * Replaces the base FrameFilterControl so callers can also seek; the replacement still
     * forwards transform changes through the base class.
     */
    private final PlaybackFilterControl control;

    ImagePlaybackFilter(AssetManager assetManager, GifPlaybackInfo imageCachePlaybackInfo, FrameRenderer renderer) {
        super(renderer);
        this.assetManager = assetManager;
        this.player = new FramePlayer(imageCachePlaybackInfo);
        control = new PlaybackFilterControl(this);
    }

    @Override
    protected void initialize(FrameBuffer currentFb) {
        super.initialize(currentFb);
        program = new ShaderProgram(assetManager, Texture.Type.TEXTURE_2D);

        // The texture starts with the player's current frame, which is frame 0 right after
        // construction; the decoded bitmap is recycled once uploaded.
        Bitmap bitmap = player.loadCurrentFrame();
        texture = Texture.create(bitmap);
        bitmap.recycle();
    }

    @Override
    protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        super.update(currentFb, elapsedTimeUs, presentationTimeUs);

        // getAndSet clears the slot in the same step, so a seek queued while this update runs
        // waits for the next update rather than being lost.
        PendingSeek seek = pendingSeek.getAndSet(null);
        if (seek != null) {
            player.seek(seek.startTimeMs, seek.durationMs);
        }

        // Microseconds to milliseconds: 1_500_000 µs becomes 1500 ms. The texture is re-uploaded
        // only when the current frame may have changed.
        boolean frameAdvanced = player.advanceTo(presentationTimeUs / 1000);
        // A seek resets to frame 0, which may not count as advancing, so a seek forces an upload
        // on its own.
        if (frameAdvanced || seek != null) {
            uploadFrame();
        }
    }

    private void uploadFrame() {
        Bitmap bitmap = player.loadCurrentFrame();
        texture.setData(bitmap);
        bitmap.recycle();
    }

    @Override
    protected void draw(Matrix mvpMatrix, ImageRect imageRect, float opacity) {
        program.draw(mvpMatrix, imageRect.getVertexBuffer(), 0, imageRect.getVertexCount(), imageRect.getCoordsPerVertex(),
                imageRect.getVertexStride(), texMatrix, imageRect.getTexCoordBuffer(), texture, imageRect.getTexCoordStride(),
                opacity);
    }

    @Override
    protected void release() {
        if (program != null) {
            program.release();
            program = null;
        }

        if (texture != null) {
            texture.release();
            texture = null;
        }
    }

    private void requestSeek(long startTimeMs, long durationTimeMs) {
        pendingSeek.set(new PendingSeek(startTimeMs, durationTimeMs));
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    /**
     * Immutable, so the control thread can publish it through the AtomicReference.
     */
    private static class PendingSeek {

        private final long startTimeMs;
        private final long durationMs;

        PendingSeek(long startTimeMs, long durationTimeMs) {
            this.startTimeMs = startTimeMs;
            this.durationMs = durationTimeMs;
        }
    }

    /**
     * Tracks which frame is showing and when it began, in the same millisecond timeline as the
     * playback window.
     */
    private static final class FramePlayer {

        private final GifPlaybackInfo info;
        private long frameStartMs;
        private int frameIndex;

        FramePlayer(GifPlaybackInfo info) {
            this.info = info;
            reset();
        }

        Bitmap loadCurrentFrame() {
            // getFrame throws IndexOutOfBoundsException for an index outside the cache, and a null
            // decode becomes a NullPointerException naming the path.
            String imagePath = info.getFrame(frameIndex).getImagePath();
            return Objects.requireNonNull(BitmapFactory.decodeFile(imagePath), TAG + " : could not be decoded frame. " + imagePath);
        }

        void seek(long startTimeMs, long durationTimeMs) {
            info.setStartTimeMs(startTimeMs);
            info.setDurationMs(durationTimeMs);
            reset();
        }

        /**
         * A request earlier than the current frame's start restarts from frame 0 at the window
         * start and walks forward again. rewound reports a change only when the index was not
         * already 0.
         */
        boolean advanceTo(long reqPtsMs) {

            boolean rewound = false;
            if (frameStartMs > reqPtsMs) {
                rewound = frameIndex != 0;
                reset();
            }

            return advanceFrames(reqPtsMs) || rewound;
        }

        private void reset() {
            frameStartMs = info.getStartTimeMs();
            frameIndex = 0;
        }

        /**
         * Example with start 0, three frames of 100 ms each and a request of 250: frame 0 ends at
         * 100, so index 1 starts at 100; it ends at 200, so index 2 starts at 200; its end, 300,
         * is past 250 and the loop stops. Capping by getEndTimeMs holds the frame last reached
         * once the window is over.
         */
        private boolean advanceFrames(long reqPtsMs) {
            boolean advanced = false;

            while (frameStartMs + info.getFrame(frameIndex).getDelayMs() <=
                    Math.min(reqPtsMs, info.getEndTimeMs())) {
                frameStartMs += info.getFrame(frameIndex).getDelayMs();
                frameIndex = (frameIndex + 1) % info.getFrameCount();
                advanced = true;
            }

            return advanced;
        }
    }

    /**
     * Adds seek to the base control; the request is queued and takes effect at the filter's next
     * update.
     */
    public final static class PlaybackFilterControl extends FrameFilter.FrameFilterControl {

        private WeakReference<ImagePlaybackFilter> filterRef;

        PlaybackFilterControl(ImagePlaybackFilter filter) {
            super(filter);
            this.filterRef = new WeakReference<>(filter);
        }

        public void seek(long startTimeMs, long durationTimeMs) {
            ImagePlaybackFilter filter = filterRef.get();
            if (filter != null) {
                filter.requestSeek(startTimeMs, durationTimeMs);
            }
        }
    }
}
