/*
 * Reads a movie's theater dates from JSON and builds the release-date text shown in the movie
 * list.
 */
package com.navercorp.android.smarteditor.material.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown= true)
public class DBItemTheater {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Theater {
        String day;

        /**
         * Trims the day and formats 8 characters as year.month.day., e.g. "20150312" becomes
         * "2015.03.12."; any other length is returned trimmed, and null is returned as null.
         */
        public String getDay() {
            if (day != null) {
                day = day.trim();
                if (day.length() == 8) {
                    return day.substring(0, 4) + "." + day.substring(4, 6) + "." + day.substring(6) + ".";
                }
            }
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

    @JsonDeserialize(contentAs = Theater.class)
    private List<Theater> theater;

    /**
     * With no theater entries this returns the fixed unreleased label. One entry gives its
     * formatted day. Several entries give the first and the last, e.g. "2015.03.12. / 2016.01.01.
     * 재개봉".
     */
    public String getReleaseDate() {
        String strReleaseDate;
        if (theater == null || theater.size() == 0) {
            strReleaseDate = "미개봉";
        } else {
            strReleaseDate = theater.get(0).getDay();
            if (theater.size() > 1) {
                strReleaseDate += " / " + theater.get(theater.size() - 1).getDay() + " 재개봉";
            }
        }
        return strReleaseDate;
    }

    public List<Theater> getTheater() {
        return theater;
    }

    public void setTheater(List<Theater> theater) {
        this.theater = theater;
    }
}
