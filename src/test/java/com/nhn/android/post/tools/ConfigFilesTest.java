package com.nhn.android.post.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.nhn.android.navernotice.NaverNoticeUrls;

import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sticker.naver.com.nsticker.network.RetrofitClient;

/**
 * The settings files load through the app's own readers, and every server they name is on this
 * machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFilesTest {
    private static final String HERE = "http://127.0.0.1:";

    @Test
    public void settingsLoadThroughTheReadersAndPointAtThisMachine() throws Exception {
        assertEquals("naverpost", ConfigProperties.getPropertyCommon(ConfigProperties.APP_SCHEME));
        assertTrue("http URLs are kept as they are only outside the real phase", ConfigProperties.isDevPhase());
        assertNotNull(ConfigProperties.getPropertyDeprecated("postView"));

        for (String key : keys("url.properties").stringPropertyNames()) {
            String value = PostApiUrl.getProperty(key);
            // Only values with a scheme are held to the prefix. A null value from the reader would
            // throw a NullPointerException here rather than fail the assertion.
            if (value.startsWith("http")) {
                assertTrue(key + "=" + value, value.startsWith(HERE));
            }
        }
        assertTrue(PostApiUrl.getFullApisUrl("postMemberInfo").startsWith(HERE));
        assertTrue(PostApiUrl.getProperty("naverPostHost").startsWith("127.0.0.1"));
        assertTrue(PostApiUrl.getApiUri("lcsHost").startsWith("127.0.0.1"));

        for (String key : keys("SEurl.properties").stringPropertyNames()) {
            String value = SEApiUrl.getProperty(key);
            assertTrue(key + "=" + value, !value.startsWith("http") || value.startsWith(HERE));
        }
        assertTrue(SEApiUrl.getFullApisUrl("write").startsWith(HERE));

        // hosts that the code joins with its own paths
        for (String key : new String[] {"keepApiHost", "blogHost", "cafeHost", "stickerImageHost", "lineStickerImageHost", "helpHost",
                "mobileHelpHost", "idLinkHost"}) {
            // String.valueOf turns a missing entry's null into the text "null", so an absent host
            // fails with its key as the message instead of throwing.
            assertTrue(key, String.valueOf(PostApiUrl.getProperty(key)).startsWith(HERE));
        }
        assertTrue(String.valueOf(SEApiUrl.getProperty("staticMapHost")).startsWith(HERE));
        assertTrue(String.valueOf(SEApiUrl.getProperty("idLinkHost")).startsWith(HERE));
        for (String host : new String[] {NaverNoticeUrls.NOTICE_HOST, NaverNoticeUrls.ALPHA_NOTICE_HOST, NaverNoticeUrls.NCLICKS_HOST,
                RetrofitClient.getProperty("shopHost", null), keys("nid.properties").getProperty("nelo.base.url")}) {
            assertTrue(host, String.valueOf(host).startsWith(HERE));
        }

        for (String key : keys("config_common.properties").stringPropertyNames()) {
            String value = ConfigProperties.getPropertyCommon(key);
            // The rule is the same as in the SEurl loop, stated as a negation: a value fails only
            // if it has a scheme and is not on this machine.
            assertFalse(key + "=" + value, value.startsWith("http") && !value.startsWith(HERE));
        }
    }

    /**
     * Returns the raw file entries, untouched by any reader. A missing resource gives a null
     * stream, and Properties.load throws a NullPointerException on it.
     */
    private static Properties keys(String file) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = ConfigFilesTest.class.getClassLoader().getResourceAsStream(file)) {
            properties.load(in);
        }
        return properties;
    }
}
