/*
 * Binds a cover card whose cover image sits in a square box sized from a 178:477 ratio; the
 * placeholder and error views share that square. bindImage chooses among the empty placeholder,
 * the error screen and the loaded image. setCoverViewColorsByBackground picks the button
 * visibility and a white or black scheme from the background color, or from the document theme
 * when there is no color. While the contained image view has focus, it takes over the border,
 * focused component and toolbar choices that the base otherwise bases on title focus.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEDocumentStyle;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.customview.SECoverContainImageView;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.apache.commons.lang3.StringUtils;

public class SECoverCardImageContainViewHolder extends SECoverCardViewHolderBase {
	private SECoverContainImageView containImageView;
	private View imageContainer;
	private View dummySizeHolder;

	public SECoverCardImageContainViewHolder(View itemView) {
		super(itemView);
		containImageView = (SECoverContainImageView) itemView.findViewById(R.id.iv_cover_contain);
		imageContainer = itemView.findViewById(R.id.fl_image_container);
		dummySizeHolder = itemView.findViewById(R.id.dummy_size_holder);
	}

	@Override
	public void adjustElementSize(SECardSizeDeterminer card_sd) {
		super.adjustElementSize(card_sd);
		// The cover container's minimum height is the y of card_sd.size(), so its content can make
		// it taller but never shorter than the card.
		itemView.findViewById(R.id.cover_container).setMinimumHeight(card_sd.size().y);
		// One value sets the image view's fit size and both sides of the dummy holder and error
		// screen, which makes the latter two squares. For example, if the determiner returns 200
		// px, both are 200×200.
		int imageContainerHeight = card_sd.getHeightByRatio(178, 477);
		containImageView.setFitSize(imageContainerHeight);
		dummySizeHolder.getLayoutParams().width = imageContainerHeight;
		dummySizeHolder.getLayoutParams().height = imageContainerHeight;
		errorScreen.getLayoutParams().width = imageContainerHeight;
		errorScreen.getLayoutParams().height = imageContainerHeight;
	}

	@Override
	public void setCoverViewColorsByBackground(SEBackground background, SEComponentBase parent) {
		SEStringField colorField = background.getColorField();

		// The final button state, traced through the calls, is as follows. The color button is
		// always visible, change-image is visible only when parent.isNull(), and remove is visible
		// only when the color field is non-empty. For example, a non-null parent with a color ends
		// as VISIBLE, GONE, VISIBLE.
		setButtonVisibility(View.VISIBLE, View.VISIBLE, View.GONE);

		if (parent.isNull() == false) {
			setButtonVisibility(View.VISIBLE, View.GONE, View.GONE);
		}

		if (StringUtils.isEmpty(colorField.fieldValue())) {
			// With no background color, the document style decides. A dark-contrast theme cover
			// color or the card_redstar theme gives white views, and anything else gives black.
			// The context must be an SEDocumentProvider for this cast.
			SEDocumentStyle docStyle = (SEDocumentStyle) ((SEDocumentProvider) itemView.getContext()).getDocument().getDocumentStyleField();
			if (SEUtils.isDarkColorContrast(docStyle._theme_cover_background_color.fieldValue()) || SEComponentTheme.Theme.card_redstar.name.equals(docStyle._themeType.fieldValue())) {
				setWhiteViews();
			} else {
				setBlackViews();
			}
		} else {
			if (parent.isNull()) {
				setButtonVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			} else {
				setButtonVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
			}


			// With its own color, the contrast of that color alone picks the scheme; the document
			// theme is ignored.
			if (SEUtils.isDarkColorContrast(colorField.fieldValue())) {
				setWhiteViews();
			} else {
				setBlackViews();
			}
		}
	}

	@Override
	protected void setWhiteViews() {
		btnColor.setImageResource(R.drawable.sec_btn_selector_cover_color_white);
		btnRemoveImg.setImageResource(R.drawable.sec_btn_selector_cover_remove_white);
		// The colors are ARGB: title and author are fully opaque, the date has alpha 0x66 (102 of
		// 255) and the title hint has alpha 0x33 (51 of 255).
		coverTitle.setTextColor(Color.parseColor("#ffffffff"));
		coverTitle.forceToSetHintTextColor(Color.parseColor("#33ffffff"));
		tvAuthor.setTextColor(Color.parseColor("#ffffffff"));
		tvDate.setTextColor(Color.parseColor("#66ffffff"));
	}

	@Override
	protected void setBlackViews() {
		btnColor.setImageResource(R.drawable.sec_btn_selector_cover_color_black);
		btnRemoveImg.setImageResource(R.drawable.sec_btn_selector_cover_remove_black);
		// Same alpha levels as setWhiteViews, applied to black instead of white.
		coverTitle.setTextColor(Color.parseColor("#ff000000"));
		coverTitle.forceToSetHintTextColor(Color.parseColor("#33000000"));
		tvAuthor.setTextColor(Color.parseColor("#ff000000"));
		tvDate.setTextColor(Color.parseColor("#66000000"));
	}

	@Override
	public void onBindViewingState(SECardSizeDeterminer card_sd) {
		// The base call runs first and turns off card wrapper scrolling. The title is then fitted
		// using the button, image and profile containers as its neighbouring views.
		super.onBindViewingState(card_sd);
		coverTitle.makeFitToAlternativeHeight(card_sd, editWrapperScroll, 3, coverBtnContainer, imageContainer, profileContainer);
	}

	public void bindImage(SEComponentBase image) {
		// isNull() is called before the type check, so image must be a non-null reference. A
		// null-component or non-SEImage unbinds the view, paints the box light blue and shows the
		// square dummy holder.
		if (image.isNull() || !(image instanceof SEImage)) {
			containImageView.bindTo(null);
			imageContainer.setBackgroundColor(Color.parseColor("#edf5fc"));
			dummySizeHolder.setVisibility(View.VISIBLE);
		} else {
			SEImage imageField = (SEImage) image;
			// A malformed path shows the error screen and copies its square size onto the image
			// view; the URL is not bound in this branch.
			if (imageField.isMalformedPathImage()) {
				errorScreen.setVisibility(View.VISIBLE);
				containImageView.getLayoutParams().width = errorScreen.getLayoutParams().width;
				containImageView.getLayoutParams().height = errorScreen.getLayoutParams().height;
			} else {
				errorScreen.setVisibility(View.GONE);
				// A valid image binds its URL field and lets the view wrap its content, undoing
				// the fixed size a malformed image may have set earlier.
				containImageView.bindTo(imageField.getImageUrlField());
				containImageView.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				containImageView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			}
			// Both SEImage branches hide the dummy holder and clear the light blue placeholder
			// background.
			dummySizeHolder.setVisibility(View.GONE);
			imageContainer.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	@Override
	public Rect determineFocusedBorderArea(boolean isUnFocusedByBackspace) {
		// The image view's rect is the border only while it has focus; otherwise the base title
		// rule applies.
		if (containImageView.isFocused()) {
			return SEViewHolderUtils.unionRect(itemView, containImageView);
		} else {
			return super.determineFocusedBorderArea(isUnFocusedByBackspace);
		}
	}

	@Override
	public SEViewComponent determineFocusedComponent(SECardComponent card) {
		SECoverCard cover = (SECoverCard) card;
		if(containImageView.isFocused()) {
			// A focused image view with no image yields null, so no component counts as focused;
			// otherwise the image field is cast to SEViewComponent.
			if (cover.getImageField().isNull()) {
				return null;
			} else {
				return (SEViewComponent)cover.getImageField();
			}
		} else {
			return super.determineFocusedComponent(card);
		}
	}

	@Override
	public SEToolbarMenuType getToolbarMenuType() {
		// Image focus is checked before the base's title check, so it wins with MENU_TITLE_BACK.
		if(containImageView.isFocused()) {
			return SEToolbarMenuType.MENU_TITLE_BACK;
		} else {
			return super.getToolbarMenuType();
		}
	}
}
