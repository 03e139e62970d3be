/*
 * Jackson model for a page of broadcast results, mapped onto the editor's generic material list
 * and item interfaces. Unknown JSON fields are ignored at both the list level and the item level.
 * The list holds total, count, the items and a next-page map. Each item exposes its broadcast
 * fields under the generic names the activity and editor read. Values that broadcast data lacks
 * come back as null or zero.
 */
package com.navercorp.android.smarteditor.material.broadcast;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.navercorp.android.smarteditor.material.SEMaterialDBItem;
import com.navercorp.android.smarteditor.material.SEMaterialDBList;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BroadcastingDBList implements SEMaterialDBList {
    /**
     * total is also returned by getTotalCount, and count by getItemCount, the names the generic
     * list interface uses.
     */
    private int total;
    private int count;
    private List<BroadcastingDBItem> items;
    /**
     * Returned as-is from getNext; it is filled from the JSON through setNext.
     */
    private Map<String, String>next;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BroadcastingDBItem implements SEMaterialDBItem {
        private String image;
        private String url;
        private String title;
        private String channel;
        private List<String> day;
        private String year;
        private String keyword;
        private String os;
        private List<String> producer;
        private List<String> guest;
        /**
         * When empty, the list adapter fills this on first bind with the URL-encoded image URL; it
         * is then serialized with the item when the item is returned.
         */
        private String filePath;

        @Override
        public String getId(){
            return getOs();
        }

        @Override
        public String getDate() {
            return getYear();
        }

        @Override
        public String getContentsUrl() {
            return getUrl();
        }

        /**
         * Broadcast items have no code, mode or directory sequence, so these return null, null and
         * 0.
         */
        @Override
        public String getCode() {
            return null;
        }

        /**
         * getBigImage and getImage both return the single image field, so the preview and the
         * thumbnail key derive from the same URL.
         */
        @Override
        public String getBigImage() {
            return this.image;
        }

        @Override
        public String getMode() {
            return null;
        }

        @Override
        public int getDirectorySeq() {
            return 0;
        }

        @Override
        public String getImage(){
            return this.image;
        }

        public String getChannel() {
            return channel;
        }

        @Override
        public String getTitle(){
            return this.title;
        }

        public List<String> getDay() {
            return day;
        }

        public String getUrl() {
            return url;
        }

        public String getYear() {
            return year;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getOs() {
            return os;
        }

        public List<String> getProducer() {
            return producer;
        }

        public List<String> getGuest() {
            return guest;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setDay(List<String> day) {
            this.day = day;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setProducer(List<String> producer) {
            this.producer = producer;
        }

        public void setGuest(List<String> guest) {
            this.guest = guest;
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

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public List<BroadcastingDBItem> getItemList() {
        return items;
    }

    public List<BroadcastingDBItem> getItems() {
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

    public void setItems(List<BroadcastingDBItem> items) {
        this.items = items;
    }

    public void setNext(Map<String, String> next) {
        this.next = next;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
