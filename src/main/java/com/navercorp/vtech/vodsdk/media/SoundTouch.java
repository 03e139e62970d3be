/*
 * Wraps a native audio processor, configured with channels, rate, sample size, tempo and pitch,
 * that is addressed by slot index. Each instance claims one of five slots from a class-wide
 * bitmask in its constructor, passes that slot to every static native call, and frees it in
 * release. Bytes go in through writeSamples and come back through readSamples. Every method except
 * release throws IllegalStateException once release has run.
 */
package com.navercorp.vtech.vodsdk.media;

public class SoundTouch {
    static {
        System.loadLibrary("soundtouch");
    }

    /**
     * Bit i is set while slot i belongs to a live instance; it is read and written only while
     * holding the SoundTouch class lock.
     */
    private static int occupiedSlots = 0x0;

    private final int channels;
    private final int samplingRate;
    private final int bytesPerSample;
    private final float tempo;
    private final int pitchSemi;

    private final int slot;
    private boolean released;

    public SoundTouch(int channels, int samplingRate, int bytesPerSample, float tempo, int pitchSemi) {
        this.channels = channels;
        this.samplingRate = samplingRate;
        this.bytesPerSample = bytesPerSample;
        this.tempo = tempo;
        this.pitchSemi = pitchSemi;
        this.released = false;

        // Searching for a slot and claiming it happen under one lock, so two constructors cannot
        // pick the same free bit; native setup runs after the lock is dropped.
        synchronized (SoundTouch.class) {
            slot = findFreeSlot(occupiedSlots, 5);
            if (slot == -1) {
                throw new IllegalStateException("All Sound Touch Tracks have already been occupied");
            }

            occupiedSlots |= (1 << slot);
        }
        setup(slot, channels, samplingRate, bytesPerSample, tempo, pitchSemi);
    }

    public void writeSamples(byte[] buf, int offset, int len) {
        if (released) {
            throw new IllegalStateException("Released");
        }
        putBytes(slot, buf, offset, len);
    }

    public int readSamples(byte[] buf) {
        if (released) {
            throw new IllegalStateException("Released");
        }
        // Asks for at most buf.length bytes; callers should use the returned count rather than
        // buf.length to know how much of buf was filled.
        return getBytes(slot, buf, buf.length);
    }

    public void setTempo(float rate) {
        if (released) {
            throw new IllegalStateException("Released");
        }
        setTempoChange(slot, rate);
    }

    public void flushSamples() {
        if (released) {
            throw new IllegalStateException("Released");
        }
        flush(slot);
    }

    public void finishSamples() {
        if (released) {
            throw new IllegalStateException("Released");
        }
        finish(slot, 4096);
    }

    public int pendingSize() {
        if (released) {
            throw new IllegalStateException("Released");
        }
        return getQueueSize(slot);
    }

    public void release() {
        // The slot's native buffers are cleared before its bit is toggled back, so a new instance
        // cannot take the slot while old data remains.
        clearBytes(slot);
        synchronized (SoundTouch.class) {
            occupiedSlots ^= (1 << slot);
        }
        released = true;
    }

    /**
     * Returns the lowest index below maxSlots whose bit is clear, or -1 when all are set; for
     * example occupied 0b0101 with maxSlots 5 gives 1, and 0b11111 gives -1.
     */
    public static int findFreeSlot(int occupied, int maxSlots) {
        for (int i = 0; i < maxSlots; i ++) {
            if ((occupied & (1 << i)) == 0x0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The natives are static and synchronized on the class, so calls from all instances run one at
     * a time; the slot argument selects which native processor each call acts on.
     */
    private static final native synchronized void setup(int slot, int channels, int samplingRate, int bytesPerSample, float tempo, int pitchSemi);
    private static final native synchronized void setTempoChange(int slot, float rate);
    private static final native synchronized void putBytes(int slot, byte[] buf, int offset, int length);
    private static final native synchronized int getBytes(int slot, byte[] buf, int limit);
    private static final native synchronized void flush(int slot);
    private static final native synchronized void finish(int slot, int samples);
    private static final native synchronized void clearBytes(int slot);
    private static final native synchronized int getQueueSize(int slot);
}
