/*
 * Drives the card style toolbar: a page of alignment and theme buttons, and a second page with a
 * horizontal list of font families. The constructor binds all views from the given container and
 * then attaches one shared click listener. openToolbarOptionMenu with CARD_STYLE always starts on
 * the button page and marks the presenter's current theme. Button clicks pass alignment or theme
 * changes to the presenter and then request a refresh. The font button slides in the font list,
 * where picking a new entry applies that family to the whole document.
 */
package com.navercorp.android.smarteditor.toolbar.card.toolbarViews;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.SEToolbarView;
import com.navercorp.android.smarteditor.toolbar.common.adapter.SEFontTypeAdapter;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontType;

public class SECardStyleToolbarView implements SEToolbarView {

    /**
     * This is the constructor's container itself, so toggling its visibility shows or hides the
     * whole toolbar.
     */
    private View cardStyleToolbarLayout;

    /**
     * Page with the alignment and theme buttons; it trades places with fontContainer when the font
     * list opens or closes.
     */
    private View documentTextStyleContainer;
    private View mBtnChangeFontStyle;

    private View fontContainer;
    private View btnVanishFont;
    private RecyclerView hlvDocumentFontType;

    // Align buttons
    private View mBtnAlignLeft;
    private View mBtnAlignCenter;
    private View mBtnAlignRight;
    private View mBtnAlignJustify;

    // Style buttons
    private View mBtnStyleWhite;
    private View mBtnStyleGray;
    private View mBtnStyleBlack;
    private View mBtnStyleRedStar;
    private View mBtnStyleWaterColor;
    private View mBtnStylePurpleLine;

    /**
     * Its selection is the index of the marked font; showFontFamilyMenu resets it to -1, so no
     * entry is marked.
     */
    private SEFontTypeAdapter mFontTypeAdapter;

    private SEEditorPresenter editorPresenter;
    private Context mContext;

    /**
     * initViews must run first because setOnClickListeners attaches to the views it finds.
     */
    public SECardStyleToolbarView(final SEEditorPresenter editorPresenter,
                                  final ViewGroup container) {
        this.mContext = container.getContext();
        this.editorPresenter = editorPresenter;
        initViews(container);
        setOnClickListeners();
    }

    @Override
    public boolean isOptionMenuOpened() {
        return cardStyleToolbarLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void closeOptionMenuAll() {
        cardStyleToolbarLayout.setVisibility(View.GONE);
    }

    @Override
    public void openToolbarOptionMenu(SEToolbarMenuType type) {
        // Resetting both pages here means a toolbar closed while the font list was showing reopens
        // on the button page.
        if (type == SEToolbarMenuType.CARD_STYLE) {
            setButtonsSelection(editorPresenter.getAlternativeTheme());
            fontContainer.setVisibility(View.GONE);
            documentTextStyleContainer.setVisibility(View.VISIBLE);
            cardStyleToolbarLayout.setVisibility(View.VISIBLE);
        } else {
            closeOptionMenuAll();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * rootView is the container, so every lookup is scoped to the toolbar's own layout.
     */
    private void initViews(final View rootView) {
        this.cardStyleToolbarLayout = rootView;
        this.documentTextStyleContainer = rootView.findViewById(R.id.document_text_style_container);
        this.mBtnChangeFontStyle = rootView.findViewById(R.id.btn_card_style_font);

        this.fontContainer = rootView.findViewById(R.id.document_font_type_container);
        this. btnVanishFont = rootView.findViewById(R.id.iv_btn_vanish);
        this.hlvDocumentFontType = rootView.findViewById(R.id.hlv_document_font_type);

        // Align buttons
        this.mBtnAlignLeft = rootView.findViewById(R.id.btn_card_style_align_left);
        this.mBtnAlignCenter = rootView.findViewById(R.id.btn_card_style_align_center);
        this.mBtnAlignRight = rootView.findViewById(R.id.btn_card_style_align_right);
        this.mBtnAlignJustify = rootView.findViewById(R.id.btn_card_style_align_justify);

        // Style buttons
        this.mBtnStyleWhite = rootView.findViewById(R.id.btn_card_style_white);
        this.mBtnStyleGray = rootView.findViewById(R.id.btn_card_style_gray);
        this.mBtnStyleBlack = rootView.findViewById(R.id.btn_card_style_black);
        this.mBtnStyleRedStar = rootView.findViewById(R.id.btn_card_style_redstar);
        this.mBtnStyleWaterColor = rootView.findViewById(R.id.btn_card_style_watercolor);
        this.mBtnStylePurpleLine = rootView.findViewById(R.id.btn_card_style_purpleline);

        initFontType();
    }

    private void initFontType() {
        hlvDocumentFontType.bringToFront();
        hlvDocumentFontType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        hlvDocumentFontType.setHasFixedSize(true);

        // One list item for each entry returned by SEFontType.getFontTypes(), in that order.
        mFontTypeAdapter = new SEFontTypeAdapter(SEFontType.getFontTypes());

        hlvDocumentFontType.setAdapter(mFontTypeAdapter);
        mFontTypeAdapter.setOnItemClickListener(new SEFontTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // The click code is sent before the selection check, so tapping the font already
                // marked is still counted.
                SEFontType fontType = mFontTypeAdapter.getItem(position);
                switch (fontType) {
                    case DEFAULT:
                        SEConfigs.sendNclicks("3cg.for");
                        break;
                    case NANUMGOTHIC:
                        SEConfigs.sendNclicks("3cg.fng");
                        break;
                    case NANUMBARUNGOTHIC:
                        SEConfigs.sendNclicks("3cg.fnb");
                        break;
                    case NANUMMYEONGJO:
                        SEConfigs.sendNclicks("3cg.fnm");
                        break;
                    case NANUMSQUARE:
                        SEConfigs.sendNclicks("3cg.fns");
                        break;
                    default:
                        break;
                }

                // Re-tapping the marked font stops here without touching the document. Example:
                // after the list opens with selection -1, tapping position 2 marks it and applies
                // that family; tapping position 2 again returns here.
                if (mFontTypeAdapter.getSelection() == position)
                    return;

                mFontTypeAdapter.setSelection(position);
                mFontTypeAdapter.notifyDataSetChanged();
                // Applies the family to the whole document, then requests the same -1 refresh that
                // the button clicks use.
                editorPresenter.updateFontFamilyAll(mFontTypeAdapter.getItem(position));
                editorPresenter.notifyComponentItemChanged(-1);
            }
        });
    }

    private void setOnClickListeners() {
        this.mBtnChangeFontStyle.setOnClickListener(clickListener);
        this.btnVanishFont.setOnClickListener(clickListener);

        // Align buttons
        this.mBtnAlignLeft.setOnClickListener(clickListener);
        this.mBtnAlignCenter.setOnClickListener(clickListener);
        this.mBtnAlignRight.setOnClickListener(clickListener);
        this.mBtnAlignJustify.setOnClickListener(clickListener);

        // Style buttons
        this.mBtnStyleWhite.setOnClickListener(clickListener);
        this.mBtnStyleGray.setOnClickListener(clickListener);
        this.mBtnStyleBlack.setOnClickListener(clickListener);
        this.mBtnStyleRedStar.setOnClickListener(clickListener);
        this.mBtnStyleWaterColor.setOnClickListener(clickListener);
        this.mBtnStylePurpleLine.setOnClickListener(clickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setOnClickListeners attaches it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Matching is by view identity against the bound fields; a view that matches none of
            // them only triggers the refresh at the end.
            if (v == mBtnChangeFontStyle) {
                SEConfigs.sendNclicks("3cg.for");
                showFontFamilyMenu();
            } else if (v == btnVanishFont) {
                hideFontFamilyMenu();
                // Align buttons
            } else if (v == mBtnAlignLeft) {
                SEConfigs.sendNclicks("3cg.lef");
                editorPresenter.updateAlignment(SEViewComponent.Alignment.left);
            } else if (v == mBtnAlignCenter) {
                SEConfigs.sendNclicks("3cg.cen");
                editorPresenter.updateAlignment(SEViewComponent.Alignment.center);
            } else if (v == mBtnAlignRight) {
                SEConfigs.sendNclicks("3cg.rig");
                editorPresenter.updateAlignment(SEViewComponent.Alignment.right);
            } else if (v == mBtnAlignJustify) {
                SEConfigs.sendNclicks("3cg.jus");
                editorPresenter.updateAlignment(SEViewComponent.Alignment.justify);
                // Style buttons
            } else if (v == mBtnStyleWhite) {
                // Each theme button applies its theme and then calls setButtonsSelection, so
                // exactly that button shows as selected.
                SEConfigs.sendNclicks("3cg.swh");
                editorPresenter.applyTheme(SEComponentTheme.Theme.card_default);
                setButtonsSelection(SEComponentTheme.Theme.card_default);
            } else if (v == mBtnStyleGray) {
                SEConfigs.sendNclicks("3cg.sgr");
                editorPresenter.applyTheme(SEComponentTheme.Theme.card_gray);
                setButtonsSelection(SEComponentTheme.Theme.card_gray);
            } else if (v == mBtnStyleBlack) {
                SEConfigs.sendNclicks("3cg.sbl");
                editorPresenter.applyTheme(SEComponentTheme.Theme.card_black);
                setButtonsSelection(SEComponentTheme.Theme.card_black);
            } else if (v == mBtnStyleRedStar) {
                SEConfigs.sendNclicks("3cg.sre");
                editorPresenter.applyTheme(SEComponentTheme.Theme.card_redstar);
                setButtonsSelection(SEComponentTheme.Theme.card_redstar);
            } else if (v == mBtnStyleWaterColor) {
                SEConfigs.sendNclicks("3cg.swd");
                editorPresenter.applyTheme(SEComponentTheme.Theme.card_watercolor);
                setButtonsSelection(SEComponentTheme.Theme.card_watercolor);
            } else if (v == mBtnStylePurpleLine) {
                SEConfigs.sendNclicks("3cg.spl");
                editorPresenter.applyTheme(SEComponentTheme.Theme.card_purpleline);
                setButtonsSelection(SEComponentTheme.Theme.card_purpleline);
            }

            // Runs after every click, including the font button and the back button, which change
            // no content.
            editorPresenter.notifyComponentItemChanged(-1);
        }
    };

    private void showFontFamilyMenu() {
        // Clears the marked font so that any pick made after the list opens counts as a change.
        mFontTypeAdapter.setSelection(-1);
        mFontTypeAdapter.notifyDataSetChanged();

        fontContainer.setVisibility(View.VISIBLE);

        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.se_slide_in_from_right);
        hlvDocumentFontType.startAnimation(animIn);


        // The button page fades out by animation and is set to GONE only when the animation ends,
        // so it stays laid out while it slides away.
        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.se_slide_out_to_left);
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                documentTextStyleContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        documentTextStyleContainer.startAnimation(animOut);
    }

    private void hideFontFamilyMenu() {
        // Reverses showFontFamilyMenu: the font page is hidden and the button page made visible
        // again, each with its own slide animation.
        fontContainer.setVisibility(View.GONE);
        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.se_slide_out_to_right);
        hlvDocumentFontType.startAnimation(animOut);

        documentTextStyleContainer.setVisibility(View.VISIBLE);
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.se_slide_in_from_left);
        documentTextStyleContainer.setAnimation(animIn);
    }

    /**
     * Clears all six theme buttons first, so at most one stays selected afterwards.
     */
    private void setButtonsSelection(SEComponentTheme.Theme theme) {
        this.mBtnStyleWhite.setSelected(false);
        this.mBtnStyleGray.setSelected(false);
        this.mBtnStyleBlack.setSelected(false);
        this.mBtnStyleRedStar.setSelected(false);
        this.mBtnStyleWaterColor.setSelected(false);
        this.mBtnStylePurpleLine.setSelected(false);

        // Themes are compared by name; a theme matching none of the six card themes leaves every
        // button unselected.
        if (theme.name.equals(SEComponentTheme.Theme.card_default.name)) {
            this.mBtnStyleWhite.setSelected(true);
        } else if (theme.name.equals(SEComponentTheme.Theme.card_gray.name)) {
            this.mBtnStyleGray.setSelected(true);
        } else if (theme.name.equals(SEComponentTheme.Theme.card_black.name)) {
            this.mBtnStyleBlack.setSelected(true);
        } else if (theme.name.equals(SEComponentTheme.Theme.card_redstar.name)) {
            this.mBtnStyleRedStar.setSelected(true);
        } else if (theme.name.equals(SEComponentTheme.Theme.card_watercolor.name)) {
            this.mBtnStyleWaterColor.setSelected(true);
        } else if (theme.name.equals(SEComponentTheme.Theme.card_purpleline.name)) {
            this.mBtnStylePurpleLine.setSelected(true);
        }
    }

    @Override
    public void onDestroy() {
    }
}
