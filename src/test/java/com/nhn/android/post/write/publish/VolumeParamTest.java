/*
 * Checks VolumeParam in both directions. Built from a TempSavedPost, it carries the post's tags as
 * cloudTags and its link switches as 1 or 0. Read from service JSON and turned back into a
 * TempSavedPost, it decodes the author comment and tags and maps the link values back to booleans.
 * JacksonUtils does the JSON work both ways.
 */
package com.nhn.android.post.write.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.write.temp.TempSavedPost;
import com.nhn.android.post.write.tag.PostTagVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A post's settings as the publish request carries them (metaData) and as the service hands them back for a modify. */
@RunWith(RobolectricTestRunner.class)
public class VolumeParamTest {

    @Test
    public void settingsGoOutWithTheirTagsAndLinksAndComeBackDecoded() {
        TempSavedPost post = new TempSavedPost();
        post.getMetaInfo().getPostTags().add(new PostTagVO("harbour"));
        post.getMetaInfo().setLinkFacebook(true);
        // Only one tag and the Facebook link are set here; the Twitter link is left as created,
        // which the asserts below show comes out as 0.
        VolumeParam out = new VolumeParam(post, 42L);
        assertEquals(Collections.singletonList("harbour"), out.getCloudTags());
        assertEquals(1, out.getFacebookPublish());
        assertEquals(0, out.getTwitterPublish());
        // The serialised list must appear under the key cloudTags, the same key the parsing half
        // below reads back.
        assertTrue(JacksonUtils.jsonFromObject(out).contains("\"cloudTags\":[\"harbour\"]"));

        // The service sends the comment URL-encoded and HTML-escaped, the tags HTML-escaped; only the value 1 turns a link on.
        TempSavedPost back = JacksonUtils.objectFromJson(
                "{\"volumeAuthorComment\":\"tea+%26amp%3B+toast\",\"tag\":\"sea&amp;sky\",\"cloudTags\":[\"harbour\"],"
                        + "\"facebookPublish\":1,\"twitterPublish\":2}", VolumeParam.class).toTempSavedPost();
        // The expected value fixes the order of decoding. URL-decoding first gives "tea &amp;
        // toast", and unescaping that gives "tea & toast"; unescaping first would leave %26
        // untouched.
        assertEquals("tea & toast", back.getAuthorComment());
        assertEquals("sea&sky", back.getTags());
        assertEquals("harbour", back.getMetaInfo().getPostTags().get(0).getTag());
        assertTrue(back.getMetaInfo().getLinkFacebook());
        assertFalse(back.getMetaInfo().getLinkTwitter());
    }

    @Test
    public void settingsWithoutAnAuthorCommentComeBackWithoutOne() {
        TempSavedPost back = JacksonUtils.objectFromJson("{\"tag\":\"sea\"}", VolumeParam.class).toTempSavedPost();
        // With no volumeAuthorComment key the comment stays null rather than becoming an empty
        // string, and a tag without escapes passes through unchanged.
        assertNull(back.getAuthorComment());
        assertEquals("sea", back.getTags());
    }
}
