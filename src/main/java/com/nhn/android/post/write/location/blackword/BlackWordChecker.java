/*
 * Rewrites location search text and place data for three places named by the constants below.
 * checkSearchBlackword maps listed alias keywords to a fixed query. changeDokdoAddress turns a
 * bare DOKDO value into DOKDO_ADDRESS. changeDokdoByPlaceId overwrites a LocationModel's title and
 * address when its place ID matches one of three IDs. The methods are static and keep no state,
 * sharing only these constants.
 */
package com.nhn.android.post.write.location.blackword;

import com.nhn.android.post.write.location.LocationModel;

import org.apache.commons.lang3.StringUtils;

public class BlackWordChecker {
    private static final String DOKDO = "독도";
    private static final String DONGHAE = "동해";
    private static final String IAOEDO = "이어도";
    private static final String BLANK = "";
    private static final String DOKDO_ADDRESS = "경상북도 울릉군 울릉읍 독도리";
    private static final String DONGHAE_ADDRESS = "대한민국 동해";
    private static final String IAOEDO_ADDRESS = "제주특별자치도 서귀포시 대정읍 가파리";

    private static final String DOKDO_PLACEID = "ChIJk7b4SwiA4V8RwbqAUxHut_k"; // 독도에 대한 GooglePlaceID 값
    private static final String DONGHAE_PLACEID = "ChIJ-TDaKzkUul8R6f4wSemHv4I"; // 동해에 대한 GooglePlaceID 값
    private static final String IAOEDO_PLACEID = "ChIJG6-Myq1jCDURdN_O6N0v33U"; // 이어도에 대한 GooglePlaceID 값

    private static final String[] DOKDO_KEYWORD = {"리앙쿠르 암초", "dokdo", "takeshima", "다케시마", "dakeshima"};
    private static final String[] DONGHAE_KEYWORD = {"sea of japan"};
    private static final String[] JAPANSEA_KEYWORD = {"일본해"};

    /**
     * The lists are checked in order and the first hit returns at once: "takeshima" gives DOKDO,
     * "sea of japan" gives DONGHAE, and a JAPANSEA_KEYWORD entry gives the empty BLANK. Only the
     * keyword side is lowercased, so "Dokdo" matches nothing and comes back unchanged. A null
     * query throws NullPointerException.
     */
    public static String checkSearchBlackword(String query) { //검색어인경우 검색결과를 치환하여 변경
        for (String keyword : DOKDO_KEYWORD) {
            if (query.equals(keyword.toLowerCase())) {
                query = DOKDO;
                return query;
            }
        }
        for (String keyword : DONGHAE_KEYWORD) {
            if (query.equals(keyword.toLowerCase())) {
                query = DONGHAE;
                return query;
            }
        }
        for (String keyword : JAPANSEA_KEYWORD) {
            if (query.equals(keyword)) {
                query = BLANK;
                return query;
            }
        }
        return query;
    }

    /**
     * The match is exact and case-sensitive, so a value that only contains DOKDO is returned as
     * given; null throws.
     */
    public static String changeDokdoAddress(String address) {
        if (address.equals(DOKDO)) {
            address = DOKDO_ADDRESS;
        }
        return address;
    }

    /**
     * Mutates the model in place; a null or unmatched ID leaves the title and address untouched.
     */
    public static void changeDokdoByPlaceId(LocationModel locationModel) {
        if (locationModel.getPlaceId() == null) {
            return;
        }
        if (StringUtils.equals(locationModel.getPlaceId(), DOKDO_PLACEID)) { //독도
            locationModel.setTitle(DOKDO);
            locationModel.setAddress(DOKDO_ADDRESS);
        } else if (StringUtils.equals(locationModel.getPlaceId(), DONGHAE_PLACEID)) { //동해
            locationModel.setTitle(DONGHAE);
            locationModel.setAddress(DONGHAE_ADDRESS);
        } else if (StringUtils.equals(locationModel.getPlaceId(), IAOEDO_PLACEID)) { //이어도
            locationModel.setTitle(IAOEDO);
            locationModel.setAddress(IAOEDO_ADDRESS);
        }

    }


}
