/*
 * Shows an anniversary section in a single custom view. The view gets its title, formatted
 * since-date, linked page title, season colour and image, content, and an optional thumbnail from
 * the model. The since-date is parsed as a GMT timestamp and turned into a display date plus a
 * count of elapsed years. The holder has no editable text, and its focused-state hooks do nothing.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentFields.SENullComponentField;
import com.navercorp.android.smarteditor.componentModels.component.SEAnniversarySection;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEThumbnail;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEAnniversarySectionView;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class SEAnniversarySectionViewHolder extends RecyclerView.ViewHolder
        implements SEFocusableViewHolder {

    private SEAnniversarySectionView mAnniversarySection;

    public SEAnniversarySectionViewHolder(View itemView) {
        super(itemView);
        mAnniversarySection = (SEAnniversarySectionView) itemView.findViewById(R.id.anniversarySection);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isSelectAllMode) {
        // The focus border always covers the anniversary view, whatever the select-all mode.
        return SEViewHolderUtils.getUnionRect(this.itemView, mAnniversarySection);
    }

    @Override
    public void onBindFocusedState() {

    }

    @Override
    public void onBindUnFocusedState(boolean isSelectAllMode) {

    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.MENU_MATERIAL;
    }

    public void bindData(SEAnniversarySection data) {
        mAnniversarySection.setTitle(data.getTitle().fieldValue());
        // The raw since-date string is formatted before display; if it fails to parse, an empty
        // string is shown instead.
        mAnniversarySection.setSinceDate(getSinceDateString(data.getSinceDate().fieldValue()));
        mAnniversarySection.setLinkedPageTitle(data.getLinkedPageTitle().fieldValue());
        mAnniversarySection.setSeasonColorById(data.getSeasonColorId());
        mAnniversarySection.setSeasonImage(data.getSeasonImageRes());

        // Content is set when non-empty, and cleared otherwise.
        if(!StringUtils.isEmpty(data.getContent().fieldValue()))
            mAnniversarySection.setContent(data.getContent().fieldValue());
        else
            mAnniversarySection.setContent("");

        // The thumbnail is set only when the model holds a real one. A null field leaves whatever
        // thumbnail the view already has, so a recycled holder can keep the last one.
        if(!(data.getThumbnail() instanceof SENullComponentField))
            mAnniversarySection.setThumbnail((SEThumbnail) data.getThumbnail());
    }

    private String getSinceDateString(String sinceDate){
        // A new formatter pair is made on each call; SimpleDateFormat is not thread-safe, so new
        // instances avoid sharing one. Both use GMT, so the date shown is the same calendar day
        // that was parsed.
        final SimpleDateFormat pastFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        final SimpleDateFormat toFormatter = new SimpleDateFormat("yyyy.MM.dd.");
        pastFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        toFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date pastDateFormat = null;
        try {
            pastDateFormat = pastFormatter.parse(sinceDate);
        } catch (ParseException e) {
            // If parsing fails, the trace is printed and an empty string is returned, so no date
            // or year count is shown.
            e.printStackTrace();
            return "";
        }

        // The result is the date as yyyy.MM.dd., then a space, then the year count, then a fixed
        // Korean suffix.
        return toFormatter.format(pastDateFormat) + " " + getElapsedYearsFromPast(pastDateFormat) + "년 전 오늘";
    }

    /**
     * The difference is between calendar years only; month and day are ignored. A past year two
     * below the current one gives 2 even if that day has not yet come round this year.
     */
    private int getElapsedYearsFromPast(Date pastDateFormat){
        // The calendar uses the device's default time zone, while the past date was parsed in GMT.
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());

        int todayYear = now.get(Calendar.YEAR);

        now.setTime(pastDateFormat);

        int todayParseYear = now.get(Calendar.YEAR);

        return todayYear - todayParseYear;
    }

    @Override
    public SEEditText[] getEditTexts() {
        // This holder returns null, not an empty array, so callers must handle null.
        return null;
    }
}
