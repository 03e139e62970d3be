/*
 * Adapts the data-binding seek bar progress callback to a shared Listener, tagging each call with
 * the sourceId fixed at construction so one listener can tell which expression fired.
 */
package com.navercorp.cineditor.generated.callback;

/**
 * Forwards a seek bar's progress change to the binding that created it.
 */
public final class OnProgressChanged implements androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged {
    final Listener mListener;
    final int mSourceId;

    public OnProgressChanged(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar callbackArg_0, int callbackArg_1, boolean callbackArg_2) {
        // Arguments pass through unchanged; only mSourceId is added in front.
        mListener._internalCallbackOnProgressChanged(mSourceId , callbackArg_0, callbackArg_1, callbackArg_2);
    }

    public interface Listener {
        void _internalCallbackOnProgressChanged(int sourceId , android.widget.SeekBar callbackArg_0, int callbackArg_1, boolean callbackArg_2);
    }
}
