// Stand-in for Glide's gif encoder integration (no served artifact carries it): writes an animated GIF89a file.
package com.bumptech.glide.gifencoder;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Animated GIF writer: each frame gets its own 252-colour table (6 red x 7 green x 6 blue levels),
 * its delay and LZW-compressed pixels. The quality setting is kept for callers; a fixed table does
 * not sample colours.
 */
public class AnimatedGifEncoder {
    private OutputStream out;
    private boolean started;
    private boolean firstFrame = true;
    private int width;
    private int height;
    private int repeat = -1;
    private int delayCs;
    private int quality = 10;

    public boolean start(String path) {
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            out.write("GIF89a".getBytes("US-ASCII"));
            started = true;
            firstFrame = true;
            return true;
        } catch (IOException e) {
            started = false;
            return false;
        }
    }

    /** Loops: 0 = forever, -1 = play once. */
    public void setRepeat(int iter) {
        // Stores any value, including a negative one. The library keeps the old count when given a
        // negative one, so here a later negative call turns looping off.
        repeat = iter;
    }

    /** Delay after each frame, in milliseconds. */
    public void setDelay(int ms) {
        delayCs = Math.round(ms / 10f);
    }

    public void setQuality(int quality) {
        this.quality = Math.max(1, quality);
    }

    public boolean addFrame(Bitmap frame) {
        if (!started || frame == null) return false;
        try {
            if (firstFrame) {
                width = frame.getWidth();
                height = frame.getHeight();
                writeShort(width);
                writeShort(height);
                // Unlike the library encoder, which writes a global colour table with the first
                // frame, only local tables are used here.
                out.write(0x00); // no global colour table
                out.write(0);
                out.write(0);
                if (repeat >= 0) {
                    out.write(new byte[]{0x21, (byte) 0xff, 0x0b});
                    out.write("NETSCAPE2.0".getBytes("US-ASCII"));
                    out.write(new byte[]{0x03, 0x01});
                    writeShort(repeat);
                    out.write(0);
                }
                firstFrame = false;
            }
            int[] pixels = new int[width * height];
            Bitmap scaled = frame.getWidth() == width && frame.getHeight() == height
                    ? frame : Bitmap.createScaledBitmap(frame, width, height, true);
            scaled.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] indices = new byte[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                // Maps each channel to a fixed level instead of the library's NeuQuant palette.
                // For example, red 255, green 128 and blue 0 give levels 5, 3 and 0, so index
                // 5*42+3*6+0 = 228, which the table below turns back into 255, 127, 0.
                int r = ((p >> 16) & 0xff) * 5 / 255;
                int g = ((p >> 8) & 0xff) * 6 / 255;
                int b = (p & 0xff) * 5 / 255;
                indices[i] = (byte) (r * 42 + g * 6 + b);
            }
            // Graphic control: no transparency, delay.
            out.write(new byte[]{0x21, (byte) 0xf9, 0x04, 0x00});
            writeShort(delayCs);
            out.write(new byte[]{0x00, 0x00});
            // Image descriptor with a local 256-entry table.
            out.write(0x2c);
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            out.write(0x87);
            for (int i = 0; i < 256; i++) {
                if (i < 252) {
                    out.write((i / 42) * 255 / 5);
                    out.write(((i / 6) % 7) * 255 / 6);
                    out.write((i % 6) * 255 / 5);
                } else {
                    out.write(new byte[]{0, 0, 0});
                }
            }
            writeLzw(indices);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (!started) return false;
        started = false;
        try {
            out.write(0x3b);
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /** LZW with 8-bit minimum code size, codes up to 12 bits, written in 255-byte sub-blocks. */
    private void writeLzw(byte[] data) throws IOException {
        final int minCodeSize = 8;
        final int clear = 1 << minCodeSize;
        final int end = clear + 1;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int[] bitBuffer = {0, 0}; // bits, count
        java.util.HashMap<Integer, Integer> table = new java.util.HashMap<>();
        int codeSize = minCodeSize + 1;
        int next = end + 1;

        emit(bytes, bitBuffer, clear, codeSize);
        int prefix = data.length > 0 ? data[0] & 0xff : -1;
        for (int i = 1; i < data.length; i++) {
            int c = data[i] & 0xff;
            int key = (prefix << 8) | c;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            emit(bytes, bitBuffer, prefix, codeSize);
            if (next > (1 << codeSize) - 1 && codeSize < 12) codeSize++;
            if (next < 4096) {
                table.put(key, next++);
            } else {
                emit(bytes, bitBuffer, clear, codeSize);
                table.clear();
                codeSize = minCodeSize + 1;
                next = end + 1;
            }
            prefix = c;
        }
        if (prefix >= 0) {
            emit(bytes, bitBuffer, prefix, codeSize);
            if (next > (1 << codeSize) - 1 && codeSize < 12) codeSize++;
        }
        emit(bytes, bitBuffer, end, codeSize);
        if (bitBuffer[1] > 0) bytes.write(bitBuffer[0] & 0xff);

        out.write(minCodeSize);
        byte[] all = bytes.toByteArray();
        for (int off = 0; off < all.length; off += 255) {
            int len = Math.min(255, all.length - off);
            out.write(len);
            out.write(all, off, len);
        }
        out.write(0);
    }

    private static void emit(ByteArrayOutputStream bytes, int[] buffer, int code, int size) {
        buffer[0] |= code << buffer[1];
        buffer[1] += size;
        while (buffer[1] >= 8) {
            bytes.write(buffer[0] & 0xff);
            buffer[0] >>>= 8;
            buffer[1] -= 8;
        }
    }
}
