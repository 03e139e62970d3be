/*
 * Converts between megabyte counts and byte counts with a 1024*1024 factor. A string that
 * StringUtils.isEmpty accepts gives 0, and a non-numeric string makes Long.parseLong throw
 * NumberFormatException.
 */
package com.nhn.android.post.util;

import com.nhn.android.post.tools.StringUtils;

public class FileSizeUtil {
    private final static int PRODUCT_MEGABYTE = 1024*1024;

    // mb 단위 바이트로 변환
    public static long convertMbToByte(String mb) {
        long byteSize = 0;

        if (StringUtils.isEmpty(mb)) return byteSize;

        long megaSize = Long.parseLong(mb);

        return byteSize = megaSize*PRODUCT_MEGABYTE;
    }

    // 바이트 단위 mb로 변환
    public static long convertByteToMb(long byteSize) {
        long mbSize = 0;

        if (byteSize == 0) return mbSize;

        // Integer division truncates, so 1,572,864 bytes gives 1 MB, and anything under 1,048,576
        // bytes gives 0.
        return mbSize = byteSize/PRODUCT_MEGABYTE;
    }
}
