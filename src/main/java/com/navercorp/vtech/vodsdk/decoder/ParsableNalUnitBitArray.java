/*
 * Reads bits most-significant first from a byte range of a NAL unit, treating each 0x03 that
 * follows two zero bytes as an emulation-prevention byte and stepping over it. byteOffset and
 * bitOffset form one cursor shared by every read; each read or skip advances it and then checks
 * that it has not passed limit. Exp-Golomb decoding is built on readBit and readBits.
 */
package com.navercorp.vtech.vodsdk.decoder;

import com.navercorp.vtech.vodsdk.util.Preconditions;

final class ParsableNalUnitBitArray {

    private byte[] data;
    private int byteOffset;
    /**
     * Bit position inside data[byteOffset], 0 being the most significant bit; kept in 0..7 after
     * every call.
     */
    private int bitOffset;
    /**
     * Exclusive end of the readable range; escape detection also stops here.
     */
    private int limit;

    ParsableNalUnitBitArray(byte[] data, int offset, int limit) {
        this.reset(data, offset, limit);
    }

    /**
     * Restarts at offset with bitOffset 0; an offset equal to limit is accepted as an empty range.
     */
    void reset(byte[] data, int offset, int limit) {
        this.data = data;
        byteOffset = offset;
        this.limit = limit;
        bitOffset = 0;
        assertValidOffset();
    }

    void skipBit() {
        bitOffset++;
        if (bitOffset == 8) {
            bitOffset = 0;
            // Crossing a byte boundary steps over a following escape byte, e.g. in 00 00 03 01 the
            // cursor moves from the second 00 straight to 01.
            byteOffset += isEscapedAt(byteOffset + 1) ? 2 : 1;
        }
        assertValidOffset();
    }

    void skipBits(int numBits) {
        int oldByteOffset = byteOffset;
        byteOffset += (numBits / 8);
        bitOffset += (numBits % 8);
        if (bitOffset > 7) {
            byteOffset++;
            bitOffset -= 8;
        }
        // After the bulk jump, each newly entered byte is checked for an escape, and each escape
        // found pushes the end one byte further.
        for (int i = oldByteOffset + 1; i <= byteOffset; i++) {
            if (isEscapedAt(i)) {
                // No need to handle reading beyond the end of the section because isEscapedAt returns false if
                // i is out of bounds.
                byteOffset++;
                i += 2;
            }
        }
        assertValidOffset();
    }

    boolean readBit() {
        // 0x80 >> bitOffset selects the current bit, e.g. bitOffset 3 tests mask 0x10.
        boolean returnValue = (data[byteOffset] & (0x80 >> bitOffset)) != 0;
        skipBit();
        return returnValue;
    }

    /**
     * Whole bytes passed are ORed in at falling shifts, the final partial byte is right-aligned,
     * and the mask keeps the low numBits bits. Example: bitOffset 6 and numBits 5 take 2 bits from
     * this byte and 3 from the next.
     */
    int readBits(int numBits) {
        int tmpOffset, offset;
        int returnValue = 0;

        bitOffset += numBits;

        while (bitOffset > 8) {
            bitOffset -= 8;
            returnValue |= (data[byteOffset] & 0xFF) << bitOffset;
            byteOffset += isEscapedAt(byteOffset + 1) ? 2 : 1;
        }

        offset = (data[byteOffset] & 0xFF) >> (8 - bitOffset);
        tmpOffset = -1 >>> (32 - numBits);
        returnValue = tmpOffset & (returnValue | offset);

        // Ending exactly on a byte boundary moves to the next byte, so bitOffset stays below 8.
        if (bitOffset == 8) {
            bitOffset = 0;
            byteOffset += isEscapedAt(byteOffset + 1) ? 2 : 1 ;
        }

        assertValidOffset();

        return returnValue;
    }

    int readUnsignedExpGolombCodedInt() {
        return readExpGolombCodeNum();
    }

    int readSignedExpGolombCodedInt() {
        int codeNumSign = readExpGolombCodeNum();
        // Maps code numbers 1, 2, 3, 4 to +1, -1, +2, -2; code 0 gives 0.
        return (codeNumSign % 2 == 0 ? -1 : 1) * ((codeNumSign + 1) / 2);
    }

    /**
     * Counts zero bits up to the first 1, then reads that many bits as the suffix: 00101 has 2
     * zeros and suffix 01, giving (1 << 2) - 1 + 1 = 4.
     */
    private int readExpGolombCodeNum() {
        int leadingZeros = 0;
        while (!readBit()) {
            leadingZeros++;
        }
        return (1 << leadingZeros) - 1  + (leadingZeros > 0 ? readBits(leadingZeros) : 0);
    }

    private boolean isEscapedAt(int byteOffset) {
        // Requires byteOffset >= 2 so the two preceding zero bytes exist; positions at or past
        // limit never count as escapes.
        return 2 <= byteOffset && byteOffset < limit
                && data[byteOffset] == (byte) 0x03
                && data[byteOffset - 2] == (byte) 0x00
                && data[byteOffset - 1] == (byte) 0x00;
    }

    /**
     * The cursor may sit exactly on limit at bit 0, meaning the whole range was consumed.
     */
    private void assertValidOffset() {
        // It is fine for position to be at the limit, but not beyond.
        Preconditions.checkState(byteOffset >= 0
                && (byteOffset < limit || (byteOffset == limit && bitOffset == 0)));
    }
}
