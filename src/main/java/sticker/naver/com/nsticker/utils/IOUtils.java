package sticker.naver.com.nsticker.utils;

/**
 * commons-io stream helpers (closeQuietly, copy) under the sticker library's name.
 */
public class IOUtils extends org.apache.commons.io.IOUtils {
}
