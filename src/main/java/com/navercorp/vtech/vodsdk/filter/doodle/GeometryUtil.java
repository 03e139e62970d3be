package com.navercorp.vtech.vodsdk.filter.doodle;

final class GeometryUtil {
    private GeometryUtil() {
    }

    static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** Radians, measured so that the step (sin, cos) points from the first point to the second. */
    static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.atan2(x2 - x1, y2 - y1);
    }
}
