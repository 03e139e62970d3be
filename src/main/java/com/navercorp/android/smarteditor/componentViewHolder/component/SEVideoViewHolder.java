/*
 * Binds a video item made of a thumbnail, a thumbnail screen view, a caption edit text, a
 * represent label, a play button and a vr icon. Focus binding shows the caption, while unfocused
 * binding keeps it only when liveImageEnabled is set. The represent label depends on isRepresent,
 * set by setRepresent, and hasFocus, set by the focus hooks; each of those three methods
 * recomputes it through updateRepresentVisibility.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEImageView;
import com.navercorp.android.smarteditor.customview.SETextView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SEVideoViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {

    public final SEImageView thumbnailView;
    public final View thumbnailScreenView;
    /**
     * Set only by setRepresent; together with hasFocus it decides the represent label's
     * visibility.
     */
    private boolean isRepresent = false;
    private boolean hasFocus = false;
    public final SEEditText captionView;
    public final SETextView represent;
    public final ImageView playButton;
    public final ImageView vrIcon;

    public SEVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        thumbnailView = (SEImageView) itemView.findViewById(R.id.thumbnail);
        thumbnailScreenView = itemView.findViewById(R.id.thumnail_screen);
        captionView = itemView.findViewById(R.id.caption);
        represent = itemView.findViewById(R.id.represent);
        playButton = itemView.findViewById(R.id.playButton);
        vrIcon = itemView.findViewById(R.id.vr_icon);
    }

    @SuppressLint("ResourceType")
    @Override
    public Rect determineFocusedBorderArea(boolean liveImageEnabled) {
        return SEViewHolderUtils.getUnionRect(
                itemView,
                thumbnailView,
                thumbnailScreenView,
                captionView
        );

    }

    @Override
    public void onBindFocusedState() {
        thumbnailView.setVisibility(View.VISIBLE);

        captionView.setVisibility(View.VISIBLE);

        //이하 자판내리기 위한 강제 재성성 코드
        captionView.setEnabled(false);
        captionView.setEnabled(true);

        // Must be set before updateRepresentVisibility, which reads it; reversing the order would
        // apply the previous focus state.
        hasFocus = true;

        updateRepresentVisibility();
    }

    @Override
    public void onBindUnFocusedState(boolean liveImageEnabled) {
        thumbnailView.setVisibility(View.VISIBLE);
        // The caption's text is not checked, so without liveImageEnabled a filled caption is
        // hidden just like an empty one.
        captionView.setVisibility(liveImageEnabled ? View.VISIBLE : View.GONE);
        hasFocus = false;

        updateRepresentVisibility();
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        // Caption focus wins: while the caption is focused the text toolbar is offered, in every
        // other state the video menu.
        if (captionView.isFocused()) {
            return SEToolbarMenuType.TOOLBAR_TEXT;
        } else {
            return SEToolbarMenuType.MENU_VIDEO;
        }
    }

    public void setRepresent(boolean represent, View.OnClickListener clickListener) {
        this.isRepresent = represent;
        // The background marks the state, se_green when represent and se_bg_represent otherwise;
        // the click listener is replaced on every call.
        this.represent.setBackgroundResource(represent ? R.drawable.se_green : R.drawable.se_bg_represent);
        this.represent.setOnClickListener(clickListener);

        updateRepresentVisibility();
    }

    @Override
    public SEEditText[] getEditTexts() {
        return new SEEditText[]{
                captionView,
        };
    }

    private void updateRepresentVisibility(){
        // Example: isRepresent false and hasFocus true gives VISIBLE; both false gives GONE.
        if (isRepresent
                || hasFocus
        ){
            represent.setVisibility(View.VISIBLE);
        }else{
            represent.setVisibility(View.GONE);
        }

    }
}
