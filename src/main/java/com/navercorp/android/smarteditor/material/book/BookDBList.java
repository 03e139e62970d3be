/*
 * Holds one page of book results as Jackson binds it from JSON, skipping any response fields it
 * has no property for. The outer class keeps the page's items together with the total, count and
 * next values. It exposes each of these under its own getter and again under the SEMaterialDBList
 * names that shared list code uses. The nested item type likewise maps book fields onto
 * SEMaterialDBItem: it derives the id from the ISBN and formats the date through SEUtils. It
 * returns a fixed null or zero for the members a book has no value for.
 */
package com.navercorp.android.smarteditor.material.book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.navercorp.android.smarteditor.material.SEMaterialDBItem;
import com.navercorp.android.smarteditor.material.SEMaterialDBList;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown=true)
public class BookDBList implements SEMaterialDBList {
    private Map<String,String> next;
    private int total;
    private int count;
    private List<BookDBItem> items;

    public int getCount() {
        return count;
    }

    @Override
    public int getItemCount() {
        // Reports the count value from the response rather than measuring items, so it matches
        // items.size() only if the JSON does.
        return count;
    }

    @Override
    public List<BookDBItem> getItemList() {
        return items;
    }

    public List<BookDBItem> getItems() {
        return items;
    }

    @Override
    public Map<String,String> getNext() {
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

    public void setItems(List<BookDBItem> items) {
        this.items = items;
    }

    public void setNext(Map<String,String> next) {
        this.next = next;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @JsonIgnoreProperties(ignoreUnknown=true)
    public static class BookDBItem implements SEMaterialDBItem {
        private String author;
        private String bid;
        private String bigThumbnail;
        private String docId;
        private String filePath;
        private String isbn;
        private String linkUrl;
        private String publishDay;
        private String publisher;
        private String subtitle;
        private String thumbnail;
        private String title;

        /**
         * isbn must be non-null here, because split runs on it directly. Example: "1234567890
         * 9781234567890" splits on the space and yields "1234567890"; a value without spaces comes
         * back whole.
         */
        public String getIsbn() {
            // The isbn field may hold several space-separated values; the first one is returned.
            return isbn.split(" ")[0];
        }

        /**
         * The first ISBN token serves as the item's id, so getId has the same non-null requirement
         * as getIsbn.
         */
        @Override
        public String getId() {
            return getIsbn();
        }

        /**
         * A null publishDay is returned as null without reaching convertDate; any non-null value,
         * including an empty string, is converted.
         */
        @Override
        public String getDate() {
            // Check to see whether publishDay exists.
            return (publishDay != null) ? SEUtils.convertDate(publishDay) : publishDay;
        }
        public String getAuthor () {
            return author;
        }
        public String getBid () {
            return bid;
        }
        /**
         * The large and small thumbnails back getBigImage and getImage; the book list screen tries
         * the large one first and falls back to the small one.
         */
        @Override
        public String getBigImage() {
            return bigThumbnail;
        }
        public String getBigThumbnail () {
            return bigThumbnail;
        }
        /**
         * Books have no code, mode or directory sequence, so these return null, null and 0.
         */
        @Override
        public String getCode () {
            return null;
        }
        @Override
        public String getContentsUrl() {
            return linkUrl;
        }
        @Override
        public int getDirectorySeq() {
            return 0;
        }
        public String getDocId () {
            return docId;
        }
        /**
         * The list adapter may set filePath after parsing when the response leaves it empty.
         */
        @Override
        public String getFilePath() {
            return filePath;
        }
        @Override
        public String getImage() {
            return thumbnail;
        }
        public String getLinkUrl () {
            return linkUrl;
        }
        @Override
        public String getMode() {
            return null;
        }
        public String getPublishDay () {
            return publishDay;
        }
        public String getPublisher () {
            return publisher;
        }
        public String getSubtitle () {
            return subtitle;
        }
        public String getThumbnail() {
            return thumbnail;
        }
        @Override
        public String getTitle () {
            return title;
        }
        public void setAuthor (String author) {
            this.author = author;
        }
        public void setBid (String bid) {
            this.bid = bid;
        }
        public void setBigThumbnail (String bigThumbnail) {
            this.bigThumbnail = bigThumbnail;
        }
        public void setDocId (String docId) {
            this.docId = docId;
        }
        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
        public void setIsbn(String isbn) {
            this.isbn = isbn;
        }
        public void setLinkUrl (String linkUrl) {
            this.linkUrl = linkUrl;
        }
        public void setPublishDay (String publishDay) {
            this.publishDay = publishDay;
        }
        public void setPublisher (String publisher) {
            this.publisher = publisher;
        }
        public void setSubtitle (String subtitle) {
            this.subtitle = subtitle;
        }
        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
        public void setTitle (String title) {
            this.title = title;
        }
    }
}
