/*
 * Holds the image URL variants Jackson reads for a movie, ignoring unknown fields. The movie item
 * uses thumbnail150 as its list image and thumbnail250 as its preview image. posterOrg and the
 * nested poster url are stored with their own getters and setters.
 */
package com.navercorp.android.smarteditor.material.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown= true)
public class DBItemImageUrl {
    @JsonIgnoreProperties(ignoreUnknown=true)
    public class Poster {
        String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    Poster poster;
    String posterOrg;
    String thumbnail150;
    String thumbnail250;

    public Poster getPoster() {
        return poster;
    }

    public String getPosterOrg() {
        return posterOrg;
    }

    public String getThumbnail150() {
        return thumbnail150;
    }

    public String getThumbnail250() {
        return thumbnail250;
    }

    public void setPoster(Poster poster) {
        this.poster = poster;
    }

    public void setPosterOrg(String posterOrg) {
        this.posterOrg = posterOrg;
    }

    public void setThumbnail150(String thumbnail150) {
        this.thumbnail150 = thumbnail150;
    }

    public void setThumbnail250(String thumbnail250) {
        this.thumbnail250 = thumbnail250;
    }
}
