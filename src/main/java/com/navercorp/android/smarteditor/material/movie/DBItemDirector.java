/*
 * Jackson-bound list of a movie entry's directors, ignoring unknown JSON properties at both
 * levels. getDirectorsName joins the names into one line for display.
 */
package com.navercorp.android.smarteditor.material.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * The directors of a movie entry, each with its name, page URL and code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DBItemDirector {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Director {
        String name;
        String url;
        String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Each element is deserialized as a Director. When the response has no "director" property the
     * list stays null, and getDirectorsName then returns "".
     */
    @JsonDeserialize(contentAs = Director.class)
    private List<Director> director;

    public List<Director> getDirector() {
        return director;
    }

    public void setDirector(List<Director> director) {
        this.director = director;
    }

    /**
     * The names joined with ", "; empty when there are none.
     */
    public String getDirectorsName() {
        StringBuilder names = new StringBuilder();
        if (director != null) {
            for (Director item : director) {
                // A comma is written only once something is already in the builder: two directors
                // X and Y give "X, Y", one gives "X".
                if (names.length() > 0) {
                    names.append(", ");
                }
                // A director whose name is null adds the text "null".
                names.append(item.getName());
            }
        }
        return names.toString();
    }
}
