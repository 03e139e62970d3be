/*
 * Combines the rich-text toolbar, the bottom sheet, the component toolbar, the recommended hashtag
 * list and the voice input panel into one toolbar that the editor drives through a single object.
 * The constructor inflates the shared layout into the container and builds each part from its own
 * child view. Clicks on the component toolbar are routed to the other parts, so that opening one
 * panel closes the ones it would overlap. Voice input hides the component toolbar while it is
 * open, and its callback shows the toolbar again. The menu, activity result and destroy calls are
 * forwarded to the parts in fixed orders.
 */
package com.navercorp.android.smarteditor.toolbar.normal;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.SEUserServiceConfigResult;
import com.navercorp.android.smarteditor.toolbar.SEHashToolbarView;
import com.navercorp.android.smarteditor.toolbar.SEStickerToolbarView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.SEToolbarView;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.SEBottomSheetContainView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.SENormalComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.SERecommendedHashTagListView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.SERichTextToolbarView;
import com.navercorp.android.smarteditor.voiceinput.SEVoiceInput;
import com.navercorp.android.smarteditor.voiceinput.SEVoiceInputFragment;

import java.util.List;

public class SENormalToolbarView implements SEToolbarView, SEStickerToolbarView, SEHashToolbarView, SEVoiceInput {

	/**
	 * Held as the interface type but cast to SERichTextToolbarView where text-toolbar methods are
	 * needed.
	 */
	private SEToolbarView richTextToolbarView;
	private SEToolbarView bottomSheetView;
	private SEToolbarView componentToolbarView;
	private SERecommendedHashTagListView hashTagListView;
	/**
	 * Voice input panel; while it is open, setHashTagList does nothing.
	 */
	private VToolbarView voiceInputToolbarView;

	public SENormalToolbarView(@NonNull final SEEditorPresenter presenter,
							   ViewGroup toolbarContainer) {
		LayoutInflater layoutInflater = (LayoutInflater)toolbarContainer.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot true, so the layout is added to toolbarContainer, and the
		// parts below are found inside it.
		View root = layoutInflater.inflate(R.layout.se_layout_component_toolbar, toolbarContainer, true);

		ViewGroup footerLayout = root.findViewById(R.id.footer_layout);
		richTextToolbarView = new SERichTextToolbarView(presenter, toolbarContainer.findViewById(R.id.fl_text_toolbar_container));
		bottomSheetView = new SEBottomSheetContainView(presenter, toolbarContainer.findViewById(R.id.bottom_sheet_area));
		componentToolbarView = new SENormalComponentToolbarView(presenter, footerLayout.findViewById(R.id.component_toolbar));
		hashTagListView = new SERecommendedHashTagListView(footerLayout.findViewById(R.id.recyle_hashlist));
		voiceInputToolbarView = SEVoiceInputFragment.newInstance(presenter, footerLayout);

		// Both listener hookups run after every part exists, because the callbacks reach across
		// parts.
		setClickListener();
		textToolbarOpenListener();

		//Show the toolbar layout again on the voice input callback.
		voiceInputToolbarView.setVoiceInputCallBackListener(() -> ((SEComponentToolbarView)componentToolbarView).showToolbarLayout());
	}

	/**
	 * The component toolbar is also the rich-text toolbar's open listener; this cast only works
	 * while SENormalComponentToolbarView implements OnTextToolbarVisibleListener.
	 */
	private void textToolbarOpenListener() {
		((SERichTextToolbarView) richTextToolbarView).setTextToolbarOpenListener((SERichTextToolbarView.OnTextToolbarVisibleListener) componentToolbarView);
	}

	private void setClickListener() {
		((SEComponentToolbarView)componentToolbarView).setToolbarButtonClickListener(new SEComponentToolbarView.OnToolbarButtonClickListener() {
			@Override
			public void onTextMenuClicked(View view) {
				// The button's selected state says which way it was toggled: selected opens the
				// text toolbar, otherwise its menus are closed.
				if(view.isSelected()) {
					((SERichTextToolbarView)richTextToolbarView).showTextToolbar();
				} else {
					richTextToolbarView.closeOptionMenuAll();
				}
			}

			@Override
			public void onDocumentMenuClicked(View view) {
				// Selected opens the theme menu in the bottom sheet; deselected closes every
				// bottom sheet menu.
				if(view.isSelected()) {
					bottomSheetView.openToolbarOptionMenu(SEToolbarMenuType.MENU_THEME);
				} else {
					bottomSheetView.closeOptionMenuAll();
				}
			}

			@Override
			public void onMoreButtonClicked(View view) {
				// The more and sticker buttons only close the bottom sheet so it does not cover
				// their content.
				bottomSheetView.closeOptionMenuAll();
			}

			@Override
			public void onStickerButtonClicked() {
				bottomSheetView.closeOptionMenuAll();
			}

			@Override
			public void onAlignButtonClicked() {
				((SERichTextToolbarView)richTextToolbarView).updateAlignButton();
			}

			@Override
			public void onVoiceInputMenuClicked() {
				// Every other panel is closed and the component toolbar is hidden before the voice
				// panel is shown; the callback set in the constructor brings the toolbar back.
				bottomSheetView.closeOptionMenuAll();
				richTextToolbarView.closeOptionMenuAll();
				componentToolbarView.closeOptionMenuAll();
				hashTagListView.hideHashList();
				((SEComponentToolbarView)componentToolbarView).hideToolbarLayout();
				voiceInputToolbarView.showVoiceInputFragment();
			}
		});
	}

	@Override
	public boolean isOptionMenuOpened() {
		// The rich-text toolbar is not checked here, so text menus alone do not count as an open
		// menu.
		return (componentToolbarView.isOptionMenuOpened() || bottomSheetView.isOptionMenuOpened() || voiceInputToolbarView.isOpened());
	}

	@Override
	public void closeOptionMenuAll() {
		// Voice input is closed first, then the remaining panels.
		voiceInputToolbarView.closeOptionMenuAll();
		richTextToolbarView.closeOptionMenuAll();
		componentToolbarView.closeOptionMenuAll();
		bottomSheetView.closeOptionMenuAll();
	}

	@Override
	public void openToolbarOptionMenu(SEToolbarMenuType menuType) {
		// The menu type goes to every part, and each part decides whether that type is its own.
		voiceInputToolbarView.openToolbarOptionMenu(menuType);
		richTextToolbarView.openToolbarOptionMenu(menuType);
		bottomSheetView.openToolbarOptionMenu(menuType);
		componentToolbarView.openToolbarOptionMenu(menuType);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Voice input gets no activity results; only the three toolbar parts do.
		richTextToolbarView.onActivityResult(requestCode, resultCode, data);
		componentToolbarView.onActivityResult(requestCode, resultCode, data);
		bottomSheetView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Voice input and the hashtag list are not destroyed here.
		richTextToolbarView.onDestroy();
		componentToolbarView.onDestroy();
		bottomSheetView.onDestroy();
	}

	@Override
	public void updateServiceConfig(SEUserServiceConfigResult serviceConfig) {
		((SEComponentToolbarView)componentToolbarView).update(serviceConfig);
	}

	public void setTempSaveVisibility(boolean visible) {
		((SENormalComponentToolbarView)componentToolbarView).setTempSaveVisibility(visible);
	}

	@Override
	public void setHashTagList(List<String> hashTagList, SERecommendedHashTagListView.OnHashItemClickListener listener) {
		// Recommendations are ignored while voice input has the footer.
		if (isVoiceInputOpened()) return;

		hashTagListView.setRecommendedHashList(hashTagList, listener);
		// A non-empty list closes any open rich-text menu, so the list and the text menus are not
		// shown together.
		if (hashTagList.size() > 0 && richTextToolbarView.isOptionMenuOpened()) {
			richTextToolbarView.closeOptionMenuAll();
		}
	}

	@Override
	public void hideHashTagList() {
		hashTagListView.hideHashList();
	}

	@Override
	public boolean isVoiceInputOpened() {
		return voiceInputToolbarView.isOpened();
	}

	@Override
	public void removeSticker() {
		((SEComponentToolbarView)componentToolbarView).removeSticker();
	}

}
