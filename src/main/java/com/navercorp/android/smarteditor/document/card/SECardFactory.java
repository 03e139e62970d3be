/*
 * Creates new cards and inserts them into the editor's document and adapter. A new card is built
 * from the default JSON resource of a source card's type, falling back to a basic media card with
 * top-media layout. It also takes over the source's layout option when both cards support one.
 * After an insert, the list is scrolled and the new card is focused after a delay. The context
 * must act as the document provider and, for addFromLast and addFromIndex, also as the
 * SEEditorView. firstAddedCard holds the first card made by addFromImage until prepareScrollToCard
 * clears it.
 */
package com.navercorp.android.smarteditor.document.card;

import android.content.Context;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorView;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentType;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.ISEImageCreatedCard;
import com.navercorp.android.smarteditor.componentModels.cards.ISELayoutOptionSupportedCard;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardPagingHelper;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.toolbar.card.SECardToolbarView;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;

public class SECardFactory {
	private Context context;
	/**
	 * Set only by the first successful addFromImage since the last prepareScrollToCard.
	 */
	private SECardComponent firstAddedCard = null;

	public SECardFactory(Context context) {
		this.context = context;
	}

	public void addFromLast(SECardPagingHelper pagingHelper) {
		// Index -1 is used here to append, and the new card copies the type of the current last
		// component.
		addCardFrom(
			documentProvider().getDocument().lastComponent(),
			-1,
			pagingHelper
		);

		// Read after the insert, so this is the new last card. If the insert failed, it is the old
		// last card, because addCardFrom only shows a toast.
		final int finalPosition = documentProvider().getDocument().size() - 1;
		// Focusing waits 500 ms so that it runs after the insert notification and the requested
		// layout.
		recyclerView().postDelayed(
			new Runnable() {
				@Override
				public void run() {
					pagingHelper().focusToItem(finalPosition);
				}
			},
			500
		);
	}

	public void addFromIndex(int index, SECardPagingHelper pagingHelper) throws SENoItemPositionException {
		int lastIndex = documentProvider().getDocument().size();
		// Index equal to size is treated as appending, and anything larger throws. For example,
		// with 5 items, 5 appends and 6 throws.
		if (index > lastIndex) {
			throw new SENoItemPositionException();
		}
		if (index == lastIndex) {
			addFromLast(pagingHelper);
			return;
		}

		SEViewComponent component = documentProvider().getDocument().get(index);

		// The new card goes right after its source. For example, index 2 inserts and focuses
		// position 3.
		final int finalPosition = index + 1;
		addCardFrom(
			component,
			finalPosition,
			pagingHelper
		);

		recyclerView().smoothScrollToPosition(finalPosition);
		recyclerView().postDelayed(
			new Runnable() {
				@Override
				public void run() {
					pagingHelper().focusToItem(finalPosition);
				}
			},
			350
		);
	}

	public SECardComponent addFromImage(SECardComponent provider, SEImage firstAddedImage) {
		// Only cards implementing ISEImageCreatedCard can produce a follow-up card; any other card
		// yields null.
		if (!(provider instanceof ISEImageCreatedCard)) {
			return null;
		}
		int insertIndex = ((ISEImageCreatedCard) provider).getCardIndex() + 1;

		SEComponentType cardType = SEComponentType.find(
			provider.ctype,
			SEComponentBase.validLayout(provider.layout)
		);
        // Unlike insertCardFrom, an unregistered type gives null here instead of the default card.
        if (cardType == null) {
            return null;
        }
		try {
			SECardComponent nonFieldComponentFromResource = (SECardComponent) SEComponentBase.createNonFieldComponentFromResource(
				context,
				cardType.defaultJsonResId
			);
			addCardToDocument(
				nonFieldComponentFromResource,
				insertIndex
			);
			inheritOptions(provider, nonFieldComponentFromResource);
			((ISEImageCreatedCard) nonFieldComponentFromResource).putImageComponent(firstAddedImage);
			if (firstAddedCard == null) {
				firstAddedCard = nonFieldComponentFromResource;
			}
			return nonFieldComponentFromResource;
		} catch (SEFieldParseException e) {
			SEUtils.showUnknownErrorToast(context, e);
		} catch (JSONException e) {
			SEUtils.showUnknownErrorToast(context, e);
		} catch (SEUnknownComponentException e) {
			SEUtils.showUnknownErrorToast(context, e);
		} catch (SECanNotAddMoreCardException e) {
			SEUtils.showInfoToast(context, R.string.cardeditor_toast_couldnot_add_card);
		}
		// Reached after any handled failure, once a toast has been shown.
		return null;
	}

	public void doScrollToFirstAddedCard() {
		if (firstAddedCard != null)
			doScrollToAddedCard(firstAddedCard);
	}

	public void doScrollToAddedCard(SECardComponent addedCard) {
		scrollToCard(addedCard);
	}

	private void scrollToCard(SECardComponent card) {
		// Any failure while scrolling or scheduling the focus is only printed, so the editor is
		// left as it was.
		try {

			final int finalPosition = this.documentProvider().getDocument().indexOf(card);
			recyclerView().scrollToPosition(finalPosition);
			recyclerView().postDelayed(
				new Runnable() {
					@Override
					public void run() {
						pagingHelper().focusToItem(finalPosition);
					}
				},
				350
			);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Thrown by addCardToDocument when the document is full. This is an inner, non-static class,
	 * so creating one needs a factory instance.
	 */
	public class SECanNotAddMoreCardException extends Exception {
	}

	/**
	 * Failures are shown as toasts rather than thrown, so callers go on to scroll and focus even
	 * after a failed insert.
	 */
	private void addCardFrom(SEComponentBase component, int index, SECardPagingHelper pagingHelper) {
		try {
			insertCardFrom(component, index);
			SEEditorView editorView = (SEEditorView) context;
			// Context is cast to SEEditorView, so it must be one. The page count reported is the
			// document size minus one.
			if (editorView.getToolbarView() instanceof SECardToolbarView) {
				((SECardToolbarView) editorView.getToolbarView()).setCardTotalPageSize(documentProvider().getDocument().size() - 1);
			}
		} catch (SEFieldParseException e) {
			SEUtils.showUnknownErrorToast(context, e);
		} catch (JSONException e) {
			SEUtils.showUnknownErrorToast(context, e);
		} catch (SEUnknownComponentException e) {
			SEUtils.showUnknownErrorToast(context, e);
		} catch (SECanNotAddMoreCardException e) {
			SEUtils.showInfoToast(context, R.string.cardeditor_toast_couldnot_add_card);
		}
	}

	private void insertCardFrom(SEComponentBase component, int index) throws
		SEFieldParseException,
		JSONException,
		SEUnknownComponentException,
		SECanNotAddMoreCardException {
		SEComponentType cardType = null;
		// A cover card is never used as a template, so a card added after the cover is always the
		// default basic media card.
		if (!(component instanceof SECoverCard)) {
			cardType = SEComponentType.find(
				component.ctype,
				SEComponentBase.validLayout(component.layout)
			);
		}

		// Covers the cover case and any ctype and layout pair that has no registered type.
		if (cardType == null) {
			cardType = SEComponentType.find("basicMediaCard", "topMedia");
		}

		SECardComponent nonFieldComponentFromResource = (SECardComponent) SEComponentBase.createNonFieldComponentFromResource(
			context,
			cardType.defaultJsonResId
		);
		addCardToDocument(
			nonFieldComponentFromResource,
			index
		);
		inheritOptions(component, nonFieldComponentFromResource);
	}

	private void addCardToDocument(SECardComponent cardToBeInserted, int index) throws
		SEFieldParseException,
		JSONException,
		SEUnknownComponentException,
		SECanNotAddMoreCardException {
		SEDocument document = documentProvider().getDocument();
		// At 201 items or more the insert is refused. For example, 200 items allow one more,
		// reaching 201.
		if (document.size() >= 201) {
			throw new SECanNotAddMoreCardException();
		}
		document.add(index, cardToBeInserted);
		// For an append, the adapter is told the new last position. For example, when the size
		// becomes 6, it is told 5.
		int targetIndex = index == -1 ? document.size() - 1 : index;
		documentProvider().getAdapter().notifyItemInserted(targetIndex);
		recyclerView().requestLayout();
	}

	private SECardPagingHelper pagingHelper() {
		return recyclerView().getCardPagingHelper();
	}

	private SERecyclerView recyclerView() {
		return documentProvider().getMainLayout();
	}

	private void inheritOptions(SEComponentBase sourceCard, SECardComponent newCard) {
		// Options are copied only when both cards support layout options; otherwise the new card
		// keeps the defaults from its resource.
		if (!(sourceCard instanceof ISELayoutOptionSupportedCard && newCard instanceof ISELayoutOptionSupportedCard)) {
			return;
		}
		((ISELayoutOptionSupportedCard) newCard).addLayoutOption(
			((ISELayoutOptionSupportedCard) sourceCard).getUsedLayoutOptionCode()
		);
	}

	private SEDocumentProvider documentProvider() {
		return (SEDocumentProvider) context;
	}

	/**
	 * Call this before a series of addFromImage calls, so that doScrollToFirstAddedCard targets
	 * the first card of that series.
	 */
	public void prepareScrollToCard() {
		firstAddedCard = null;
	}
}
