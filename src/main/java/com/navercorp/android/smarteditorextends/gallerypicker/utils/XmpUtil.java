/*
 * Walks the JPEG marker segments from the start of the file, skipping each by its length field,
 * until it finds an APP1 segment that begins with the XMP namespace header. It then decodes the
 * rest of that segment as UTF-8 and looks for an equirectangular projection. Reaching the
 * start-of-scan marker, the end of the file or a malformed byte gives no XMP.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the XMP packet of a JPEG (its APP1 segment) to tell 360-degree photos apart.
 */
public class XmpUtil {
    private static final String XMP_HEADER = "http://ns.adobe.com/xap/1.0/\0";
    private static final int M_SOI = 0xd8;
    private static final int M_APP1 = 0xe1;
    private static final int M_SOS = 0xda;

    /**
     * True when the photo's XMP says GPano:ProjectionType is equirectangular.
     */
    public static boolean isEquirectangularPanoramaImage(String path) {
        String xmp = readXmp(path);
        if (xmp == null) return false;
        int i = xmp.indexOf("ProjectionType");
        if (i < 0) return false;
        // Only the 64 characters from the first ProjectionType are checked, which covers forms
        // such as ProjectionType="equirectangular".
        String rest = xmp.substring(i, Math.min(xmp.length(), i + 64));
        return rest.contains("equirectangular");
    }

    private static String readXmp(String path) {
        if (path == null) return null;
        try (InputStream is = new FileInputStream(path)) {
            if (is.read() != 0xff || is.read() != M_SOI) return null;
            while (true) {
                int marker = is.read();
                if (marker != 0xff) return null;
                // JPEG allows extra 0xFF fill bytes before a marker type; the loop below skips
                // them.
                int type = is.read();
                while (type == 0xff) type = is.read();
                if (type < 0 || type == M_SOS) return null;
                int hi = is.read();
                int lo = is.read();
                if (hi < 0 || lo < 0) return null;
                // The length field counts its own two bytes: 0x01 0x00 means 256, so 254 data
                // bytes follow.
                int length = (hi << 8 | lo) - 2;
                if (length < 0) return null;
                byte[] data = new byte[length];
                int read = 0;
                // read may return fewer bytes than asked, so the loop runs until the segment is
                // complete.
                while (read < length) {
                    int n = is.read(data, read, length - read);
                    if (n < 0) return null;
                    read += n;
                }
                // ISO-8859-1 maps each byte to one char, so the 29-character header, NUL included,
                // is compared byte for byte.
                if (type == M_APP1 && length > XMP_HEADER.length()
                        && new String(data, 0, XMP_HEADER.length(), StandardCharsets.ISO_8859_1).equals(XMP_HEADER)) {
                    return new String(data, XMP_HEADER.length(), length - XMP_HEADER.length(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            return null;
        }
    }
}
