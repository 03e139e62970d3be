/*
 * Tests BgmSrcFilter by pulling its output by hand, and MuxerFilter's start on an output path that
 * cannot be opened. pull builds a two-filter graph in which the source feeds an AudioClipFilter.
 * It takes the queue behind the source's first output pad, starts only the source and calls
 * onOutputRequest the given number of times, draining the queue after each call. Frames thus come
 * back in the order produced, whatever number each request yields. The source is released before
 * the frames are returned.
 */
package com.navercorp.vtech.filtergraph;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.navercorp.vtech.filtergraph.components.MuxerFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.AudioClip;
import com.navercorp.vtech.filtergraph.components.multiclip.AudioClipFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.Timeline;
import com.navercorp.vtech.filtergraph.components.multiclip.internal.BgmSrcFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

/**
 * The background-music source as the graph pulls it, one output request at a time, and the
 * muxer's start in the graph's init phase.
 */
@RunWith(RobolectricTestRunner.class)
public class BgmSrcFilterTest {

    @Test
    public void pulledOutputMovesPastEachPeriodEndAndEndsWithEos() throws Exception {
        // Two silent periods that end at once, so each request meets a period's end.
        List<MediaFrame> frames = pull(new Timeline(Arrays.asList(
            AudioClip.createZeroPaddedClip(0), AudioClip.createZeroPaddedClip(0))), 3);

        // get(0) also makes the test fail with an exception when no frame was produced at all.
        assertTrue("the first output is the end of stream", frames.get(0) instanceof EosEvent);
        // Every pulled frame, not just the first, must be an EosEvent, so passing a period's end
        // sends nothing ahead of the end of stream.
        for (MediaFrame frame : frames) {
            assertTrue("no end-of-period frame is sent as audio", frame instanceof EosEvent);
        }
    }

    @Test
    public void silentPeriodOfSomeLengthIsPulledAsAudio() throws Exception {
        // A tenth of a second of silence; its first frame takes a buffer from a new pool.
        List<MediaFrame> frames = pull(new Timeline(Arrays.asList(AudioClip.createZeroPaddedClip(100_000))), 1);

        assertFalse("a frame is sent", frames.isEmpty());
        // A non-empty period must yield audio on the first request rather than an immediate end of
        // stream.
        assertFalse("the first frame is audio", frames.get(0) instanceof EosEvent);
    }

    @Test
    public void muxerThatCannotOpenItsOutputFileFailsToStart() throws Exception {
        // No file can be created under a folder that does not exist.
        Filter2 muxer = MuxerFilter.createWithAudio("/no/such/folder/out.mp4");

        assertFalse("the graph's init phase is told of the failure", muxer.start2());
        // release is still called after the failed start.
        muxer.release();
    }

    private static List<MediaFrame> pull(Timeline timeline, int requests) throws Exception {
        Filter2 source = new BgmSrcFilter(timeline);
        Filter2 next = new AudioClipFilter();
        FilterGraph graph = new FilterGraph();
        graph.addFilters(source, next);
        graph.connect(source, 0, next, 0);
        OutputPad pad = source.getOutPad(0);
        // The queue is fetched after connect, for the pad just connected. Only the loop below
        // drains it.
        Queue<MediaFrame> out = FilterPads.getOutputQueue(source, pad);

        // Only the source is started; AudioClipFilter takes part only as the connected downstream
        // filter.
        source.start2();
        List<MediaFrame> frames = new ArrayList<>();
        for (int i = 0; i < requests; i++) {
            source.onOutputRequest(pad);
            for (MediaFrame frame; (frame = out.poll()) != null; ) {
                frames.add(frame);
            }
        }
        source.release();
        return frames;
    }
}
