/*
 * Turns one image file into a stream of 30 fps video frames whose pixels live on a Surface rather
 * than in buffers. The constructor decodes the bitmap, builds an EXIF-correcting matrix and sizes
 * the SurfaceTexture to the upright dimensions. readFrame then hands out SurfaceFrames with
 * timeline PTS, and closing one draws through drawFrame. The frame counter and the needsDraw flag
 * are the shared state: seeks move the counter and make the next close repaint the image.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.view.Surface;

import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.FrameInfo;
import com.navercorp.vtech.media.codec.TryAgainException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An {@link VideoDecoder} implementation which emits frames of a single image file and draws the image onto a
 * {@link Surface} created from the given {@link SurfaceTexture}.
 */
class SurfaceImageSource implements VideoDecoder
{
    private static final Runnable NOOP_RUNNABLE = new Runnable()
    {
        @Override
        public void run()
        {
        }
    };
    private static final Rect tempRect = new Rect();
    private final ClipExtractor source;
    private final BitmapFactory.Options options;
    private final Bitmap bitmap;
    private final Surface surface;
    private final Matrix matrix;

    private final long frameDurationUs;
    private final AtomicBoolean needsDraw = new AtomicBoolean( true );
    private FrameInfo frameInfo;
    private int frameIndex;

    SurfaceImageSource( ClipExtractor source, SurfaceTexture surfaceTexture )
    {
        if( ( !source.isRawExtractor() ) ) throw new IllegalArgumentException();

        this.source = source;
        final String imagePath = source.getClip().getPath();

        options = new BitmapFactory.Options();

        bitmap = BitmapFactory.decodeFile( imagePath, options );
        final int frameWidth = bitmap.getWidth();
        final int frameHeight = bitmap.getHeight();
        try
        {
            final int exifOrientation = ExifHelper.readExifOrientation( imagePath );
            final boolean swapTargetDimensions = ExifHelper.swapsDimensions( exifOrientation );

            final int targetWidth = swapTargetDimensions ? frameHeight : frameWidth;
            final int targetHeight = swapTargetDimensions ? frameWidth : frameHeight;

            final Matrix orientationMatrix = ExifHelper.orientationMatrix( exifOrientation );

            // Moves the image center to the origin before the orientation is applied, then to the
            // center of the target. For example, a 400x300 image tagged ROTATE_90 maps corner
            // (0,0) to (300,0) and corner (400,300) to (0,400), filling a 300x400 target.
            orientationMatrix.preTranslate( -frameWidth / 2f, -frameHeight / 2f );
            orientationMatrix.postTranslate( targetWidth / 2f, targetHeight / 2f );
            matrix = orientationMatrix;

            frameInfo = createFrameInfo( targetWidth, targetHeight );
            // The surface buffer takes the upright size, which matches frameInfo.
            surfaceTexture.setDefaultBufferSize( targetWidth, targetHeight );
            surface = new Surface( surfaceTexture );
        }
        catch( IOException exc )
        {
            throw new IllegalArgumentException(
                    "an error has occurred while reading the EXIF data of file " + imagePath, exc );
        }

        int frameRate = 30;
        // 1000000 / 30 truncates to 33333 us per frame.
        frameDurationUs = TimeUnit.SECONDS.toMicros( 1 ) / frameRate;
        resetIndex();
    }

    private static FrameInfo createFrameInfo( int width, int height )
    {
        return FrameInfo.createVideoFrameInfo( width, height, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface );
    }

    @Override
    public Frame readFrame() throws TryAgainException
    {
        if( isFinished() ) return Frame.eosFrame();

        final long ptsUs = currentPtsUs() + source.getPeriod().getStartTimeUs();
        // Every frame is marked as a sync frame. Skipping it does nothing, and only closing it
        // draws onto the surface.
        final SurfaceFrame frame = new SurfaceFrame( frameInfo, ptsUs, MediaCodec.BUFFER_FLAG_SYNC_FRAME, NOOP_RUNNABLE,
                                                     new Runnable()
                                                     {
                                                         @Override
                                                         public void run()
                                                         {
                                                             drawFrame();
                                                         }
                                                     } );
        // The counter moves on only after the frame is built, so this frame keeps the PTS computed
        // above.
        advanceFrame();

        return frame;
    }

    private boolean isFinished()
    {
        // Ends against the clip's speed-adjusted duration, not the period's. For example, a 100000
        // us duration gives indices 0 to 3 (99999 < 100000), and index 4 ends.
        return currentPtsUs() >= source.getClip().getSpeedAdjustedDuration();
    }

    private void drawFrame()
    {
        // compareAndSet reads and clears the flag in one step, so only one draw after each reset
        // repaints the image.
        final boolean isFirstDraw = needsDraw.compareAndSet( true, false );
        // A null dirty rectangle asks for the whole surface.
        final Rect dirty = isFirstDraw ? null : tempRect;
        final Canvas canvas = surface.lockCanvas( dirty );
        if( isFirstDraw )
        {
            // the image is drawn only on the first draw after creation or a seek; later frames just post the
            // canvas again with an empty dirty area
            canvas.drawColor( 0, PorterDuff.Mode.CLEAR );
            canvas.drawBitmap( bitmap, matrix, null );
        }
        surface.unlockCanvasAndPost( canvas );
    }

    @Override
    public void seekTo( long ptsInTimelineUs, int seekMode )
    {
        final long timeInClipUs = ptsInTimelineUs - source.getPeriod().getStartTimeUs();
        // Same rounding-down rule as the PTS in readFrame, e.g. timeline 1000000 with start 900000
        // gives 100000 / 33333 = 3.
        frameIndex = (int) ( ( timeInClipUs < 0 ? 0 : timeInClipUs ) / frameDurationUs );
        // The next closed frame then repaints the whole image.
        needsDraw.set( true );
    }

    @Override
    public void setEnabledTracks( boolean releaseExtractor, boolean releaseDecoder )
    {
        // Both flags are ignored and the bitmap and surface are always freed. Frames must not be
        // closed after this, because closing draws through them.
        bitmap.recycle();
        surface.release();
    }

    @Override
    public void setClip( ClipTimeline.ClipPeriod newPeriod )
    {
        source.changePeriod( newPeriod );
        // The new start maps to clip time zero, so playback restarts at index 0 with a full
        // repaint.
        this.seekTo( newPeriod.getStartTimeUs(), 0 );
    }

    private void resetIndex()
    {
        frameIndex = 0;
    }

    private long currentPtsUs()
    {
        return frameIndex * frameDurationUs;
    }

    private void advanceFrame()
    {
        frameIndex++;
    }
}
