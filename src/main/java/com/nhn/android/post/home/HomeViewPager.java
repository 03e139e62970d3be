/*
 * ViewPager that decides whether a touch at x,y belongs to an inner view rather than to paging.
 * canScroll recursively walks the children under the point, and returns true as soon as any of
 * them claims the touch. Otherwise it falls through to a position test that returns false near the
 * left or right edges of this pager and true elsewhere.
 */
package com.nhn.android.post.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.post.comm.customview.SafeOrigViewPager;

public class HomeViewPager extends SafeOrigViewPager {

  /**
   * Pixel offset that widens the edge margins: x is shifted by 80 toward the edge being tested.
   */
  private int initXvalue = 80;

  public HomeViewPager(Context context) {
    super(context);
  }

  public HomeViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected boolean canScroll(View view, boolean checkV, int direction, int x, int y) {

    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      int scrollX = view.getScrollX();
      int scrollY = view.getScrollY();
      // Children are scanned from last to first, and the point is translated into each child's
      // coordinates, including the parent's scroll offset.
      for (int i = group.getChildCount() - 1; i >= 0; i--) {
        View child = group.getChildAt(i);

        if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
            && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()) {
          // The recursive call applies the same rules to the child, including the edge test below,
          // with child-relative x measured against this pager's width.
          if (canScroll(child, true, direction, x + scrollX - child.getLeft(), y + scrollY
              - child.getTop())) {
            return true;
          }
        }
      }
    }

    // Touches within the edge margins on either side are not treated as scrollable
    final int fw = this.getWidth();
    // With a width of 1000, fwPlus is 150, so the result is false when x < 230 or x > 770 and true
    // from 230 to 770.
    final int fwPlus = Math.round(fw * 0.15F);
    boolean result = true;
    if (x - initXvalue < fwPlus) {
      result = false;
    } else if (x + initXvalue > (fw - fwPlus)) {
      result = false;
    }
    return result;
  }
}
