/*
 * Describes an image file as one video track without decoding its pixels. Only the bounds and MIME
 * type are read, and the EXIF orientation then decides whether width and height swap. The track
 * list is built once in the constructor and returned both as the selected tracks and as all
 * tracks. Seeking and release do nothing, and track selection is not supported.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import android.graphics.BitmapFactory;

import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.Sample;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * An {@link Extractor} which parses image files instead of video ones.
 * This extractor only describes the image as a single video track, whose dimensions follow the EXIF orientation of
 * the file; it provides no samples.
 */
class ImageFileExtractor implements Extractor
{
    private final String filePath;
    private final List<TrackInfo> tracks;

    ImageFileExtractor( final String imageFile )
    {
        filePath = imageFile;
        tracks = readTrackInfos( imageFile );
    }

    private static List<TrackInfo> readTrackInfos( String imageFile )
    {
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth, outHeight and outMimeType
        // without allocating the bitmap.
        bounds.inJustDecodeBounds = true;

        BitmapFactory.decodeFile( imageFile, bounds );

        try
        {
            final int exifOrientation = ExifHelper.readExifOrientation( imageFile );

            int frameWidth = bounds.outWidth;
            int frameHeight = bounds.outHeight;

            // Example: a 4000x3000 file tagged ROTATE_90 yields a 3000x4000 track.
            if( ExifHelper.swapsDimensions( exifOrientation ) )
            {
                // swap width/height for orientations rotated by 90 or 270 degrees
                frameWidth = bounds.outHeight;
                frameHeight = bounds.outWidth;
            }

            final TrackInfo trackInfo = TrackInfo.createVideoTrackInfo( 0, bounds.outMimeType,
                                                                        Collections.emptyList(),
                                                                        frameWidth, frameHeight, 30, 0 );

            return Collections.singletonList( trackInfo );
        }
        catch( IOException exc )
        {
            // A failed EXIF read leaves the constructor as an IllegalArgumentException that keeps
            // the original exception as its cause.
            throw new IllegalArgumentException(
                    "an error has occurred while reading the EXIF data of file " + imageFile, exc );
        }
    }

    @Override
    public void selectTrack( int index )
    {
        // The single track is fixed, so selection changes are refused.
        throw new UnsupportedOperationException();
    }

    @Override
    public void unselectTrack( int index )
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<TrackInfo> getSelectedTrackInfos()
    {
        return tracks;
    }

    @Override
    public List<TrackInfo> getTrackInfos()
    {
        return tracks;
    }

    /**
     * No samples exist, so there is no position to move.
     */
    @Override
    public void seekTo( long time, int mode )
    {
    }

    @Override
    public Sample readSample()
    {
        // this extractor provides no samples
        return null;
    }

    @Override
    public void release()
    {
    }
}
