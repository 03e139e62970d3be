/*
 * Provides the shared base for option bars that act on a component inside a card. The constructor
 * keeps the presenter and the container's context, then calls the subclass's initView to build the
 * bar's views. Card lookups take the current card index from the editor view, falling back to the
 * state bundle, then read that card from the activity's document. The update and remove helpers
 * pass the change to a media-card handler, tell the presenter the card item changed and clear
 * component focus.
 */
package com.navercorp.android.smarteditor.toolbar.card.toolbarViews.componentOptionbars;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.SEStateStorageProvider;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.ISEMediaCardHandler;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEUtils;

public abstract class SECardOptionbar {

    protected SEEditorPresenter editorPresenter;
    /**
     * Context of the option bar container; the helpers here and the subclasses cast it to the
     * activity types they need, such as SEEditorActivity and SEStateStorageProvider.
     */
    protected Context mContext;

    public SECardOptionbar(SEEditorPresenter presenter, ViewGroup optionbarContainer) {
        super();

        this.mContext = optionbarContainer.getContext();
        this.editorPresenter = presenter;

        // Runs inside the superclass constructor, so subclass fields with initializers are not yet
        // assigned here; subclasses attach listeners after super returns.
        initView(optionbarContainer.getContext(), optionbarContainer);
    }

    protected abstract void initView(Context context, ViewGroup optionbarContainer);

    public abstract void showOptionbar(SEToolbarMenuType menuType) throws SENoItemPositionException;
    public abstract void hideOptionbar();

    public abstract boolean isVisible();

    /**
     * @see android.app.Activity#onActivityResult(int, int, Intent)
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * If the view lookup throws NullPointerException, reads CARD_INDEX from the state bundle
     * instead, defaulting to -1, which callers treat as no card; a SENoItemPositionException from
     * the view is not caught and reaches the caller.
     */
    public int getShowingCardIndex() throws SENoItemPositionException
    {
        int currentCardIdx;
        try{
            currentCardIdx = this.editorPresenter.getView().getCurrentCardIndex();
        }catch (NullPointerException e){
            SEUtils.verify(this.mContext instanceof SEStateStorageProvider, "Not StateProvider Activity");
            SEStateStorageProvider provider = (SEStateStorageProvider)this.mContext;
            currentCardIdx = provider.bundle().getInt("CARD_INDEX", -1);
        }
        return currentCardIdx;
    }

    /**
     * Yields null for index -1; otherwise the index is resolved a second time and used to read the
     * card from the document of the hosting SEEditorActivity.
     */
    public SEViewComponent getCardComponent() throws SENoItemPositionException
    {
        if (getShowingCardIndex() == -1) return null;
        return ((SEEditorActivity)this.mContext).getDocument().get(getShowingCardIndex());
    }


    /**
     * A null target means the target is named by the string stored under CARD_TARGET_COMPONENT,
     * which is read once and then removed so it is not reused. A card that is not an
     * ISEMediaCardHandler, or a null card, is left alone; after an update the card's item is
     * refreshed and focus is cleared with -1, and focus is also cleared when the card position
     * cannot be resolved.
     */
    public void updateMediaCardContainedComponent(SEComponentBase targetComponent,
                                                  SEViewComponent resultComponent){

        try {
            SEViewComponent container = this.getCardComponent();
            if(container instanceof ISEMediaCardHandler){
                if(targetComponent != null){
                    ((ISEMediaCardHandler) container).updateCardMedia(targetComponent, resultComponent);
                }else {
                    SEUtils.verify(this.mContext instanceof SEStateStorageProvider, "Not StateProvider Activity");
                    SEStateStorageProvider provider = (SEStateStorageProvider) this.mContext;
                    ((ISEMediaCardHandler) container).updateCardMedia(provider.bundle().getString("CARD_TARGET_COMPONENT"), resultComponent);
                    provider.bundle().remove("CARD_TARGET_COMPONENT");
                }
                editorPresenter.notifyComponentItemChanged(getShowingCardIndex());
                editorPresenter.getView().setFocusOnComponent(-1);
            }
        } catch (SENoItemPositionException e) {
            editorPresenter.getView().setFocusOnComponent(-1);
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the update helper, but asks the media card to drop the component; a non-media
     * card or a null card does nothing.
     */
    public void removeMediaCardContainedComponent(SEComponentBase targetComponent){
        try {
            SEViewComponent container = this.getCardComponent();
            if(container instanceof ISEMediaCardHandler){
                ((ISEMediaCardHandler) container).removeCardMediaComponent(targetComponent);
                editorPresenter.notifyComponentItemChanged(getShowingCardIndex());
                editorPresenter.getView().setFocusOnComponent(-1);
            }
        } catch (SENoItemPositionException e) {
            editorPresenter.getView().setFocusOnComponent(-1);
            e.printStackTrace();
        }
    }
}
