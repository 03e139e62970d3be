/*
 * Lets a component be notified that something inside it has changed.
 */
package com.navercorp.android.smarteditor.componentCore;

public interface SEOwnerComponent {
    public void onComponentIsModified();
}
