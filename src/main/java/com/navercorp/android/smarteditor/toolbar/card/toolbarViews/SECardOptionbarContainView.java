/*
 * Builds six card option bars over one shared container and presenter and acts as a single toolbar
 * view over them. openToolbarOptionMenu maps each menu type to one bar, closes every bar first
 * unless that bar is already showing, and then asks the bar to show itself for the given type.
 * Types with no mapping just close all bars. Closing hides all six bars, while the open check and
 * the forwarding of activity results involve only the image, video, map and delete bars.
 */
package com.navercorp.android.smarteditor.toolbar.card.toolbarViews;

import android.content.Intent;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.SEToolbarView;
import com.navercorp.android.smarteditor.toolbar.card.toolbarViews.componentOptionbars.SECardOptionbar;
import com.navercorp.android.smarteditor.toolbar.card.toolbarViews.componentOptionbars.SECardOptionbarDelete;
import com.navercorp.android.smarteditor.toolbar.card.toolbarViews.componentOptionbars.SECardOptionbarImage;
import com.navercorp.android.smarteditor.toolbar.card.toolbarViews.componentOptionbars.SECardOptionbarMap;
import com.navercorp.android.smarteditor.toolbar.card.toolbarViews.componentOptionbars.SECardOptionbarQuotation;
import com.navercorp.android.smarteditor.toolbar.card.toolbarViews.componentOptionbars.SECardOptionbarText;
import com.navercorp.android.smarteditor.toolbar.card.toolbarViews.componentOptionbars.SECardOptionbarVideo;

public class SECardOptionbarContainView implements SEToolbarView {

	/**
	 * The constructor fills all six fields with new bars, so the other methods call them directly.
	 */
	private SECardOptionbar optionbarImg;
	private SECardOptionbar optionbarVideo;
	private SECardOptionbar optionbarMap;
	private SECardOptionbar optionbarDelete;
	private SECardOptionbar optionbarQuotation;
	private SECardOptionbar optionbarTxt;

	public SECardOptionbarContainView(final SEEditorPresenter editorPresenter,
                                      final ViewGroup container) {
		this.optionbarImg = new SECardOptionbarImage(editorPresenter, container);
		this.optionbarVideo = new SECardOptionbarVideo(editorPresenter, container);
		this.optionbarMap = new SECardOptionbarMap(editorPresenter, container);
		this.optionbarDelete = new SECardOptionbarDelete(editorPresenter, container);
		this.optionbarQuotation = new SECardOptionbarQuotation(editorPresenter, container);
		this.optionbarTxt = new SECardOptionbarText(editorPresenter, container);
	}

	@Override
	public boolean isOptionMenuOpened() {
		// True when the image, video, map or delete bar is visible; the quotation and text bars
		// are not consulted here.
		return optionbarImg.isVisible() 
				|| optionbarVideo.isVisible()
				|| optionbarMap.isVisible()
				|| optionbarDelete.isVisible();
	}

	@Override
	public void closeOptionMenuAll() {
		optionbarImg.hideOptionbar();
		optionbarVideo.hideOptionbar();
		optionbarMap.hideOptionbar();
		optionbarDelete.hideOptionbar();
		optionbarQuotation.hideOptionbar();
		optionbarTxt.hideOptionbar();
	}

	@Override
	public void openToolbarOptionMenu(SEToolbarMenuType type) {
		try {
			// Several menu types share one bar, e.g. MENU_AUDIO and MENU_OGTAG both open the
			// delete bar, and the bar is passed the exact type.
			switch (type) {
				case MENU_TITLE_BACK:
				case MENU_IMAGE:
					checkAndHideOptionbar(optionbarImg);
					optionbarImg.showOptionbar(type);
					break;
				case MENU_VIDEO:
					checkAndHideOptionbar(optionbarVideo);
					optionbarVideo.showOptionbar(type);
					break;
				case MENU_MAP:
					checkAndHideOptionbar(optionbarMap);
					optionbarMap.showOptionbar(type);
					break;
				case MENU_AUDIO:
				case MENU_OGTAG:
					checkAndHideOptionbar(optionbarDelete);
					optionbarDelete.showOptionbar(type);
					break;
                case TOOLBAR_TEXT_QUOTATION:
                    checkAndHideOptionbar(optionbarQuotation);
                    optionbarQuotation.showOptionbar(type);
                    break;
                case TOOLBAR_TEXT:
                case TOOLBAR_TEXT_SECTION_TITLE:
                case TOOLBAR_TEXT_TITLE:
                    checkAndHideOptionbar(optionbarTxt);
                    optionbarTxt.showOptionbar(type);
                    break;
				default:
					closeOptionMenuAll();
			}
		} catch (SENoItemPositionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes every bar, the target included, only when the target is not yet visible. Example:
	 * with the image bar open, MENU_VIDEO finds the video bar hidden, so all bars close before the
	 * video bar shows; a second MENU_IMAGE while the image bar is open closes nothing and only
	 * re-shows it with the new type.
	 */
	private void checkAndHideOptionbar(SECardOptionbar currentOptionbar) {
		if (!currentOptionbar.isVisible()) {
			closeOptionMenuAll();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request code goes to each of these four bars in turn, whatever its value.
		optionbarImg.onActivityResult(requestCode, resultCode, data);
		optionbarVideo.onActivityResult(requestCode, resultCode, data);
		optionbarMap.onActivityResult(requestCode, resultCode, data);
		optionbarDelete.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
	}
}
