/*
 * Turns the focused card into another card type, in place. The card and its index are read once,
 * in the constructor, from the card the pager is showing, so an instance reflects the focus at the
 * time it was built. Unknown and cover cards are refused with a toast. Otherwise the card's
 * transformTo builds the new card, ingredient cards get centered section titles, and the adapter
 * replaces the item and is marked dirty.
 */
package com.navercorp.android.smarteditor.document.card;

import android.content.Context;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SECanNotMigrateException;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEComponentType;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentModels.cards.SEIngredientCard;
import com.navercorp.android.smarteditor.componentModels.cards.SEIngredientImageCard;
import com.navercorp.android.smarteditor.componentModels.cards.SEUnknownCard;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardPagingHelper;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;

public class SECardTransformer {
	private Context context;

	private SECardComponent focusedCard = null;
	private int focusedIndex = -1;

	/**
	 * Throws when the pager has no card showing, so no transformer is created in that case.
	 */
	public SECardTransformer(Context context) throws SENoItemPositionException {
		this.context = context;

		focusedCard = focusedCard();
		focusedIndex = focusedIndex();
	}

	public void toNewCard(SEComponentType cardType) {
		String[] componentName = cardType.componentName();
		// componentName gives the ctype first and the layout second.
		toNewCard(componentName[0], componentName[1]);
	}

	private void toNewCard(String toCtype, String toLayout) {
		try {
			if (focusedCard instanceof SEUnknownCard || focusedCard instanceof SECoverCard) {
				SEUtils.showInfoToast(context, R.string.cardeditor_toast_couldnot_transform_card);
				return;
			}

			SECardComponent newCard = focusedCard.transformTo(
				toCtype,
				toLayout,
				focusedCard
			);

			// Both ingredient card types get their section title centered after the transform.
			if (newCard instanceof SEIngredientCard) {
				((SEComponentTheme) ((SEIngredientCard)newCard).getSectionTitleField())
					.getStyle()
					.setAlign("center");
			} else if (newCard instanceof SEIngredientImageCard) {
				((SEComponentTheme) ((SEIngredientImageCard)newCard).getSectionTitleField())
					.getStyle()
					.setAlign("center");
			}

			adapter().replaceItem(
				newCard,
				focusedIndex,
				false
			);

			// Reached only after a successful replacement; any exception above skips it and shows
			// a toast instead.
			adapter().markAsDirty();
		} catch (JSONException e) {
			SEUtils.showUnknownErrorToast(context, e);
		} catch (SEUnknownComponentException e) {
			SEUtils.showUnknownErrorToast(context, e);
		} catch (SECanNotMigrateException e) {
			SEUtils.showUnknownErrorToast(context, e);
		} catch (SEFieldParseException e) {
			SEUtils.showUnknownErrorToast(context, e);
		}
	}

	private SEDocumentProvider documentProvider() {
		return (SEDocumentProvider) context;
	}

	private SEAdapter adapter() {
		return documentProvider().getAdapter();
	}

	private SECardPagingHelper pagingHelper() {
		return documentProvider().getMainLayout().getCardPagingHelper();
	}

	private int focusedIndex() throws SENoItemPositionException {
		return pagingHelper().getShowingCardIndex();
	}

	/**
	 * Calls focusedIndex() again, so the card and the stored index come from two separate reads of
	 * the showing index.
	 */
	private SECardComponent focusedCard() throws SENoItemPositionException {
		return (SECardComponent)documentProvider().getDocument().get(focusedIndex());
	}
}
