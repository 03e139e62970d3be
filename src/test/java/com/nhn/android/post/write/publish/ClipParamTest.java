/*
 * Serialises a TempSavedClip through ClipParam with JacksonUtils, then reads ClipParam JSON back
 * into clips, checking the id, order and colour mapping and the fallbacks.
 */
package com.nhn.android.post.write.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.write.temp.TempSavedClip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A clip as the publish request carries it: its id, page order and background colour. */
@RunWith(RobolectricTestRunner.class)
public class ClipParamTest {

    @Test
    public void clipGoesOutWithItsColourAndComesBackAsTheSameClip() {
        // Clip number 12 and page number 3 must come back unchanged; 7L is passed again on the way
        // back.
        TempSavedClip clip = new TempSavedClip(7L, 12, null, 3);
        clip.setBgColor(0xFFFFF4D6);

        String json = JacksonUtils.jsonFromObject(new ClipParam(clip));
        // 0xFFFFF4D6 goes out as #FFF4D6: the alpha byte FF is dropped and the low six hex digits
        // are kept.
        assertTrue(json, json.contains("\"backgroundColor\":\"#FFF4D6\""));

        TempSavedClip back = JacksonUtils.objectFromJson(json, ClipParam.class).toTempSavedClip(7L);
        assertEquals(12, back.getClipNo().intValue());
        assertEquals(3, back.getPageNo().intValue());
        // Read back, the colour is opaque again and equals the value set.
        assertEquals(0xFFFFF4D6, back.getBgColor());
    }

    @Test
    public void unreadableOrMissingColourReadsAsWhiteAndAForeignIdIsRefused() {
        ClipParam badColour = JacksonUtils.objectFromJson(
                "{\"id\":\"c5\",\"order\":1,\"style\":{\"backgroundColor\":\"beige\"}}", ClipParam.class);
        // A colour word that is not hex, and a missing style below, both give Color.WHITE.
        assertEquals(Color.WHITE, badColour.toTempSavedClip(1L).getBgColor());

        ClipParam noStyle = JacksonUtils.objectFromJson("{\"id\":\"c6\",\"order\":2}", ClipParam.class);
        assertEquals(Color.WHITE, noStyle.toTempSavedClip(1L).getBgColor());

        ClipParam foreign = JacksonUtils.objectFromJson("{\"id\":\"SE-abc\",\"order\":2}", ClipParam.class);
        // An id in the SE- form yields no clip at all, unlike c5 and c6.
        assertNull(foreign.toTempSavedClip(1L));
    }
}
