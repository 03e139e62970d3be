/*
 * Interface with one method through which a component reports whether it should be expanded.
 */
package com.navercorp.android.smarteditor.componentCore;

public interface SEExpandableComponent {
    boolean determineShouldBeExpanded();
}
