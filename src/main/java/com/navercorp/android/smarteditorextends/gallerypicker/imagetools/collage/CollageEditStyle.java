/*
 * Describes one collage template as six values (style, tag, image count, thumbnail and layout
 * resource IDs, name) that can be passed between Android components as a Parcelable. It also holds
 * a static table of cell geometry for every layout ID. getSize is the only method that computes
 * anything. Given a layout ID, a 1-based cell position and the container's pixel size, it returns
 * a map with the cell's width, height and four edge values, all inset by a margin scaled from the
 * container width. It reads no instance field, so callers pass the layout ID explicitly; instances
 * only carry data, written to and read from a Parcel in one fixed field order.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 꾸미기 스타일(스티커, 폰트 등)과 무관한 템플릿을 만들기 위한 Model.
 *
 */
public class CollageEditStyle implements Parcelable {

    // 콜라주 레이아웃 ID
    public static final int LAYOUT_1_0 = 1001;
    /**
     * These IDs, together with LAYOUT_1_0 just above, are the case labels of getSize, so no two
     * may share a value; duplicate case labels do not compile. An ID that getSize has no case for
     * makes it return an empty map. Each constant's case handles as many cell positions as the
     * first number in its name, e.g. LAYOUT_3_0 handles positions 1 to 3 and LAYOUT_6_2 handles 1
     * to 6.
     */
    public static final int LAYOUT_2_0 = 1002;
    public static final int LAYOUT_2_1 = 1003;
    public static final int LAYOUT_2_2 = 1010;
    public static final int LAYOUT_2_3 = 1017;
    public static final int LAYOUT_3_0 = 1004;
    public static final int LAYOUT_3_1 = 1005;
    public static final int LAYOUT_3_2 = 1007;
    public static final int LAYOUT_3_3 = 1018;
    public static final int LAYOUT_4_0 = 1006;
    public static final int LAYOUT_4_1 = 1011;
    public static final int LAYOUT_4_2 = 1012;
    public static final int LAYOUT_4_3 = 1019;
    public static final int LAYOUT_4_4 = 1020;
    public static final int LAYOUT_5_0 = 1009;
    public static final int LAYOUT_5_1 = 1014;
    public static final int LAYOUT_5_2 = 1013;
    public static final int LAYOUT_5_3 = 1021;
    public static final int LAYOUT_6_0 = 1008;
    public static final int LAYOUT_6_1 = 1015;
    public static final int LAYOUT_6_2 = 1016;
    public static final int LAYOUT_6_3 = 1022;

    /**
     * Keys of the map getSize returns. Every branch puts all six keys, so a caller holding a
     * non-empty result can unbox any of them without a null check. WIDTH and HEIGHT are the cell's
     * size in the same pixel units as the container size passed in.
     */
    public static final String LAYOUT_SIZE_X = "width";
    public static final String LAYOUT_SIZE_Y = "height";
    /**
     * LEFT and TOP grow with the cell's column and row. A cell in the first column or row gets the
     * margin; a cell starting on a dividing line gets that line's offset, e.g. containerWidth / 2
     * for the right half.
     */
    public static final String LAYOUT_POSITION_LEFT = "position_left";
    public static final String LAYOUT_POSITION_TOP = "position_top";
    /**
     * RIGHT and BOTTOM never vary: every branch stores globalLayoutMargin in them, whatever the
     * cell's place in the grid, so they do not locate the cell the way LEFT and TOP do.
     */
    public static final String LAYOUT_POSITION_RIGHT = "position_right";
    public static final String LAYOUT_POSITION_BOTTOM = "position_bottom";

    // 스타일 ID
    private int styleId;
    // 레이아웃 태그 ID
    private int childTag;
    // 필요한 이미지 갯 수
    private int needImageCount;
    // 썸네일 ID
    private int thumbnailResourceId;
    // 레이아웃 ID
    private int layoutResourceId;
    // 레이아웃 NAME
    private String styleName;

    // 사방 켠에 여백(패딩)을 주기 위한 설정
    // 여백(패딩) 정도가 적을 수록 전체 레이아웃의 크기가 크고 많을 수록 크기가 작음
    public static final int LAYOUT_PADDING_SIZE = 8;
    // 켠 패딩의 합을 계산한 것
    public static final int LAYOUT_TOTAL_PADDING_SIZE = LAYOUT_PADDING_SIZE * 2;

    /**
     * Model Constructor
     *
     * @param styleId 스타일 ID
     * @param childTag 레이아웃 태그 ID
     * @param needImageCount 필요한 이미지 갯수
     * @param thumbnailResourceId 썸네일 ID
     * @param layoutResourceId 레이아웃 ID
     * @param styleName 레이아웃 NAME
     */
    public CollageEditStyle(int styleId, int childTag, int needImageCount, int thumbnailResourceId,
            int layoutResourceId, String styleName) {
        // Stores the six values as given, with no checks. needImageCount is not compared with the
        // number of cells getSize defines for any layout ID. styleName may be null, which
        // writeString and readString carry through a Parcel as null.
        this.styleId = styleId;
        this.childTag = childTag;
        this.needImageCount = needImageCount;
        this.thumbnailResourceId = thumbnailResourceId;
        this.layoutResourceId = layoutResourceId;
        this.styleName = styleName;
    }

    /**
     * Package-private no-argument constructor used by CREATOR, which fills every field straight
     * after. An instance built here and used without that step holds zeros and a null styleName.
     */
    CollageEditStyle() {
    }

    /**
     * 레이아웃 ID를 인자로 받아, ChildView의 사이즈를 구한다
     *
     * @param layoutId ID
     * @param layoutPosition position
     * @param containerWidth width of container
     * @param containerHeight height of container
     * @return size of childview
     */
    public static HashMap<String, Integer> getSize(int layoutId, int layoutPosition,
            int containerWidth, int containerHeight) {
        // A new map on each call, so a caller may keep or modify the result without affecting
        // other calls. It stays empty when layoutId matches no case. It also stays empty when
        // layoutPosition matches no branch in cases that test every position explicitly:
        // LAYOUT_3_2, LAYOUT_3_3 and every 4-, 5- and 6-cell layout. Positions are 1-based, so 0
        // gives an empty map there.
        HashMap<String, Integer> layoutSizes = new HashMap<String, Integer>();

        // 콜라쥬 레이아웃 간극 계산
        int globalLayoutMargin = (int) (((float) containerWidth / 480) * LAYOUT_PADDING_SIZE);
        // globalLayoutMargin scales LAYOUT_PADDING_SIZE by containerWidth / 480 and truncates
        // toward zero: 480 gives 8, 960 gives 16, 1000 gives (int) 16.67 = 16, 0 gives 0. Only the
        // width feeds it, so the same margin is used vertically whatever the height. Because the
        // total is exactly twice the margin, globalLayoutTotalMargin / 2 below always equals
        // globalLayoutMargin.
        int globalLayoutTotalMargin = globalLayoutMargin * 2;
        // 콜라주 레이아웃 간극 적용(w, h, position)

        switch (layoutId) {
            // A cell that starts at the container's left or top edge loses the full total in that
            // direction: one margin before it and one gap after it. A cell that starts on a
            // dividing line loses half, the margin at its far end, because the cell before it
            // already left the gap. This case is one cell inset on all four sides, and
            // layoutPosition is not read. In the running example used below, a 480 x 480 container
            // (margin 8, total 16), the cell is 464 x 464 at left 8, top 8.
            case LAYOUT_1_0:
                layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                layoutSizes.put(LAYOUT_SIZE_Y, containerHeight - globalLayoutTotalMargin);
                layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);
                break;

            // Two full-width rows split at containerHeight / 2. Position 1 is the top row; every
            // other value, including 0, a negative number or 3, falls to the else branch and gets
            // the bottom row.
            case LAYOUT_2_0:
                if (layoutPosition == 1) {
                    // Top row: height is half the container minus the full total, so it ends one
                    // margin above the midline. Example: 464 x 224 at (8, 8), covering rows 8 to
                    // 232.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);
                } else {
                    // Bottom row: TOP is exactly the midline, which leaves the 8-pixel gap between
                    // 232 and 240. The height loses only half the total, so the row ends one
                    // margin above the bottom edge: 464 x 232 at (8, 240), down to 472. With odd
                    // heights integer division drops the remainder, e.g. height 481 gives TOP 240
                    // and height 232, ending at 472, nine pixels above the edge.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);
                }
                break;

            // Two full-height columns split at containerWidth / 2, the LAYOUT_2_0 pattern turned
            // sideways. Position 1 is the left column and any other value the right one.
            case LAYOUT_2_1:
                if (layoutPosition == 1) {
                    // Left column: the width loses the full total because it touches the left edge
                    // and the middle gap. Example: 224 x 464 at (8, 8), covering x 8 to 232.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y, containerHeight - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else {
                    // Right column starts on the vertical midline: 232 x 464 at (240, 8), so its
                    // right edge is 472, one margin from the container edge.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y, containerHeight - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }
                break;

            // Three cells: a full-width top row over a bottom row split in two. Positions other
            // than 1 and 2 all fall to the else branch, the bottom-right cell.
            case LAYOUT_3_0:
                if (layoutPosition == 1) {
                    // Top row, the same as LAYOUT_2_0 position 1: 464 x 224 at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    // Bottom-left: the width loses the full total because it touches the left edge
                    // and the vertical gap. The height loses half because it starts on the
                    // horizontal midline. Example: 224 x 232 at (8, 240).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else {
                    // Bottom-right: both axes start on a midline, so both lose only half the
                    // total: 232 x 232 at (240, 240), reaching 472 on each axis.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }
                break;

            // Three cells: a full-height left column beside a right column split in two. Positions
            // other than 1 and 2 go to the bottom-right cell.
            case LAYOUT_3_1:
                if (layoutPosition == 1) {
                    // Left column, the same as LAYOUT_2_1 position 1: 224 x 464 at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y, containerHeight - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    // Top-right: it starts on the vertical midline, so half the total comes off
                    // the width. It touches the top edge, so the full total comes off the height:
                    // 232 x 224 at (240, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y, containerHeight / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else {
                    // Bottom-right, identical to the last cell of LAYOUT_3_0: 232 x 232 at (240,
                    // 240).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }
                break;

            // Two-by-two grid numbered down each column first: 1 top-left, 2 bottom-left, 3
            // top-right, 4 bottom-right. Any other position leaves the map empty.
            case LAYOUT_4_0:
                if (layoutPosition == 1) {
                    // Top-left: the full total comes off both axes, 224 x 224 at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    // Bottom-left: 224 x 232 at (8, 240).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 3) {
                    // Top-right: 232 x 224 at (240, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 4) {
                    // Bottom-right: 232 x 232 at (240, 240). As in every two-way split here, right
                    // and bottom cells are one margin larger than left and top ones, since they
                    // lose half the total instead of all of it.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }
                break;

            // Three full-width rows split at thirds of the height. Positions outside 1 to 3 leave
            // the map empty.
            case LAYOUT_3_2:
                if (layoutPosition == 1) {
                    // Top row: 480 / 3 - 16 = 144 high at (8, 8), covering rows 8 to 152.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    // Middle row starts at 480 / 3 = 160 and is 160 - 8 = 152 high, covering 160
                    // to 312.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 3) {
                    // Bottom row: 464 x 152 at (8, 320) in the example.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    // TOP is containerHeight minus a third rather than 2 * containerHeight / 3.
                    // Its bottom edge, TOP + containerHeight / 3 - margin, therefore always lands
                    // exactly one margin above the container edge. For height 481: TOP = 481 - 160
                    // = 321 and height 152, so it ends at 473 = 481 - 8. 2 * 481 / 3 = 320 would
                    // stop at 472.
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight - containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);
                }

                break;

            // Two columns with staggered splits: the left column is a third over two thirds, the
            // right column two thirds over a third. Numbering goes down the left column, then down
            // the right. Other positions leave the map empty.
            case LAYOUT_4_1:
                if (layoutPosition == 1) {
                    // Upper-left: 224 x 144 at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    // Lower-left: starts at 160 and spans the remaining two thirds, 2 * 480 / 3 -
                    // 8 = 312 high at (8, 160), reaching 472. The expression is evaluated left to
                    // right as (containerHeight * 2) / 3, so the two thirds are not truncated to
                    // zero as 2 / 3 alone would be in integer arithmetic.
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight * 2 / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 3) {
                    // Upper-right: the full total comes off the height because it touches the top
                    // edge and the gap at two thirds: 232 x 304 at (240, 8), ending at 312.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight * 2 / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 4) {
                    // Lower-right: starts at containerHeight * 2 / 3 = 320 and is 160 - 8 = 152
                    // high, so 232 x 152 at (240, 320).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight * 2 / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);
                }
                break;

            // Four full-width rows at quarters of the height. Positions outside 1 to 4 leave the
            // map empty.
            case LAYOUT_4_2:
                if (layoutPosition == 1) {
                    // Row 1: 480 / 4 - 16 = 104 high at (8, 8), ending at 112.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 4 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    // Row 2: 120 - 8 = 112 high from TOP 120, ending at 232.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 4 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 4);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);
                } else if (layoutPosition == 3) {
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 4 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    // Row 3 starts at containerHeight * 2 / 4 = 240. For heights not divisible by
                    // 4 this can differ from twice the quarter: height 482 gives 964 / 4 = 241
                    // here, against 2 * 120 = 240.
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight * 2 / 4);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 4) {
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 4 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    // Row 4 takes its TOP from the height minus a quarter, so it ends one margin
                    // above the bottom edge whatever the remainder: 464 x 112 at (8, 360), down to
                    // 472.
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight - containerHeight / 4);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }
                break;

            // Left column in halves, right column in thirds. Numbering goes down the left column,
            // then down the right. Other positions leave the map empty.
            case LAYOUT_5_0:
                if (layoutPosition == 1) {
                    // Upper-left: 224 x 224 at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    // Lower-left: 224 x 232 at (8, 240).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 3) {
                    // Top-right third: 232 x 144 at (240, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 4) {
                    // Middle-right third: 232 x 152 at (240, 160).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 5) {
                    // Bottom-right third: 232 x 152 at (240, 320). Its TOP comes from the height
                    // minus a third, as in LAYOUT_3_2, so it ends one margin above the edge.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight - containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }
                break;

            // Mirror of LAYOUT_5_0: left column in thirds, right column in halves, with the three
            // left cells numbered first. Other positions leave the map empty.
            case LAYOUT_5_1:
                if (layoutPosition == 1) {
                    // Top-left: 224 x 144 at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    // Middle-left: 224 x 152 at (8, 160).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 3) {
                    // Bottom-left: 224 x 152 at (8, 320).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight - containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 4) {
                    // Upper-right half: 232 x 224 at (240, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 5) {
                    // Lower-right half: 232 x 232 at (240, 240).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);
                }
                break;

            // Three rows of thirds: two cells on top, one full-width cell in the middle, two at
            // the bottom. They are numbered left to right, top to bottom.
            case LAYOUT_5_2:
                if (layoutPosition == 1) {
                    // Top-left: 224 x 144 at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    // Top-right: 232 x 144 at (240, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 3) {
                    // Middle row spans the width: 464 x 152 at (8, 160).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 4) {
                    // Bottom-left: 224 x 152 at (8, 320).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight - containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 5) {
                    // Bottom-right: 232 x 152 at (240, 320).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight - containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }
                break;

            // Two columns by three rows, numbered across each row, whereas LAYOUT_4_0 numbers down
            // columns. Positions outside 1 to 6 leave the map empty.
            case LAYOUT_6_0:
                if (layoutPosition == 1) {
                    // Row 1, left: 224 x 144 at (8, 8). Position 2 beside it is 232 x 144 at (240,
                    // 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 3) {
                    // Row 2: positions 3 and 4 at TOP 160, each 152 high, 224 and 232 wide.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 4) {
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 5) {
                    // Row 3: positions 5 and 6 take their TOP from the height minus a third, 320,
                    // and end at 472.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight - containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 6) {
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight - containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }
                break;

            // Three rows of thirds with uneven splits: the top row is a third then two thirds, the
            // middle row two halves, the bottom row two thirds then a third.
            case LAYOUT_6_1:
                if (layoutPosition == 1) {
                    // Top-left: 480 / 3 - 16 = 144 wide and 144 high at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    // Top-right: starts on the first third line at 160 and takes the rest of the
                    // width minus half the total, 320 - 8 = 312, ending at 472.
                    layoutSizes.put(LAYOUT_SIZE_X,
                            containerWidth * 2 / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 3);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 3) {
                    // Middle-left: 224 x 152 at (8, 160).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 4) {
                    // Middle-right: 232 x 152 at (240, 160).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 5) {
                    // Bottom-left: starts at the left edge, so it loses the full total from two
                    // thirds of the width: 304 x 152 at (8, 320). It ends at 312, before the gap
                    // to 320.
                    layoutSizes.put(LAYOUT_SIZE_X,
                            containerWidth * 2 / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight - containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 6) {
                    // Bottom-right: LEFT is containerWidth * 2 / 3 = 320 and the width is 160 - 8
                    // = 152, so the right edge is 472. This LEFT uses two thirds rather than the
                    // width minus a third, so widths not divisible by 3 can leave a different
                    // outer margin. Width 481 gives LEFT 320 and right edge 472, nine pixels from
                    // the container edge.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y, containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth * 2 / 3);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight - containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }
                break;

            // Four rows of quarters: a full-width row, two rows of two halves, then another
            // full-width row. Positions outside 1 to 6 leave the map empty.
            case LAYOUT_6_2:
                if (layoutPosition == 1) {
                    // Row 1: 464 x 104 at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 4 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    // Row 2, at TOP 120: position 2 is 224 x 112 at (8, 120) and position 3 is 232
                    // x 112 at (240, 120).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 4 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 4);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 3) {
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 4 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 4);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 4) {
                    // Row 3, at TOP containerHeight * 2 / 4 = 240: positions 4 and 5 repeat the
                    // widths and LEFT values of positions 2 and 3.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 4 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight * 2 / 4);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 5) {
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 4 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight * 2 / 4);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 6) {
                    // Position 6 spans the width at TOP 480 - 120 = 360: 464 x 112, ending one
                    // margin above the bottom.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 4 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight - containerHeight / 4);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }
                break;
            // Two full-width rows split at one third. Position 1 is the short top row and any
            // other value the tall bottom row.
            case LAYOUT_2_2:
                if (layoutPosition == 1) {
                    // Top: 464 x 144 at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else {
                    // Bottom: starts at 160 and is two thirds minus half the total, 320 - 8 = 312
                    // high, ending at 472.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight * 2 / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);
                }

                break;
            // Reverse of LAYOUT_2_2: a tall top row of two thirds over a short bottom row.
            // Position 1 is the top and any other value the bottom.
            case LAYOUT_2_3:
                if (layoutPosition == 1) {
                    // Top: 464 x (320 - 16) = 304 at (8, 8), ending at 312.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight * 2 / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else {
                    // Bottom: 464 x 152 at (8, 320).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight * 2 / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);
                }

                break;
            // Three full-height columns at thirds of the width. Positions outside 1 to 3 leave the
            // map empty.
            case LAYOUT_3_3:
                if (layoutPosition == 1) {
                    // Left: 144 x 464 at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    // Middle: starts at 480 / 3 = 160 and is 152 wide, ending at 312.
                    layoutSizes.put(LAYOUT_SIZE_X,
                            containerWidth / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 3);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 3) {
                    // Right: LEFT is the width minus a third, 320, so the right edge is exactly
                    // one margin from the container edge, as with the bottom rows of the
                    // height-thirds layouts.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth - containerWidth / 3);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);
                }

                break;

            // A full-height left half beside a right column in thirds. The left cell is numbered
            // first, then the right column from top to bottom. Other positions leave the map
            // empty.
            case LAYOUT_4_3:
                if (layoutPosition == 1) {
                    // Left: 224 x 464 at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    // Top-right: 232 x 144 at (240, 8).
                    layoutSizes.put(LAYOUT_SIZE_X,
                            containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 3) {
                    // Middle-right: 232 x 152 at (240, 160).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 4) {
                    // Bottom-right: 232 x 152 at (240, 320).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight - containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);
                }

                break;
            // A full-width top half over a bottom half split into three columns. Positions outside
            // 1 to 4 leave the map empty.
            case LAYOUT_4_4:
                if (layoutPosition == 1) {
                    // Top: 464 x 224 at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y, containerHeight/2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }else if (layoutPosition == 2) {
                    // Bottom-left: a third of the width minus the full total, 144 x 232 at (8,
                    // 240).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth/3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y, containerHeight/2  - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight/2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }
                else if (layoutPosition == 3) {
                    // Bottom-middle: 152 x 232 at (160, 240).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth/3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y, containerHeight/2  - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth/3);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight/2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);
                } else if (layoutPosition == 4) {
                    // Bottom-right: LEFT is 480 - 160 = 320 and the width 152, ending at 472.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth/3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y, containerHeight/2  - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth - containerWidth/3);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight/2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);
                }

                break;

            // Top half in two cells, bottom half in three, numbered left to right with the top row
            // first. Other positions leave the map empty.
            case LAYOUT_5_3:
                if (layoutPosition == 1) {
                    // Top-left: 224 x 224 at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    // Top-right: 232 x 224 at (240, 8).
                    layoutSizes.put(LAYOUT_SIZE_X,
                            containerWidth / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 2);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 3) {
                    // Bottom-left: 144 x 232 at (8, 240).
                    layoutSizes.put(LAYOUT_SIZE_X,
                            containerWidth / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 4) {
                    // Bottom-middle: 152 x 232 at (160, 240).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 3);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 5) {
                    // Bottom-right: 152 x 232 at (320, 240).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth - containerWidth / 3);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }
                break;

            // Three columns with different splits: the left column is two thirds over a third, the
            // middle column halves, the right column a third over two thirds. Here the gap before
            // the middle and right columns is added to LEFT (a third plus the margin, the width
            // minus a third plus the margin). It is not taken from the width of the cell before,
            // so left-column cells lose only half the total from their width.
            case LAYOUT_6_3:
                if (layoutPosition == 1) {
                    // Left column, upper: 480 / 3 - 8 = 152 wide, ending exactly on the first
                    // third line at 160, and 320 - 16 = 304 high at (8, 8).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 3 - globalLayoutTotalMargin/2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight * 2 / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 2) {
                    // Left column, lower: 152 x 152 at (8, 320), the same width as position 1.
                    layoutSizes.put(LAYOUT_SIZE_X,
                            containerWidth / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight * 2 / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 3) {
                    // Middle column, upper: LEFT is 160 + 8 = 168 and the width 152, so it ends at
                    // 320; it is 480 / 2 - 16 = 224 high from the top margin.
                    layoutSizes.put(LAYOUT_SIZE_X,
                            containerWidth / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 2 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 3  + globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 4) {
                    // Middle column, lower: 152 x 232 at (168, 240).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 3 - globalLayoutTotalMargin / 2);
                    layoutSizes
                            .put(LAYOUT_SIZE_Y, containerHeight / 2 - globalLayoutTotalMargin / 2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth / 3 + globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 2);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                } else if (layoutPosition == 5) {
                    // Right column, upper: LEFT is 320 + 8 = 328 and the width loses the full
                    // total, 144, so it ends at 472; it is 144 high at top 8.
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth - containerWidth / 3 + globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }else if (layoutPosition == 6) {
                    // Right column, lower: starts at 160 and is 320 - 8 = 312 high, ending at 472;
                    // 144 x 312 at (328, 160).
                    layoutSizes.put(LAYOUT_SIZE_X, containerWidth / 3 - globalLayoutTotalMargin);
                    layoutSizes.put(LAYOUT_SIZE_Y,
                            containerHeight * 2 / 3 - globalLayoutTotalMargin/2);
                    layoutSizes.put(LAYOUT_POSITION_LEFT, containerWidth - containerWidth / 3 + globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_TOP, containerHeight / 3);
                    layoutSizes.put(LAYOUT_POSITION_RIGHT, globalLayoutMargin);
                    layoutSizes.put(LAYOUT_POSITION_BOTTOM, globalLayoutMargin);

                }
                break;
        }

        // Returned as built, possibly empty. No value is kept at or above zero: a 480 x 20
        // container with LAYOUT_2_0 position 1 gives a height of 10 - 16 = -6.
        return layoutSizes;
    }

    /**
     * Plain accessors follow. None validates its argument, and none affects getSize, which is
     * static and reads no field.
     */
    public int getChildTag() {
        return childTag;
    }

    public void setChildTag(int childTag) {
        this.childTag = childTag;
    }

    public int getLayoutResourceId() {
        return layoutResourceId;
    }

    public void setLayoutResourceId(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
    }

    public int getNeedImageCount() {
        return needImageCount;
    }

    public void setNeedImageCount(int needImageCount) {
        this.needImageCount = needImageCount;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public int getThumbnailResourceId() {
        return thumbnailResourceId;
    }

    public void setThumbnailResourceId(int thumbnailResourceId) {
        this.thumbnailResourceId = thumbnailResourceId;
    }

    // ========================================================
    // Parcelable
    @Override
    public int describeContents() {
        // Nothing written to the Parcel is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the six fields in a fixed order that createFromParcel reads back one for one.
        // Adding, removing or reordering a field here must be matched there, or every later value
        // is read into the wrong field. flags is not read.
        dest.writeInt(styleId);
        dest.writeInt(childTag);
        dest.writeInt(needImageCount);
        dest.writeInt(thumbnailResourceId);
        dest.writeInt(layoutResourceId);
        dest.writeString(styleName);
    }

    /**
     * Rebuilds instances from a Parcel. Android finds this field by the exact name CREATOR, so it
     * has to stay public, static and final under that name.
     */
    public static final Creator<CollageEditStyle> CREATOR = new Creator<CollageEditStyle>() {

        @Override
        public CollageEditStyle createFromParcel(Parcel in) {
            // Uses the no-argument constructor and assigns the fields directly, reading them in
            // the same order writeToParcel wrote them.
            CollageEditStyle style = new CollageEditStyle();
            style.styleId = in.readInt();
            style.childTag = in.readInt();
            style.needImageCount = in.readInt();
            style.thumbnailResourceId = in.readInt();
            style.layoutResourceId = in.readInt();
            style.styleName = in.readString();
            return style;
        }

        @Override
        public CollageEditStyle[] newArray(int size) {
            // Returns an array of nulls of the requested size, for Parcel to fill when it reads an
            // array of this type.
            return new CollageEditStyle[size];
        }
    };
}
