/*
 * Offers document-wide theme and alignment choices. initView inflates the sheet and hides the row
 * of theme buttons unless the service app context for the configured app name reports theme
 * support. It routes all ten buttons to onClick. showBottomSheet selects the button for the
 * presenter's current alternative theme. A theme click applies the theme through the presenter and
 * moves the selection, while an alignment click updates the document alignment without touching
 * any selection state. Either way, the presenter is then notified with -1 rather than a single
 * component position.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.serviceAppContext.SEServiceAppContext;

public class SEBottomSheetTheme extends SEBottomSheet implements View.OnClickListener {

    private View mBtnThemeWhite;
    private View mBtnThemeBalck;
    private View mBtnThemeGray;
    private View mBtnThemeBlue;
    private View mBtnThemePink;
    private View mBtnThemeBlueBubble;

    private View mBtnDocAlignLeft;
    private View mBtnDocAlignCenter;
    private View mBtnDocAlignRight;
    private View mBtnDocAlignJustify;

    private LinearLayout themeButtonsLayout;

    public SEBottomSheetTheme(final SEEditorPresenter editorPresenter, ViewGroup parent) {
        super(editorPresenter, parent);
    }

    @Override
    protected void initView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.se_layout_bottom_sheet_theme, parent, true);
        mBottomSheetLayout = v.findViewById(R.id.theme_menu_layout);
        themeButtonsLayout = (LinearLayout) mBottomSheetLayout.findViewById(R.id.theme_buttons_layout);

        // A missing configuration is handled like no theme support: the theme row is hidden
        // instead of the exception propagating out of initView.
        try {
            boolean supportTheme = SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName()).isSupportTheme();
            themeButtonsLayout.setVisibility(supportTheme ? View.VISIBLE : View.GONE);
        } catch (SEConfigNotDefinedException ex) {
            themeButtonsLayout.setVisibility(View.GONE);
        }

        // All ten buttons are looked up and wired even when the theme row is hidden, so the fields
        // are never left null after initView.
        mBtnThemeWhite = (View) mBottomSheetLayout.findViewById(R.id.btn_theme_white);
        mBtnThemeBalck = (View) mBottomSheetLayout.findViewById(R.id.btn_theme_black);
        mBtnThemeGray = (View) mBottomSheetLayout.findViewById(R.id.btn_theme_gray);
        mBtnThemeBlue = (View) mBottomSheetLayout.findViewById(R.id.btn_theme_modern_blue);
        mBtnThemePink = (View) mBottomSheetLayout.findViewById(R.id.btn_theme_pink);
        mBtnThemeBlueBubble = (View) mBottomSheetLayout.findViewById(R.id.btn_theme_bubble);

        mBtnDocAlignLeft = (View) mBottomSheetLayout.findViewById(R.id.btn_doc_align_left);
        mBtnDocAlignCenter = (View) mBottomSheetLayout.findViewById(R.id.btn_doc_align_center);
        mBtnDocAlignRight = (View) mBottomSheetLayout.findViewById(R.id.btn_doc_align_right);
        mBtnDocAlignJustify = (View) mBottomSheetLayout.findViewById(R.id.btn_doc_align_justify);

        mBtnThemeWhite.setOnClickListener(this);
        mBtnThemeBalck.setOnClickListener(this);
        mBtnThemeGray.setOnClickListener(this);
        mBtnThemeBlue.setOnClickListener(this);
        mBtnThemePink.setOnClickListener(this);
        mBtnThemeBlueBubble.setOnClickListener(this);

        mBtnDocAlignLeft.setOnClickListener(this);
        mBtnDocAlignCenter.setOnClickListener(this);
        mBtnDocAlignRight.setOnClickListener(this);
        mBtnDocAlignJustify.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void showBottomSheet() {
        super.showBottomSheet();

        // The selection is recomputed from the presenter each time the sheet opens, rather than
        // kept from the last click.
        SEComponentTheme.Theme uTheme = editorPresenter.getAlternativeTheme();
        setButtonsSelection(uTheme);
    }

    @Override
    public void onClick(View v) {


        // Each branch sends its own nclicks code, and the numbering does not follow the button
        // order: gray sends "3dt.theme2" and black sends "3dt.theme3". The theme is applied before
        // the selection is moved.
        if(v == mBtnThemeWhite) {
            SEConfigs.sendNclicks("3dt.theme1");
            editorPresenter.applyTheme(SEComponentTheme.Theme.default_);
            setButtonsSelection(SEComponentTheme.Theme.default_);
        } else if(v == mBtnThemeBalck) {
            SEConfigs.sendNclicks("3dt.theme3");
            editorPresenter.applyTheme(SEComponentTheme.Theme.black);
            setButtonsSelection(SEComponentTheme.Theme.black);
        } else if(v == mBtnThemeGray) {
            SEConfigs.sendNclicks("3dt.theme2");
            editorPresenter.applyTheme(SEComponentTheme.Theme.gray);
            setButtonsSelection(SEComponentTheme.Theme.gray);
        } else if(v == mBtnThemeBlue) {
            SEConfigs.sendNclicks("3dt.theme4");
            editorPresenter.applyTheme(SEComponentTheme.Theme.modernblue);
            setButtonsSelection(SEComponentTheme.Theme.modernblue);
        } else if(v == mBtnThemePink) {
            SEConfigs.sendNclicks("3dt.theme5");
            editorPresenter.applyTheme(SEComponentTheme.Theme.pinkemotion);
            setButtonsSelection(SEComponentTheme.Theme.pinkemotion);
        } else if(v == mBtnThemeBlueBubble) {
            SEConfigs.sendNclicks("3dt.theme6");
            editorPresenter.applyTheme(SEComponentTheme.Theme.bluebubble);
            setButtonsSelection(SEComponentTheme.Theme.bluebubble);
        } else if(v == mBtnDocAlignLeft) {
            SEConfigs.sendNclicks("3dt.left");
            editorPresenter.updateAlignment(SEViewComponent.Alignment.left);
        } else if(v == mBtnDocAlignCenter) {
            SEConfigs.sendNclicks("3dt.center");
            editorPresenter.updateAlignment(SEViewComponent.Alignment.center);
        } else if(v == mBtnDocAlignRight) {
            SEConfigs.sendNclicks("3dt.right");
            editorPresenter.updateAlignment(SEViewComponent.Alignment.right);
        } else if(v == mBtnDocAlignJustify) {
            SEConfigs.sendNclicks("3dt.justify");
            editorPresenter.updateAlignment(SEViewComponent.Alignment.justify);
        }
        // This runs after every branch, for theme and alignment changes alike.
        editorPresenter.notifyComponentItemChanged(-1);
    }

    /**
     * All six theme buttons are cleared first, so at most one stays selected. Themes are matched
     * by their name field rather than by identity, and a theme whose name matches none of the six
     * leaves every button unselected.
     */
    private void setButtonsSelection(SEComponentTheme.Theme theme) {
        mBtnThemeWhite.setSelected(false);
        mBtnThemeBalck.setSelected(false);
        mBtnThemeGray.setSelected(false);
        mBtnThemeBlue.setSelected(false);
        mBtnThemePink.setSelected(false);
        mBtnThemeBlueBubble.setSelected(false);


        if(theme.name.equals(SEComponentTheme.Theme.black.name))
            mBtnThemeBalck.setSelected(true);

        else if(theme.name.equals(SEComponentTheme.Theme.gray.name))
            mBtnThemeGray.setSelected(true);

        else if(theme.name.equals(SEComponentTheme.Theme.default_.name))
            mBtnThemeWhite.setSelected(true);

        else if(theme.name.equals(SEComponentTheme.Theme.modernblue.name))
            mBtnThemeBlue.setSelected(true);

        else if(theme.name.equals(SEComponentTheme.Theme.pinkemotion.name))
            mBtnThemePink.setSelected(true);

        else if(theme.name.equals(SEComponentTheme.Theme.bluebubble.name))
            mBtnThemeBlueBubble.setSelected(true);
    }

}
