/*
 * Checks that restoring a doodle saved on a landscape canvas onto a portrait canvas moves its
 * points once, around the centre, and that restoring the same snapshot a second time gives the
 * same points rather than converting them again.
 */
package com.navercorp.vtech.vodsdk.filter.doodle;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.navercorp.vtech.vodsdk.filter.engine.FilterManager;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The doodle filter as the effect layer runs it: initialized on a frame buffer, then updated frame by frame. */
@RunWith(RobolectricTestRunner.class)
public class DoodleFilterTest {

    @Test
    public void snapshotRestoredTwiceAtAnotherSizeLandsInTheSamePlace() {
        DoodleFilter doodle = new DoodleFilter(RuntimeEnvironment.getApplication().getAssets());
        FilterManager manager = new FilterManager((a, b) -> 0);
        manager.addFilter(doodle);
        // A portrait frame gives a 720x1280 canvas.
        FrameBuffer frame = FrameBuffer.create("doodle", 720, 1280);
        // Initialization on the 720x1280 frame comes before the restore, so the filter already has
        // the canvas size that the saved 1280x720 points are converted to.
        FilterManager.initializeFilter(frame, doodle);
        DoodleFilter.FilterControl control = (DoodleFilter.FilterControl) FilterManager.getFilterControl(doodle);
        control.setEnabled(true);

        // A stroke saved on a landscape 1280x720 canvas.
        DoodleFilter.DoodleSnapshot saved = new DoodleFilter.DoodleSnapshot(1280, 720, Collections.singletonList(
                DoodleFilter.DoodleStroke.createWithPoints(
                        new DoodleFilter.StrokeInfo(DoodleFilter.DoodleStyle.SOLID_STROKE, Color.RED, 10f),
                        Arrays.asList(new Vector2(0.25f, 0.5f), new Vector2(0.75f, 0.5f)))));

        control.restoreSnapshot(saved);
        manager.update(frame, 0, 0);
        // The point is copied so the recorded value stays fixed, whatever the second restore then
        // does to the stroke objects.
        Vector2 first = new Vector2(control.getSnapshot().getStrokes().get(0).getLine().getPoints().get(0));

        // Restoring the same saved object again must not add a second conversion. Applied twice,
        // 0.0556 would become (0.0556 - 0.5) * 1280 / 720 + 0.5, which is about -0.29.
        control.restoreSnapshot(saved);
        manager.update(frame, 0, 0);
        Vector2 second = control.getSnapshot().getStrokes().get(0).getLine().getPoints().get(0);

        // 0.25 keeps its pixel distance from the centre: (0.25 - 0.5) * 1280 / 720 + 0.5.
        assertEquals(0.0556f, first.x, 0.001f);
        assertEquals(first.x, second.x, 0.001f);
        // y is 0.5, the centre, which any rescaling around the centre leaves in place.
        assertEquals(0.5f, second.y, 0.001f);
    }
}
