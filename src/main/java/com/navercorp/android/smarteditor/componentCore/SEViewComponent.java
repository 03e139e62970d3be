/*
 * Base class for editor components shown in a RecyclerView. Each one carries a view holder type
 * that selects its row layout. It starts as the unknown or unknown-card placeholder, depending on
 * the editor mode, and invalidateLayout changes it. Subclasses bind their own views and choose a
 * focus border, and may add theme or expand behavior by also implementing SEComponentTheme or
 * SEExpandableComponent.
 */
package com.navercorp.android.smarteditor.componentCore;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;

public abstract class SEViewComponent<T> extends SEComponentBase<T> {
    protected int viewHolderType;
    public boolean isFocused = false;

    private SEDocument ownerDocument = null;

    public SEViewComponent(Context context) {
        super(context);
        // Card mode starts with the card placeholder type and every other mode with the plain one,
        // so an unassigned component still maps to a view holder.
        if (SEUtils.editorMode(context) == SEEditorMode.Mode.card) {
            viewHolderType = SEComponentType.unknownCard.viewHolderType;
        } else {
            viewHolderType = SEComponentType.unknown.viewHolderType;
        }
    }

    public SEDocument getOwnerDocument() {
        // When no document was set, the context's document is used if the context provides one;
        // otherwise the result is null.
        if (ownerDocument == null && context instanceof SEDocumentProvider) {
            return ((SEDocumentProvider) context).getDocument();
        } else {
            return ownerDocument;
        }
    }

    public abstract void onBindViewHolder(final Context context, RecyclerView.ViewHolder holder);
    public abstract boolean shouldDrawFocusedBorder();

    public void invalidateLayout(String newLayout) throws JSONException {
        // The new view holder type is looked up from the component type and layout name. The same
        // layout is also written into notDefined under "layout", so the stored data matches what
        // is displayed.
        viewHolderType = SEComponentType.find(ctype, newLayout).viewHolderType;
        this.layout = newLayout;
        notDefined.put("layout", newLayout);
    }

    public boolean shouldBeExpanded() {
        // False for any component that is not an SEExpandableComponent; otherwise the component
        // decides for itself.
        return (this instanceof SEExpandableComponent && ((SEExpandableComponent) this).determineShouldBeExpanded());
    }

    protected SEComponentThemeStyle themeStyle() {
        if (this instanceof SEComponentTheme) {
            return ((SEComponentTheme) this).getStyle().getThemeStyle();
        }
        // Calling this on a component without a theme is treated as a programming error and throws
        // AssertionError.
        throw new AssertionError("No theme applied component");
    }

    protected int getThemeResourceId(SEComponentTheme.Theme theme) {
        // Normal mode matches only the non-card themes and other modes only the card themes;
        // anything unmatched gets that mode's default. For example, card_black in normal mode
        // returns theme_base_default.
        if (SEUtils.editorMode(context) == SEEditorMode.Mode.normal) {
            switch (theme) {
                case modernblue:
                    return R.raw.theme_base_blue;
                case pinkemotion:
                    return R.raw.theme_base_pink;
                case gray:
                    return R.raw.theme_base_gray;
                case black:
                    return R.raw.theme_base_black;
                case bluebubble:
                    return R.raw.theme_base_blue_bubble;
                default:
                    return R.raw.theme_base_default;
            }
        } else {
            switch (theme) {
                case card_black:
                    return R.raw.se_card_theme_base_black;
                case card_gray:
                    return R.raw.se_card_theme_base_gray;
                case card_watercolor:
                    return R.raw.se_card_theme_base_watercolor;
                case card_redstar:
                    return R.raw.se_card_theme_base_redstar;
                case card_purpleline:
                    return R.raw.se_card_theme_base_purpleline;
                default:
                    return R.raw.se_card_theme_base_default;
            }

        }
    }

    public int getViewHolderType() {
        return viewHolderType;
    }

    public void setOwnerDocument(SEDocument ownerDocument) {
        this.ownerDocument = ownerDocument;
    }

    public enum Alignment {
        left("left"),
        center("center"),
        right("right"),
        justify("justify"),
        extend("extend"),
        pageFull("pageFull");

        /**
         * The serialized alignment name, identical to the constant name in every case.
         */
        public String value;

        Alignment(String value) {
            this.value = value;
        }
    }
}
