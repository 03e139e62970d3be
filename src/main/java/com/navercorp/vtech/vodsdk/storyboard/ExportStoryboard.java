/*
 * Turns a storyboard into an encoded output file by building a filter graph that decodes the
 * clips, encodes them and muxes the result. initGraph creates a fresh graph and clock, then calls
 * onTimelineInit, which builds the encoder preset, muxer, encoders and sinks from the storyboard's
 * EncodingModel. It then adds the multi-clip source, a 30 fps frame filter and an audio resampler,
 * calls onGraphInit to wire them, starts the graph and calls onGraphReady. The muxer is created
 * from outputPath inside onTimelineInit, so setOutputPath has to be called before the graph is
 * initialised. When the muxer reports end of stream, the storyboard handler drops pending message
 * 10005 and receives message 10013.
 */
package com.navercorp.vtech.vodsdk.storyboard;

import android.content.res.AssetManager;
import android.os.Looper;

import com.navercorp.vtech.filtergraph.EosEvent;
import com.navercorp.vtech.filtergraph.Filter2;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterGraph;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.components.AudioEncoderFilter;
import com.navercorp.vtech.filtergraph.components.EncodePreset;
import com.navercorp.vtech.filtergraph.components.MuxerFilter;
import com.navercorp.vtech.filtergraph.components.NullSinkFilter;
import com.navercorp.vtech.filtergraph.components.NullSinkFilter2;
import com.navercorp.vtech.filtergraph.components.PreviousFrameFilter;
import com.navercorp.vtech.filtergraph.components.VideoEncoderFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.AudioResampler;
import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.filtergraph.components.multiclip.FramerateFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.internal.MultiClipSource;
import com.navercorp.vtech.vodsdk.editor.models.EncodingModel;
import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.MediaTimelineModel;
import com.navercorp.vtech.vodsdk.util.clock.ElapsedMediaClock;

import java.io.IOException;

/**
 * A class for exporting a storyboard.
 * This class will perform decoding, encoding and muxing into the output file.
 */
public class ExportStoryboard extends StoryboardEngine2 {

    /**
     * Passed as the third argument of the VideoEncoderFilter constructor in onTimelineInit.
     */
    private final boolean useSwEncoder;
    private MuxerFilter muxer;
    private VideoEncoderFilter videoEncoder;
    private AudioEncoderFilter audioEncoder;
    private NullSinkFilter2 audioSink;
    /**
     * Sits between the frame-rate filter and the video encoder; renderFrame reads its held
     * timestamp to report the export position.
     */
    private PreviousFrameFilter ptsSource;
    /**
     * Receives source output 3 and discards it.
     */
    private NullSinkFilter captureSink;

    /**
     * Read only in onTimelineInit when the muxer is created.
     */
    private String outputPath;

    /*
     * Initialize storyboard
     */
    public ExportStoryboard(boolean useSwEncoder,
                     AssetManager assetManager,
                     CustomInterpolatorFactory customInterpolatorFactory,
                     Looper storyboardLooper,
                     OnStoryboardListener listener,
                     Looper customLooper) {
        super(assetManager, customInterpolatorFactory, storyboardLooper, listener, customLooper);
        this.useSwEncoder = useSwEncoder;
    }

    @Override
    protected void release(boolean userCanceled) {
        // Adds nothing to the base release.
        super.release(userCanceled);
    }

    @Override
    protected void initGraph(StoryboardModel storyboardModel) throws FilterException, IOException {
        // The graph is created before onTimelineInit runs, because that hook adds the muxer and
        // encoders to it.
        filterGraph = new FilterGraph();
        clock = new ElapsedMediaClock();
        ClipTimeline clipTimeline = ClipTimeline
                .create(buildMovieClips(storyboardModel));

        onTimelineInit(storyboardModel, clipTimeline);

        // The media timeline's property-updated flag is consumed below after the source is built.
        MediaTimelineModel mediaTimelineModel = (MediaTimelineModel) storyboardModel.getTimelineSingleOrDefault(MediaTimelineModel.class);

        int audioChannel = storyboardModel.getEncodingModel().getEncodingAudioChannels();

        videoTimeline = new MultiClipSource(clipTimeline, cache);
        // 30 fps here matches the setVideoEncodeFPS(30) given to the encoder preset.
        videoFrameQueue = new FramerateFilter(30);
        // Converts mixed audio to the encoding sample rate and channel count, the same values the
        // audio encoder preset receives.
        leftAudioMixer = new AudioResampler(storyboardModel.getEncodingModel().getEncodingAudioSampleRate(),
                audioChannel);
        mediaTimelineModel.consumeModelPropertyUpdated();
        filterGraph.addFilters(videoTimeline, videoFrameQueue, leftAudioMixer);

        onGraphInit();

        // Started only after all filters are added and connected; onGraphReady then registers the
        // end-of-stream listener.
        filterGraph.start();

        onGraphReady();
    }

    @Override
    protected void onTimelineInit(StoryboardModel storyboardModel, ClipTimeline clipTimeline) {
        EncodingModel model = storyboardModel.getEncodingModel();

        EncodePreset.Builder builder = new EncodePreset.Builder(
                model.getEncodingVideoCodecMimeType(),
                model.getEncodingAudioCodecMimeType())
                .setVideoBitrateMode(model.getEncodingVideoBitrateMode())
                .setVideoOutputWidth(model.getEncodingWidth())
                .setVideoOutputHeight(model.getEncodingHeight())
                .setVideoEncodeFPS(30)
                .setVideoBitrate(model.getEncodingVideoBitrate())
                .setAudioBitrate(model.getEncodingAudioBitrate())
                .setAudioSampleChannel(model.getEncodingAudioChannels())
                .setAudioSampleRate(model.getEncodingAudioSampleRate());
        // The codec profile is applied only for H.264 output; for any other video MIME type the
        // builder's default is kept.
        if (model.getEncodingVideoCodecMimeType().contentEquals("video/avc")) {
            builder.setVideoCodecProfile(model.getEncodingVideoCodecProfile());
        }
        EncodePreset preset = builder.build();

        // Option 1 creates a muxer with an audio track; any other value gives a video-only muxer.
        // The audio encoder is still connected to muxer input 1 in both cases.
        if (model.getMuxerOption() == 1) {
            muxer = MuxerFilter.createWithAudio(outputPath);
        } else {
            muxer = MuxerFilter.createVideoOnly(outputPath);
        }
        videoEncoder = new VideoEncoderFilter(true, preset, useSwEncoder);
        audioEncoder = new AudioEncoderFilter(true,
                preset);
        ptsSource = new PreviousFrameFilter();
        audioSink = new NullSinkFilter2();
        captureSink = new NullSinkFilter();
        filterGraph.addFilters(muxer, videoEncoder, audioEncoder, ptsSource, audioSink, captureSink);
    }

    @Override
    protected void onGraphInit() throws FilterException {
        // Output 0 is encoded as video, output 2 as audio, both into the muxer;
        // outputs 1 and 3 end in null sinks
        filterGraph.connect(videoTimeline, 0, videoFrameQueue, 0);
        filterGraph.connect(videoFrameQueue, 0, ptsSource, 0);
        filterGraph.connect(ptsSource, 0, videoEncoder, 0);
        filterGraph.connect(videoEncoder, 0, muxer, 0);
        filterGraph.connect(videoTimeline, 1, audioSink, 0);
        filterGraph.connect(videoTimeline, 2, leftAudioMixer, 0);
        filterGraph.connect(leftAudioMixer, 0, audioEncoder, 0);
        filterGraph.connect(audioEncoder, 0, muxer, 1);
        filterGraph.connect(videoTimeline, 3, captureSink, 0);
    }

    @Override
    protected void onGraphReady() {
        filterGraph.setEventListener(muxer, new FilterGraph.EventListener() {
            @Override
            public void onEvent(Filter2 filter, MediaEvent e) {
                if (e instanceof EosEvent) {
                    // Pending 10005 messages are removed before 10013 is posted, so none of them
                    // is handled after end of stream.
                    storyboardHandler.removeMessages(10005);
                    storyboardHandler.sendMessage(storyboardHandler.obtainMessage(10013));
                }
            }
        });
    }

    @Override
    protected void renderFrame() throws FilterException {
        // A held timestamp of zero or less skips the position report; only positive values are
        // reported, marked as downstream.
        long pts = ptsSource.getHeldPts();
        if (pts > 0) {
            handlePosition(new PositionData(pts, true));
        }
        super.renderFrame();
    }

    @Override
    protected void handlePosition(PositionData formerPosition) {
        super.handlePosition(formerPosition);
        if (graphController != null) {
            // Export always renders at the current position with false as the second argument; the
            // preview passes the feedback's downstream flag.
            graphController.renderAtPosition(getCurrentPositionUs(), false);
        }
    }

    /**
     * Takes effect only if called before initGraph, since the muxer is built from this path.
     */
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

}
