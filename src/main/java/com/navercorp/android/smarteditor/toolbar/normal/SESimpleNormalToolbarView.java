/*
 * A reduced version of the editor toolbar with the bottom sheet, the component toolbar, the
 * recommended hashtag list and the voice input panel, but no rich-text toolbar. The constructor
 * inflates the same shared layout as the full toolbar and builds each part from the views it finds
 * there. Only the sticker and voice input buttons react to clicks; the text, document, more and
 * align callbacks are empty. Voice input hides the component toolbar, and the callback registered
 * in the constructor shows it again. Service configuration updates are ignored.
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
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.SERecommendedHashTagListView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.SESimpleNormalComponentToolbarView;
import com.navercorp.android.smarteditor.voiceinput.SEVoiceInput;
import com.navercorp.android.smarteditor.voiceinput.SEVoiceInputFragment;

import java.util.List;

public class SESimpleNormalToolbarView implements SEToolbarView, SEStickerToolbarView, SEHashToolbarView, SEVoiceInput {

	private SEToolbarView bottomSheetView;
	private SEToolbarView componentToolbarView;
	private SERecommendedHashTagListView hashTagListView;

	private VToolbarView voiceInputToolbarView;

	public SESimpleNormalToolbarView(@NonNull final SEEditorPresenter presenter,
									 ViewGroup toolbarContainer) {
		// The container's context provides the inflater for the shared toolbar layout.
		Context context = toolbarContainer.getContext();
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout joins toolbarContainer and the parts below are
		// looked up inside it.
		View root = layoutInflater.inflate(R.layout.se_layout_component_toolbar, toolbarContainer, true);

		ViewGroup footerLayout = root.findViewById(R.id.footer_layout);
		bottomSheetView = new SEBottomSheetContainView(presenter, toolbarContainer.findViewById(R.id.bottom_sheet_area));
		componentToolbarView = new SESimpleNormalComponentToolbarView(presenter, footerLayout.findViewById(R.id.component_toolbar));
		hashTagListView = new SERecommendedHashTagListView(footerLayout.findViewById(R.id.recyle_hashlist));
		voiceInputToolbarView = SEVoiceInputFragment.newInstance(presenter, footerLayout);

		// The voice callback is set before the click listener, and it shows the component toolbar
		// that onVoiceInputMenuClicked hides.
		voiceInputToolbarView.setVoiceInputCallBackListener(() -> ((SEComponentToolbarView)componentToolbarView).showToolbarLayout());
		setClickListener();
	}

	private void setClickListener() {
		((SEComponentToolbarView)componentToolbarView).setToolbarButtonClickListener(new SEComponentToolbarView.OnToolbarButtonClickListener() {

			@Override
			public void onStickerButtonClicked() {
				// Closing the bottom sheet keeps it from covering the sticker content.
				bottomSheetView.closeOptionMenuAll();
			}

			@Override
			public void onVoiceInputMenuClicked() {
				// The footer is cleared in this order: hashtag list, bottom sheet, component
				// menus, then the toolbar itself, before the voice panel is shown.
				hashTagListView.hideHashList();
				bottomSheetView.closeOptionMenuAll();
				componentToolbarView.closeOptionMenuAll();
				((SEComponentToolbarView)componentToolbarView).hideToolbarLayout();
				voiceInputToolbarView.showVoiceInputFragment();
			}

			// These buttons get no handling in this variant, so clicks on them change no other
			// part.
			@Override
			public void onAlignButtonClicked() {

			}

			@Override
			public void onTextMenuClicked(View view) {

			}

			@Override
			public void onDocumentMenuClicked(View view) {

			}

			@Override
			public void onMoreButtonClicked(View view) {

			}
		});
	}

	@Override
	public boolean isOptionMenuOpened() {
		// A menu counts as open if the component toolbar, the bottom sheet or voice input is
		// showing.
		return (componentToolbarView.isOptionMenuOpened() || bottomSheetView.isOptionMenuOpened() || voiceInputToolbarView.isOpened());
	}

	@Override
	public void closeOptionMenuAll() {
		voiceInputToolbarView.closeOptionMenuAll();
		componentToolbarView.closeOptionMenuAll();
		bottomSheetView.closeOptionMenuAll();
	}

	@Override
	public void openToolbarOptionMenu(SEToolbarMenuType menuType) {
		// A text-toolbar request is dropped while voice input is open; every other type is still
		// forwarded to all three parts.
		if (menuType == SEToolbarMenuType.TOOLBAR_TEXT && isVoiceInputOpened()) {
			return;
		}
		voiceInputToolbarView.openToolbarOptionMenu(menuType);
		bottomSheetView.openToolbarOptionMenu(menuType);
		componentToolbarView.openToolbarOptionMenu(menuType);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the component toolbar and the bottom sheet receive activity results.
		componentToolbarView.onActivityResult(requestCode, resultCode, data);
		bottomSheetView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Voice input and the hashtag list are left out of teardown.
		componentToolbarView.onDestroy();
		bottomSheetView.onDestroy();
	}

	@Override
	public void updateServiceConfig(SEUserServiceConfigResult serviceConfig) {

	}

	@Override
	public void setHashTagList(List<String> hashTagList, SERecommendedHashTagListView.OnHashItemClickListener listener) {
		// Ignored while voice input is open; unlike the full toolbar, a non-empty list closes no
		// menu here.
		if (isVoiceInputOpened()) return;

		hashTagListView.setRecommendedHashList(hashTagList, listener);
	}

	@Override
	public void hideHashTagList() {
		hashTagListView.hideHashList();
	}

	@Override
	public boolean isVoiceInputOpened() {
		// Decides whether hashtag lists and text-toolbar requests are accepted.
		return voiceInputToolbarView.isOpened();
	}

	@Override
	public void removeSticker() {
		((SEComponentToolbarView)componentToolbarView).removeSticker();
	}
}
