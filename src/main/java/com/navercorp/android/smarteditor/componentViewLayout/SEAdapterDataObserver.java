/*
 * Forwards every RecyclerView adapter notification (full change, range change, insert, remove and
 * move) to a single listener callback. It forwards nothing while skipChangedEvent is set, so the
 * listener cannot tell which kind of change happened.
 */
package com.navercorp.android.smarteditor.componentViewLayout;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter에서 어떠한 이유로 데이터가 바뀌게 되면, Observer에게 콜백을 보내주도록 되어있다.
 * 이 클래스가 Adapter의 Listener를 구현하게 되면, Listener의 역할을 하게되고,
 * Data가 바뀌었다는 Event를 계속 Callback 해주게 된다.
 */
public class SEAdapterDataObserver extends RecyclerView.AdapterDataObserver {

    /**
     * Public so SEAdapter can set it around view-only refreshes; while true, all five callbacks
     * are swallowed.
     */
    public boolean skipChangedEvent = false;
    private Context context;
    private Listener listener;

    public SEAdapterDataObserver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface Listener {
        void onDocumentComponentIsModified();
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // The flag is read at call time, so it must already be set before the notify starts and
        // reset only after it returns.
        if (!skipChangedEvent)
            listener.onDocumentComponentIsModified();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        if (!skipChangedEvent)
            listener.onDocumentComponentIsModified();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (!skipChangedEvent)
            listener.onDocumentComponentIsModified();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        if (!skipChangedEvent)
            listener.onDocumentComponentIsModified();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        if (!skipChangedEvent)
            listener.onDocumentComponentIsModified();
    }
}
