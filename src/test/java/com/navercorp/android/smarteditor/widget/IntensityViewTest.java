/*
 * Builds an IntensityView from an attribute set that carries only bgColorIdle, gives it a white
 * ColorDrawable background, then calls startRecog and onIntensity, advancing the main looper a
 * second after each so delayed colour changes have run before the background's colour filter is
 * read.
 */
package com.navercorp.android.smarteditor.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.AttributeSet;

import com.navercorp.android.smarteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The voice input button: its colour while the user speaks. */
@RunWith(RobolectricTestRunner.class)
public class IntensityViewTest {

    /** A layout that sets only the idle colour keeps the talk colour, so speaking still recolours the button. */
    @Test
    public void idleColourFromTheLayout_stillTurnsToTheTalkColourOnSpeech() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.bgColorIdle, "#ff0000").build();
        IntensityView button = new IntensityView(activity, attrs);
        ColorDrawable background = new ColorDrawable(0xFFFFFFFF);
        button.setBackground(background);

        button.startRecog(0);
        // Advancing the clock one second runs anything startRecog scheduled, so the later check
        // sees only the state after speech.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.onIntensity(1f, 1f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // PorterDuffColorFilter compares by colour and mode, so this checks the filter's contents
        // rather than the instance.
        assertEquals(new PorterDuffColorFilter(0xFF2F96F9, PorterDuff.Mode.SRC_IN), background.getColorFilter());
    }
}
