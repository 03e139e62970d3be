/*
 * Builds and drives a filter graph that renders a storyboard and encodes it into a file at
 * outputPath. onTimelineInit turns the EncodingModel into an encode preset and creates and
 * registers the layer, encoder, muxer, buffer and mixer filters. onGraphInit wires them to the
 * timeline, queue, source, volume and fade filters that StoryboardEngine2 provides. Video ends at
 * muxer input 0; clip audio, mixed left with right and then with BGM, ends at input 1. Before each
 * render, the pts held between the two video layers sets the position at which effects are drawn.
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
import com.navercorp.vtech.filtergraph.components.PreviousFrameFilter;
import com.navercorp.vtech.filtergraph.components.VideoEncoderFilter;
import com.navercorp.vtech.filtergraph.components.effectlayer.DualEffectLayerFilter;
import com.navercorp.vtech.filtergraph.components.effectlayer.EffectLayerFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.AudioMixFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.vodsdk.editor.models.EncodingModel;
import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.MediaClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.AdjustFilterModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.ColorFilterModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.CropBlurBGFilterModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.CropFilterBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.CropSolidColorBGFilterModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.FlipAndRotateFilterModel;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;

import java.util.Comparator;

/**
 * Transcoding engine
 * Renders the storyboard through the filter graph and encodes it into the output file.
 * See filter graph design({@link #onGraphInit})
 *
 */
public class EncodingStoryboard extends StoryboardEngine2 {
    /**
     * Handed to VideoEncoderFilter when it is created in onTimelineInit; fixed for the object's
     * lifetime.
     */
    private final boolean useSoftwareEncoder;
    /** Filter that renders the clip timeline into a canvas of the output size */
    private DualEffectLayerFilter timelineLayer;
    /** Filter that renders the effect filters */
    private EffectLayerFilter effectLayer;
    /** Encoder */
    private VideoEncoderFilter videoEncoder;
    /** Muxer */
    private MuxerFilter muxer;
    /** Encoding params (output location)*/
    private String outputPath;
    /** Encoder */
    private AudioEncoderFilter audioEncoder;
    /** Master/slave 오디오의 mix*/
    protected AudioMixFilter masterMixer;
    /** BGM 이 포함된 최종 mix*/
    protected AudioMixFilter bgmMixer2;
    /** graph 내에서 오디오 지연을 발생시키기 위한 필터. frame의 생성과 소비를 의도적으로 지연시키기 위해 사용*/
    private PreviousFrameFilter bgmMixBuffer;
    /** timelineLayer 와 effectLayer 사이에서 비디오 frame 을 잡아두는 필터. 잡아둔 frame 의 pts 로 렌더링 위치를 갱신*/
    private PreviousFrameFilter postEffectBuffer;

    /**
     * Constructor
     * @param useSwEncoder Use software encoder
     * @param assetManager Asset manager instance
     * @param customInterpolatorFactory CustomInterpolatorFactory
     * @param looperStoryboard Storyboard engine looper
     * @param storyboardListener Storyboard listener
     * @param userInteractionLooper User interaction looper
     */
    public EncodingStoryboard(final boolean useSwEncoder, final AssetManager assetManager, final CustomInterpolatorFactory customInterpolatorFactory,
                              final Looper looperStoryboard, final OnStoryboardListener storyboardListener, final Looper userInteractionLooper) {
        super(assetManager, customInterpolatorFactory, looperStoryboard, storyboardListener, userInteractionLooper);
        // Stored now and read only in onTimelineInit, so changing it later has no effect on an
        // encoder already built.
        useSoftwareEncoder = useSwEncoder;
    }

    //Release(encoding is finished or canceled).
    @Override
    protected void release(boolean canceled) {
        // Only delegates; this class does no teardown of its own.
        super.release(canceled);
    }

    /**
     * Creates every filter of the encoding graph and adds them to filterGraph; none are connected
     * until onGraphInit. outputPath must already be set through setOutputPath, because the muxer
     * is built from it here. graphController is replaced with a new Storyboard bound to
     * effectLayer.
     */
    @Override
    protected void onTimelineInit(StoryboardModel storyboardModel, ClipTimeline clipTimeline) {
        final EncodingModel encodingModel = storyboardModel.getEncodingModel();
        // The builder is keyed by the video and audio MIME types from the model; the remaining
        // settings are filled in below.
        EncodePreset.Builder encodePresetBuilder = new EncodePreset.Builder(
                encodingModel.getEncodingVideoCodecMimeType(),
                encodingModel.getEncodingAudioCodecMimeType()
        );
        // Frame rate is fixed at 30 and audio at 2 channels whatever the model says; width,
        // height, bitrate mode, both bitrates and sample rate come from the EncodingModel.
        encodePresetBuilder.setVideoBitrateMode(encodingModel.getEncodingVideoBitrateMode())
                .setVideoOutputWidth(encodingModel.getEncodingWidth()).setVideoOutputHeight(encodingModel.getEncodingHeight())
                .setVideoEncodeFPS(30).setVideoBitrate(encodingModel.getEncodingVideoBitrate())
                .setAudioBitrate(encodingModel.getEncodingAudioBitrate()).setAudioSampleChannel(2).setAudioSampleRate(encodingModel.getEncodingAudioSampleRate());
        // A codec profile is only set for H.264 ("video/avc"); for other video codecs no profile
        // is passed to the builder.
        if (encodingModel.getEncodingVideoCodecMimeType().contentEquals("video/avc")) {
            encodePresetBuilder.setVideoCodecProfile(encodingModel.getEncodingVideoCodecProfile());
        }
        final EncodePreset encodePreset = encodePresetBuilder.build();

        // The canvas takes its width and height from the built preset, so clips are laid out at
        // the encode resolution.
        timelineLayer = new DualEffectLayerFilter(true, assetManager,
                clipTimeline, encodePreset.getVideoOutputWidth(), encodePreset.getVideoOutputHeight(),
                2);

        // The comparator reads graphController at compare time rather than capturing it, because
        // graphController is assigned a few lines below, after effectLayer exists. Any compare
        // made while it is null returns 0, treating both filters as equal.
        Comparator<Filter> effectFilterComparator = (o1, o2) -> {
            if (graphController != null) {
                return graphController.getFilterComparator().compare(o1, o2);
            }
            return 0;
        };
        // Sized from the EncodingModel directly, the same values the preset's output width and
        // height were set from.
        effectLayer = new EffectLayerFilter(true, encodingModel.getEncodingWidth(), encodingModel.getEncodingHeight(), 2, effectFilterComparator);

        // handlePosition calls renderAtPosition on this Storyboard, so effects on effectLayer
        // follow the encoding position.
        graphController = new Storyboard(assetManager, effectLayer, listener);

        // Muxer option 1: muxer created with createWithAudio
        if (encodingModel.getMuxerOption() == 1) {
            // Both branches build the muxer from outputPath; a null or stale path here means the
            // file goes wherever that value points.
            muxer = MuxerFilter.createWithAudio(outputPath);
        } else {
            muxer = MuxerFilter.createVideoOnly(outputPath);
        }

        // Both encoders read the same preset, so video size, frame rate, bitrates and audio format
        // match what the model asked for.
        videoEncoder = new VideoEncoderFilter(true, encodePreset, useSoftwareEncoder);
        audioEncoder = new AudioEncoderFilter(true, encodePreset);

        // Two separate PreviousFrameFilter instances: one holds video between timelineLayer and
        // effectLayer, the other holds mixed audio before the audio encoder.
        postEffectBuffer = new PreviousFrameFilter();
        bgmMixBuffer = new PreviousFrameFilter();

        // bgmMixer2 takes the clip mix on input 0 and BGM on input 1; masterMixer takes left clip
        // audio on input 0 and right on input 1.
        bgmMixer2 = new AudioMixFilter("mixer-bgm");
        masterMixer = new AudioMixFilter("mixer-master-slave");

        // Add Filters
        filterGraph.addFilters(effectLayer, timelineLayer, muxer, videoEncoder, audioEncoder, postEffectBuffer, bgmMixBuffer,
                bgmMixer2, masterMixer);
    }

    /**
     * Each connect names a source output index and a target input index. videoTimeline outputs 0
     * to 3 carry video frames, clip audio frames, left audio and right audio; sequenceTimeline
     * output 0 carries BGM. These indexes must match what the timeline and mixer filters expect,
     * or a stream lands on the wrong input.
     */
    @Override
    protected void onGraphInit() throws FilterException {

        /* video rendering path */
        // videoTimeline > videoFrameQueue > timelineRenderer > timelineLayer > postEffectBuffer > effectLayer > videoEncoder > muxer.input(0)
        filterGraph.connect(videoTimeline, 0, videoFrameQueue, 0);
        filterGraph.connect(videoFrameQueue, 0, timelineRenderer, 0);
        filterGraph.connect(timelineRenderer, 0, timelineLayer, 0);
        // postEffectBuffer sits before effectLayer so renderFrame can read the pts of the frame
        // about to receive effects.
        filterGraph.connect(timelineLayer, 0, postEffectBuffer, 0);
        filterGraph.connect(postEffectBuffer, 0, effectLayer, 0);
        filterGraph.connect(effectLayer, 0, videoEncoder, 0);
        filterGraph.connect(videoEncoder, 0, muxer, 0);

        /* master/slave audio mixing path */
        // videoTimeline > audioFrameQueue > timelineRenderer.input(1)
        // videoTimeline > leftAudioMixer  > leftAudioSource  > leftVolumeFilter  > leftFadeFilter  > masterMixer.input(0)
        // videoTimeline > rightAudioMixer > rightAudioSource > rightVolumeFilter > rightFadeFilter > masterMixer.input(1)
        // masterMixer > bgmMixer2.input(0)
        filterGraph.connect(videoTimeline, 1, audioFrameQueue, 0);
        // timelineRenderer gets clip audio frames on input 1 alongside video frames on input 0.
        filterGraph.connect(audioFrameQueue, 0, timelineRenderer, 1);

        filterGraph.connect(videoTimeline, 2, leftAudioMixer, 0);
        filterGraph.connect(leftAudioMixer, 0, leftAudioSource, 0);
        filterGraph.connect(leftAudioSource, 0, leftVolumeFilter, 0);
        filterGraph.connect(leftVolumeFilter, 0, leftFadeFilter, 0);

        // Left clip audio is masterMixer input 0; right clip audio joins on input 1 below.
        filterGraph.connect(leftFadeFilter, 0, masterMixer, 0);

        filterGraph.connect(videoTimeline, 3, rightAudioMixer, 0);
        filterGraph.connect(rightAudioMixer, 0, rightAudioSource, 0);
        filterGraph.connect(rightAudioSource, 0, rightVolumeFilter, 0);
        filterGraph.connect(rightVolumeFilter, 0, rightFadeFilter, 0);

        filterGraph.connect(rightFadeFilter, 0, masterMixer, 1);
        // The combined clip audio becomes bgmMixer2 input 0, leaving input 1 for the BGM chain.
        filterGraph.connect(masterMixer, 0, bgmMixer2, 0);

        /* BGM mixing path */
        // sequenceTimeline > bgmMixer > bgmSource > bgmVolumeFilter > bgmFadeFilter > bgmMixer2.input(1)

        filterGraph.connect(sequenceTimeline, 0, bgmMixer, 0);
        filterGraph.connect(bgmMixer, 0, bgmSource, 0);
        filterGraph.connect(bgmSource, 0, bgmVolumeFilter, 0);
        filterGraph.connect(bgmVolumeFilter, 0, bgmFadeFilter, 0);
        filterGraph.connect(bgmFadeFilter, 0, bgmMixer2, 1);
        // bgmMixer2 > bgmMixBuffer > audioEncoder > muxer.input(1)

        filterGraph.connect(bgmMixer2, 0, bgmMixBuffer, 0);
        // Audio passes through bgmMixBuffer before encoding, so the encoder only sees frames that
        // buffer has let go.
        filterGraph.connect(bgmMixBuffer, 0, audioEncoder, 0);
        // Encoded audio enters the muxer on input 1, beside encoded video on input 0.
        filterGraph.connect(audioEncoder, 0, muxer, 1);

    }

    /**
     * Only the muxer is watched. When it reports an EosEvent, queued 10005 messages are removed so
     * none runs after the end, and message 10013 is posted to the storyboard handler.
     */
    @Override
    protected void onGraphReady() {
        filterGraph.setEventListener(muxer, new FilterGraph.EventListener() {
            @Override
            public void onEvent(Filter2 filter, MediaEvent event) {
                if (event instanceof EosEvent) {
                    storyboardHandler.removeMessages(10005);
                    storyboardHandler.sendMessage(storyboardHandler.obtainMessage(10013));
                }
            }
        });
    }

    /**
     * Before each render, the position moves to the pts held in postEffectBuffer, so effects are
     * drawn for the frame that effectLayer processes next. A held pts of 0 or below is skipped, so
     * a frame at pts 0 leaves the position unchanged. Example: held pts 33333 gives
     * PositionData(33333, true), handlePosition updates the position, and effects render at 33333
     * before super.renderFrame runs.
     */
    @Override
    protected void renderFrame() throws FilterException {
        long heldPts = postEffectBuffer.getHeldPts();
        if (heldPts > 0) {
            final PositionData positionData = new PositionData(heldPts, true);
            handlePosition(positionData);
        }

        super.renderFrame();
    }

    //Render filters
    @Override
    protected void handlePosition(final PositionData positionData) {
        // The base call must come first: renderAtPosition reads getCurrentPositionUs, which
        // reflects the new position only after the base class has handled it.
        super.handlePosition(positionData);
        // graphController is null until onTimelineInit assigns it, so positions handled earlier
        // render no effects.
        if (graphController != null)
            graphController.renderAtPosition(getCurrentPositionUs(), false);
    }

    /**
     * Copies each non-null sub-model of the clip's filter model into the builder; a null sub-model
     * leaves those builder settings untouched. The same builder that was passed in is returned.
     */
    @Override
    protected MovieClip.BaseBuilder customizeClipBuilder(MediaClipBaseModel mediaClipModel, MovieClip.BaseBuilder segmentBuilder) {
        if (mediaClipModel.getClipFilterModel().getCropFilterModel() != null) {
            CropFilterBaseModel cropFilterBaseModel = mediaClipModel.getClipFilterModel().getCropFilterModel();
            segmentBuilder.setScaleLimitType(cropFilterBaseModel.getScaleLimitType());
            segmentBuilder.setScale(cropFilterBaseModel.getScale());
            segmentBuilder.setForegroundRotationAngle(cropFilterBaseModel.getRotationAngle());
            segmentBuilder.setTranslateLimitType(cropFilterBaseModel.getTranslateLimitType());
            segmentBuilder.setTranslateX(cropFilterBaseModel.getTranslateX());
            segmentBuilder.setTranslateY(cropFilterBaseModel.getTranslateY());

            // The blur subclass supplies its own background mode, radius and scale; the
            // solid-color subclass uses a fixed mode plus a color. Any other crop subclass gets
            // only the transform settings above.
            if (cropFilterBaseModel instanceof CropBlurBGFilterModel) {
                segmentBuilder.setCropBackgroundMode(((CropBlurBGFilterModel) cropFilterBaseModel).getBackgroundMode());
                segmentBuilder.setBlurRadiusInPixels(((CropBlurBGFilterModel) cropFilterBaseModel).getBlurRadius());
                segmentBuilder.setBlurScaleFactor(((CropBlurBGFilterModel) cropFilterBaseModel).getBlurScale());
            } else if (cropFilterBaseModel instanceof CropSolidColorBGFilterModel) {
                // Background mode 2: solid color background
                segmentBuilder.setCropBackgroundMode(2);
                segmentBuilder.setBackgroundColor(((CropSolidColorBGFilterModel) cropFilterBaseModel).getBackgroundColor());
            }
        }
        if (mediaClipModel.getClipFilterModel().getColorFilterModel() != null) {
            ColorFilterModel colorFilterModel = mediaClipModel.getClipFilterModel().getColorFilterModel();
            // Opacity is scaled by 100 and truncated to an int, e.g. 0.755 gives 75.5, which
            // becomes 75.
            segmentBuilder.setColorFilterPercentage((int) (colorFilterModel.getOpacity() * 100.0F));
            segmentBuilder.setColorFilterPath(colorFilterModel.getResourcePath());
            segmentBuilder.setColorFilterFromAsset(colorFilterModel.getResourceFromAsset());
            // Lookup -> 1, Remap -> 2, Table -> 3, otherwise 0
            segmentBuilder.setColorFilterType(colorFilterModel.getColorFilterType() == ColorFilterModel
                    .ColorFilterTypes.Lookup ? 1 :
                    (colorFilterModel.getColorFilterType() == ColorFilterModel.ColorFilterTypes.Remap ? 2 :
                            (colorFilterModel.getColorFilterType() == ColorFilterModel.ColorFilterTypes.Table ? 3 : 0)));
        }
        if (mediaClipModel.getClipFilterModel().getAdjustFilterModel() != null) {
            final AdjustFilterModel adjustFilterModel = mediaClipModel.getClipFilterModel()
                    .getAdjustFilterModel();
            // Adjust values are passed through unchanged; no range checks or scaling are done
            // here.
            segmentBuilder.setBrightness(adjustFilterModel.getBrightness());
            segmentBuilder.setColorTemper(adjustFilterModel.getColorTemperature());
            segmentBuilder.setContrast(adjustFilterModel.getContrast());
            segmentBuilder.setSaturation(adjustFilterModel.getSaturation());
            segmentBuilder.setSharpness(adjustFilterModel.getSharpness());
        }
        if (mediaClipModel.getClipFilterModel().getFlipAndRotateFilterModel() != null) {
            final FlipAndRotateFilterModel flipAndRotateFilterModel = mediaClipModel.getClipFilterModel()
                    .getFlipAndRotateFilterModel();
            // Flip and rotation are set independently of the crop rotation angle set earlier.
            segmentBuilder.setFlip(flipAndRotateFilterModel.getFlip());
            segmentBuilder.setRotation(flipAndRotateFilterModel.getRotation());
        }

        return segmentBuilder;
    }

    /**
     * Must be called before onTimelineInit, which reads outputPath to create the muxer.
     */
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }
}
