/*
 * Read-only view of a clip transition: type, duration and offset in microseconds, direction,
 * reverse flag, and an Android Interpolator that maps elapsed fraction to progress.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import android.view.animation.Interpolator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Transition {

    int getType();

    long getDurationUs();

    long getOffsetUs();

    int getDirection();

    boolean isReverse();

    Interpolator getInterpolator();

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Direction {

    }
}
