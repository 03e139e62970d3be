/*
 * Views implementing this fill themselves from a T and report success from bindTo.
 */
package com.navercorp.android.smarteditor.customview;

public interface DataBindedView<T> {
    boolean bindTo(T fields);
}
