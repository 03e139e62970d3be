package com.navercorp.android.smarteditor;

/**
 * 에디터의 View 와 분리된 Logic 를 위한 인터페이스
 */
public interface SEPresenter<T> {
    /**
     * Each presenter holds a single view. setView must be called before any logic that uses it.
     */
    T getView();

    void setView(T view);
}
