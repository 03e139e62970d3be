/*
 * Drives PostEditorLayout by hand in a Robolectric activity. Children wrapped in
 * PostEditorViewData are added, measured at a fixed width and laid out, and then their rects or
 * views are compared. One test joins two children into a group through the child view bucket and
 * checks that they share a row below the first child. The other checks that a child's margins keep
 * the next child clear of it.
 */
package com.nhn.android.posteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The post editor's layout engine: single children stack, a group's children share one row. */
@RunWith(RobolectricTestRunner.class)
public class PostEditorLayoutTest {

    /**
     * Each child fills the width at a fixed 120 px height and uses the editor's own LayoutParams
     * type, which lets a test cast it and set margins.
     */
    private static TextView child(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setLayoutParams(new PostEditorLayout.LayoutParams(PostEditorLayout.LayoutParams.MATCH_PARENT, 120));
        return view;
    }

    @Test
    public void stacksSingleChildrenAndPutsAGroupInOneRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PostEditorLayout layout = new PostEditorLayout(activity);
        activity.setContentView(layout);

        PostEditorViewData first = new PostEditorViewData(child(activity, "text"));
        PostEditorViewData left = new PostEditorViewData(child(activity, "photo 1"));
        PostEditorViewData right = new PostEditorViewData(child(activity, "photo 2"));
        layout.add(first);
        layout.add(left);
        layout.add(right);
        // A fresh group id is taken and both photo children are put under it; the text child stays
        // ungrouped and keeps a row to itself.
        int group = PostEditorLayout.generateGroupId();
        layout.getChildViewBucket().addGroup(left, group);
        layout.getChildViewBucket().addGroup(right, group);

        // Two rounds of measuring at exactly 1080 px wide with unbounded height, laying out to the
        // measured height and draining the main looper, so the rects read below come from a
        // settled layout and not from the first pass.
        for (int pass = 0; pass < 2; pass++) {
            layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            layout.layout(0, 0, 1080, layout.getMeasuredHeight());
            ShadowLooper.idleMainLooper();
        }

        assertEquals(3, layout.getChildCountInEditor());
        assertTrue(left.getViewRect().top >= first.getViewRect().bottom);
        // Equal tops mean the two grouped children sit side by side in one row.
        assertEquals(left.getViewRect().top, right.getViewRect().top);
        // The measured height must reach the bottom of the grouped row, so the row is not cut off.
        assertTrue(layout.getMeasuredHeight() >= left.getViewRect().bottom);
    }

    /** A child's top and bottom margins both push the next child down: nothing overlaps it. */
    @Test
    public void childMarginsKeepTheNextChildBelowIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PostEditorLayout layout = new PostEditorLayout(activity);
        activity.setContentView(layout);

        TextView spaced = child(activity, "text");
        ((PostEditorLayout.LayoutParams) spaced.getLayoutParams()).setMargins(0, 30, 0, 30);
        TextView next = child(activity, "more text");
        layout.add(new PostEditorViewData(spaced));
        layout.add(new PostEditorViewData(next));

        for (int pass = 0; pass < 2; pass++) {
            layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            layout.layout(0, 0, 1080, layout.getMeasuredHeight());
            ShadowLooper.idleMainLooper();
        }

        // The first child has a 30 px bottom margin, so the next child's top must sit at least 30
        // px below its bottom edge.
        assertTrue(next.getTop() >= spaced.getBottom() + 30);
    }
}
