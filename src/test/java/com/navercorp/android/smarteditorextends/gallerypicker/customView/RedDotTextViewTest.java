/*
 * Checks that a label whose callback asks for the red dot really paints it. The view is built
 * inside a running activity, laid out at a fixed 400x100 size and drawn into a bitmap, then its
 * pure red pixels are counted; native graphics mode makes the drawing land in real pixels.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.customView;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The picker's label that can carry a red "new" dot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedDotTextViewTest {

    /** A label whose callback asks for the dot shows it. */
    @Test
    public void labelAskingForTheDot_drawsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RedDotTextView label = new RedDotTextView(activity);
        label.setText("Album");
        label.setGravity(Gravity.CENTER);
        label.setDrawingRedDot(() -> true);
        // Exact measure specs that match the later layout bounds give the view a 400x100 area to
        // draw in.
        label.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        label.layout(0, 0, 400, 100);
        Bitmap picture = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        label.draw(new Canvas(picture));

        int red = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 100; y++) {
                // Only pixels exactly equal to opaque Color.RED count, so blended edge pixels are
                // left out, and the bar of more than 50 asks for a filled area rather than a few
                // stray pixels.
                if (picture.getPixel(x, y) == Color.RED) {
                    red++;
                }
            }
        }
        assertTrue("red pixels: " + red, red > 50);
    }
}
