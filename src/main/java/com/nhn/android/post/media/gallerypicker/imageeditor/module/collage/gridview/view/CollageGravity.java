/*
 * Packs horizontal and vertical alignment into one int: the low two bits hold LEFT, RIGHT or both
 * for center, the next two hold TOP, BOTTOM or both.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view;

/**
 * <PRE>
 *     수직, 수평 정렬 기준을 정의하고 있다.
 * </PRE>
 */
public class CollageGravity {
  // 정렬 attribute context.
  public static final int NONE = 0;
  public static final int LEFT = 1;
  public static final int RIGHT = 2;
  public static final int CENTER_HORIZONTAL = 3;
  public static final int TOP = 4;
  public static final int BOTTOM = 8;
  public static final int CENTER_VERTICAL = 12;
  public static final int CENTER = 15;

  public static int getHorizontalAttribute(int gravity) {
    // Masks the low two bits; for example LEFT|BOTTOM (9) & 3 gives LEFT.
    return gravity & CENTER_HORIZONTAL;
  }
  public static int getVerticalAttribute(int gravity) {
    // Masks bits two and three; for example 9 & 12 gives BOTTOM.
    return gravity & CENTER_VERTICAL;
  }
}
