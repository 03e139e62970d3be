/*
 * Adapts the data-binding start-of-touch callback to a shared Listener, adding the sourceId fixed
 * at construction so one listener can tell which bound expression the event belongs to.
 */
package com.navercorp.cineditor.generated.callback;

/**
 * Forwards a seek bar's start of tracking to the binding that created it.
 */
public final class OnStartTrackingTouch implements androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch {
    final Listener mListener;
    final int mSourceId;

    public OnStartTrackingTouch(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onStartTrackingTouch(android.widget.SeekBar callbackArg_0) {
        // The seek bar passes through as given.
        mListener._internalCallbackOnStartTrackingTouch(mSourceId , callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnStartTrackingTouch(int sourceId , android.widget.SeekBar callbackArg_0);
    }
}
