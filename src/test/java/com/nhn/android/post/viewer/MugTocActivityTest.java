/*
 * Opens the table of contents from a bare activity and checks what it lists and what it hands
 * back. The three entries passed in are two depth-0 chapters around a depth-1 sub-section. The
 * list shows only the two chapters, and clicking the second row finishes the screen with RESULT_OK
 * and page 3 in the result.
 */
package com.nhn.android.post.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.nhn.android.post.R;
import com.nhn.android.post.viewer.viewer.MugNavigation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The viewer's table of contents: top-level chapters are listed, and a tap returns its page. */
@RunWith(RobolectricTestRunner.class)
public class MugTocActivityTest {

    @Test
    public void choosingAChapterReturnsItsPageToTheViewer() {
        List<MugNavigation> toc = new ArrayList<>();
        toc.add(navigation("Opening", 0, 1));
        toc.add(navigation("A sub-section", 1, 2));
        toc.add(navigation("Second chapter", 0, 3));
        Activity viewer = Robolectric.buildActivity(Activity.class).setup().get();
        MugTocActivity.open(viewer, 10010, "A post", toc);
        ShadowActivity.IntentForResult request = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(10010, request.requestCode);

        MugTocActivity tocActivity = Robolectric.buildActivity(MugTocActivity.class, request.intent).setup().visible().get();
        ListView chapters = tocActivity.findViewById(R.id.mug_list_toc);
        // populateItems makes the shadow list build its rows without a layout pass, so getChildAt
        // returns real child views.
        shadowOf(chapters).populateItems();
        assertEquals(2, chapters.getAdapter().getCount());

        // Row 1 is "Second chapter" with page 3 and not the sub-section, because the sub-section
        // is not listed and so does not take a row.
        chapters.getChildAt(1).performClick();
        assertTrue(tocActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tocActivity).getResultCode());
        Intent result = shadowOf(tocActivity).getResultIntent();
        assertEquals(3, result.getIntExtra("com.nhn.android.post.pageNo", -1));
    }

    private static MugNavigation navigation(String title, int depth, int pageNo) {
        MugNavigation navigation = new MugNavigation("toc" + pageNo, "file:///page" + pageNo, title, depth, false);
        navigation.setPageNo(pageNo);
        return navigation;
    }
}
