package sticker.naver.com.nsticker.utils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * commons-lang3 string helpers plus the byte-count format of the download progress.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /**
     * Groups the digits by thousands, e.g. 1234567 gives "1,234,567".
     */
    public static String currencyDigitOf(long value) {
        return NumberFormat.getNumberInstance(Locale.US).format(value);
    }
}
