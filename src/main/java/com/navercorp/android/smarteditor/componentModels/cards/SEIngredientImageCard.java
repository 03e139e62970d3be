/*
 * A recipe card that holds an optional image, a section title, a measure-unit string and an
 * ingredient list. It saves and restores these through SEJSONStack and binds them to a view holder
 * using theme colors and fonts. It also starts image picking and ingredient editing and takes
 * their results back in onActivityResult. The picker callback puts the first picked image into
 * this card and passes each later image to SECardFactory, which adds it to a new card. Every field
 * setter re-parents the new value to this card and calls onComponentIsModified.
 */
package com.navercorp.android.smarteditor.componentModels.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEStateStorageProvider;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEImageVideoPicker;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEBooleanField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.IActivityResultHandler;
import com.navercorp.android.smarteditor.componentModels.component.ISEEmptyStatus;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEIngredient;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEDocumentStyle;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEIngredientImageCardViewHolder;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.document.card.SECardFactory;
import com.navercorp.android.smarteditor.document.card.SEJSONStack;
import com.navercorp.android.smarteditor.recipe.SEIngredientInputController;
import com.navercorp.android.smarteditor.rich.tools.SETextComponentStyleHelperForCard;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SEIngredientImageCard extends SECardComponent<SEIngredientImageCard> implements IActivityResultHandler, ISEMediaCardHandler, ISEImageCreatedCard, ISEEmptyStatus {

	/**
	 * Optional slot; an empty image is held as a null component field, which is why save, bind and
	 * removal check isNull before using it.
	 */
	@SEComponentField(ctypes = SEImage.class, name = "image", required = false)
	public SEComponentBase image;

	@SEComponentField(ctypes = SESectionTitle.class, name = "sectionTitle", required = true)
	public SEComponentBase sectionTitle;
	/**
	 * Decides whether the section title is written under "sectionTitle" or "_sectionTitle" on
	 * save; a null value counts as off.
	 */
	@SEComponentField(name = "_isSectionOn", required = false)
	public SEBooleanField _isSectionOn;

	@SEComponentField(name = "measureUnit", required = false)
	public SEStringField measureUnit;

	@SEComponentField(ctypes = SEIngredient.class, name = "ingredient", required = true)
	public SEComponentBase ingredient;

	/**
	 * Returned by the _transformStorage() override below, and listed first in getFields.
	 */
	@SEComponentField(name = "_transformStorage", required = false)
	public SENotDefinedStringField _transformStorage;

	/**
	 * Both factories are created in the constructor and used by the picker listener, so they must
	 * exist before any pick result arrives.
	 */
	private SEImageVideoPicker imageFactory 		 = null;
	private SECardFactory 		 cardFactory         = null;

	private SEIngredientInputController ingredientInputController;

	private SETextComponentStyleHelperForCard textStyleHelper;

	public SEIngredientImageCard(Context context) {
		super(context);

		cardFactory = new SECardFactory(context);
		// The context is cast to Activity here, so this card can only be built with an Activity
		// context; any other Context throws ClassCastException.
		imageFactory = new SEImageVideoPicker((Activity)context, new SEImageVideoPicker.Listener() {
			@Override
			public void onComponentCreated(ArrayList<SEViewComponent> components) {

				// Prepares the scroll before any card is added, so doScrollToFirstAddedCard at the
				// end can jump to the first added card.
				cardFactory.prepareScrollToCard();

				// Walks from the last component down to index 0, so new cards are added before
				// this card's own image is replaced. With three images, indices 2 and 1 each go to
				// a new card and index 0 replaces this card's image. Components that are not
				// SEImage are skipped.
				for(int i = components.size()-1; 0 <= i; i--) {

					SEViewComponent component = components.get(i);

					if(component instanceof SEImage) {
						SEImage image = (SEImage)component;

						if(i == 0) { // 첫번째 이미지는 현재 파일 필드에 대체한다
							// Announces the image before updateCardMedia stores it in the image
							// field under the old key name.
							notifyImageAdded(image);
							updateCardMedia(getImageField(), image);

						} else { // 두번째 이미지부터는 새 카드에 붙인다
							cardFactory.addFromImage(SEIngredientImageCard.this, image);
						}
					}
				}

				cardFactory.doScrollToFirstAddedCard();
			}
		});

		this.ingredientInputController = new SEIngredientInputController(context);
		this.textStyleHelper = new SETextComponentStyleHelperForCard(this);
	}

	@Override
	protected SEField[] getFields() {
		return new SEField[] {
				_transformStorage,

				image,
				sectionTitle,
				measureUnit,

				ingredient,
				_isSectionOn
		};
	}

	/**
	 * Writes the image only when one is set. The ingredient list is stored under "mainIngredient"
	 * even though its field name is "ingredient", and onRestoreField reads the same key.
	 */
	@Override
	protected void onSaveField(SEJSONStack storage) throws SEFieldParseException, JSONException {
		if(!getImageField().isNull()) {
			storage.saveField("image", getImageField());
		}

		// With _isSectionOn null or false, the title goes under "_sectionTitle". The flag itself
		// is always saved so that restore can tell which key was used.
		if(!_isSectionOn.isNull() && _isSectionOn.fieldValue()) {
			storage.saveField("sectionTitle", getSectionTitleField());
		} else {
			storage.saveField("_sectionTitle", getSectionTitleField());
		}
		storage.saveField("_isSectionOn", _isSectionOn);
		storage.saveField("measureUnit", getMeasureUnitField());
		storage.saveField("mainIngredient", getIngredientField());
	}

	@Override
	protected void onRestoreField(SEJSONStack storage) throws SEFieldParseException, JSONException, SEUnknownComponentException {
		setImageField(storage.restoreField(getImageField(), "image"));

		// Accepts either key that onSaveField may have written for the title.
		setSectionTitleField(storage.restoreField(getSectionTitleField(), "sectionTitle", "_sectionTitle"));
		// Assigned directly rather than through a setter, so no owner is set and
		// onComponentIsModified is not called for this field.
		_isSectionOn = storage.restoreField(_isSectionOn, "_isSectionOn");
		setMeasureUnitField(storage.restoreField(getMeasureUnitField(), "measureUnit"));
		setIngredientField(storage.restoreField(getIngredientField(), "mainIngredient"));
	}

	@Override
	public void onBindViewHolder(final Context context, final RecyclerView.ViewHolder holder) {
		SEIngredientImageCardViewHolder vh = (SEIngredientImageCardViewHolder)holder;

		// The card background follows the owning document's background color, so the card must
		// already belong to a document when it is bound.
		vh.contentBackground.setBackgroundColor(((SEDocumentStyle)getOwnerDocument().getDocumentStyleField())._backgroundColor.asColor());

		String theme = ((SEDocumentStyle)(getOwnerDocument().getDocumentStyleField()))._themeType.fieldValue();
		// Only the watercolor theme shows the decoration drawable. Every other theme hides it, so
		// a recycled holder does not keep it.
		if(SEComponentTheme.Theme.card_watercolor.name.equals(theme)) {
			vh.contentBackgroundDecoration.setVisibility(View.VISIBLE);
			vh.contentBackgroundDecoration.setBackgroundResource(R.drawable.sec_bg2);
		} else {
			vh.contentBackgroundDecoration.setVisibility(View.GONE);
		}

		vh.bindImage(this.getImageField());

		// The title component's theme style also supplies the colors and fonts for the measure
		// unit and the ingredient items below.
		SESectionTitle titleComponent = ((SESectionTitle)getSectionTitleField());
		vh.sectionTitle.setTextColor(titleComponent.getStyle().getThemeStyle()._theme_ingredient_title_color.asColor());
		vh.sectionTitle.forceToSetHintTextColor(titleComponent.getStyle().getThemeStyle()._theme_ingredient_title_color.asColor());
		vh.sectionTitle.setTypeface(SEFontTypeController.getInstance().get(titleComponent.getStyle().getThemeStyle()._theme_ingredient_title_font_type.fieldValue()).getTypeface());
		vh.sectionTitle.bindTo(titleComponent.getTitleField());

		vh.measureUnit.setTextColor(titleComponent.getStyle().getThemeStyle()._theme_ingredient_sub_title_color.asColor());
		vh.measureUnit.forceToSetHintTextColor(titleComponent.getStyle().getThemeStyle()._theme_ingredient_sub_title_color.asColor());
		vh.measureUnit.setTypeface(SEFontTypeController.getInstance().get(titleComponent.getStyle().getThemeStyle()._theme_ingredient_sub_title_font_type.fieldValue()).getTypeface());
		vh.measureUnit.bindTo(getMeasureUnitField());

		// The ingredient text and click handler are set only when the field holds an SEIngredient.
		if(getIngredientField() instanceof SEIngredient) {
			textStyleHelper.setTextColor(vh.ingredientItems, ((SEIngredient)getIngredientField()).getStyle().getThemeStyle()._theme_ingredient_content_item_color.fieldValue());
			vh.ingredientItems.setTypeface(SEFontTypeController.getInstance().get(titleComponent.getStyle().getThemeStyle()._theme_ingredient_sub_title_font_type.fieldValue()).getTypeface());
			vh.ingredientItems.setText(this.ingredientInputController.getIngredientString((SEIngredient)getIngredientField()));
			vh.ingredientItems.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps are ignored unless this holder is the focused one.
					if(isFocusedViewHolder(context, holder) == false) {
						return;
					}

					// Opens the ingredient editor and records this card's document index under
					// "CARD_INDEX" in the activity's state bundle. The result comes back through
					// onActivityResult with CARD_INGREDIENT_INPUT.
					ingredientInputController.startIngredientInput(getIngredientField().keyName, ((SEIngredient)getIngredientField()), false);
					((SEStateStorageProvider)context).bundle().putInt("CARD_INDEX", getOwnerDocument().indexOf(SEIngredientImageCard.this));
				}
			});
		}

		// The image button shares the field listener below, which reacts only to btn_media_img.
		vh.btnMediaImage.setOnClickListener(this.listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == SERequestCode.SELECT_IMAGE_ITEM ||
						requestCode == SERequestCode.SELECT_VIDEO_ITEM) {

			try {
				this.imageFactory.onActivityResult(requestCode, resultCode, data);
			} catch (SEImageVideoPicker.CanNotAttachException e) {
				SEUtils.showUnknownErrorToast(this.context, e);
			} catch (JSONException e) {
				SEUtils.showUnknownErrorToast(this.context, e);
			}
		} else if(requestCode == SERequestCode.CARD_INGREDIENT_INPUT) {
			this.ingredientInputController.updateIngredients(getIngredientField(), (ArrayList)data.getSerializableExtra("extra_ingredients"));
		}
	}

	@Override
	public void removeCardMediaComponent(SEComponentBase component) {
		if(!getImageField().isNull() && this.getImageField().equals(component)) {
			setImageField(SEComponentBase.nullComponentField(context, this.getImageField()));
		}
	}

	@Override
	public void updateCardMedia(SEComponentBase before, SEViewComponent after) {
		try {
			SEImage newItem = (SEImage)after;
			newItem.keyName = new String(getImageField().keyName);
			newItem.required = getImageField().required;
			setImageField(newItem);

			((SEEditorActivity) context).getEditorPresenter().notifyComponentItemChanged(getCardIndex());
			associateDocumentToNormalComponent((SEViewComponent)getImageField());
		} catch(Exception e) {
			SEUtils.showUnknownErrorToast(this.context, e);
		}
	}

	@Override
	public void updateCardMedia(String keyName, SEViewComponent component) {
		if(this.getImageField().keyName.equals(keyName)) {
			updateCardMedia(getImageField(), component);
		}
	}

	@Override
	public int getCardIndex() {
		return getOwnerDocument().indexOf(SEIngredientImageCard.this);
	}

	@Override
	public void putImageComponent(SEImage image) {
		updateCardMedia(getImageField(), image);
	}

	@Override
	public Status isEmptyStatus() {
		if(!getMeasureUnitField().isNull() && !getMeasureUnitField().fieldValue().isEmpty()) {
			return Status.not_empty;
		}
		return Status.unknown;
	}

	@Override
	public JSONObject toJson(boolean saveMode) throws JSONException, SEFieldParseException {
		clearAlign(saveMode);
		JSONObject json = super.toJson(saveMode);
		if(!saveMode) {
			JSONObject ingredientJson = json.getJSONObject("ingredient");
			if(ingredientJson.has("sectionTitle")) {
				ingredientJson.remove("sectionTitle");
			}
		}
		return json;
	}

	/**
	 * Does nothing in save mode. Otherwise it clears the component style of each SEComponentTheme
	 * field that fieldsFast returns.
	 */
	private void clearAlign(boolean saveMode) {
		if(saveMode) {
			return;
		}

		for(Iterator iterator = this.fieldsFast(SEComponentTheme.class).iterator(); iterator.hasNext();) {
			((SEComponentTheme)iterator.next()).getStyle().clearComponentStyle();
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();

			try {
				// Sends the "3cm.img" click statistic, then opens the picker with
				// SELECT_IMAGE_ITEM and this card's index. Missing-configuration exceptions from
				// either call are shown as a toast.
				if (id == R.id.btn_media_img) {
					SEConfigs.sendNclicks("3cm.img");
					imageFactory.pick(true, false, SERequestCode.SELECT_IMAGE_ITEM, getCardIndex(), null);
				}
			} catch(GalleryPickerConfigsNotDefinedException e) {
				SEUtils.showUnknownErrorToast(context, e);
			} catch(SEConfigNotDefinedException e) {
				SEUtils.showUnknownErrorToast(context, e);
			}
		}
	};

	/**
	 * Each setter makes this card the value's owner and marks the card modified. A null argument
	 * throws NullPointerException at setOwnerComponent.
	 */
	public void setImageField(SEComponentBase image){this.image = image;this.image.setOwnerComponent(this);onComponentIsModified();}
 	public void setSectionTitleField(SEComponentBase sectionTitle){this.sectionTitle = sectionTitle;this.sectionTitle.setOwnerComponent(this);onComponentIsModified();}
 	public void setMeasureUnitField(SEStringField measureUnit){this.measureUnit = measureUnit;this.measureUnit.setOwnerComponent(this);onComponentIsModified();}
 	public void setIngredientField(SEComponentBase ingredient){this.ingredient = ingredient;this.ingredient.setOwnerComponent(this);onComponentIsModified();}

	@Override protected SENotDefinedStringField _transformStorage() { return _transformStorage; }
 	public SEComponentBase getImageField(){return this.image;}
 	public SEComponentBase getIngredientField(){return this.ingredient;}
 	public SEStringField getMeasureUnitField(){return this.measureUnit;}
 	public SEComponentBase getSectionTitleField(){return this.sectionTitle;}
 }
