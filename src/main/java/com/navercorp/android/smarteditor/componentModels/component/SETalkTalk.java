/*
 * Models a SETalkTalk component: an account id, an optional profile name, a required style and an
 * optional SEImage, created by newInstance from a default raw resource. Only a
 * SETalkTalkCustomViewHolder gets bound. Its SEImageView receives the image URL, a wide image
 * stretches to fill the width, and otherwise the item is placed by the style's alignment. The two
 * setters tie the new field to this component and report the change.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentViewHolder.component.SETalkTalkCustomViewHolder;
import com.navercorp.android.smarteditor.customview.SEImageView;
import com.navercorp.android.smarteditor.document.SEComponentStyle;

public class SETalkTalk extends SEViewComponent<SETalkTalk> implements SEComponentTheme {

    @SEComponentField(name = "accountId", required = true)
    public SEStringField accountId;
    @SEComponentField(name = "profileName", required = false)
    public SEStringField profileName;
    @SEComponentField(name = "componentStyle", ctypes = {SEComponentStyle.class},
            required = true)
    public SEComponentBase componentStyle;
    @SEComponentField(name = "image", required = false, ctypes = {SEImage.class})
    public SEComponentBase image;

    @Override
    protected SEField[] getFields() {
        return new SEField[]{accountId, profileName, componentStyle, image};
    }

    public SETalkTalk(Context context) {
        super(context);
    }

    public static SETalkTalk newInstance(Context context) {
        return (SETalkTalk) SEComponentBase.createNonFieldComponentFromResource(context, R.raw.se_default_talktalk);
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return true;
    }


    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        // Other holder types are left as they are.
        if (holder instanceof SETalkTalkCustomViewHolder) {
            bindCustomViewHolder((SETalkTalkCustomViewHolder) holder);
        }
    }

    private static final String LAYOUT_DEFAULT = "default";
    private static final String LAYOUT_CUSTOM = "custom";

    private void bindCustomViewHolder(SETalkTalkCustomViewHolder viewHolder) {
        SEImageView talktalkView = viewHolder.talktalkView;
        // ctypes restricts the field to SEImage; a missing image is a null component field.
        SEImage imageField = image instanceof SEImage ? (SEImage) image : null;
        RelativeLayout itemView = (RelativeLayout) viewHolder.itemView;
        if (imageField != null) {
            talktalkView.bindTo(imageField.getImageUrlField());
        }

        // A wide image fills the width using the item's left padding and keeps whatever gravity
        // the layout already had; gravity is set only on the other branch.
        if (imageField != null && imageField.isWideImage()) {
            talktalkView.setFillWidth(true, itemView.getPaddingLeft(), 0.f);
        } else {
            talktalkView.setFillWidth(false, itemView.getPaddingLeft(), 0.f);
            // An unknown or null align matches neither value, because equals on the constant
            // returns false, so it falls back to LEFT.
            String align = getStyle().getAlign();
            if (SEViewComponent.Alignment.center.value.equals(align)) {
                itemView.setGravity(Gravity.CENTER);
            } else if (SEViewComponent.Alignment.right.value.equals(align)) {
                itemView.setGravity(Gravity.RIGHT);
            } else {
                itemView.setGravity(Gravity.LEFT);
            }
        }
    }


    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }


    /**
     * A null argument fails at setOwnerComponent after the member has already been replaced.
     */
    public void setAccountId(SEStringField accountId) {
        this.accountId = accountId;

        accountId.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setProfileName(SEStringField profileName) {
        this.profileName = profileName;

        profileName.setOwnerComponent(this);
        onComponentIsModified();
    }

    /**
     * Casts without a check; the annotation lists SEComponentStyle as the only type for
     * componentStyle.
     */
    @Override
    public SEComponentStyle getStyle() {
        return (SEComponentStyle) componentStyle;
    }

    public SEStringField getAccountId() {
        return accountId;
    }

    public SEStringField getProfileName() {
        return profileName;
    }
}
