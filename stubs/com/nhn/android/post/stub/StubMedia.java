// Stand-in for the service's servers (not the real service): files it stores and serves, and the placeholder media it makes.
package com.nhn.android.post.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** One stored file; {@link #url} is where PostServerStub serves it back. */
final class StubMedia {

    final String id;
    final String name;
    final String contentType;
    final byte[] data;
    final int width;
    final int height;

    StubMedia(String id, String name, String contentType, byte[] data) {
        this.id = id;
        this.name = name == null || name.isEmpty() ? id : name.replaceAll("[/\\\\]", "_");
        this.contentType = contentType == null ? guessType(this.name) : contentType;
        this.data = data;
        int w = 0;
        int h = 0;
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img != null) {
                w = img.getWidth();
                h = img.getHeight();
            }
        } catch (IOException | RuntimeException ignored) {
            // not an image
        }
        this.width = w;
        this.height = h;
    }

    String path() {
        try {
            return "/files/" + id + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    String url(String base) {
        return base + path();
    }

    /** 0 (dark) to 100 (light): the mean brightness of an image, 50 for other files. */
    int lightness() {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            long sum = 0;
            int n = 0;
            for (int y = 0; y < img.getHeight(); y += Math.max(1, img.getHeight() / 32)) {
                for (int x = 0; x < img.getWidth(); x += Math.max(1, img.getWidth() / 32)) {
                    Color c = new Color(img.getRGB(x, y));
                    sum += (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000;
                    n++;
                }
            }
            return (int) (sum * 100 / (255L * n));
        } catch (IOException | RuntimeException e) {
            return 50;
        }
    }

    static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".gif")) {
            return "image/gif";
        } else if (n.endsWith(".wav")) {
            return "audio/wav";
        } else if (n.endsWith(".m4a") || n.endsWith(".aac")) {
            return "audio/mp4";
        } else if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (n.endsWith(".mp4")) {
            return "video/mp4";
        } else if (n.endsWith(".zip")) {
            return "application/zip";
        } else if (n.endsWith(".json") || n.endsWith(".txt")) {
            return "text/plain; charset=UTF-8";
        }
        return "application/octet-stream";
    }

    /** A solid rectangle of the given colour, as PNG. */
    static byte[] png(int width, int height, int rgb) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A sine tone as 8 kHz 16-bit mono WAV. */
    static byte[] wav(double hz, double seconds) {
        int rate = 8000;
        int samples = (int) (rate * seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return b.array();
    }

    static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
