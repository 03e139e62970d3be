/*
 * Drives a card-layout toolbar panel. It binds layout and option buttons inside a given container,
 * shows either the standard layout grid or the cover layout row depending on the current card, and
 * reflects the card's state as button selection. Clicks flow to three listeners: option toggles
 * add or remove bit flags on the card, standard layout buttons replace the card through
 * SECardTransformer, and cover buttons switch the cover card's layout string. Each listener, once
 * it has made a change, refreshes the editor item and re-reads the card so the buttons match it.
 * setCurrentCard must be called before the panel is opened, since openToolbarOptionMenu reads
 * currentCard.
 */
package com.navercorp.android.smarteditor.toolbar.card.toolbarViews;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEComponentType;
import com.navercorp.android.smarteditor.componentModels.cards.ISELayoutOptionSupportedCard;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.document.card.SECardTransformer;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.SEToolbarView;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

/**
 * Implements SEToolbarView so the toolbar can open, close and query this panel; the panel is the
 * container passed to the constructor, not a view inflated here.
 */
public class SECardLayoutToolbarView implements SEToolbarView {
    /**
     * Supplies the editor view, the components and the refresh calls used by all three click
     * listeners.
     */
    private SEEditorPresenter editorPresenter;
    /**
     * Taken from the toolbar container; the cover listener casts it to SEEditorActivity, so the
     * container must belong to that activity.
     */
    private Context mContext;

    /**
     * Same object as the container passed in; its visibility is what isOptionMenuOpened reads and
     * closeOptionMenuAll sets.
     */
    private View cardLayoutToolbarLayout;
    /**
     * Row of option toggles, shown or hidden by checkCardExtraOptionSupport.
     */
    private View layoutOptionContainer;
    private View defaultLayoutContainer;
    private View coverLayoutContainer;

    /**
     * Option toggles whose selected state mirrors the card's used option bits and decides, on
     * click, whether a bit is added or removed.
     */
    private View btnSectionTitle;
    private View btnNumber;
    private View btnExtraMedia;
    private View btnAddIngredients;
    private View btnTextToggle;
    private View btnHideMainTitle;

    /**
     * Standard layout buttons; the second child of each is the selection marker that
     * setButtonSelection shows or hides.
     */
    private FrameLayout btnTopMediaCard;
    private FrameLayout btnMiddleMediaCard;
    private FrameLayout btnBottomMediaCard;
    private FrameLayout btnBackgroundCard;
    private FrameLayout btnDoubleBackgroundCard;
    private FrameLayout btnTextCard;
    private FrameLayout btnQuoteCard;
    private FrameLayout btnIngredientCard;
    private FrameLayout btnIngredientImageCard;
    private FrameLayout btnSingleMediaCard;
    private FrameLayout btnTransparentTextCard;

    /**
     * Cover layout buttons, tagged in initViews with the layout string each one applies.
     */
    private FrameLayout btnCover1;
    private FrameLayout btnCover2;
    private FrameLayout btnCover3;

    /**
     * The card the panel reflects; set by setCurrentCard and re-read from the presenter after a
     * standard layout change.
     */
    private SECardComponent currentCard;

    /**
     * Each toggle maps to one bit: section title 1, number 2, extra media 4, ingredients 8, text
     * toggle 16, hide main title 32, matching the masks in checkCardExtraOptionSupport.
     */
    private View.OnClickListener extraBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cards without option support ignore the click, so nothing is reported or refreshed.
            if (!(currentCard instanceof ISELayoutOptionSupportedCard)) {
                return;
            }

            // A selected button means the bit is in use, so the click removes it; an unselected
            // button adds it.
            if (v == btnSectionTitle) {
                SEConfigs.sendNclicks("3cd.title");
                if (btnSectionTitle.isSelected()) {
                    ((ISELayoutOptionSupportedCard) currentCard).removeLayoutOption(1);
                } else {
                    ((ISELayoutOptionSupportedCard) currentCard).addLayoutOption(1);
                }
            } else if (v == btnNumber) {
                SEConfigs.sendNclicks("3cd.number");
                if (btnNumber.isSelected()) {
                    ((ISELayoutOptionSupportedCard) currentCard).removeLayoutOption(2);
                } else {
                    ((ISELayoutOptionSupportedCard) currentCard).addLayoutOption(2);
                }

                // Only the number option asks the presenter to renumber cards after the bit
                // changes.
                editorPresenter.markCardNumbers();
            } else if (v == btnExtraMedia) {
                SEConfigs.sendNclicks("3cd.sls");
                if (btnExtraMedia.isSelected()) {
                    ((ISELayoutOptionSupportedCard) currentCard).removeLayoutOption(4);
                } else {
                    ((ISELayoutOptionSupportedCard) currentCard).addLayoutOption(4);
                }
            } else if (v == btnAddIngredients) {
                if (btnAddIngredients.isSelected()) {
                    ((ISELayoutOptionSupportedCard) currentCard).removeLayoutOption(8);
                } else {
                    ((ISELayoutOptionSupportedCard) currentCard).addLayoutOption(8);
                }
            } else if (v == btnTextToggle) {
                if (btnTextToggle.isSelected()) {
                    ((ISELayoutOptionSupportedCard) currentCard).removeLayoutOption(16);
                } else {
                    ((ISELayoutOptionSupportedCard) currentCard).addLayoutOption(16);
                }
            } else if (v == btnHideMainTitle) {
                if (btnHideMainTitle.isSelected()) {
                    ((ISELayoutOptionSupportedCard) currentCard).removeLayoutOption(32);
                } else {
                    ((ISELayoutOptionSupportedCard) currentCard).addLayoutOption(32);
                }
            }

            // Refreshes the current item, then re-reads the card's used bits so the toggle's
            // selected state flips to match the change just made.
            try {
                editorPresenter.notifyComponentItemChanged(editorPresenter.getView().getCurrentCardIndex());
                checkCardExtraOptionSupport(currentCard);
            } catch (SENoItemPositionException e) {
                // With no current position the refresh falls back to -1, and the button states are
                // not re-read.
                editorPresenter.notifyComponentItemChanged(-1);
            }
        }
    };

    /**
     * Standard layout buttons: each reports its click code and asks a new SECardTransformer to
     * turn the current card into the chosen component type.
     */
    private View.OnClickListener layoutBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // If the position lookup throws, the whole handler is skipped: no transform runs and
            // no button state changes.
            try {
                // Read before the transform so the component can be fetched again from the same
                // position afterward.
                int currentCardIndex = editorPresenter.getView().getCurrentCardIndex();

                if (v == btnTopMediaCard) {
                    SEConfigs.sendNclicks("3cy.1");
                    new SECardTransformer(mContext).toNewCard(SEComponentType.basicMediaCardTop);
                } else if (v == btnBottomMediaCard) {
                    SEConfigs.sendNclicks("3cy.2");
                    new SECardTransformer(mContext).toNewCard(SEComponentType.basicMediaCardBottom);
                } else if (v == btnMiddleMediaCard) {
                    SEConfigs.sendNclicks("3cy.3");
                    new SECardTransformer(mContext).toNewCard(SEComponentType.basicMediaCardMiddle);
                } else if (v == btnBackgroundCard) {
                    SEConfigs.sendNclicks("3cy.4");
                    new SECardTransformer(mContext).toNewCard(SEComponentType.backgroundCard);
                } else if (v == btnDoubleBackgroundCard) {
                    SEConfigs.sendNclicks("3cy.5");
                    new SECardTransformer(mContext).toNewCard(SEComponentType.doubleBackgroundCard);
                } else if (v == btnQuoteCard) {
                    SEConfigs.sendNclicks("3cy.6");
                    new SECardTransformer(mContext).toNewCard(SEComponentType.quotationCard);
                } else if (v == btnTextCard) {
                    SEConfigs.sendNclicks("3cy.7");
                    new SECardTransformer(mContext).toNewCard(SEComponentType.textCard);
                } else if (v == btnIngredientCard) {
                    SEConfigs.sendNclicks("3cy.8");
                    new SECardTransformer(mContext).toNewCard(SEComponentType.ingredientCard);
                } else if (v == btnIngredientImageCard) {
                    SEConfigs.sendNclicks("3cy.9");
                    new SECardTransformer(mContext).toNewCard(SEComponentType.ingredientImageCard);
                } else if (v == btnSingleMediaCard) {
                    SEConfigs.sendNclicks("3cy.10");
                    new SECardTransformer(mContext).toNewCard(SEComponentType.singleMediaCardTransparent);
                } else if (v == btnTransparentTextCard) {
                    SEConfigs.sendNclicks("3cy.11");
                    new SECardTransformer(mContext).toNewCard(SEComponentType.textCardTransparent);
                }

                // The card at this index is re-read after the transform, so the option row and the
                // layout marker reflect whatever component now sits there rather than the earlier
                // reference.
                currentCard = (SECardComponent) editorPresenter.getComponent(currentCardIndex);
                checkCardExtraOptionSupport(currentCard);
                setDefaultLayoutButtonSelection(currentCard);
            } catch (SENoItemPositionException e) {

            }
        }
    };

    /**
     * Cover buttons compare their tag with the card's layout and apply the tagged layout only when
     * it differs.
     */
    private View.OnClickListener coverLayoutBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Example: with the card on middleTitle, tapping btnCover2 (tag middleTitle)
                // returns here without a redraw, while btnCover1 goes on to apply bottomTitle.
                if (currentCard.layout.equals(String.valueOf(v.getTag()))) {
                    return;
                }

                // Requires mContext to be an SEEditorActivity; the main layout's item decorations
                // are invalidated before the card layout changes.
                SEEditorActivity se = (SEEditorActivity) mContext;
                se.getMainLayout().invalidateItemDecorations();

                if (v == btnCover1) {
                    SEConfigs.sendNclicks("3ch.1");
                    currentCard.invalidateLayout("bottomTitle");
                } else if (v == btnCover2) {
                    SEConfigs.sendNclicks("3ch.2");
                    currentCard.invalidateLayout("middleTitle");
                } else if (v == btnCover3) {
                    SEConfigs.sendNclicks("3ch.3");
                    currentCard.invalidateLayout("imageContain");
                } else {
                    // Any other view leaves the card unchanged and skips the refresh.
                    return;
                }

                // Refreshes position 0 rather than the current card index used by the other
                // listeners.
                editorPresenter.notifyComponentItemChanged(0);
                checkCardExtraOptionSupport(currentCard);
                setCoverLayoutButtonSelection(currentCard);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The container must already hold every button id looked up in initViews, because listeners
     * and tags are set on them without null checks.
     */
    public SECardLayoutToolbarView(SEEditorPresenter editorPresenter, ViewGroup toolbarContainer) {
        this.editorPresenter = editorPresenter;
        mContext = toolbarContainer.getContext();

        initViews(toolbarContainer);
    }

    /**
     * Looks up every container and button once, tags the cover buttons, and wires each group to
     * its listener; the references are kept for the panel's lifetime.
     */
    private void initViews(ViewGroup toolbarContainer) {
        cardLayoutToolbarLayout = toolbarContainer;

        layoutOptionContainer = cardLayoutToolbarLayout.findViewById(R.id.layout_option_container);
        defaultLayoutContainer = cardLayoutToolbarLayout.findViewById(R.id.default_layout_container);
        coverLayoutContainer = cardLayoutToolbarLayout.findViewById(R.id.cover_layout_container);

        btnSectionTitle = cardLayoutToolbarLayout.findViewById(R.id.btn_section_title);
        btnNumber = cardLayoutToolbarLayout.findViewById(R.id.btn_number);
        btnExtraMedia = cardLayoutToolbarLayout.findViewById(R.id.btn_extra_media);
        btnAddIngredients = cardLayoutToolbarLayout.findViewById(R.id.btn_add_ingredients);
        btnTextToggle = cardLayoutToolbarLayout.findViewById(R.id.btn_text_toggle);
        btnHideMainTitle = cardLayoutToolbarLayout.findViewById(R.id.btn_hide_main_title);

        btnTopMediaCard = (FrameLayout) cardLayoutToolbarLayout.findViewById(R.id.btn_top_media_card);
        btnBottomMediaCard = (FrameLayout) cardLayoutToolbarLayout.findViewById(R.id.btn_bottom_media_card);
        btnMiddleMediaCard = (FrameLayout) cardLayoutToolbarLayout.findViewById(R.id.btn_middle_media_card);

        btnBackgroundCard = (FrameLayout) cardLayoutToolbarLayout.findViewById(R.id.btn_full_image_card);
        btnDoubleBackgroundCard = (FrameLayout) cardLayoutToolbarLayout.findViewById(R.id.btn_double_image_card);

        btnTextCard = (FrameLayout) cardLayoutToolbarLayout.findViewById(R.id.btn_text_card);
        btnQuoteCard = (FrameLayout) cardLayoutToolbarLayout.findViewById(R.id.btn_quote_card);
        btnIngredientCard = (FrameLayout) cardLayoutToolbarLayout.findViewById(R.id.btn_ingredient_card);
        btnIngredientImageCard = (FrameLayout) cardLayoutToolbarLayout.findViewById(R.id.btn_ingredient_image_card);
        btnSingleMediaCard = (FrameLayout) cardLayoutToolbarLayout.findViewById(R.id.btn_single_media_card);
        btnTransparentTextCard = (FrameLayout) cardLayoutToolbarLayout.findViewById(R.id.btn_transparent_text_card);

        btnCover1 = (FrameLayout) cardLayoutToolbarLayout.findViewById(R.id.btn_cover_1);
        // The tag carries the layout string that the cover listener compares against the card's
        // layout.
        btnCover1.setTag("bottomTitle");

        btnCover2 = (FrameLayout) cardLayoutToolbarLayout.findViewById(R.id.btn_cover_2);
        btnCover2.setTag("middleTitle");

        btnCover3 = (FrameLayout) cardLayoutToolbarLayout.findViewById(R.id.btn_cover_3);
        btnCover3.setTag("imageContain");

        // The six option toggles share one listener, which tells them apart by identity.
        btnSectionTitle.setOnClickListener(extraBtnListener);
        btnNumber.setOnClickListener(extraBtnListener);
        btnExtraMedia.setOnClickListener(extraBtnListener);
        btnAddIngredients.setOnClickListener(extraBtnListener);
        btnTextToggle.setOnClickListener(extraBtnListener);
        btnHideMainTitle.setOnClickListener(extraBtnListener);
        // All eleven standard layout buttons share one listener, which tells them apart by
        // identity.
        btnTopMediaCard.setOnClickListener(layoutBtnClickListener);
        btnBottomMediaCard.setOnClickListener(layoutBtnClickListener);
        btnMiddleMediaCard.setOnClickListener(layoutBtnClickListener);
        btnBackgroundCard.setOnClickListener(layoutBtnClickListener);
        btnDoubleBackgroundCard.setOnClickListener(layoutBtnClickListener);
        btnTextCard.setOnClickListener(layoutBtnClickListener);
        btnQuoteCard.setOnClickListener(layoutBtnClickListener);
        btnIngredientCard.setOnClickListener(layoutBtnClickListener);
        btnIngredientImageCard.setOnClickListener(layoutBtnClickListener);
        btnSingleMediaCard.setOnClickListener(layoutBtnClickListener);
        btnTransparentTextCard.setOnClickListener(layoutBtnClickListener);

        btnCover1.setOnClickListener(coverLayoutBtnClickListener);
        btnCover2.setOnClickListener(coverLayoutBtnClickListener);
        btnCover3.setOnClickListener(coverLayoutBtnClickListener);

    }

    /**
     * Left empty; the panel takes no action on activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean isOptionMenuOpened() {
        // Open means the whole container is VISIBLE; INVISIBLE and GONE both count as closed.
        return cardLayoutToolbarLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void closeOptionMenuAll() {
        cardLayoutToolbarLayout.setVisibility(View.GONE);
    }

    @Override
    public void openToolbarOptionMenu(SEToolbarMenuType type) {
        // Only CARD_LAYOUT opens the panel, and any other menu type hides it. The containers and
        // selections are rebuilt from currentCard before the panel is shown, so a card passed to
        // setCurrentCard since the last open is reflected.
        if (type == SEToolbarMenuType.CARD_LAYOUT) {
            setContainerVisibility(currentCard);
            cardLayoutToolbarLayout.setVisibility(View.VISIBLE);
        } else {
            closeOptionMenuAll();
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Only stores the card; no button changes until the panel is opened or a button is clicked.
     */
    public void setCurrentCard(SECardComponent currentCard) {
        this.currentCard = currentCard;
    }

    /**
     * Cover cards get the cover row with the standard grid hidden, and all other cards get the
     * reverse; the option toggles are refreshed in both cases.
     */
    private void setContainerVisibility(SECardComponent component) {
        if (component instanceof SECoverCard) {
            defaultLayoutContainer.setVisibility(View.GONE);
            coverLayoutContainer.setVisibility(View.VISIBLE);
            setCoverLayoutButtonSelection(component);
        } else {
            defaultLayoutContainer.setVisibility(View.VISIBLE);
            coverLayoutContainer.setVisibility(View.GONE);
            setDefaultLayoutButtonSelection(component);
        }

        checkCardExtraOptionSupport(component);
    }

    /**
     * Shows the option row only for a card implementing ISELayoutOptionSupportedCard with a
     * positive supported mask; in every other case the row is hidden.
     */
    private void checkCardExtraOptionSupport(SECardComponent component) {
        if (component instanceof ISELayoutOptionSupportedCard) {
            ISELayoutOptionSupportedCard card = (ISELayoutOptionSupportedCard) component;

            // Check support option
            int supportedOption = card.getSupportedLayoutOptionCode();

            // Example: a supported mask of 5 (1 plus 4) with a used mask of 4 shows section title
            // and extra media, hides the other four toggles, and marks only extra media as
            // selected.
            if (supportedOption > 0) {
                int usedOption = card.getUsedLayoutOptionCode();

                layoutOptionContainer.setVisibility(View.VISIBLE);

                btnSectionTitle.setVisibility((supportedOption & 1) > 0 ? View.VISIBLE : View.GONE);
                btnNumber.setVisibility((supportedOption & 2) > 0 ? View.VISIBLE : View.GONE);
                btnExtraMedia.setVisibility((supportedOption & 4) > 0 ? View.VISIBLE : View.GONE);
                btnAddIngredients.setVisibility((supportedOption & 8) > 0 ? View.VISIBLE : View.GONE);
                btnTextToggle.setVisibility((supportedOption & 0x10) > 0 ? View.VISIBLE : View.GONE);
                btnHideMainTitle.setVisibility((supportedOption & 0x20) > 0 ? View.VISIBLE : View.GONE);

                // Selection is set for every toggle, including hidden ones, so stale selection
                // never survives a switch between cards.
                btnSectionTitle.setSelected((usedOption & 1) > 0);
                btnNumber.setSelected((usedOption & 2) > 0);
                btnExtraMedia.setSelected((usedOption & 4) > 0);
                btnAddIngredients.setSelected((usedOption & 8) > 0);
                btnTextToggle.setSelected((usedOption & 0x10) > 0);
                btnHideMainTitle.setSelected((usedOption & 0x20) > 0);

                return;
            }
        }

        // INVISIBLE rather than GONE keeps the row's space in the layout while hiding it.
        layoutOptionContainer.setVisibility(View.INVISIBLE);

    }

    private void setDefaultLayoutButtonSelection(SECardComponent component) {
        // Lists every standard layout button; the chosen one shows its marker and all the others
        // hide theirs.
        FrameLayout[] btnCollectionTemp = {
                // 카드 레이아웃 - 사진
                btnTopMediaCard,
                btnBottomMediaCard,
                btnMiddleMediaCard,
                btnBackgroundCard,
                btnDoubleBackgroundCard,

                // 카드 레이아웃 - 텍스트
                btnTextCard,
                btnQuoteCard,
                btnIngredientCard,
                btnIngredientImageCard,

                // 카드 레이아웃 - 멀티미디어
                btnSingleMediaCard,
                btnTransparentTextCard
        };

        FrameLayout targetBtn = null;

        // An empty ctype passes a null target, which hides the marker on every button.
        if (StringUtils.isEmpty(component.ctype)) {
            setButtonSelection(targetBtn, btnCollectionTemp);
        }
        else if (component.ctype.equals("basicMediaCard")) {
            // Media cards share one ctype, so the layout string picks among the top, middle and
            // bottom buttons.
            if (component.layout.equals("topMedia")) {
                targetBtn = btnTopMediaCard;
            } else if (component.layout.equals("middleMedia")) {
                targetBtn = btnMiddleMediaCard;
            } else if (component.layout.equals("bottomMedia")) {
                targetBtn = btnBottomMediaCard;
            }
            // An unknown layout leaves the current selection untouched
            if (targetBtn != null) {
                setButtonSelection(targetBtn, btnCollectionTemp);
            }
        } else if (component.ctype.equals("backgroundCard")) {
            setButtonSelection(btnBackgroundCard, btnCollectionTemp);
        } else if (component.ctype.equals("doubleBackgroundCard")) {
            setButtonSelection(btnDoubleBackgroundCard, btnCollectionTemp);
        } else if (component.ctype.equals("quotationCard")) {
            setButtonSelection(btnQuoteCard, btnCollectionTemp);
        } else if (component.ctype.equals("textCard")) {
            // Example: ctype textCard with layout transparentBg selects btnTransparentTextCard,
            // while layout default selects btnTextCard.
            if (component.layout.equals("default")) {
                targetBtn = btnTextCard;
            } else if (component.layout.equals("transparentBg")) {
                targetBtn = btnTransparentTextCard;
            }
            if (targetBtn != null) {
                setButtonSelection(targetBtn, btnCollectionTemp);
            }
        } else if (component.ctype.equals("ingredientCard")) {
            setButtonSelection(btnIngredientCard, btnCollectionTemp);
        } else if (component.ctype.equals("ingredientImageCard")) {
            setButtonSelection(btnIngredientImageCard, btnCollectionTemp);
        } else if (component.ctype.equals("singleMediaCard")) {
            // A ctype that matches none of these branches changes no marker.
            setButtonSelection(btnSingleMediaCard, btnCollectionTemp);
        }
    }

    /**
     * Shows the second child of target and hides it in each of the others. A target that also
     * appears in others is skipped in the loop, as it is for the standard grid, so it stays shown;
     * a null target only hides.
     */
    private void setButtonSelection(FrameLayout target, FrameLayout ... others) {
        if(target != null) {
            // Each button is expected to have at least two children, since index 1 is used as the
            // marker.
            target.getChildAt(1).setVisibility(View.VISIBLE);
        }

        for(FrameLayout btn : others) {
            if(!btn.equals(target)) {
                btn.getChildAt(1).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Comparing with the constant first lets a null layout fall through to the last branch instead
     * of throwing.
     */
    private void setCoverLayoutButtonSelection(SECardComponent component) {
        if ("bottomTitle".equals(component.layout)) {
            setButtonSelection(btnCover1, btnCover2, btnCover3);
        } else if ("middleTitle".equals(component.layout)) {
            setButtonSelection(btnCover2, btnCover1, btnCover3);
        } else if ("imageContain".equals(component.layout)) {
            setButtonSelection(btnCover3, btnCover1, btnCover2);
        } else {
            // Any layout other than the three tag strings, including null, leaves no cover button
            // marked.
            setButtonSelection(null, btnCover1, btnCover2, btnCover3);
        }
    }

}
