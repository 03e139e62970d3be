/*
 * A media frame that exposes its data as a ByteBuffer with a size.
 */
package com.navercorp.vtech.filtergraph;

import java.nio.ByteBuffer;

public interface ByteBufferMediaFrame extends MediaFrame {
    ByteBuffer getBuffer();
    int getSize();
}
