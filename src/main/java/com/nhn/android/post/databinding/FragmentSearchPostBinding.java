/*
 * Gives typed, non-null access to the views of the fragment_search_post layout. Both inflate
 * overloads build the tree from that layout and pass its root to bind. bind looks up twenty-six
 * required views by id in a fixed order and hands them, with the root cast to LinearLayout, to the
 * private constructor. The first lookup that returns null stops bind, which then throws with that
 * view's resource name, so no partial binding is ever returned. An instance only holds the
 * references it was built with; it sets no listeners and keeps no other state.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.home.PagerSlidingTabStrip;
import com.nhn.android.post.sub.webview.PostSwipeRefreshView;

/**
 * The class is final and its constructor private, so bind is the only place instances are created;
 * inflate also gets its result through bind.
 */
public final class FragmentSearchPostBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; the cast in bind ensures it is a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The three divider fields are typed as plain View, so only base View methods are available on
     * them without a cast.
     */
    @NonNull
    public final View dividerSearchAutoComplete;

    @NonNull
    public final View dividerSearchLatelyWord;

    @NonNull
    public final View dividerSearchLatelyWordMenu;

    /**
     * Declared as EditText; bind assigns whatever view carries edt_search, so that view must be an
     * EditText or a subclass of it.
     */
    @NonNull
    public final EditText edtSearch;

    @NonNull
    public final GridView gvSeriesCategory;

    @NonNull
    public final ImageView ivClearEditor;

    @NonNull
    public final ImageView ivSearchIcon;

    @NonNull
    public final LinearLayout layoutBodySeriesCategory;

    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    public final LinearLayout layoutHomeSearch;

    @NonNull
    public final LinearLayout layoutSearchAutoComplete;

    @NonNull
    public final LinearLayout layoutSearchLately;

    @NonNull
    public final LinearLayout layoutSearchLatelyWord;

    @NonNull
    public final LinearLayout layoutSearchParent;

    @NonNull
    public final ListView listSearchAutoComplete;

    @NonNull
    public final ListView listSearchLatelyWord;

    /**
     * PostSwipeRefreshView is the project's own class; FragmentSubBinding binds the same id with
     * the same type.
     */
    @NonNull
    public final PostSwipeRefreshView pullRefreshWebview;

    @NonNull
    public final ScrollView svBodyView;

    /**
     * Same PagerSlidingTabStrip type that FragmentStatViewBinding binds as layoutStatTab.
     */
    @NonNull
    public final PagerSlidingTabStrip tabsHomeSearch;

    @NonNull
    public final RelativeLayout titleLayout;

    /**
     * This field and the next are both required by bind, so every configuration variant of the
     * layout must contain both placeholder ids or binding throws.
     */
    @NonNull
    public final TextView tvPlaceholderSearchWordHdpi;

    @NonNull
    public final TextView tvPlaceholderSearchWordXdpi;

    @NonNull
    public final TextView tvSearchAutoCompleteMenuUsing;

    @NonNull
    public final TextView tvSearchLatelyWordAllDelete;

    @NonNull
    public final TextView tvSearchLatelyWordOff;

    @NonNull
    public final TextView tvSearchLatelyWordOn;

    /**
     * Takes one argument per field in declaration order; many share a type, so swapping two
     * same-typed arguments in the call from bind would still compile yet bind the wrong views.
     */
    private FragmentSearchPostBinding(@NonNull LinearLayout rootView, @NonNull View dividerSearchAutoComplete,
            @NonNull View dividerSearchLatelyWord, @NonNull View dividerSearchLatelyWordMenu,
            @NonNull EditText edtSearch, @NonNull GridView gvSeriesCategory, @NonNull ImageView ivClearEditor,
            @NonNull ImageView ivSearchIcon, @NonNull LinearLayout layoutBodySeriesCategory,
            @NonNull LinearLayout layoutEmpty, @NonNull LinearLayout layoutHomeSearch,
            @NonNull LinearLayout layoutSearchAutoComplete, @NonNull LinearLayout layoutSearchLately,
            @NonNull LinearLayout layoutSearchLatelyWord, @NonNull LinearLayout layoutSearchParent,
            @NonNull ListView listSearchAutoComplete, @NonNull ListView listSearchLatelyWord,
            @NonNull PostSwipeRefreshView pullRefreshWebview, @NonNull ScrollView svBodyView,
            @NonNull PagerSlidingTabStrip tabsHomeSearch, @NonNull RelativeLayout titleLayout,
            @NonNull TextView tvPlaceholderSearchWordHdpi, @NonNull TextView tvPlaceholderSearchWordXdpi,
            @NonNull TextView tvSearchAutoCompleteMenuUsing, @NonNull TextView tvSearchLatelyWordAllDelete,
            @NonNull TextView tvSearchLatelyWordOff, @NonNull TextView tvSearchLatelyWordOn) {
        // Plain one-to-one copies; the constructor does no checks of its own and relies on bind
        // having already rejected nulls.
        this.rootView = rootView;
        this.dividerSearchAutoComplete = dividerSearchAutoComplete;
        this.dividerSearchLatelyWord = dividerSearchLatelyWord;
        this.dividerSearchLatelyWordMenu = dividerSearchLatelyWordMenu;
        this.edtSearch = edtSearch;
        this.gvSeriesCategory = gvSeriesCategory;
        this.ivClearEditor = ivClearEditor;
        this.ivSearchIcon = ivSearchIcon;
        this.layoutBodySeriesCategory = layoutBodySeriesCategory;
        this.layoutEmpty = layoutEmpty;
        this.layoutHomeSearch = layoutHomeSearch;
        this.layoutSearchAutoComplete = layoutSearchAutoComplete;
        this.layoutSearchLately = layoutSearchLately;
        this.layoutSearchLatelyWord = layoutSearchLatelyWord;
        this.layoutSearchParent = layoutSearchParent;
        this.listSearchAutoComplete = listSearchAutoComplete;
        this.listSearchLatelyWord = listSearchLatelyWord;
        this.pullRefreshWebview = pullRefreshWebview;
        this.svBodyView = svBodyView;
        this.tabsHomeSearch = tabsHomeSearch;
        this.titleLayout = titleLayout;
        this.tvPlaceholderSearchWordHdpi = tvPlaceholderSearchWordHdpi;
        this.tvPlaceholderSearchWordXdpi = tvPlaceholderSearchWordXdpi;
        this.tvSearchAutoCompleteMenuUsing = tvSearchAutoCompleteMenuUsing;
        this.tvSearchLatelyWordAllDelete = tvSearchLatelyWordAllDelete;
        this.tvSearchLatelyWordOff = tvSearchLatelyWordOff;
        this.tvSearchLatelyWordOn = tvSearchLatelyWordOn;
    }

    /**
     * Returns the LinearLayout that bind received; for a binding made by inflate this is the
     * layout's own root, even when it was added to a parent.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are not turned into layout params
     * and the view is left detached for the caller to place.
     */
    @NonNull
    public static FragmentSearchPostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attachToRoot false lets the inflater build the root's layout params from
     * XML without attaching it. It also makes inflate return the layout root rather than parent,
     * which is what bind must receive.
     */
    @NonNull
    public static FragmentSearchPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_search_post, parent, false);
        // When attachToParent is true, parent must be non-null, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a tree inflated elsewhere; rootView must be a LinearLayout holding all
     * twenty-six ids below it, or bind throws.
     */
    @NonNull
    public static FragmentSearchPostBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first required view that is missing.
        int id;
        // Each break jumps past the return to the error code after the block; id was set just
        // before the failed lookup, so it still names that view.
        missingId: {
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, so an id placed on the root element is not found here.
            id = R.id.divider_search_auto_complete;
            View dividerSearchAutoComplete = ViewBindings.findChildViewById(rootView, id);
            if (dividerSearchAutoComplete == null) {
                break missingId;
            }

            id = R.id.divider_search_lately_word;
            View dividerSearchLatelyWord = ViewBindings.findChildViewById(rootView, id);
            if (dividerSearchLatelyWord == null) {
                break missingId;
            }

            id = R.id.divider_search_lately_word_menu;
            View dividerSearchLatelyWordMenu = ViewBindings.findChildViewById(rootView, id);
            if (dividerSearchLatelyWordMenu == null) {
                break missingId;
            }

            // The assignment casts the found view to EditText; a view with this id of an unrelated
            // class throws ClassCastException here instead of reaching the missing-view message.
            id = R.id.edt_search;
            EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
            if (edtSearch == null) {
                break missingId;
            }

            id = R.id.gv_series_category;
            GridView gvSeriesCategory = ViewBindings.findChildViewById(rootView, id);
            if (gvSeriesCategory == null) {
                break missingId;
            }

            id = R.id.iv_clear_editor;
            ImageView ivClearEditor = ViewBindings.findChildViewById(rootView, id);
            if (ivClearEditor == null) {
                break missingId;
            }

            id = R.id.iv_search_icon;
            ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchIcon == null) {
                break missingId;
            }

            id = R.id.layout_body_series_category;
            LinearLayout layoutBodySeriesCategory = ViewBindings.findChildViewById(rootView, id);
            if (layoutBodySeriesCategory == null) {
                break missingId;
            }

            id = R.id.layout_empty;
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }

            id = R.id.layout_home_search;
            LinearLayout layoutHomeSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutHomeSearch == null) {
                break missingId;
            }

            id = R.id.layout_search_auto_complete;
            LinearLayout layoutSearchAutoComplete = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchAutoComplete == null) {
                break missingId;
            }

            id = R.id.layout_search_lately;
            LinearLayout layoutSearchLately = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchLately == null) {
                break missingId;
            }

            id = R.id.layout_search_lately_word;
            LinearLayout layoutSearchLatelyWord = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchLatelyWord == null) {
                break missingId;
            }

            id = R.id.layout_search_parent;
            LinearLayout layoutSearchParent = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchParent == null) {
                break missingId;
            }

            id = R.id.list_search_auto_complete;
            ListView listSearchAutoComplete = ViewBindings.findChildViewById(rootView, id);
            if (listSearchAutoComplete == null) {
                break missingId;
            }

            id = R.id.list_search_lately_word;
            ListView listSearchLatelyWord = ViewBindings.findChildViewById(rootView, id);
            if (listSearchLatelyWord == null) {
                break missingId;
            }

            // FragmentSubBinding also looks up pull_refresh_webview and title_layout; each lookup
            // is limited to the root it is given, so the two bindings resolve them independently.
            id = R.id.pull_refresh_webview;
            PostSwipeRefreshView pullRefreshWebview = ViewBindings.findChildViewById(rootView, id);
            if (pullRefreshWebview == null) {
                break missingId;
            }

            id = R.id.sv_body_view;
            ScrollView svBodyView = ViewBindings.findChildViewById(rootView, id);
            if (svBodyView == null) {
                break missingId;
            }

            id = R.id.tabs_home_search;
            PagerSlidingTabStrip tabsHomeSearch = ViewBindings.findChildViewById(rootView, id);
            if (tabsHomeSearch == null) {
                break missingId;
            }

            id = R.id.title_layout;
            RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.tv_placeholder_search_word_hdpi;
            TextView tvPlaceholderSearchWordHdpi = ViewBindings.findChildViewById(rootView, id);
            if (tvPlaceholderSearchWordHdpi == null) {
                break missingId;
            }

            id = R.id.tv_placeholder_search_word_xdpi;
            TextView tvPlaceholderSearchWordXdpi = ViewBindings.findChildViewById(rootView, id);
            if (tvPlaceholderSearchWordXdpi == null) {
                break missingId;
            }

            id = R.id.tv_search_auto_complete_menu_using;
            TextView tvSearchAutoCompleteMenuUsing = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchAutoCompleteMenuUsing == null) {
                break missingId;
            }

            id = R.id.tv_search_lately_word_all_delete;
            TextView tvSearchLatelyWordAllDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchLatelyWordAllDelete == null) {
                break missingId;
            }

            id = R.id.tv_search_lately_word_off;
            TextView tvSearchLatelyWordOff = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchLatelyWordOff == null) {
                break missingId;
            }

            // Control reaches the return only when this last lookup succeeds, so a returned
            // binding holds no null field.
            id = R.id.tv_search_lately_word_on;
            TextView tvSearchLatelyWordOn = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchLatelyWordOn == null) {
                break missingId;
            }

            // Argument order must match the constructor. The root cast runs only after every
            // lookup has passed, so a root of another type fails here with ClassCastException.
            return new FragmentSearchPostBinding((LinearLayout) rootView, dividerSearchAutoComplete,
                    dividerSearchLatelyWord, dividerSearchLatelyWordMenu, edtSearch, gvSeriesCategory, ivClearEditor,
                    ivSearchIcon, layoutBodySeriesCategory, layoutEmpty, layoutHomeSearch, layoutSearchAutoComplete,
                    layoutSearchLately, layoutSearchLatelyWord, layoutSearchParent, listSearchAutoComplete,
                    listSearchLatelyWord, pullRefreshWebview, svBodyView, tabsHomeSearch, titleLayout,
                    tvPlaceholderSearchWordHdpi, tvPlaceholderSearchWordXdpi, tvSearchAutoCompleteMenuUsing,
                    tvSearchLatelyWordAllDelete, tvSearchLatelyWordOff, tvSearchLatelyWordOn);
        }
        // Worked case: if only layout_empty is absent, the first eight lookups pass and id still
        // holds R.id.layout_empty at the break. getResourceName then returns a name ending in
        // id/layout_empty.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null keeps the @NonNull promise of bind and of both
        // inflate overloads.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
