package com.navercorp.vtech.filtergraph;

/**
 * A MediaFrame base type backed by a ByteBuffer.
 *
 */
public abstract class ByteBufferFrame implements ByteBufferMediaFrame {

}
