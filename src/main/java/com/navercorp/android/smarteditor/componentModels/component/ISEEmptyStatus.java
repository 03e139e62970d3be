/*
 * Lets a component report whether it is empty, not empty or unknown.
 */
package com.navercorp.android.smarteditor.componentModels.component;

public interface ISEEmptyStatus {

    enum Status {
        unknown,
        empty,
        not_empty
    }

    Status isEmptyStatus();
}
