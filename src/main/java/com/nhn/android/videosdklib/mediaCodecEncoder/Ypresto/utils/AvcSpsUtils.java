/*
 * Returns the buffer's byte at absolute index 0 without moving its position.
 */
package com.nhn.android.videosdklib.mediaCodecEncoder.Ypresto.utils;

import java.nio.ByteBuffer;

public class AvcSpsUtils {

    public static byte getProfileIdc(ByteBuffer spsData) {
        return spsData.get(0);
    }
}
