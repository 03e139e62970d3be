/*
 * Models a profile one-link banner that Jackson fills through its setters, ignoring unknown JSON
 * properties. Only text is changed on the way in, decoded as HTML with its spaces kept as
 * non-breaking spaces. Every other field, including the string-typed background values, is stored
 * and returned as received.
 */
package com.nhn.android.post.profile;

import android.text.Html;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpertOneLink {
    private String bgColorJson;
    private String bgCssClass;
    private String bgCssIntType;

    /**
     * completed and notCompleted are separate flags set by separate setters; neither is derived
     * from the other.
     */
    private boolean completed;

    private String linkUrl;
    private String text;
    private String type;
    private String use;

    private boolean notCompleted;

    /**
     * Spaces become &nbsp; so Html.fromHtml does not collapse them. The result holds non-breaking
     * spaces, and HTML in the input is interpreted. Null or empty text is kept unchanged.
     */
    public void setText(String text) {
        if (!StringUtils.isEmpty(text)) {
            // Worked example: "Hi  there" becomes "Hi&nbsp;&nbsp;there", which Html.fromHtml turns
            // into "Hi", two U+00A0 characters, and "there"; an input of "a&lt;b" is stored as
            // "a<b".
            text = text.replace(" ", "&nbsp;");
            this.text = Html.fromHtml(text).toString();
        } else {
            this.text = text;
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
