/*
 * Plays a frame animation by rebuilding the sprite's quad vertex buffer with a new texture
 * rectangle whenever the current frame's time runs out. Frames are queued with addFrame or
 * addFrames and keep their durations in nanoseconds. onTick is reached through the base class's
 * tick; it compares the base class timestamp with mNextFrameTime and advances the frame index.
 * Frame deadlines are built from the value given to setTimestamp, so it should be set before each
 * tick. The frame list is changed and read only under this object's monitor, so list edits and
 * ticks do not interleave.
 */
package com.navercorp.android.vfx.lib.sprite;

import java.util.LinkedList;
import java.util.List;

public class VfxAnimatedSprite extends VfxSprite {
    private int mCurrentFrameIdx = 0;
    /**
     * -1 means no frame has been shown yet; onTick then starts timing the current frame from the
     * present timestamp.
     */
    private long mNextFrameTime = -1;

    private boolean mLoop = true;
    private List<Frame> mFrames = new LinkedList<>();

    public static class Frame {
        public long mDuration;
        public float mU0, mV0;
        public float mU1, mV1;

        // :NOTE: duration unit is ms.
        public Frame(long duration, float u0, float v0, float u1, float v1) {
            // Timestamps are in nanoseconds, so milliseconds are scaled by 1,000,000: a 40 ms
            // frame lasts 40,000,000 ns.
            mDuration = duration * 1000000L;
            mU0 = u0;
            mV0 = v0;
            mU1 = u1;
            mV1 = v1;
        }
    }

    public VfxAnimatedSprite() {
    }

    @Override
    protected void onTick() {
        super.onTick();
        synchronized (this) {
            // With no frames the sprite keeps whatever vertex buffer it already has.
            if (mFrames.size() <= 0) {
                return;
            }

            if (mNextFrameTime < 0) {
                mNextFrameTime = mTimestamp + mFrames.get(mCurrentFrameIdx).mDuration;
                Frame curFrame = mFrames.get(mCurrentFrameIdx);
                // The old buffer goes back to the manager before a new one is requested under a
                // key built from this object's string form.
                mVfxContext.getResourceManager().getVBufferManager().returnVBuffer(mVBuffer);
                // Six vertices form two triangles covering the -1..1 square; each vertex is x, y
                // then u, v, with the frame's mV1 on the y = -1 edge and mV0 on the y = 1 edge.
                float[] vtx = {
                        -1f, -1f, curFrame.mU0, curFrame.mV1,
                        1f, -1f, curFrame.mU1, curFrame.mV1,
                        -1f, 1f, curFrame.mU0, curFrame.mV0,
                        -1f, 1f, curFrame.mU0, curFrame.mV0,
                        1f, 1f, curFrame.mU1, curFrame.mV0,
                        1f, -1f, curFrame.mU1, curFrame.mV1
                };
                int[] size = {2, 2};
                mVBuffer = mVfxContext.getResourceManager().getVBufferManager().requestVBuffer("" + this, vtx, size, false);
            }

            // A non-looping animation resting on its last frame fails this test, so that frame
            // stays shown and no buffer is rebuilt.
            if (mTimestamp >= mNextFrameTime && (mLoop || mCurrentFrameIdx < mFrames.size() - 1)) {
                int nextFrameIdx = mCurrentFrameIdx;
                // Catches up when several frames end within one tick, wrapping to frame 0 after
                // the last when looping, else stopping at the last. Example: 100 ms frames, frame 0 ends at 100 ms, tick at 250 ms: the
                // index moves to 1 (ends 200 ms), then 2 (ends 300 ms), and frame 2 is shown. The
                // frame durations must not all be zero, or this loop never ends.
                while (mTimestamp >= mNextFrameTime) {
                    // Without looping the index stops at the last frame while mNextFrameTime stays
                    // behind the timestamp; the check above keeps later ticks from coming back
                    // here.
                    if (!mLoop && nextFrameIdx >= mFrames.size() - 1) {
                        break;
                    }
                    nextFrameIdx++;
                    nextFrameIdx %= mFrames.size();
                    mNextFrameTime += mFrames.get(nextFrameIdx).mDuration;
                }
                Frame curFrame = mFrames.get(nextFrameIdx);
                mVfxContext.getResourceManager().getVBufferManager().returnVBuffer(mVBuffer);
                float[] vtx = {
                        -1f, -1f, curFrame.mU0, curFrame.mV1,
                        1f, -1f, curFrame.mU1, curFrame.mV1,
                        -1f, 1f, curFrame.mU0, curFrame.mV0,
                        -1f, 1f, curFrame.mU0, curFrame.mV0,
                        1f, 1f, curFrame.mU1, curFrame.mV0,
                        1f, -1f, curFrame.mU1, curFrame.mV1
                };
                int[] size = {2, 2};
                mVBuffer = mVfxContext.getResourceManager().getVBufferManager().requestVBuffer("" + this, vtx, size, false);
                mCurrentFrameIdx = nextFrameIdx;
            }
        }
    }

    public void addFrame(long duration, float u0, float v0, float u1, float v1) {
        synchronized (this) {
            mFrames.add(new Frame(duration, u0, v0, u1, v1));
        }
    }

    public void addFrame(Frame frame) {
        synchronized (this) {
            mFrames.add(frame);
        }
    }

    public void addFrames(List<Frame> frames) {
        synchronized (this) {
            // The caller's Frame objects themselves are added, so later edits to their public
            // fields change playback.
            for (int i = 0; i < frames.size(); i++) {
                mFrames.add(frames.get(i));
            }
        }
    }

    public void removeFrame(int idx) {
        synchronized (this) {
            // List.remove by index throws IndexOutOfBoundsException for an index outside the list.
            mFrames.remove(idx);
        }
    }

    public void clearFrames() {
        synchronized (this) {
            mFrames.clear();
        }
    }

    public boolean isLoop() {
        return mLoop;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }
}
