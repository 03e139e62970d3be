/*
 * Holds one doodle brush that doodle controllers sharing this context read and update. The brush
 * starts as a solid white stroke of width 8.
 */
package com.navercorp.vtech.vodsdk.storyboard.effect;

import android.graphics.Color;

import com.navercorp.vtech.vodsdk.filter.doodle.DoodleFilter;

public class StoryboardSharedContext {

    class DoodleBrush {
        DoodleFilter.DoodleStyle style = DoodleFilter.DoodleStyle.SOLID_STROKE;
        float size = 8.0f;
        int color = Color.WHITE;
    }

    DoodleBrush doodleBrush = new DoodleBrush();
}
