/*
 * Compresses raw video frames, supplied either as byte buffers or as GL textures, into AVC or HEVC
 * through an Android MediaCodec encoder and pushes the encoded frames and format events
 * downstream. On the filter thread, process() hands each input frame to the encoder's concurrent
 * input queue and forwards whatever sits in its output queue to the output pad. A worker thread
 * owned by the encoder runs a loop of posted drainOutput and pumpFrames callbacks that feed the
 * codec and collect its output. The encoder is built on the first input format, so onInputFormat
 * must run before start2. Worker exceptions land in a shared AtomicReference and are rethrown by
 * the next process call.
 */
package com.navercorp.vtech.filtergraph.components;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

import com.navercorp.vtech.filtergraph.EosEvent;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.FilterStateException;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.SurfaceFilter;
import com.navercorp.vtech.filtergraph.TextureMediaFrameBase;
import com.navercorp.vtech.filtergraph.ByteBufferFrame;
import com.navercorp.vtech.filtergraph.VideoCapabilities;
import com.navercorp.vtech.filtergraph.VideoFormat;
import com.navercorp.vtech.filtergraph.util.ByteBufferPool;
import com.navercorp.vtech.media.codec.EnvironmentSpecificConfig;
import com.navercorp.vtech.media.codec.MediaCodecList;
import com.navercorp.vtech.vodsdk.gles.EglCore;
import com.navercorp.vtech.vodsdk.gles.EglSurface;
import com.navercorp.vtech.vodsdk.gles.GlPipeline;
import com.navercorp.vtech.vodsdk.gles.GlTexture;
import com.navercorp.vtech.vodsdk.gles.WindowSurface;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A filter stage that holds at most one encoder at a time; the encoder is created on the first
 * input format and kept for any later format notifications.
 */
public class VideoEncoderFilter extends SurfaceFilter {
	private final static String TAG = "f";
	private final EncodePreset preset;
	private final boolean useSwCodec;
	/**
	 * Stays null until onInputFormat creates it, and is set back to null by release.
	 */
	private BaseEncoder encoder;
	/**
	 * Written from the worker thread through the consumer passed in start2 and read on the filter
	 * thread in process; a later failure overwrites an earlier one.
	 */
	private AtomicReference<Exception> error = new AtomicReference<>();

	public VideoEncoderFilter(boolean enabled, EncodePreset preset, boolean useSwCodec) {
		super(enabled);
		this.preset = preset;
		this.useSwCodec = useSwCodec;
	}

	@Override
	protected List<InputPad> createInPads() {
		// Accepts raw video in system memory or GL memory, up to 3840 on each side at 5 to 60 fps;
		// the mime type chosen here decides which encoder subclass createEncoder builds.
		return Arrays.asList(new InputPad(
				new VideoCapabilities.VideoCapabilitiesBuilder()
						.setMimeType("video/x-raw")
						.setFrameRateRange(5,60)
						.setHeightRange(1,3840)
						.setWidthRange(1,3840)
						.build(),

				new VideoCapabilities.VideoCapabilitiesBuilder()
						.setMimeType("video/x-raw(Memory:GLMemory)")
						.setFrameRateRange(5,60)
						.setHeightRange(1,3840)
						.setWidthRange(1,3840)
						.build()

		));
	}

	@Override
	protected List<OutputPad> createOutPads() {
		// Whether AVC or HEVC is produced comes from the preset's mime type, which onInputFormat
		// checks against these capabilities.
		return Arrays.asList(new OutputPad(
				new VideoCapabilities.VideoCapabilitiesBuilder()
						.setMimeType("video/avc")
						.setFrameRateRange(5,60)
						.setHeightRange(1,3840)
						.setWidthRange(1,3840)
						.build(),
				new VideoCapabilities.VideoCapabilitiesBuilder()
						.setMimeType("video/hevc")
						.setFrameRateRange(5,60)
						.setHeightRange(1,3840)
						.setWidthRange(1,3840)
						.build()
		));
	}

	@Override
	protected boolean start2() throws FilterException {
		// Relies on onInputFormat having already created the encoder; this starts its worker
		// thread and posts the first drainOutput.
		encoder.startThread(error::set);
		return true;
	}

	@Override
	protected boolean process() throws FilterException {
		// Checking first makes a failure on the worker thread surface here as a FilterException
		// rather than being lost.
		Exception e = error.get();
		if (e != null) {
			throw new FilterException(e);
		}
		// All finished output is forwarded before any new input is taken, so encoded frames do not
		// pile up behind input.
		while (true) {
			MediaFrame frame = encoder.pollOutputFrame();
			if (frame == null) {
				break;
			}
			FilterPads.offerFrame(this, getOutPad(0), frame);
		}

		// Returns false when nothing is waiting; otherwise the frame is only queued, and the
		// encoding itself happens later on the worker thread.
		MediaFrame frame = FilterPads.pollFrame(this, getInPad(0));
		if (frame == null) return false;
		encoder.offerInputFrame(frame);
		return true;
	}

	@Override
	protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
		// Pull requests are rejected; data moves through this filter only by pushes made in
		// process.
		throw new UnsupportedOperationException("encoder processUpstream is unsupported");
	}

	@Override
	protected boolean onEvent(InputPad inPad, MediaEvent event) throws FilterException {
		// End of stream goes through the input queue so it reaches the codec after every frame
		// queued before it, and the encoder emits its own EosEvent once its last output is
		// drained. Other events skip the encoder and go out at once, possibly ahead of frames
		// still being encoded.
		if (event instanceof EosEvent) {
			encoder.offerInputFrame(event);
			return true;
		}
		FilterPads.offerFrame(this, getOutPad(0), event);
		return true;
	}

	@Override
	protected boolean stop() throws FilterException {
		if (encoder != null) {
			// Throws away queued input and output but keeps the encoder and its codec for reuse.
			encoder.flush();
		}
		return true;
	}

	@Override
	protected boolean onInputFormat(InputPad inPad, FilterFormat builder) throws FilterException {
		if (!(builder instanceof VideoFormat)) {
			throw new FilterStateException(TAG + " format is not VideoFormat");
		}

		// Only the first format counts; it fixes the encoder type, the size and the frame rate for
		// the life of this encoder.
		if (this.encoder != null) {
			return true;
		}

		VideoFormat inputFormat = (VideoFormat) builder;
		try {
			// Any failure, including codec lookup or configure errors, is wrapped as a
			// FilterException.
			this.encoder = createEncoder(inputFormat, useSwCodec);
		} catch (Exception e) {
			throw new FilterException(TAG + "Cannot create Encoder " + e.getMessage(), e);
		}
		// Taken from the configured MediaFormat, so it already includes size and frame-rate
		// clamping and the portrait swap; a 720x1280 preset is advertised as 1280x720.
		VideoFormat outputFormat = encoder.videoFormat;
		if (!getOutPad(0).supports(this, outputFormat)) {
			throw new FilterStateException(TAG + " : Runtime Cap Negotiation Failed");
		}

		getOutPad(0).setFormat(this, outputFormat);
		return true;
	}

	private BaseEncoder createEncoder(VideoFormat format, boolean useSwCodec) throws IOException, FilterException {
		// An exact string match picks the subclass; any other name falls through to the exception.
		if (format.getName().compareTo("video/x-raw") == 0) {
			return new ByteBufferVideoEncoder(preset, useSwCodec);
		} else if (format.getName().compareTo("video/x-raw(Memory:GLMemory)") == 0) {
			return new SurfaceVideoEncoder(preset, useSwCodec);
		}
		throw new FilterException(TAG + "Cannot handle the mime type " + format.getName());
	}


	@Override
	protected void release() {
		if (encoder != null) {
			// Pending callbacks are cancelled before the looper quits and the codec stops, so no
			// worker task can touch a codec that is being released.
			encoder.cancelPending();
			encoder.release();
			encoder = null;
		}
	}

	/**
	 * Shared codec setup, output draining and queueing; each subclass supplies its worker thread
	 * and its way of feeding input.
	 */
	private static abstract class BaseEncoder {
		protected final MediaCodec codec;
		protected final EncodePreset preset;
		protected Handler handler;
		private final VideoFormat videoFormat;
		/**
		 * drainOutput stops pulling codec output while this pool reports no spare buffer, so
		 * downstream must close the frames it receives for encoding to keep moving.
		 */
		private final EncodedFrameFactory frameFactory = new EncodedFrameFactory(10);

		/**
		 * Instance initializers run before the constructor body, so the 90 written by
		 * applyRotation during construction is not reset to 0.
		 */
		private int rotationDegrees = 0;

		/**
		 * Reused by every dequeueOutputBuffer call; only the worker thread touches it, and each
		 * value is read straight after the dequeue that filled it.
		 */
		private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		/**
		 * Set by the subclass once end of stream has been handled; after that pumpFrames feeds
		 * nothing more and only drains.
		 */
		protected boolean endOfStream = false;
		/**
		 * The filter thread adds input here and the worker removes it; outputQueue carries data
		 * the other way.
		 */
		private final ConcurrentLinkedQueue<MediaFrame> inputQueue = new ConcurrentLinkedQueue<>();
		private final ConcurrentLinkedQueue<MediaFrame> outputQueue = new ConcurrentLinkedQueue<>();

		BaseEncoder(EncodePreset preset, boolean useSwCodec) throws IOException {
			// From here on this.preset holds landscape dimensions, while the constructor argument
			// keeps the caller's original orientation.
			this.preset = applyRotation(preset);

			final MediaCodecList codecList = MediaCodecList.createAllCodecs();
			// The codec is picked by name as the software or hardware encoder that the list
			// reports for the preset's mime type.
			this.codec = MediaCodec.createByCodecName(
					useSwCodec
							? codecList.findSwEncoderForMime(this.preset.getVideoMimeType())
							: codecList.findHwEncoderForMime(this.preset.getVideoMimeType()));

			MediaFormat mediaFormat;
			// If sizing, device tweaks or configure throws, the codec is released before
			// rethrowing so a half-built encoder does not hold on to it.
			try {
				mediaFormat = createMediaFormat(this.preset);

				EnvironmentSpecificConfig.apply(codec.getCodecInfo(), mediaFormat);
				codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			} catch (RuntimeException e) {
				codec.release();
				throw e;
			}
			// Built from the final MediaFormat, so the frame rate here is the clamped value from
			// adjustFrameRate.
			this.videoFormat = new VideoFormat(this.preset.getVideoMimeType(),
					mediaFormat.getInteger(MediaFormat.KEY_WIDTH),
					mediaFormat.getInteger(MediaFormat.KEY_HEIGHT),
					mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE));
		}

		private EncodePreset applyRotation(EncodePreset preset) {
			// Only width strictly less than height counts as portrait; square presets are left
			// unrotated.
			if (isPortrait(preset)) {
				preset = rotatePreset(preset);
				rotationDegrees = 90;
			}
			return preset;
		}

		static boolean isPortrait(EncodePreset preset) {
			return preset.getVideoOutputWidth() < preset.getVideoOutputHeight();
		}

		private static EncodePreset rotatePreset(EncodePreset preset) {
			// A copy of the preset with width and height swapped and every other setting kept.
			return new EncodePreset.Builder(preset)
					.setVideoOutputWidth(preset.getVideoOutputHeight())
					.setVideoOutputHeight(preset.getVideoOutputWidth())
					.build();

		}

		private void startThread(Consumer<Exception> errorConsumer) {
			// The first drainOutput starts the worker's callback loop.
			this.handler = createHandler(errorConsumer);
			handler.post(this::drainOutput);
		}

		abstract Handler createHandler(Consumer<Exception> errorConsumer);

		private MediaFormat createMediaFormat(EncodePreset preset) throws IllegalArgumentException {
			// The codec's own capabilities for this mime type bound the size and frame rate used
			// below.
			MediaCodecInfo.VideoCapabilities videoCapabilities = codec.getCodecInfo().getCapabilitiesForType(preset.getVideoMimeType()).getVideoCapabilities();
			Size size = adjustSize(videoCapabilities, new Size(preset.getVideoOutputWidth(), preset.getVideoOutputHeight()));
			MediaFormat format = MediaFormat.createVideoFormat(preset.getVideoMimeType(), size.getWidth(), size.getHeight());
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, preset.getVideoKeyColorFormat());
			format.setInteger(MediaFormat.KEY_BIT_RATE, preset.getVideoBitrate());
			format.setInteger(MediaFormat.KEY_FRAME_RATE, adjustFrameRate(videoCapabilities, preset.getVideoEncodeFPS()));
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, preset.getVideoKeyFrameInterval());
			format.setInteger(MediaFormat.KEY_PROFILE, preset.getVideoCodecProfile());
			format.setInteger(MediaFormat.KEY_LEVEL, preset.getVideoCodecLevel());
			format.setInteger(MediaFormat.KEY_BITRATE_MODE, preset.getVideoBitrateMode());
			return format;
		}


		/**
		 * Left unchanged when the codec accepts the size; otherwise each side is aligned up and
		 * then clamped. With 16-pixel alignment, 1916x1080 becomes 1920x1088 before the range
		 * checks.
		 */
		private static Size adjustSize(MediaCodecInfo.VideoCapabilities videoCapabilities, Size from) {
			if (!videoCapabilities.isSizeSupported(from.getWidth(), from.getHeight())) {
				Size alignedSize = alignSize(videoCapabilities, from);
				if (!videoCapabilities.getSupportedWidths().contains(alignedSize.getWidth())) {
					Range<Integer> supportedWidths = videoCapabilities.getSupportedWidths();
					// A side outside the supported range moves to the lower bound if it is too
					// small and to the upper bound otherwise.
					int width = alignedSize.getWidth() < supportedWidths.getLower() ? supportedWidths.getLower() : supportedWidths.getUpper();
					alignedSize = new Size(width, alignedSize.getHeight());
				}
				if (!videoCapabilities.getSupportedHeights().contains(alignedSize.getHeight())) {
					Range<Integer> supportedHeights = videoCapabilities.getSupportedHeights();
					int height = alignedSize.getHeight() < supportedHeights.getLower() ? supportedHeights.getLower() : supportedHeights.getUpper();
					alignedSize = new Size(alignedSize.getWidth(), height);
				}
				// Sides that are each in range can still fail as a pair, and then construction
				// fails with this exception.
				if (!videoCapabilities.isSizeSupported(alignedSize.getWidth(), alignedSize.getHeight())) {
					throw new IllegalArgumentException("Cannot Encode : is not supported size : " + alignedSize);
				}
				return alignedSize;
			}
			return from;
		}

		private static int adjustFrameRate(MediaCodecInfo.VideoCapabilities videoCapabilities, int fps) {
			// With a supported range of 1 to 30, a requested 60 becomes 30; a value under the
			// range is raised to its lower bound.
			if (!videoCapabilities.getSupportedFrameRates().contains(fps)) {
				fps = fps < videoCapabilities.getSupportedFrameRates().getLower()
						? videoCapabilities.getSupportedFrameRates().getLower()
						: videoCapabilities.getSupportedFrameRates().getUpper();
			}
			return fps;
		}

		private static Size alignSize(MediaCodecInfo.VideoCapabilities videoCapabilities, Size from) {
			return new Size(
					alignUp(from.getWidth(), videoCapabilities.getWidthAlignment()),
					alignUp(from.getHeight(), videoCapabilities.getHeightAlignment()));
		}

		MediaFrame pollInputFrame() {
			return inputQueue.poll();
		}

		void offerInputFrame(MediaFrame mediaFrame) {
			inputQueue.add(mediaFrame);
		}

		MediaFrame pollOutputFrame() {
			return outputQueue.poll();
		}

		/**
		 * Each subclass feeds input for one step and then posts the next callback.
		 */
		abstract void pumpFrames();

		/**
		 * Each callback posts exactly one follow-up until the end-of-stream buffer, which ends the
		 * loop. With no spare output buffer it reposts itself without touching the codec; when no
		 * output arrives within 1000 microseconds it hands over to pumpFrames; otherwise it posts
		 * itself to take the next output. Other negative statuses simply lead to a repost.
		 */
		void drainOutput() {
			if (frameFactory.hasNoSpareBuffer()) {
				handler.post(this::drainOutput);
				return;
			}

			int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 1000L);
			if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
				handler.post(this::pumpFrames);
				return;
			} else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				onOutputFormatChanged();
			} else if (encoderStatus >= 0) {
				onOutputBuffer(encoderStatus);
				// Checked after onOutputBuffer, so a last buffer that carries data is still queued
				// before the EosEvent.
				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					onEndOfStream();
					return;
				}
			}

			handler.post(this::drainOutput);
		}

		private void onOutputFormatChanged() {
			MediaFormat encoderMediaFormat = codec.getOutputFormat();
			// The rotation worked out at construction is attached to the codec's reported format,
			// so the 90 degrees from a portrait preset travels downstream with the stream.
			encoderMediaFormat.setInteger(MediaFormat.KEY_ROTATION, rotationDegrees);
			outputQueue.add(new MuxerFilter.FormatEvent(encoderMediaFormat));
		}

		private void onOutputBuffer(int encoderStatus) {
			ByteBuffer encoderOutputBuffer = codec.getOutputBuffer(encoderStatus);
			// This throws on the worker thread, where the thread's run override passes it to the
			// error consumer.
			if (encoderOutputBuffer == null) {
				throw new IllegalStateException("encoderOutputBuffer " + encoderStatus + " was null");
			}
			if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
				// The codec config data was pulled out and fed to the muxer when we got
				// the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
				bufferInfo.size = 0;
			}

			// Empty buffers, including cleared config buffers, produce no frame but are still
			// returned to the codec below.
			if (bufferInfo.size != 0) {
				((Buffer) encoderOutputBuffer).position(bufferInfo.offset);
				((Buffer) encoderOutputBuffer).limit(bufferInfo.offset + bufferInfo.size);

				MuxerFilter.EncodedFrame encodedFrame = frameFactory.createFrame(encoderOutputBuffer, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
				outputQueue.add(encodedFrame);
			}
			// Every dequeued index is returned to the codec whatever its contents; without this
			// the codec would run out of output buffers.
			codec.releaseOutputBuffer(encoderStatus, false);
		}

		private void onEndOfStream() {
			outputQueue.add(new EosEvent(MediaFrame.FrameType.VIDEO));
		}

		/**
		 * Does nothing before startThread or after a worker failure has cleared the handler.
		 */
		void flush() {
			if (handler == null) {
				return;
			}
			final ConditionVariable cond = new ConditionVariable();
			// Running at the front of the queue, this drops every pending callback, including the
			// loop's next step, closes all queued frames, restarts the loop with drainOutput and
			// only then lets the blocked caller go.
			handler.postAtFrontOfQueue(() -> {
				handler.removeCallbacksAndMessages(null);
				releaseFrames(inputQueue);
				releaseFrames(outputQueue);
				handler.postAtFrontOfQueue(this::drainOutput);
				cond.open();
			});
			cond.block();
		}

		private void releaseFrames(Queue<MediaFrame> queue) {
			while (true) {
				MediaFrame frame = queue.poll();
				if (frame == null) {
					return;
				}
				// A failed close is logged so the remaining frames are still released.
				try {
					frame.close();
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}

		/**
		 * Like flush but without restarting the loop, so no worker callback runs after this
		 * returns; the caller blocks until that is done.
		 */
		void cancelPending() {
			if (handler == null) {
				return;
			}
			final ConditionVariable cond = new ConditionVariable();
			handler.postAtFrontOfQueue(() -> {
				handler.removeCallbacksAndMessages(null);
				cond.open();
			});
			cond.block();
		}

		void release() {
			if (handler != null) {
				// Quitting the looper ends the worker thread; the codec is then stopped and
				// released on the caller's thread.
				handler.getLooper().quit();
				handler = null;
			}
			codec.stop();
			codec.release();
		}

		private static int alignUp(int size, int alignment) {
			// Rounds up to a multiple of a power-of-two alignment: (1080 + 15) & ~15 gives 1088.
			return (size + alignment - 1) & ~(alignment - 1);
		}
	}

	/**
	 * Feeds byte-buffer frames by copying each one into a codec input buffer.
	 */
	private static class ByteBufferVideoEncoder extends BaseEncoder {
		/**
		 * A dequeued input index that has not yet been filled because no frame was waiting; it is
		 * reused next time so indices are not lost, and -1 means none is held.
		 */
		private int heldInputIndex = -1;

		ByteBufferVideoEncoder(EncodePreset preset, boolean useSwCodec) throws IOException {
			super(preset, useSwCodec);
			codec.start();
		}

		@Override
		Handler createHandler(Consumer<Exception> errorConsumer) {
			// Catching here covers an exception from any posted task; clearing handler makes flush
			// and cancelPending return early, and the error reaches process through the consumer.
			HandlerThread handlerThread = new HandlerThread("ByteBufferVideoEncoderThread") {
				@Override
				public void run() {
					try {
						super.run();
					} catch (Exception e) {
						handler = null;
						errorConsumer.accept(e);
					}
				}
			};
			handlerThread.start();
			return new Handler(handlerThread.getLooper());
		}

		@Override
		void pumpFrames() {
			// After end of stream only draining continues, until the codec returns its
			// end-of-stream buffer.
			if (endOfStream) {
				handler.post(this::drainOutput);
				return;
			}

			int idx = heldInputIndex >= 0 ? heldInputIndex : codec.dequeueInputBuffer(1000L);
			// No free input buffer within 1000 microseconds, so output is drained to let the codec
			// free one.
			if (idx < 0) {
				handler.post(this::drainOutput);
			} else {
				// The index stays held unless a frame uses it; a non-EOS event or an empty queue
				// keeps it for the next call.
				heldInputIndex = idx;
				MediaFrame frame = pollInputFrame();
				// A queued frame is followed straight away by another pumpFrames, so queued input
				// goes in back to back.
				if (frame instanceof ByteBufferFrame) {
					heldInputIndex = -1;
					queueInputFrame(idx, (ByteBufferFrame) frame);
					handler.post(this::pumpFrames);
				} else if (frame instanceof MediaEvent) {
					handleEvent((MediaEvent) frame);
					handler.post(this::pumpFrames);
				} else {
					handler.post(this::drainOutput);
				}
			}
		}


		private void queueInputFrame(int bufIndex, ByteBufferFrame videoFrame) {
			// The source bytes from its position to its limit are written at the same offset in
			// the codec buffer, and the codec is then told the data starts at 0 with the frame's
			// size.
			ByteBuffer buf = codec.getInputBuffer(bufIndex);
			((Buffer) Objects.requireNonNull(buf)).clear();
			((Buffer) buf).position(videoFrame.getBuffer().position());
			buf.put(videoFrame.getBuffer());
			((Buffer) videoFrame.getBuffer()).flip();
			// The frame timestamp is passed straight through as the codec's presentation time in
			// microseconds.
			codec.queueInputBuffer(bufIndex, 0, videoFrame.getSize(), videoFrame.getTimestamp(), 0);
			try {
				videoFrame.close();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}

		private void handleEvent(MediaEvent event) {
			// Only the first end of stream acts; any repeats are ignored.
			if (event instanceof EosEvent && !endOfStream) {
				signalEndOfStream();
				endOfStream = true;
			}
		}

		private void signalEndOfStream() {
			// Uses the held input index if there is one; the end-of-stream marker is an empty
			// buffer with timestamp 0.
			int idx = heldInputIndex >= 0 ? heldInputIndex : codec.dequeueInputBuffer(1000L);
			if (idx < 0) {
				return;
			}
			heldInputIndex = -1;
			ByteBuffer buf = Objects.requireNonNull(codec.getInputBuffer(idx));
			((Buffer) buf).clear();
			codec.queueInputBuffer(idx, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
		}
	}

	/**
	 * Draws GL texture frames into the codec's input surface on a render thread whose EGL context
	 * is shared with the caller's.
	 */
	private static class SurfaceVideoEncoder extends BaseEncoder {
		private final Surface inputSurface;
		/**
		 * Passed to every draw; identity unless the preset was portrait.
		 */
		private final float[] transform;

		private EncoderRenderThread renderThread;
		private GlPipeline glRenderer;

		SurfaceVideoEncoder(EncodePreset preset, boolean useSwCodec) throws IOException {
			super(preset, useSwCodec);
			Matrix transformMatrix = Matrix.identity();
			// Tests the caller's original preset, not the rotated this.preset, so the rotation
			// matrix is added only when the base constructor swapped the dimensions.
			if (isPortrait(preset)) {
				buildRotationMatrix(transformMatrix);
			}

			this.transform = transformMatrix.m;
			// MediaCodec requires the input surface to be created after configure and before
			// start.
			this.inputSurface = codec.createInputSurface();
			codec.start();
		}

		/**
		 * Combines a -90 degree Z rotation with a one-unit Y translation into matrix, used to draw
		 * portrait content onto the swapped landscape target.
		 */
		private static void buildRotationMatrix(Matrix matrix) {
			Matrix transform = new Matrix();
			Matrix rotationMatrix = new Matrix();

			Matrix.createRotationZ((float) Math.toRadians(-90.0), rotationMatrix);
			Matrix.createTranslation(0f, 1f, 0f, transform);
			Matrix.multiply(transform, rotationMatrix, matrix);
		}

		@Override
		Handler createHandler(Consumer<Exception> errorConsumer) {
			// Must run on a thread with a current EGL context, reached through start2; the render
			// thread shares that context so upstream textures can be drawn there.
			EGLContext sharedEglCtx = EGL14.eglGetCurrentContext();
			if (sharedEglCtx == EGL14.EGL_NO_CONTEXT) {
				throw new IllegalArgumentException("No EGLContext attached!!!");
			}
			// A render-thread failure clears handler before reporting, which makes flush and
			// cancelPending return early.
			this.renderThread = new EncoderRenderThread(sharedEglCtx, inputSurface, e -> {
				handler = null;
				errorConsumer.accept(e);
			});
			renderThread.start();
			// getLooper waits until the thread has prepared its looper, so the handler is usable
			// right away.
			Handler handler0 = new Handler(renderThread.getLooper());
			// The pipeline has to be built on the render thread with its context current; posted
			// before startThread's drainOutput, it exists before the first frame is drawn.
			handler0.post(() -> glRenderer = new GlPipeline(new GlTexture(GlTexture.TextureTarget.TEXTURE_2D)));
			return handler0;
		}

		@Override
		void pumpFrames() {
			if (endOfStream) {
				handler.post(this::drainOutput);
				return;
			}
			MediaFrame frame = pollInputFrame();
			if (frame instanceof TextureMediaFrameBase) {
				renderFrame((TextureMediaFrameBase) frame);
				handler.post(this::drainOutput);
			} else if (frame instanceof MediaEvent) {
				handleEvent((MediaEvent) frame);
				handler.post(this::pumpFrames);
			} else {
				handler.post(this::pumpFrames);
			}
		}

		private void renderFrame(TextureMediaFrameBase frame) {
			// The viewport uses the preset's dimensions, swapped for portrait, and the frame is
			// cleared to opaque black.
			GLES20.glViewport(0, 0, preset.getVideoOutputWidth(), preset.getVideoOutputHeight());
			GLES20.glClearColor(0f, 0f, 0f, 1f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			GLES20.glEnable(GLES20.GL_BLEND);
			// ONE and ONE_MINUS_SRC_ALPHA blend premultiplied-alpha content over the cleared
			// background.
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			glRenderer.draw(frame.getTextureHandle(), transform);
			GLES20.glDisable(GLES20.GL_BLEND);
			GLES20.glFlush();

			EglSurface windowSurface = renderThread.getWindowSurface();
			// Frame timestamps are microseconds and EGL wants nanoseconds, so 33333 becomes
			// 33333000.
			windowSurface.setPresentationTime(frame.getTimestamp() * 1000L);
			// Swapping hands the drawn frame to the codec through its input surface.
			windowSurface.swapBuffers();
			try {
				frame.close();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}

		private void handleEvent(MediaEvent event) {
			if (event instanceof EosEvent && !endOfStream) {
				// With surface input, end of stream is signalled on the codec rather than through
				// an input buffer.
				codec.signalEndOfInputStream();
				endOfStream = true;
			}
		}

		@Override
		void release() {
			// The GL pipeline must be freed on the render thread while its context is still
			// current, so this waits for that before super.release quits the looper.
			if (handler != null && glRenderer != null) {
				final ConditionVariable cond = new ConditionVariable();
				handler.postAtFrontOfQueue(() -> {
					if (glRenderer != null) {
						glRenderer.release(true);
						glRenderer = null;
					}
					cond.open();
				});
				cond.block();
			}
			super.release();
		}

		/**
		 * A HandlerThread whose looper runs with an EGL window surface over the codec's input
		 * surface made current.
		 */
		private static class EncoderRenderThread extends HandlerThread {
			private final EGLContext sharedContext;
			private final Surface inputSurface;
			private final Consumer errorConsumer;
			private WindowSurface windowSurface;

			EncoderRenderThread(EGLContext sharedContext, Surface inputSurface, Consumer<Exception> errorConsumer) {
				super("VideoEncoderThread");
				this.sharedContext = sharedContext;
				this.inputSurface = inputSurface;
				this.errorConsumer = errorConsumer;
			}

			@Override
			public void run() {
				// flag 1: recordable EGL config
				EglCore eglCore = new EglCore(sharedContext, 1);
				// Made current before the looper starts, so every posted task runs with this
				// context bound.
				windowSurface = new WindowSurface(eglCore, inputSurface, true);
				windowSurface.makeCurrent();
				try {
					// Any exception from a posted task ends the loop and is reported; finally
					// tears down the EGL surface and context on this thread.
					super.run();
				} catch (Exception e) {
					errorConsumer.accept(e);
				} finally {
					eglCore.makeNothingCurrent();
					windowSurface.release();
					eglCore.release();
				}
			}

			/**
			 * Set in run on the render thread and read by renderFrame on that same thread.
			 */
			WindowSurface getWindowSurface() {
				return windowSurface;
			}

		}
	}

	/**
	 * Copies codec output into pooled buffers so the codec's own buffer can be released at once.
	 */
	private static class EncodedFrameFactory {
		private final ByteBufferPool bufferPool;

		EncodedFrameFactory(int maxBufferSpare) {
			this.bufferPool = new ByteBufferPool(maxBufferSpare);
		}

		public boolean hasNoSpareBuffer() {
			return !bufferPool.hasAvailable();
		}

		private MuxerFilter.EncodedFrame createFrame(ByteBuffer source, final int size, final long presentationTimeUs, final int flags) {
			// A null from the pool is passed straight back to the caller.
			ByteBuffer buffer = bufferPool.acquire(size);
			if (buffer == null) {
				return null;
			}
			((Buffer) buffer).clear();
			buffer.put(source);
			((Buffer) buffer).flip();

			return new MuxerFilter.EncodedFrame() {
				@Override
				public Object getPayload() {
					// Nothing rides in the payload; the encoded bytes come only from getBuffer.
					return null;
				}

				@Override
				public int getFlags() {
					return flags;
				}

				@Override
				public void close() {
					((Buffer) buffer).clear();
					bufferPool.release(buffer);
				}

				@Override
				public ByteBuffer getBuffer() {
					return buffer;
				}

				@Override
				public int getSize() {
					return size;
				}

				@Override
				public long getTimestamp() {
					return presentationTimeUs;
				}
			};
		}
	}
}
