/*
 * Loads the HMAC key used for URL signing into a static Properties and starts the security
 * library's server time sync. The single instance is created on the first getInstance() call
 * through the holder idiom, and its constructor runs initHMac. getHMac then looks the secret up by
 * the same key resource that built the entry.
 */
package sticker.naver.com.nsticker.network;

import android.content.Context;

import com.naver.api.security.client.MACManager;

import java.io.ByteArrayInputStream;
import java.util.Properties;

import sticker.naver.com.nsticker.GlobalContext;
import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.logger.Logger;

public class HMacManager {
    public static final String EQUAL = "=";

    /**
     * Static and shared by every caller; initHMac adds to it again if called more than once.
     */
    private static final Properties hMacProperties = new Properties();

    private HMacManager() {
        initHMac();
    }

    private static class LazyHolder {
        static final HMacManager INSTANCE = new HMacManager();
    }

    public static HMacManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void initHMac() {
        try {
            // A load failure is only logged; getHMac then finds no entry and returns null, and
            // signing has to cope with that.
            hMacProperties.load(getProperties());
        } catch (Exception e) {
            Logger.error(HMacManager.class, "HMac file load to fail");
        }

        // Runs even when loading failed, and returns without waiting for the time sync to finish.
        MACManager.syncWithServerTimeByHttpAsync();
    }

    private ByteArrayInputStream getProperties() {
        Context context = GlobalContext.INSTANCE.getContext();

        // Builds one line of properties text, "key=value". Properties.load splits at the first
        // '=', ':' or whitespace, so the key resource must not contain these characters. Load
        // reads the bytes as ISO-8859-1, while getBytes uses the platform charset, so only Latin-1
        // text survives unchanged.
        String hMacProperties = context.getString(R.string.hmac_key) +
                EQUAL +
                context.getString(R.string.hmac_value);
        return new ByteArrayInputStream(hMacProperties.getBytes());
    }

    public String getHMac() {
        // Reads the key resource again at each call, so the resource must not change between
        // loading and lookup.
        return hMacProperties.getProperty(GlobalContext.INSTANCE.getContext().getString(R.string.hmac_key));
    }
}
