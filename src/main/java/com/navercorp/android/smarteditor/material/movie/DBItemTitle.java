/*
 * Jackson-bound titles of a movie entry, reading only the "korean" property.
 */
package com.navercorp.android.smarteditor.material.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The titles of a movie entry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DBItemTitle {
    String korean;

    public String getKorean() {
        return korean;
    }

    public void setKorean(String korean) {
        this.korean = korean;
    }
}
