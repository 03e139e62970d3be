/*
 * Shows an audio component as a filename label over a themed wrapper with an icon. setStyle stores
 * the theme and applies its caption colour, background colour and themed icon image. The focus
 * border covers the label and wrapper together, and the toolbar is always the audio menu.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEAudioViewHolder extends RecyclerView.ViewHolder
        implements SEFocusableViewHolder {

    public ViewGroup llWrapper;
    public TextView tvAudioFilename;
    public ImageView ivAudio;
    public SEComponentThemeStyle mStyle;

    public SEAudioViewHolder(View itemView) {
        super(itemView);
        llWrapper = (ViewGroup)itemView.findViewById(R.id.ll_wrapper);
        tvAudioFilename = (TextView)itemView.findViewById(R.id.tv_audio_title);
        ivAudio = itemView.findViewById(R.id.iv_audio);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isSelectAllMode) {
        // The border is the union of the filename label and the wrapper, relative to the item
        // view.
        return SEViewHolderUtils.getUnionRect(this.itemView, this.tvAudioFilename, this.llWrapper);
    }

    @Override
    public void onBindFocusedState() {
    }

    @Override
    public void onBindUnFocusedState(boolean isSelectAllMode) {
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        // Both branches return MENU_AUDIO, so the result does not depend on focus.
        if(tvAudioFilename.isFocused()){
            return SEToolbarMenuType.MENU_AUDIO;
        }
        return SEToolbarMenuType.MENU_AUDIO;
    }

    /**
     * The theme is stored before the private overload runs, because that overload reads every
     * value from mStyle.
     */
    public void setStyle(SEComponentThemeStyle style) {
        mStyle = style;
        setStyle();
    }

    private void setStyle() {
        this.tvAudioFilename.setTextColor(mStyle._audio_captionColor.asColor());
        this.llWrapper.setBackgroundColor(mStyle._audio_backgroundColor.asColor());
        // The icon resource is looked up by a base name plus the theme's image-type value, using
        // the icon view's context.
        this.ivAudio.setImageResource(SEUtils.getThemeResource("se_img_sound", mStyle._audio_imageType.fieldValue(), ivAudio.getContext()));
    }

    @Override
    public SEEditText[] getEditTexts() {
        // There is no editable text, so an empty array is returned.
        return new SEEditText[0];
    }
}
