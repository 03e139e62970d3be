/*
 * Fixed list of place search categories, each pairing a number, a display name, a sort value and a
 * semicolon-separated string of map category ids. findCategoryNo maps a stored number back to a
 * constant, and getCategorys produces the names for a picker. Each categoryNo equals the
 * constant's position, so a picker index from getCategorys can be passed straight to
 * findCategoryNo.
 */
package com.nhn.android.post.write.location;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 장소 검색 카테고리
 */
public enum SearchPlaceCategory {

    /**
     * The only constant with null ids; isCategoryAll identifies it.
     */
    CATEGORY_ALL(0, "전체", 1, null),
    CATEGORY_1(1, "음식점, 카페", 1000, "220036;220052"),
    CATEGORY_2(2, "극장, 공연장", 1100, "221882;221896"),
    CATEGORY_3(3, "레저, 스포츠", 1200, "221993;221996;221993;222030;222060;222081;221993;225003;222260"),
    CATEGORY_4(4, "여행, 명소", 1300, "221859;221856;222187;222144;222187;222165;221951"),
    CATEGORY_5(5, "숙박시설", 1400, "221958"),
    CATEGORY_6(6, "학교, 학원", 1500, "222486;222438;222496;222432"),
    CATEGORY_7(7, "은행, 쇼핑", 1600, "222641;222926;222923;222932;222929;223307;223600;223865;223596;223850;223875;223842;223871;223850"),
    CATEGORY_8(8, "교통, 주유소", 1700, "223318;223319;223320;223322;223321;223324;223331;226324;226214;226260;226202"),
    CATEGORY_9(9, "병원, 약국", 1800, "223185;223265;223192;223208;223184;225091;223254;223238;223178"),
    CATEGORY_10(10, "기업, 공공기관", 1900, "222439;222979;222978;222970;222969;222967;222968;222971;222966;223155;223157;223148;223036;223049;223159;223063;223192;222990;225335;225252"),
    CATEGORY_11(11, "종교시설", 2000, "221880;221911;221915;221917;221918;221902;221907;221876;221879;221880;221916;221877;221874;221919;221920"),
    ;


    public final int categoryNo;
    public final String categoryName;
    public final int sortOrder;
    /**
     * Semicolon-separated ids; for example, CATEGORY_5 holds a single id and CATEGORY_1 holds two.
     */
    public final String naverMapCategoryIds;

    SearchPlaceCategory(int categoryNo, String categoryName, int sortOrder, String naverMapCategoryIds) {

        this.categoryNo = categoryNo;
        this.categoryName = categoryName;
        this.sortOrder = sortOrder;
        this.naverMapCategoryIds = naverMapCategoryIds;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryNo() {
        return categoryNo;
    }

    public String getNaverMapCategoryIds() {
        return naverMapCategoryIds;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isCategoryAll() {
        return this == CATEGORY_ALL;
    }

    /**
     * Scans values() in order. An unknown number such as 12 or -1 falls back to CATEGORY_ALL, so
     * this method never returns null.
     */
    public static SearchPlaceCategory findCategoryNo(int categoryNo) {

        SearchPlaceCategory searchPlaceCategorys[] = SearchPlaceCategory.values();
        for (SearchPlaceCategory searchPlaceCategory : searchPlaceCategorys) {
            if (searchPlaceCategory.getCategoryNo() == categoryNo) {
                return searchPlaceCategory;
            }
        }

        return SearchPlaceCategory.CATEGORY_ALL;
    }

    /**
     * Returns the names in declaration order, 12 in all, so index 3 is CATEGORY_3's name. Each
     * ArrayUtils.add copies the array into a new one that is one element longer.
     */
    public static String[] getCategorys() {

        String[] categoryNames = new String[0];
        SearchPlaceCategory searchPlaceCategorys[] = SearchPlaceCategory.values();
        for (SearchPlaceCategory searchPlaceCategory : searchPlaceCategorys) {
            categoryNames = ArrayUtils.add(categoryNames, searchPlaceCategory.getCategoryName());
        }

        return categoryNames;
    }

}
