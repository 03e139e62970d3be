/*
 * Jackson model for a page of movie results, with the same list shape as the broadcast model:
 * total, count, items and a next-page map, with unknown fields ignored. Each movie nests separate
 * objects for nations, actors, directors, titles, image URLs and theaters, and the generic item
 * getters read through them. The title is the Korean title, the list image is thumbnail150 and the
 * preview is thumbnail250. mcode serves as both the id and the code.
 */
package com.navercorp.android.smarteditor.material.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.navercorp.android.smarteditor.material.SEMaterialDBItem;
import com.navercorp.android.smarteditor.material.SEMaterialDBList;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown= true)
public class MovieDBList implements SEMaterialDBList {
    private int total;
    private int count;
    private List<MovieDBItem> items;
    private Map<String, String>next;

    @JsonIgnoreProperties(ignoreUnknown= true)
    public static class MovieDBItem implements SEMaterialDBItem {
        private String mcode;
        private String makingYear;
        private String destinationUrl;

        /**
         * Each nested object is deserialized as the named class; the list adapter reads directors,
         * actors and theaters through these objects to fill a row.
         */
        @JsonDeserialize(as = DBItemNation.class)
        private DBItemNation nations;

        @JsonDeserialize(as = DBItemActor.class)
        private DBItemActor actors;

        @JsonDeserialize(as = DBItemDirector.class)
        private DBItemDirector directors;

        @JsonDeserialize(as = DBItemTitle.class)
        private DBItemTitle titles;

        @JsonDeserialize(as = DBItemImageUrl.class)
        private DBItemImageUrl imageUrls;

        @JsonDeserialize(as = DBItemTheater.class)
        private DBItemTheater theaters;

        /**
         * When empty, MovieDBListActivity's adapter fills this on first bind with the URL-encoded
         * preview URL; it is then carried in the item JSON returned to the caller.
         */
        private String filePath;

        private String gdid;

        @Override
        public String getId(){
            return getMcode();
        }

        public String getMcode() {
            return mcode;
        }

        @Override
        public String getCode() {
            return mcode;
        }

        public String getgdid() {
            return gdid;
        }

        public String getMakingYear() {
            return makingYear;
        }

        @Override
        public String getDate() {
            return makingYear;
        }

        public void setMcode(String mcode) {
            this.mcode = mcode;
        }

        public void setgdid(String gdid) {
            this.gdid = gdid;
        }

        public void setMakingYear(String makingYear) {
            this.makingYear = makingYear;
        }

        public String getDestinationUrl() {
            return destinationUrl;
        }

        @Override
        public String getContentsUrl() {
            return destinationUrl;
        }

        public void setDestinationUrl(String destinationUrl) {
            this.destinationUrl = destinationUrl;
        }

        public DBItemNation getNations() {
            return nations;
        }

        public void setNations(DBItemNation nations) {
            this.nations = nations;
        }

        public DBItemActor getActors() {
            return actors;
        }

        public void setActors(DBItemActor actors) {
            this.actors = actors;
        }

        public DBItemDirector getDirectors() {
            return directors;
        }

        public void setDirectors(DBItemDirector directors) {
            this.directors = directors;
        }

        public DBItemTitle getTitles() {
            return titles;
        }

        public void setTitles(DBItemTitle titles) {
            this.titles = titles;
        }

        public DBItemImageUrl getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(DBItemImageUrl imageUrls) {
            this.imageUrls = imageUrls;
        }

        public DBItemTheater getTheaters() {
            return theaters;
        }

        public void setThreaters(DBItemTheater theaters) {
            this.theaters = theaters;
        }

        /**
         * getImage, getBigImage and getTitle dereference imageUrls and titles, so they need those
         * objects to have been present in the JSON.
         */
        @Override
        public String getImage(){
            return this.imageUrls.getThumbnail150();
        }

        @Override
        public String getBigImage() {
            return this.imageUrls.getThumbnail250();
        }

        @Override
        public String getTitle() {
            return this.titles.getKorean();
        }

        /**
         * Movies have no mode or directory sequence; these return null and 0.
         */
        @Override
        public String getMode() {
            return null;
        }

        @Override
        public int getDirectorySeq() {
            return 0;
        }

        @Override
        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

    }

    public int getCount() {
        return count;
    }

    /**
     * getItemCount mirrors getCount, and getTotalCount mirrors getTotal, under the names the
     * generic list interface uses.
     */
    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public List<MovieDBItem> getItemList() {
        return items;
    }

    public List<MovieDBItem> getItems() {
        return items;
    }

    @Override
    public Map<String, String> getNext() {
        return next;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public int getTotalCount() {
        return total;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<MovieDBItem> items) {
        this.items = items;
    }

    public void setNext(Map<String, String> next) {
        this.next = next;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
