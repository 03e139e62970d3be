/*
 * A quotation card that wraps an SEQuotation and may keep a paragraph copy in _storedParagraph. On
 * save, the paragraph takes the quotation's text and is written under "paragraph". On restore, the
 * paragraph's text is pushed back into the quotation. Binding applies the document background, the
 * watercolor decoration and quote-mark images chosen by theme. Of the media-handler methods, only
 * removal changes anything.
 */
package com.navercorp.android.smarteditor.componentModels.cards;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SEQuotation;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEDocumentStyle;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEQuotationCardViewHolder;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.document.card.SEJSONStack;
import com.navercorp.android.smarteditor.rich.tools.AbsSETextComponentStyleHelper;
import com.navercorp.android.smarteditor.rich.tools.SETextComponentStyleHelperForCard;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;

public class SEQuotationCard extends SECardComponent<SEQuotationCard> implements ISEMediaCardHandler {

	/**
	 * Optional; it is non-null only when a paragraph was restored or assigned. Its text is kept in
	 * step with the quotation on save.
	 */
	@SEComponentField(ctypes = SEParagraph.class, name = "_storedParagraph", required = false)
	public SEComponentBase _storedParagraph;

	@SEComponentField(ctypes = SEQuotation.class, name = "quotation", required = true)
	public SEComponentBase quotation;

	@SEComponentField(name = "_transformStorage", required = false)
	public SENotDefinedStringField _transformStorage;

	private AbsSETextComponentStyleHelper textStyleHelper;

	public SEQuotationCard(Context context) {
		super(context);

		this.textStyleHelper = new SETextComponentStyleHelperForCard(this);
	}

	@Override
	protected SEField[] getFields() {
		return new SEField[] {
				_transformStorage,

				_storedParagraph,
				quotation,
		};
	}

	@Override
	protected void onSaveField(SEJSONStack storage) throws SEFieldParseException, JSONException {
		SEQuotation quotation = (SEQuotation)getQuotationField();

		if(!_storedParagraph.isNull()) {
			// Copies the quotation's text into the paragraph only when the two differ, so the
			// saved "paragraph" always matches the quotation.
			if(hasDifferentString((SEParagraph)_storedParagraph)) {
				((SEParagraph) _storedParagraph).setStringValue(quotation.stringValue());
			}
			storage.saveField("paragraph", _storedParagraph);
		}
		storage.saveField("quotation", quotation);
	}

	@Override
	protected void onRestoreField(SEJSONStack storage) throws SEFieldParseException, JSONException, SEUnknownComponentException {
		// The quotation is restored first so the paragraph restore below can overwrite its text. A
		// paragraph stored under either "paragraph" or "_paragraph" is accepted.
		setQuotationField(storage.restoreField(getQuotationField(), "quotation"));

		if(storage.hasField("paragraph") || storage.hasField("_paragraph")) {
			this._storedParagraph = storage.restoreField(_storedParagraph, "paragraph", "_paragraph");
			((SEQuotation)getQuotationField()).setStringValue(((SEParagraph)_storedParagraph).stringValue());
		}
	}

	@Override
	public void onBindViewHolder(final Context context, RecyclerView.ViewHolder holder) {
		SEQuotationCardViewHolder vh = (SEQuotationCardViewHolder)holder;

		vh.contentBackground.setBackgroundColor(((SEDocumentStyle)getOwnerDocument().getDocumentStyleField())._backgroundColor.asColor());

		String theme = ((SEDocumentStyle)(getOwnerDocument().getDocumentStyleField()))._themeType.fieldValue();
		if(SEComponentTheme.Theme.card_watercolor.name.equals(theme)) {
			vh.contentBackgroundDecoration.setVisibility(View.VISIBLE);
			vh.contentBackgroundDecoration.setBackgroundResource(R.drawable.sec_bg2);
			// -1 and -2 are the Android layout constants MATCH_PARENT and WRAP_CONTENT. The
			// watercolor theme stretches the quote marks, and other themes size them to their
			// images.
			vh.ivQuoteStart.getLayoutParams().width = -1;
			vh.ivQuoteEnd.getLayoutParams().width = -1;
		} else {
			vh.contentBackgroundDecoration.setVisibility(View.GONE);
			vh.ivQuoteStart.getLayoutParams().width = -2;
			vh.ivQuoteEnd.getLayoutParams().width = -2;
		}

		changeQuoteButtonImage(vh, theme);

		if(getQuotationField() instanceof SEQuotation) {
			vh.value.bindTo(((SEQuotation)getQuotationField()).getQuotationField());
			this.textStyleHelper.setStyle(getQuotationField(), vh.value);
		}
	}

	/**
	 * The default, gray and black themes have separate start and end quote images. Every other
	 * theme uses the "sec_img_quote" resource for both marks.
	 */
	private void changeQuoteButtonImage(SEQuotationCardViewHolder viewHolder, String theme) {
		if(SEComponentTheme.Theme.card_default.name.equals(theme) ||
				SEComponentTheme.Theme.card_gray.name.equals(theme) ||
				SEComponentTheme.Theme.card_black.name.equals(theme)) {
			viewHolder.ivQuoteStart.setImageResource(
					SEUtils.getThemeResource("sec_img_quote", theme, context));
			viewHolder.ivQuoteEnd.setImageResource(
					SEUtils.getThemeResource("sec_img_quote_end", theme, context));
		} else {
			int imgRes = SEUtils.getThemeResource("sec_img_quote", theme, context);

			viewHolder.ivQuoteStart.setImageResource(imgRes);
			viewHolder.ivQuoteEnd.setImageResource(imgRes);
		}
	}

	/**
	 * True when the quotation's text is not equal to the stored paragraph's text. onSaveField uses
	 * it to avoid needless copying.
	 */
	private boolean hasDifferentString(SEParagraph storedParagraph) {
		return !((SEQuotation)getQuotationField()).stringValue().equals(storedParagraph.stringValue());
	}

	@Override
	public void removeCardMediaComponent(SEComponentBase before) {
		if(this.getQuotationField().equals(before)) {
			SEQuotation quotation = SEQuotation.newQuotationInstance(this.context, "");
			quotation.keyName = getQuotationField().keyName;
			quotation.required = getQuotationField().required;
			setQuotationField(quotation);

			try {
				associateDocumentToNormalComponent((SEViewComponent)getQuotationField());
			} catch (SEFieldParseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (SEUnknownComponentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Intentionally empty: a quotation card holds no media to replace, and the keyed variant below
	 * is empty as well.
	 */
	@Override
	public void updateCardMedia(SEComponentBase before, SEViewComponent after) {

	}

	@Override
	public void updateCardMedia(String keyName, SEViewComponent component) {

	}

	/**
	 * Makes this card the quotation's owner and marks the card modified.
	 */
	public void setQuotationField(SEComponentBase quotation){this.quotation = quotation;this.quotation.setOwnerComponent(this);onComponentIsModified();}

	@Override protected SENotDefinedStringField _transformStorage() { return _transformStorage; }
 	public SEComponentBase getQuotationField(){return this.quotation;}
 }
