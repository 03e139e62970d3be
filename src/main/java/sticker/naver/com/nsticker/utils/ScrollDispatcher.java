package sticker.naver.com.nsticker.utils;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollDispatcher {
    /**
     * Scrolls after the pending layout pass, so the new items are in place.
     */
    public static void postScrollTo(final RecyclerView recyclerView, final int position) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(position);
            }
        });
    }
}
