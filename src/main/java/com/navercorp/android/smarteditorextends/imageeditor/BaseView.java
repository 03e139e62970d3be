package com.navercorp.android.smarteditorextends.imageeditor;

import android.content.Context;

/**
 * A screen driven by a presenter of type T.
 */
public interface BaseView<T> {
    T getPresenter();

    Context getContext();
}
