/*
 * Gives typed access to the twenty-two child views of the activity_post_edit_series layout, which
 * sit under a LinearLayout root. inflate creates the tree and passes its root to bind. bind
 * resolves every id in a fixed order, from et_series_title through v_edit_series_tag_bottom_line,
 * and hands all results with the root to the private constructor. A single missing view aborts
 * binding with a NullPointerException naming that id, so a returned object never has an unset
 * field.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.FlowLayout;

public final class ActivityPostEditSeriesBinding implements ViewBinding {
    /**
     * The view bind was given, cast rather than looked up; getRoot returns this same object on
     * every call.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etSeriesTitle;

    @NonNull
    public final ImageView ivOpenTypeArrow;

    @NonNull
    public final ImageView ivSelectCategoryArrow;

    @NonNull
    public final ImageView ivSeriesTagArrow;

    @NonNull
    public final RelativeLayout layoutDeleteSeries;

    @NonNull
    public final RelativeLayout layoutOpenType;

    @NonNull
    public final RelativeLayout layoutSelectCategory;

    @NonNull
    public final RelativeLayout layoutSeriesTag;

    @NonNull
    public final FlowLayout layoutTagList;

    @NonNull
    public final ImageView postEditorSelectCategoryBtnClose;

    @NonNull
    public final ImageView postEditorSelectCategoryBtnComplete;

    @NonNull
    public final TextView postEditorSelectCategoryTextviewTitle;

    @NonNull
    public final RelativeLayout postEditorSelectCategoryTitleLayout;

    @NonNull
    public final TextView tvDeleteSeries;

    @NonNull
    public final TextView tvMetaInfoOpenType;

    @NonNull
    public final TextView tvMetaInfoOpenTypeTitle;

    @NonNull
    public final TextView tvSelectCategory;

    @NonNull
    public final TextView tvSelectCategoryTitle;

    @NonNull
    public final TextView tvSeriesTag;

    @NonNull
    public final TextView tvSeriesTagAdd;

    /**
     * Declared as plain View, so whatever view class carries this id in the layout is accepted.
     */
    @NonNull
    public final View vEditSeriesFlowlayoutBottomLine;

    @NonNull
    public final View vEditSeriesTagBottomLine;

    /**
     * Parameters are positional and many share a type: eight TextViews, five ImageViews and five
     * RelativeLayouts. The argument order in bind must match this list exactly, or two views would
     * land in each other's fields without any compile error.
     */
    private ActivityPostEditSeriesBinding(@NonNull LinearLayout rootView,
            @NonNull EditText etSeriesTitle, @NonNull ImageView ivOpenTypeArrow,
            @NonNull ImageView ivSelectCategoryArrow, @NonNull ImageView ivSeriesTagArrow,
            @NonNull RelativeLayout layoutDeleteSeries, @NonNull RelativeLayout layoutOpenType,
            @NonNull RelativeLayout layoutSelectCategory, @NonNull RelativeLayout layoutSeriesTag,
            @NonNull FlowLayout layoutTagList, @NonNull ImageView postEditorSelectCategoryBtnClose,
            @NonNull ImageView postEditorSelectCategoryBtnComplete,
            @NonNull TextView postEditorSelectCategoryTextviewTitle,
            @NonNull RelativeLayout postEditorSelectCategoryTitleLayout,
            @NonNull TextView tvDeleteSeries, @NonNull TextView tvMetaInfoOpenType,
            @NonNull TextView tvMetaInfoOpenTypeTitle, @NonNull TextView tvSelectCategory,
            @NonNull TextView tvSelectCategoryTitle, @NonNull TextView tvSeriesTag,
            @NonNull TextView tvSeriesTagAdd, @NonNull View vEditSeriesFlowlayoutBottomLine,
            @NonNull View vEditSeriesTagBottomLine) {
        this.rootView = rootView;
        this.etSeriesTitle = etSeriesTitle;
        this.ivOpenTypeArrow = ivOpenTypeArrow;
        this.ivSelectCategoryArrow = ivSelectCategoryArrow;
        this.ivSeriesTagArrow = ivSeriesTagArrow;
        this.layoutDeleteSeries = layoutDeleteSeries;
        this.layoutOpenType = layoutOpenType;
        this.layoutSelectCategory = layoutSelectCategory;
        this.layoutSeriesTag = layoutSeriesTag;
        this.layoutTagList = layoutTagList;
        this.postEditorSelectCategoryBtnClose = postEditorSelectCategoryBtnClose;
        this.postEditorSelectCategoryBtnComplete = postEditorSelectCategoryBtnComplete;
        this.postEditorSelectCategoryTextviewTitle = postEditorSelectCategoryTextviewTitle;
        this.postEditorSelectCategoryTitleLayout = postEditorSelectCategoryTitleLayout;
        this.tvDeleteSeries = tvDeleteSeries;
        this.tvMetaInfoOpenType = tvMetaInfoOpenType;
        this.tvMetaInfoOpenTypeTitle = tvMetaInfoOpenTypeTitle;
        this.tvSelectCategory = tvSelectCategory;
        this.tvSelectCategoryTitle = tvSelectCategoryTitle;
        this.tvSeriesTag = tvSeriesTag;
        this.tvSeriesTagAdd = tvSeriesTagAdd;
        this.vEditSeriesFlowlayoutBottomLine = vEditSeriesFlowlayoutBottomLine;
        this.vEditSeriesTagBottomLine = vEditSeriesTagBottomLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPostEditSeriesBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false: the root is returned detached and without
        // container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPostEditSeriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives root layout params from parent while
        // keeping root as the returned view.
        View root = inflater.inflate(R.layout.activity_post_edit_series, parent, false);
        // parent must be non-null when this is true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPostEditSeriesBinding bind(@NonNull View rootView) {
        // Stops at the first missing view, leaving its id for the error below.
        int id;
        missingId: {
            // Example: with both et_series_title and tv_series_tag absent, the block breaks at
            // this first check, so only et_series_title is named.
            id = R.id.et_series_title;
            // findChildViewById is generic, so its result is cast to the declared local type; a
            // view of another class under this id throws ClassCastException on assignment.
            EditText etSeriesTitle = ViewBindings.findChildViewById(rootView, id);
            if (etSeriesTitle == null) {
                break missingId;
            }

            id = R.id.iv_open_type_arrow;
            ImageView ivOpenTypeArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivOpenTypeArrow == null) {
                break missingId;
            }

            id = R.id.iv_select_category_arrow;
            ImageView ivSelectCategoryArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectCategoryArrow == null) {
                break missingId;
            }

            id = R.id.iv_series_tag_arrow;
            ImageView ivSeriesTagArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivSeriesTagArrow == null) {
                break missingId;
            }

            // The four layout_* RelativeLayouts follow the image lookups; a missing one among them
            // stops binding before any TextView is searched.
            id = R.id.layout_delete_series;
            RelativeLayout layoutDeleteSeries = ViewBindings.findChildViewById(rootView, id);
            if (layoutDeleteSeries == null) {
                break missingId;
            }

            id = R.id.layout_open_type;
            RelativeLayout layoutOpenType = ViewBindings.findChildViewById(rootView, id);
            if (layoutOpenType == null) {
                break missingId;
            }

            id = R.id.layout_select_category;
            RelativeLayout layoutSelectCategory = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectCategory == null) {
                break missingId;
            }

            id = R.id.layout_series_tag;
            RelativeLayout layoutSeriesTag = ViewBindings.findChildViewById(rootView, id);
            if (layoutSeriesTag == null) {
                break missingId;
            }

            id = R.id.layout_tag_list;
            // The result is cast to FlowLayout on assignment, so the view under layout_tag_list
            // must be that class or a subclass, or ClassCastException follows.
            FlowLayout layoutTagList = ViewBindings.findChildViewById(rootView, id);
            if (layoutTagList == null) {
                break missingId;
            }

            id = R.id.post_editor_select_category_btn_close;
            ImageView postEditorSelectCategoryBtnClose = ViewBindings.findChildViewById(rootView, id);
            if (postEditorSelectCategoryBtnClose == null) {
                break missingId;
            }

            // Example: if only post_editor_select_category_btn_complete is missing, the ten
            // lookups before it succeed and this eleventh one breaks out.
            id = R.id.post_editor_select_category_btn_complete;
            ImageView postEditorSelectCategoryBtnComplete = ViewBindings.findChildViewById(rootView, id);
            if (postEditorSelectCategoryBtnComplete == null) {
                break missingId;
            }

            id = R.id.post_editor_select_category_textview_title;
            TextView postEditorSelectCategoryTextviewTitle = ViewBindings.findChildViewById(rootView, id);
            if (postEditorSelectCategoryTextviewTitle == null) {
                break missingId;
            }

            id = R.id.post_editor_select_category_title_layout;
            RelativeLayout postEditorSelectCategoryTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (postEditorSelectCategoryTitleLayout == null) {
                break missingId;
            }

            // Finding layout_delete_series earlier does not make this lookup pass; each id is
            // searched on its own, so a layout with one but not the other still fails here.
            id = R.id.tv_delete_series;
            TextView tvDeleteSeries = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteSeries == null) {
                break missingId;
            }

            id = R.id.tv_meta_info_open_type;
            TextView tvMetaInfoOpenType = ViewBindings.findChildViewById(rootView, id);
            if (tvMetaInfoOpenType == null) {
                break missingId;
            }

            id = R.id.tv_meta_info_open_type_title;
            TextView tvMetaInfoOpenTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMetaInfoOpenTypeTitle == null) {
                break missingId;
            }

            id = R.id.tv_select_category;
            TextView tvSelectCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectCategory == null) {
                break missingId;
            }

            id = R.id.tv_select_category_title;
            TextView tvSelectCategoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectCategoryTitle == null) {
                break missingId;
            }

            id = R.id.tv_series_tag;
            TextView tvSeriesTag = ViewBindings.findChildViewById(rootView, id);
            if (tvSeriesTag == null) {
                break missingId;
            }

            id = R.id.tv_series_tag_add;
            TextView tvSeriesTagAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvSeriesTagAdd == null) {
                break missingId;
            }

            // The last two lookups accept any View subclass, so only the absence of the id, never
            // its class, can fail them.
            id = R.id.v_edit_series_flowlayout_bottom_line;
            View vEditSeriesFlowlayoutBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (vEditSeriesFlowlayoutBottomLine == null) {
                break missingId;
            }

            id = R.id.v_edit_series_tag_bottom_line;
            View vEditSeriesTagBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (vEditSeriesTagBottomLine == null) {
                break missingId;
            }

            // All twenty-two lookups passed, yet the root cast still throws ClassCastException if
            // the layout's root is not a LinearLayout.
            return new ActivityPostEditSeriesBinding((LinearLayout) rootView, etSeriesTitle,
                    ivOpenTypeArrow, ivSelectCategoryArrow, ivSeriesTagArrow, layoutDeleteSeries,
                    layoutOpenType, layoutSelectCategory, layoutSeriesTag, layoutTagList,
                    postEditorSelectCategoryBtnClose, postEditorSelectCategoryBtnComplete,
                    postEditorSelectCategoryTextviewTitle, postEditorSelectCategoryTitleLayout,
                    tvDeleteSeries, tvMetaInfoOpenType, tvMetaInfoOpenTypeTitle, tvSelectCategory,
                    tvSelectCategoryTitle, tvSeriesTag, tvSeriesTagAdd,
                    vEditSeriesFlowlayoutBottomLine, vEditSeriesTagBottomLine);
        }
        // id is the last value assigned before the break, for example
        // R.id.v_edit_series_tag_bottom_line when only the final lookup fails. getResourceName
        // turns it into the package:type/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
