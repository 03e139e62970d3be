/*
 * ViewPager whose swipe paging can be switched off and whose offscreen page limit only grows, up
 * to a cap. Paging starts disabled, because the flag defaults to false. With paging disabled, move
 * events are kept from the pager, so a drag cannot change the page, while down and up events still
 * reach ViewPager's own handling.
 */
package sticker.naver.com.nsticker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.ViewPager;

public class StickerListViewPager extends ViewPager {
    private static final int MAX_CACHED_STICKER_PAGE = 8;
    private boolean pagingEnabled;

    public StickerListViewPager(Context context) {
        super(context);
    }

    public StickerListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        if (MotionEventCompat.getActionMasked(ev) != MotionEvent.ACTION_MOVE) {
            if (super.onInterceptTouchEvent(ev)) {
                // Let the pager handle the non-move event itself while paging is disabled
                super.onTouchEvent(ev);
            }
        }

        // Never intercept, so the children keep receiving touch events
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, a move event returns false here, so ViewPager never sees drags.
        return this.pagingEnabled ?
                super.onTouchEvent(ev) :
                MotionEventCompat.getActionMasked(ev) != MotionEvent.ACTION_MOVE
                        && super.onTouchEvent(ev);
    }

    /**
     * Caps the request at MAX_CACHED_STICKER_PAGE and never lowers the limit: with a current limit
     * of 3, asking for 12 sets 8, and asking for 2 changes nothing.
     */
    public void updateCachedPageSize(int newCachedViewPageSize) {
        int currentCachedPageSize = getOffscreenPageLimit();
        newCachedViewPageSize = (newCachedViewPageSize > MAX_CACHED_STICKER_PAGE) ? MAX_CACHED_STICKER_PAGE : newCachedViewPageSize;

        if (currentCachedPageSize < newCachedViewPageSize) {
            setOffscreenPageLimit(newCachedViewPageSize);
        }
    }

    public void setPagingEnabled(boolean paging) {
        this.pagingEnabled = paging;
    }
}
