/*
 * Describes one collage style as a parcelable holder of several integer fields and a name, and
 * computes the pixel box of each cell in a fixed set of collage grids. Instances can only be
 * created inside this package, either directly or through CREATOR, which fills them through the
 * setters in the same order writeToParcel emits the fields. The static getSize method does not
 * depend on any instance: given a grid constant, a 1-based cell position and the drawable's size,
 * it returns a map from the LAYOUT_SIZE and LAYOUT_POSITION keys to pixel values. The padding in
 * that geometry scales with the drawable width against a 480-pixel base, and all divisions are
 * integer divisions that truncate.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Plain mutable holder whose setters do no validation, so any int, including zero or negative
 * values, is stored exactly as given and survives a parcel round trip unchanged.
 */
public class CollageEditStyle implements Parcelable {
    /**
     * Keys of the map returned by getSize; width and height hold a cell's size in pixels after its
     * share of padding has been taken off.
     */
    public static final String LAYOUT_SIZE_X = "width";
    public static final String LAYOUT_SIZE_Y = "height";
    /**
     * Left and top hold where a cell starts along each axis, either the scaled padding at the
     * outer edge or a grid line such as drawableWidth / 2; right and bottom are set to the scaled
     * padding in every branch of getSize.
     */
    public static final String LAYOUT_POSITION_LEFT = "position_left";
    public static final String LAYOUT_POSITION_TOP = "position_top";
    public static final String LAYOUT_POSITION_RIGHT = "position_right";
    public static final String LAYOUT_POSITION_BOTTOM = "position_bottom";
    /**
     * Grid identifiers accepted by getSize as layoutId, running 1001 to 1022; the switch matches
     * them only by equality, so their numeric order has no effect there, and any value outside
     * this list yields an empty map.
     */
    public static final int LAYOUT_1_0 = 1001;
    public static final int LAYOUT_2_0 = 1002;
    public static final int LAYOUT_2_1 = 1003;
    public static final int LAYOUT_3_0 = 1004;
    public static final int LAYOUT_3_1 = 1005;
    public static final int LAYOUT_4_0 = 1006;
    public static final int LAYOUT_3_2 = 1007;
    public static final int LAYOUT_6_0 = 1008;
    public static final int LAYOUT_5_0 = 1009;
    public static final int LAYOUT_2_2 = 1010;
    public static final int LAYOUT_4_1 = 1011;
    public static final int LAYOUT_4_2 = 1012;
    public static final int LAYOUT_5_2 = 1013;
    public static final int LAYOUT_5_1 = 1014;
    public static final int LAYOUT_6_1 = 1015;
    public static final int LAYOUT_6_2 = 1016;
    public static final int LAYOUT_2_3 = 1017;
    public static final int LAYOUT_3_3 = 1018;
    public static final int LAYOUT_4_3 = 1019;
    public static final int LAYOUT_4_4 = 1020;
    public static final int LAYOUT_5_3 = 1021;
    public static final int LAYOUT_6_3 = 1022;
    /**
     * Base padding in pixels for a 480-pixel-wide drawable; getSize scales it by width, so a
     * 960-wide drawable gets 16 and a 240-wide one gets 4.
     */
    public static final int LAYOUT_PADDING_SIZE = 8;
    /**
     * Equals 16, the base padding counted once for each side of a cell.
     */
    public static final int LAYOUT_TOTAL_PADDING_SIZE = LAYOUT_PADDING_SIZE * 2;
    /**
     * Rebuilds a style from a parcel by reading the fields in exactly the order writeToParcel
     * wrote them; changing one order without the other shifts every later value into the wrong
     * field, and the string read would then land at the wrong place in the stream.
     */
    public static final Parcelable.Creator<CollageEditStyle> CREATOR = new Parcelable.Creator<CollageEditStyle>() {
        public CollageEditStyle createFromParcel(Parcel in) {
            // Uses the package-private constructor, so every int starts at 0 and the name at null
            // until the setters below run.
            CollageEditStyle data = new CollageEditStyle();
            data.setStyleId(in.readInt());
            data.setChildTag(in.readInt());
            data.setNeedImageCount(in.readInt());
            data.setThumbnailResourceId(in.readInt());
            data.setLayoutResourceId(in.readInt());
            // The name is read last, matching its position in writeToParcel; a null name written
            // there comes back as null.
            data.setStyleName(in.readString());
            return data;
        }

        // Required by the Parcelable contract for typed arrays; every slot of the returned array
        // starts out null.
        public CollageEditStyle[] newArray(int size) {
            return new CollageEditStyle[size];
        }
    };
    /**
     * First value in the parcel order.
     */
    private int styleId;
    /**
     * Fourth in the parcel order, even though it is declared second here; the parcel order follows
     * writeToParcel, not declaration order.
     */
    private int thumbnailResourceId;
    /**
     * Fifth in the parcel order, the last int before the name.
     */
    private int layoutResourceId;
    /**
     * Third in the parcel order.
     */
    private int needImageCount;
    /**
     * Second in the parcel order, right after styleId.
     */
    private int childTag;
    /**
     * Written last with writeString, which accepts null.
     */
    private String styleName;

    /**
     * Package-private, so code outside this package cannot build a style directly and gets
     * instances only through CREATOR or from classes in this package.
     */
    CollageEditStyle() {

    }

    /**
     * Returns the box of one cell of the chosen grid as a fresh map keyed by the LAYOUT_SIZE and
     * LAYOUT_POSITION constants; position counts from 1. Sizes and starts are derived from halves,
     * thirds or quarters of the drawable, minus either the full scaled total padding or half of
     * it. An unknown layoutId, or a position for which a case has no branch, returns an empty map,
     * so map.get then yields null for every key.
     */
    public static HashMap<String, Integer> getSize(int layoutId, int position, int drawableWidth, int drawableHeight) {
        HashMap<String, Integer> layoutSize = new HashMap<String, Integer>();
        // padding is scaled relative to a 480px base width
        float ratio = (float) drawableWidth / (float) 480;
        // The cast truncates toward zero: 8 * 1.5 is exactly 12, but a 100-pixel width gives 8 *
        // 0.2083 = 1.67, which becomes 1, and a width of 1000 gives 16.67, which becomes 16.
        int padding = (int) (LAYOUT_PADDING_SIZE * ratio);
        // Because padding is a whole number, totalPadding is always even, so the totalPadding / 2
        // used by the branches below equals padding with no rounding loss.
        int totalPadding = padding * 2;

        // No default branch, so an unlisted layoutId skips every put and the method returns the
        // empty map.
        switch (layoutId) {
            // One cell filling the drawable. For a 960 by 640 drawable the padding is 16, so the
            // cell is 928 wide and 608 tall, with all four edge values at 16.
            case LAYOUT_1_0:
                layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                layoutSize.put(LAYOUT_SIZE_Y, drawableHeight - totalPadding);

                // padding settings for 1:1.0
                layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                layoutSize.put(LAYOUT_POSITION_TOP, padding);
                layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                break;

            // Two stacked rows of equal height. Any position other than 1, including 0, 3 or a
            // negative value, takes the else branch and receives the lower row.
            case LAYOUT_2_0:
                // Upper row for a 960 by 960 drawable with padding 16: height 480 - 32 = 448
                // starting at 16, so it ends at 464, one padding short of the middle line at 480.
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else {
                    // The lower row starts exactly on the middle line and loses only half the
                    // total padding: height 480 - 16 = 464 from 480, so it ends at 944, one
                    // padding above the bottom edge.
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }

                break;

            // Two side-by-side columns; position 1 is the left one, and every other value, valid
            // or not, the right one.
            case LAYOUT_2_1:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, drawableHeight - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else {
                    // The right column starts at drawableWidth / 2; with an odd width such as 481
                    // (padding 8) that is 240, and the column is 240 - 8 = 232 wide.
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, drawableHeight - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                }
                break;

            // A full-width upper half over two lower quarters; position 2 is the lower left, and
            // every position other than 1 and 2 the lower right.
            case LAYOUT_3_0:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 2) {
                    // The lower-left quarter starts at the outer left edge, so its width loses the
                    // full total padding, while its height starts on the middle line and loses
                    // only half.
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else {
                    // Lower-right quarter, reached by any position other than 1 or 2, including 0
                    // and negative values.
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }
                break;

            // A full-height left half beside two stacked right quarters: position 2 is the upper
            // right, and any other position except 1 the lower right.
            case LAYOUT_3_1:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, drawableHeight - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 2) {
                    // Starts at the middle vertical line but at the outer top, so the width loses
                    // half the total padding while the height loses all of it.
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else {
                    // Lower right; reached by any position other than 1 and 2, starting on both
                    // middle lines.
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                }
                break;

            case LAYOUT_4_0:   // ▣▣_▣▣
                // A 2 by 2 grid numbered down each column: 1 upper left, 2 lower left, 3 upper
                // right, 4 lower right. Positions outside 1 to 4 match no branch and leave the map
                // empty.
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 2) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 3) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 4) {
                    // Lower-right cell of a 960 by 960 drawable with padding 16: left and top both
                    // 480, width and height both 480 - 16 = 464, so it ends at 944 on each axis.
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                }
                break;

            // Three full-width rows, each drawableHeight / 3 tall and numbered top to bottom; only
            // positions 1 to 3 fill the map.
            case LAYOUT_3_2:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 2) {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 3) {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    // The bottom row start is derived as drawableHeight - drawableHeight / 3: for
                    // height 1000 that is 1000 - 333 = 667, while the middle row starts at 333.
                    layoutSize.put(LAYOUT_POSITION_TOP, drawableHeight - (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }

                break;

            // Two columns by three rows, numbered across each row: 1 and 2 on top, 3 and 4 in the
            // middle, 5 and 6 at the bottom; other positions leave the map empty.
            case LAYOUT_6_0:
                if (position == 1) {
                    // For a 960 by 960 drawable with padding 16: width 480 - 32 = 448 and height
                    // 320 - 32 = 288, both starting at 16.
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 2) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 3) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    // The middle row starts at drawableHeight / 3, which is 320 for height 960,
                    // and its height loses only half the total padding.
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 4) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 5) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, drawableHeight - (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 6) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    // Lower-right cell for 960 by 960: left 480, top 960 - 320 = 640, and both
                    // width and height lose only 16.
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight - (drawableHeight / 3)));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                }

                break;

            // The left column is split into two halves (positions 1 and 2) and the right column
            // into three thirds (3, 4 and 5), so the two columns use different row lines.
            case LAYOUT_5_0:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 2) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 3) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    // The right column uses third-height rows while the left uses halves: for
                    // height 960 and padding 16 this top-right cell is 320 - 32 = 288 tall.
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 4) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 5) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    // The bottom-right cell starts at drawableHeight - drawableHeight / 3, which
                    // is 640 for height 960.
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight - (drawableHeight / 3)));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                }

                break;

            // A full-width upper third over a full-width lower two thirds; any position other than
            // 1 lands in the lower cell.
            case LAYOUT_2_2:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    // Multiplying before dividing keeps precision: height 1000 gives 2000 / 3 =
                    // 666 before half the total padding is taken off. The product overflows int
                    // only for heights above Integer.MAX_VALUE / 2.
                    layoutSize.put(LAYOUT_SIZE_Y, ((drawableHeight * 2) / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }

                break;

            // Left column: a third on top (1) and two thirds below (2); right column: two thirds
            // on top (3) and a third below (4).
            case LAYOUT_4_1:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 2) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    // The lower-left cell spans two thirds of the height: for height 900 and
                    // padding 16 it starts at 300 and is 600 - 16 = 584 tall, ending at 884.
                    layoutSize.put(LAYOUT_SIZE_Y, ((drawableHeight * 2) / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 3) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    // The upper-right two-thirds cell starts at the outer top, so it loses the
                    // full total: 600 - 32 = 568 for height 900.
                    layoutSize.put(LAYOUT_SIZE_Y, ((drawableHeight * 2) / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 4) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    // Starts at (drawableHeight * 2) / 3, so for height 1000 this bottom-right
                    // cell begins at 666.
                    layoutSize.put(LAYOUT_POSITION_TOP, ((drawableHeight * 2) / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                }

                break;

            // Four full-width rows of drawableHeight / 4, numbered top to bottom; other positions
            // leave the map empty.
            case LAYOUT_4_2:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    // For height 1000 and padding 16 each row is 250 tall before padding: the top
                    // row loses 32, and each of the others 16.
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 4) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 2) {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 4) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 4));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 3) {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 4) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    // The third row starts at (drawableHeight * 2) / 4, which is 500 for height
                    // 1000; the fourth row starts at 1000 - 250 = 750.
                    layoutSize.put(LAYOUT_POSITION_TOP, ((drawableHeight * 2) / 4));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 4) {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 4) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, drawableHeight - (drawableHeight / 4));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }

                break;

            // Three rows: halves on top (1 and 2), one full-width middle cell (3), and halves at
            // the bottom (4 and 5).
            case LAYOUT_5_2:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 2) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 3) {
                    // The middle cell spans the full width, so it loses the full total padding
                    // across and half of it down.
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 4) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    // The bottom row starts at drawableHeight - drawableHeight / 3; height 1000
                    // gives 667.
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight - (drawableHeight / 3)));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 5) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight - (drawableHeight / 3)));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }

                break;

            // A left column of three thirds (1 to 3) beside a right column of two halves (4 and
            // 5).
            case LAYOUT_5_1:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 2) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    // The middle-left third starts at drawableHeight / 3.
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 3) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight - (drawableHeight / 3)));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 4) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    // Upper right half: it begins at the outer top, so its height is
                    // drawableHeight / 2 minus the full total padding.
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 5) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }

                break;

            // Rows of thirds with shifting column widths: top row a one-third cell (1) then a
            // two-thirds cell (2); middle row two halves (3 and 4); bottom row a two-thirds cell
            // (5) then a one-third cell (6).
            case LAYOUT_6_1:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 2) {
                    // The second top cell starts at drawableWidth / 3; with width 960 and padding
                    // 16 it begins at 320 and is 640 - 16 = 624 wide.
                    layoutSize.put(LAYOUT_SIZE_X, ((drawableWidth * 2) / 3) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 3));
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);

                } else if (position == 3) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 4) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 5) {
                    // The bottom-left cell spans two thirds of the width from the outer left edge:
                    // 640 - 32 = 608 for width 960.
                    layoutSize.put(LAYOUT_SIZE_X, ((drawableWidth * 2) / 3) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight - (drawableHeight / 3)));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 6) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    // The last cell starts at (drawableWidth * 2) / 3, which is 640 for width 960,
                    // leaving it 320 - 16 = 304 wide.
                    layoutSize.put(LAYOUT_POSITION_LEFT, ((drawableWidth * 2) / 3));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight - (drawableHeight / 3)));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }

                break;

            // Four rows of quarters: a full-width top (1), halves in rows two (2, 3) and three (4,
            // 5), and a full-width bottom (6).
            case LAYOUT_6_2:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 4) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 2) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 4) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    // The row-two halves start at drawableHeight / 4, which is 240 for height 960.
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 4));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 3) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 4) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 4));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 4) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 4) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    // Row three starts at (drawableHeight * 2) / 4, which is 480 for height 960.
                    layoutSize.put(LAYOUT_POSITION_TOP, ((drawableHeight * 2) / 4));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 5) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 4) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, ((drawableHeight * 2) / 4));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 6) {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 4) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    // The bottom row starts at drawableHeight - drawableHeight / 4: 960 - 240 =
                    // 720.
                    layoutSize.put(LAYOUT_POSITION_TOP, drawableHeight - (drawableHeight / 4));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }

                break;

            // A full-width upper two thirds (1) over a full-width lower third, which any other
            // position receives.
            case LAYOUT_2_3:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    // Top cell height for height 900 and padding 16: (900 * 2) / 3 = 600 minus 32,
                    // so 568 from top 16, ending at 584.
                    layoutSize.put(LAYOUT_SIZE_Y, ((drawableHeight * 2) / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    // For height 900 and padding 16 the lower cell starts at 600 and is 300 - 16 =
                    // 284 tall.
                    layoutSize.put(LAYOUT_POSITION_TOP, ((drawableHeight * 2) / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }

                break;

            // Three full-height columns of drawableWidth / 3; positions outside 1 to 3 leave the
            // map empty.
            case LAYOUT_3_3:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, drawableHeight - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 2) {
                    // The middle column starts at drawableWidth / 3: for width 1000 (padding 16)
                    // it starts at 333 and is 333 - 16 = 317 wide.
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, drawableHeight - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 3));
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 3) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, drawableHeight - totalPadding);

                    // Right column start: 960 - 320 = 640 for width 960; for width 1000 it is 1000
                    // - 333 = 667.
                    layoutSize.put(LAYOUT_POSITION_LEFT, drawableWidth - (drawableWidth / 3));
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }

                break;

            // A full-height left half (1) beside a right column split into three thirds (2 to 4).
            case LAYOUT_4_3:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, drawableHeight - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 2) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 3) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 4) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    // The bottom-right third starts at drawableHeight - drawableHeight / 3.
                    layoutSize.put(LAYOUT_POSITION_TOP, drawableHeight - (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }

                break;

            // A full-width upper half (1) over a bottom row split into three thirds (2 to 4).
            case LAYOUT_4_4:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, drawableWidth - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 2) {
                    // The lower-left third starts at the outer left edge, so its width loses the
                    // full total padding.
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 3) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 3));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 4) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    // The lower-right third starts at drawableWidth - drawableWidth / 3, which is
                    // 667 for width 1000.
                    layoutSize.put(LAYOUT_POSITION_LEFT, drawableWidth - (drawableWidth / 3));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }

                break;

            // An upper row of two halves (1 and 2) over a lower row of three thirds (3 to 5).
            case LAYOUT_5_3:
                if (position == 1) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 2) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 2) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 2));
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 3) {
                    // The lower-left third loses the full total padding across, since it begins at
                    // the outer left edge.
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - totalPadding);
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 4) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 3));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 5) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, drawableWidth - (drawableWidth / 3));
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }

                break;

            // Three columns of thirds: the left holds a two-thirds-tall cell (1) over a one-third
            // cell (2); the middle holds two halves (3, 4); the right holds a one-third cell (5)
            // over a two-thirds cell (6).
            case LAYOUT_6_3:
                if (position == 1) {
                    // Left-column cells take only half the total padding off the third: for width
                    // 960 and padding 16 they are 320 - 16 = 304 wide from left 16, reaching 320.
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, ((drawableHeight * 2) / 3) - totalPadding);

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 2) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, padding);
                    // The lower-left cell starts at (drawableHeight * 2) / 3, which is 640 for
                    // height 960, and is 320 - 16 = 304 tall.
                    layoutSize.put(LAYOUT_POSITION_TOP, ((drawableHeight * 2) / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 3) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - totalPadding);

                    // Middle and right columns in this grid add padding to their grid line: with
                    // width 960 and padding 16 the middle column starts at 336.
                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 3) + padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 4) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - (totalPadding / 2));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 2) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, (drawableWidth / 3) + padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 2));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 5) {
                    // Right-column cells lose the full total padding across: 320 - 32 = 288 wide
                    // for width 960, so from 656 they reach 944, one padding from the edge.
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - (totalPadding));
                    layoutSize.put(LAYOUT_SIZE_Y, (drawableHeight / 3) - totalPadding);

                    // Right column start: 960 - 320 + 16 = 656 for width 960 and padding 16.
                    layoutSize.put(LAYOUT_POSITION_LEFT, drawableWidth - (drawableWidth / 3) + padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, padding);
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                } else if (position == 6) {
                    layoutSize.put(LAYOUT_SIZE_X, (drawableWidth / 3) - (totalPadding));
                    // The lower-right cell spans two thirds of the height from drawableHeight / 3:
                    // for height 960 and padding 16 it is 640 - 16 = 624 tall, running from 320 to
                    // 944.
                    layoutSize.put(LAYOUT_SIZE_Y, ((drawableHeight * 2) / 3) - (totalPadding / 2));

                    layoutSize.put(LAYOUT_POSITION_LEFT, drawableWidth - (drawableWidth / 3) + padding);
                    layoutSize.put(LAYOUT_POSITION_TOP, (drawableHeight / 3));
                    layoutSize.put(LAYOUT_POSITION_RIGHT, padding);
                    layoutSize.put(LAYOUT_POSITION_BOTTOM, padding);
                }

                break;
        }

        // A new map is built on every call, so changing one result does not affect another; it
        // holds either all six keys or none.
        return layoutSize;
    }

    /**
     * None of the fields is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the fields in the fixed order CREATOR reads them back: styleId, childTag,
        // needImageCount, thumbnailResourceId, layoutResourceId, then styleName; the flags
        // argument is not consulted.
        out.writeInt(styleId);
        out.writeInt(childTag);
        out.writeInt(needImageCount);
        out.writeInt(thumbnailResourceId);
        out.writeInt(layoutResourceId);
        // writeString accepts a null name, and readString then returns null on the other side.
        out.writeString(styleName);
    }

    /**
     * Returns the second int restored from a parcel; it is 0 on a freshly constructed style.
     */
    public int getChildTag() {
        return childTag;
    }

    /**
     * Returns the fifth int in the parcel order; it is 0 until set.
     */
    public int getLayoutResourceId() {
        return layoutResourceId;
    }

    /**
     * Returns the stored count as given; nothing here checks it against the cell positions getSize
     * accepts.
     */
    public int getNeedImageCount() {
        return needImageCount;
    }

    /**
     * Returns the first int in the parcel order.
     */
    public int getStyleId() {
        return styleId;
    }

    /**
     * May return null, both on a new instance and after a round trip of a null name.
     */
    public String getStyleName() {
        return styleName;
    }

    /**
     * Returns the fourth int in the parcel order.
     */
    public int getThumbnailResourceId() {
        return thumbnailResourceId;
    }

    /**
     * Called by CREATOR with the second int read from the parcel.
     */
    public void setChildTag(int childTag) {
        this.childTag = childTag;
    }

    /**
     * Called by CREATOR with the fifth int read, just before the name.
     */
    public void setLayoutResourceId(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
    }

    /**
     * Called by CREATOR with the third int read; any value is accepted.
     */
    public void setNeedImageCount(int needImageCount) {
        this.needImageCount = needImageCount;
    }

    /**
     * Called first by CREATOR when rebuilding from a parcel.
     */
    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    /**
     * Called last by CREATOR; null is stored as is.
     */
    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    /**
     * Called by CREATOR with the fourth int read from the parcel.
     */
    public void setThumbnailResourceId(int thumbnailResourceId) {
        this.thumbnailResourceId = thumbnailResourceId;
    }
}
