/*
 * Adapts the data-binding end-of-touch callback to a shared Listener, adding the sourceId fixed at
 * construction so one listener can tell which bound expression the event belongs to.
 */
package com.navercorp.cineditor.generated.callback;

/**
 * Forwards a seek bar's stop of tracking to the binding that created it.
 */
public final class OnStopTrackingTouch implements androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch {
    final Listener mListener;
    final int mSourceId;

    public OnStopTrackingTouch(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar callbackArg_0) {
        // The seek bar passes through unchanged.
        mListener._internalCallbackOnStopTrackingTouch(mSourceId , callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnStopTrackingTouch(int sourceId , android.widget.SeekBar callbackArg_0);
    }
}
