/*
 * Models a profile book-link banner that Jackson fills through its setters, ignoring unknown JSON
 * properties. Only text and bookTitle are changed on the way in: both are decoded as HTML, with
 * their spaces preserved as non-breaking spaces. Every other field is stored and returned exactly
 * as received, including the background values, which stay strings.
 */
package com.nhn.android.post.profile;

import android.text.Html;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpertBookLink {

    private String bgColorJson;
    private String bgCssClass;
    private String bgCssIntType;

    private String bid;
    private String bookThumbnailUrl;
    private String bookTitle;

    /**
     * completed and notCompleted are set independently; nothing in this class keeps one the
     * opposite of the other.
     */
    private boolean completed;

    private String linkUrl;
    private String text;
    private String type;
    private String use;


    private boolean notCompleted;

    /**
     * Non-empty text has its spaces turned into &nbsp; before Html.fromHtml, so runs of spaces are
     * not collapsed. The stored text therefore holds non-breaking spaces, and any markup or
     * entities in the input are interpreted. Null or empty text is stored as is.
     */
    public void setText(String text) {
        if (!StringUtils.isEmpty(text)) {
            // Worked example: "A  B" becomes "A&nbsp;&nbsp;B", and Html.fromHtml then yields "A",
            // two U+00A0 characters, and "B".
            text = text.replace(" ", "&nbsp;");
            this.text = Html.fromHtml(text).toString();
        } else {
            this.text = text;
        }
    }

    public void setBookTitle(String bookTitle) {
        // Same handling as setText, so a title such as "Tom &amp; Jerry" is stored as "Tom",
        // U+00A0, "&", U+00A0, "Jerry", and an empty or null title is stored unchanged.
        if (!StringUtils.isEmpty(bookTitle)) {
            bookTitle = bookTitle.replace(" ", "&nbsp;");
            this.bookTitle = Html.fromHtml(bookTitle).toString();
        } else {
            this.bookTitle = bookTitle;
        }
    }

    public String getBgColorJson() {
        return bgColorJson;
    }

    public String getBgCssClass() {
        return bgCssClass;
    }

    public String getBgCssIntType() {
        return bgCssIntType;
    }

    public String getBid() {
        return bid;
    }

    public String getBookThumbnailUrl() {
        return bookThumbnailUrl;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUse() {
        return use;
    }


    public boolean isCompleted() {
        return completed;
    }

    public boolean isNotCompleted() {
        return notCompleted;
    }

    public void setBgColorJson(String bgColorJson) {
        this.bgColorJson = bgColorJson;
    }

    public void setBgCssClass(String bgCssClass) {
        this.bgCssClass = bgCssClass;
    }

    public void setBgCssIntType(String bgCssIntType) {
        this.bgCssIntType = bgCssIntType;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBookThumbnailUrl(String bookThumbnailUrl) {
        this.bookThumbnailUrl = bookThumbnailUrl;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setNotCompleted(boolean notCompleted) {
        this.notCompleted = notCompleted;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUse(String use) {
        this.use = use;
    }
}
