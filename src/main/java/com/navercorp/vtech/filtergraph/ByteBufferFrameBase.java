package com.navercorp.vtech.filtergraph;

/**
 * A media frame base type that is using ByteBuffer to send frames.
 *
 */
public abstract class ByteBufferFrameBase implements ByteBufferMediaFrame {

    /**
     * Each subclass supplies the width, height and stride of its buffered frame.
     */
    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getStride();

}
