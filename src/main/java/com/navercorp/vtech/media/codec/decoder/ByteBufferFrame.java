package com.navercorp.vtech.media.codec.decoder;

import com.navercorp.vtech.media.codec.FrameInfo;

import java.nio.ByteBuffer;

/** Frame from a byte-buffer decoder; the data holds the decoded bytes. */
public class ByteBufferFrame extends BaseFrame {
    ByteBufferFrame(FrameInfo frameInfo, ByteBuffer data, int dataSize, long ptsUs, int flags, Runnable skipFunc, Runnable closeFunc) {
        super(frameInfo, data, dataSize, ptsUs, flags, skipFunc, closeFunc);
    }
}
