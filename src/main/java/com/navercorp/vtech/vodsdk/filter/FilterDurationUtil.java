/*
 * Reads the animation length in milliseconds from a touch or background filter by calling, through
 * reflection, a no-argument getAnimationDurationMs declared on the filter's runtime class. Any
 * other filter type ends in a RuntimeException, and so does any reflection failure, which is only
 * logged first.
 */
package com.navercorp.vtech.vodsdk.filter;

import android.util.Log;

import com.navercorp.vtech.vodsdk.filter.background.BackgroundFilter;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.touch.TouchFilter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FilterDurationUtil {

    private static final String TAG = "a";

    private FilterDurationUtil() {
    }

    /**
     * 중첩 Filter의 Duration을 가져옵니다.
     */
    public static long getDuration2(Filter milFilter) {
        // reflection 으로 getAnimationDurationMs 호출
        if (milFilter instanceof TouchFilter || milFilter instanceof BackgroundFilter) {
            try {
                // getDeclaredMethod searches only the runtime class itself, so a method inherited
                // from a superclass is not found and raises NoSuchMethodException.
                Method method = milFilter.getClass().getDeclaredMethod("getAnimationDurationMs");
                method.setAccessible(true);
                return (long) method.invoke(milFilter);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, e.getMessage(), e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getMessage(), e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        throw new RuntimeException("Not support getDuration() for " + milFilter.getClass().getSimpleName());
    }
}
