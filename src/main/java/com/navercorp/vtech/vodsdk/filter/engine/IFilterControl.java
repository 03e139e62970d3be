package com.navercorp.vtech.vodsdk.filter.engine;

/** What a caller may switch on a filter it added: drawn or not, and processing or not. */
public interface IFilterControl {
    void setVisible(boolean visible);

    void setEnabled(boolean enabled);
}
