/*
 * Jackson-bound list of a movie entry's actors, ignoring unknown JSON properties at both levels.
 * getActorsName turns the list into one display line.
 */
package com.navercorp.android.smarteditor.material.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * The actors of a movie entry, each with its name, page URL and code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DBItemActor {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Actor {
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
     * contentAs makes Jackson build each element as an Actor. A response without "actor" leaves
     * the list null, which getActorsName treats as no names.
     */
    @JsonDeserialize(contentAs = Actor.class)
    private List<Actor> actor;

    public List<Actor> getActor() {
        return actor;
    }

    public void setActor(List<Actor> actor) {
        this.actor = actor;
    }

    /**
     * The names joined with ", "; empty when there are none.
     */
    public String getActorsName() {
        StringBuilder names = new StringBuilder();
        if (actor != null) {
            for (Actor item : actor) {
                // The separator goes before every name but the first, so actors A, B and C give
                // "A, B, C" and a single actor gives just "A".
                if (names.length() > 0) {
                    names.append(", ");
                }
                // StringBuilder appends a null name as the text "null".
                names.append(item.getName());
            }
        }
        return names.toString();
    }
}
