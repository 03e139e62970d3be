/*
 * Models an anniversary section component whose fields are declared with SEComponentField
 * annotations and listed by getFields, and which binds to its view holder by handing itself over.
 * The layout string picks a Season, and that Season is passed to the editor config to fetch a
 * SeasonResource holding the color and image ids. New sections come from the nested Builder. Its
 * constructor loads a default component from a raw resource, its setters stash values, and build
 * runs verify before copying the stashed values into the section's fields. Thumbnail data is the
 * exception: setThumbnail writes it into the section at once.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENumberField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEThumbnail;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEAnniversarySectionViewHolder;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class SEAnniversarySection extends SEViewComponent<SEAnniversarySection> implements SEComponentTheme {
    @SEComponentField(ctypes = {SEComponentStyle.class}, name = "componentStyle", required = true)
    public SEComponentBase componentStyle;

    @SEComponentField(name = "layout", required = true)
    public SEStringField layout;

    @SEComponentField(ctypes = {SEThumbnail.class}, name = "thumbnail", required = false)
    public SEComponentBase thumbnail;

    @SEComponentField(name = "sinceDate", required = true)
    public SEStringField sinceDate;

    @SEComponentField(name = "sinceYear", required = true)
    public SENumberField sinceYear;

    @SEComponentField(name = "title", required = true)
    public SEStringField title;

    @SEComponentField(name = "content", required = false)
    public SEStringField content;

    @SEComponentField(name = "link", required = true)
    public SEStringField link;

    @SEComponentField(name = "linkedPageTitle", required = true)
    public SEStringField linkedPageTitle;

    @SEComponentField(name = "logNo", required = true)
    public SENumberField logNo;

    public SEAnniversarySection(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder viewHolder) {
        // The cast throws ClassCastException if any other holder type is passed in; all display
        // work is left to bindData.
        SEAnniversarySectionViewHolder holder = (SEAnniversarySectionViewHolder) viewHolder;

        holder.bindData(this);
    }

    @Override
    protected SEField[] getFields() {
        // Lists all ten annotated fields in declaration order, including the optional thumbnail
        // and content.
        return new SEField[]{
                componentStyle,
                layout,
                thumbnail,
                sinceDate,
                sinceYear,
                title,
                content,
                link,
                linkedPageTitle,
                logNo
        };
    }

    @Override
    public SEComponentStyle getStyle() {
        // The componentStyle annotation allows only SEComponentStyle as its type, which this cast
        // relies on.
        return (SEComponentStyle) componentStyle;
    }

    public int getSeasonImageRes() {
        return getSeasonResource().getSeasonImageId();
    }

    public int getSeasonColorId() {
        return getSeasonResource().getSeasonColorId();
    }

    /**
     * Both season getters go through here, so the lookup runs on every call; a layout value that
     * matches no season resolves to SPRING before the config is asked.
     */
    private SeasonResource getSeasonResource() {
        return SEInitializer.getInstance().getConfig()
            .getAnniversarySeasonResource(Season.getSeasonFromLayout(this.layout.fieldValue()));
    }

    /**
     * Holds a color id and an image id for one season; the setters change this same instance, so
     * every holder of the reference sees the new values.
     */
    public static class SeasonResource {
        private int mSeasonColorId;
        private int mSeasonImageId;

        public SeasonResource(int seasonColorId, int seasonImageId) {
            this.mSeasonColorId = seasonColorId;
            this.mSeasonImageId = seasonImageId;
        }

        public int getSeasonColorId() {
            return mSeasonColorId;
        }

        public int getSeasonImageId() {
            return mSeasonImageId;
        }

        public void setSeasonColorRes(int seasonColorRes) {
            this.mSeasonColorId = seasonColorRes;
        }

        public void setSeasonImageRes(int seasonImageRes) {
            this.mSeasonImageId = seasonImageRes;
        }
    }

    /**
     * Ties each season to a layout string; Builder.setLayout stores toLayoutString and
     * getSeasonFromLayout reads it back.
     */
    public enum Season {
        SPRING("anniversary_spring"),
        SUMMER("anniversary_summer"),
        AUTUMN("anniversary_autumn"),
        WINTER("anniversary_winter");

        private String layout;

        Season(String layout) {
            // Stores the lowercased string, so getSeasonFromLayout compares against lowercase
            // text.
            this.layout = layout.toLowerCase();
        }

        /**
         * Matches case-sensitively with equals and falls back to SPRING, also for null:
         * "anniversary_winter" gives WINTER, while "ANNIVERSARY_WINTER" and null both give SPRING.
         */
        public static Season getSeasonFromLayout(String layout) {
            for (Season season : values()) {
                if (season.layout.equals(layout))
                    return season;
            }
            return SPRING;
        }

        public String toLayoutString() {
            return layout;
        }
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return true;
    }

    /**
     * Stores the style, points its owner back at this section, then reports the change; a null
     * argument throws after the field has already been replaced.
     */
    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = componentStyle;
        componentStyle.setOwnerComponent(this);

        onComponentIsModified();
    }

    public SEStringField getContent() {
        return this.content;
    }

    public SEStringField getLayout() {
        return this.layout;
    }

    public SEStringField getLink() {
        return this.link;
    }

    public SEStringField getLinkedPageTitle() {
        return this.linkedPageTitle;
    }

    public SENumberField getLogNo() {
        return this.logNo;
    }

    public SEStringField getSinceDate() {
        return this.sinceDate;
    }

    public SENumberField getSinceYear() {
        return this.sinceYear;
    }

    public SEComponentBase getThumbnail() {
        return this.thumbnail;
    }

    public SEStringField getTitle() {
        return this.title;
    }

    /**
     * Collects values in its own fields and copies them to the section only in build, so verify
     * can reject an incomplete set before they are copied.
     */
    public static class Builder {
        private String mSinceDate;
        private String mTitle;
        private int mSinceYear;
        private String mContent;
        private long mLogNo;
        private String mLink;
        private String mLinkedPageTitle;
        private String mLayout;
 
        private SEAnniversarySection section;
 
        public Builder(Context context) {
            // Loads the default anniversary component from raw resources; the setters and build
            // fill this one instance, so repeated build calls return the same object.
            this.section = (SEAnniversarySection) SEComponentBase.createNonFieldComponentFromResource(context, R.raw.se_default_anniversary);
        }

        /***
         * millisecond date를 yyyy-MM-dd'T'HH:mm:ss 포맷으로 변환하여 setSinceDate해준다
         */
        public Builder setSinceDate(long milliSecondDate) {
            // The pattern has no zone, so SimpleDateFormat uses the default time zone: 0 ms with a
            // UTC default zone gives "1970-01-01T00:00:00".
            Date anniversaryDate = new Date(milliSecondDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.KOREA);

            this.section.sinceDate.setFieldValue(simpleDateFormat.format(anniversaryDate));
            // Also stashes the text through the String overload, so build writes the same value
            // again.
            return setSinceDate(simpleDateFormat.format(anniversaryDate));
        }

        public Builder setLayout(Season season) {
            this.mLayout = season.toLayoutString();
            return this;
        }

        /**
         * A null uri keeps the thumbnail loaded from the default resource.
         */
        public Builder setThumbnail(String uri, int width, int height) {
            if (uri != null) {
                JSONObject defaultJSON = SEUtils.getJson(section.context, R.raw.se_default_thumbnail);
                try {
                    // Reuses the key name and required flag of the default thumbnail; any
                    // exception, including one from a missing default thumbnail, is printed and
                    // the previous thumbnail stays.
                    this.section.thumbnail = SEThumbnail.createFieldFromJson(section.context,
                            section.getThumbnail().keyName, section.getThumbnail().required, Uri.parse(uri), width, height, defaultJSON);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return this;
        }

        public SEAnniversarySection build() throws IllegalStateException {
            // Throws before any stashed value is copied into the section.
            verify();

            this.section.title.setFieldValue(this.mTitle);
            this.section.content.setFieldValue(this.mContent);
            this.section.sinceDate.setFieldValue(this.mSinceDate);
            this.section.sinceYear.setFieldValue(this.mSinceYear);

            this.section.logNo.setFieldValue(this.mLogNo);
            this.section.link.setFieldValue(this.mLink);
            this.section.linkedPageTitle.setFieldValue(this.mLinkedPageTitle);
            this.section.layout.setFieldValue(this.mLayout);

            return this.section;
        }

        public Builder setContent(String content) {
            this.mContent = content;
            return this;
        }

        public Builder setLink(String link) {
            this.mLink = link;
            return this;
        }

        public Builder setLinkedPageTitle(String linkedPageTitle) {
            this.mLinkedPageTitle = linkedPageTitle;
            return this;
        }

        public Builder setLogNo(long logNo) {
            this.mLogNo = logNo;
            return this;
        }

        public Builder setSinceDate(String sinceDate) {
            this.mSinceDate = sinceDate;
            return this;
        }

        public Builder setSinceYear(int sinceYear) {
            this.mSinceYear = sinceYear;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        /**
         * Gathers every missing name before throwing, so one message lists them all; sinceYear and
         * logNo count as missing when zero, since primitives cannot be null.
         */
        public void verify() {
            String errMessage = "";

            if (mTitle == null)
                errMessage += "title ";
            if (mContent == null)
                errMessage += "content ";
            if (mSinceDate == null)
                errMessage += "sinceDate ";
            if (mSinceYear == 0)
                errMessage += "sinceYear ";
            if (mLogNo == 0)
                errMessage += "logNo ";
            if (mLink == null)
                errMessage += "link ";
            if (mLinkedPageTitle == null)
                errMessage += "linkedPageTitle ";
            if (mLayout == null)
                errMessage += "layout ";

            // With only title and layout set, the message reads "content sinceDate sinceYear logNo
            // link linkedPageTitle field(s) must be set".
            if(errMessage.length() != 0)
                throw new IllegalStateException(errMessage+"field(s) must be set");
        }
    }
}
