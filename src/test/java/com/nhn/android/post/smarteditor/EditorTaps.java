package com.nhn.android.post.smarteditor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import com.nhn.android.post.R;

/**
 * Taps a control of the editor's screens as a finger does: only a control that is on screen, has a size and shows a
 * word or a shape takes the tap, and the tap must reach a listener.
 */
public final class EditorTaps {
    private EditorTaps() {
    }

    public static void tap(View view) {
        assertNotNull("no such control", view);
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not on screen", view.isShown());
        // as a finger scrolls a bar to the control, then the next frame lays it out
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " is outside the window", view.getGlobalVisibleRect(new Rect()));
        assertTrue(name + " shows neither a word nor a shape", shows(view));
        assertTrue(name + " takes no tap", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A component-toolbar item; one that does not fit the bar is tapped in the "more" panel, which is opened first and
     * closed again afterwards if it stays open, as a user goes back to the document.
     */
    public static void toolbarItem(Activity editor, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View item = editor.findViewById(id);
        View more = ((ViewGroup) editor.findViewById(R.id.component_toolbar)).getChildAt(0);
        // an item laid out below the bar, outside it, is in the closed panel too
        boolean inPanel = item != null && (!item.isShown() || !item.getGlobalVisibleRect(new Rect()));
        if (inPanel) {
            tap(more);
        }
        tap(item);
        if (inPanel && item.isShown() && more.isShown()) {
            tap(more);
        }
    }

    private static boolean shows(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null)) {
            return true;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
