package com.navercorp.vtech.vodsdk.storyboard;

import android.content.res.AssetManager;

/**
 * <p>The purpose of StoryboardExporter is to export a series of video clips to a single file.</p>
 */
public class StoryboardExporter extends StoryboardEngine {

    /**
     * Creates an instance.
     * @param assetManager {@link AssetManager} passed on to the underlying storyboard
     * @param userContext passed on to the underlying storyboard
     * @param useTranscoding If true, an {@link ExportStoryboard} is used, otherwise an {@link EncodingStoryboard}
     * @param useSwEncoder passed on to the underlying storyboard
     * @param listener a callback listener for the export job
     */
    public StoryboardExporter(AssetManager assetManager, CustomInterpolatorFactory userContext, boolean useTranscoding, boolean useSwEncoder, final OnStoryboardListener listener) {
        // The storyboard is built after super returns, on the loopers of engineThread and
        // interactionThread.
        super(assetManager, listener);

        // Transcoding selects ExportStoryboard; otherwise EncodingStoryboard is used. Both receive
        // the same encoder flag, asset manager, interpolator factory and listener.
        if (useTranscoding) {
            storyboard = new ExportStoryboard(useSwEncoder, assetManager, userContext, engineThread.getLooper(), listener, interactionThread.getLooper());
        } else {
            storyboard = new EncodingStoryboard(useSwEncoder, assetManager, userContext, engineThread.getLooper(), listener, interactionThread.getLooper());
        }
    }

    /**
     * Sets the output path of the export.
     * @param outputPath path of the output file
     */
    public void export(String outputPath) {
        // Only records the output path on whichever storyboard was built. Any other storyboard
        // type is ignored.
        if (storyboard instanceof EncodingStoryboard) {
            ((EncodingStoryboard) storyboard).setOutputPath(outputPath);
        } else if (storyboard instanceof ExportStoryboard) {
            ((ExportStoryboard) storyboard).setOutputPath(outputPath);
        }
    }
}
