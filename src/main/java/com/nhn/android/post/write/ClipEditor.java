/*
 * Abstracts the clip editor so that its dependent components reach the activity, rich editor, font
 * controller, alignment, background color and the picker and settings panels through this
 * interface rather than through the concrete editor class.
 */
package com.nhn.android.post.write;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.write.temp.database.TempSavedTemplateType;
import com.nhn.android.post.write.text.PostEditorFontTypeController;
import com.nhn.android.posteditor.childview.PostEditorRichEditor;

/**Clip Editor의 멤버 메서드를 interface화 한다.
 * Clip Editor에 종속된 component들간의 참조구조를 interface를 통해 낮첨.
 */
public interface ClipEditor {

	public BaseActivity getActivity();
	
	public TempSavedTemplateType getTemplateType();

	public PostEditorRichEditor getEditor();

	public PostEditorFontTypeController getFontTypeController();

	public int getClipBgColor();

	public void setClipBgColor(int color);

	public int getPostAlign();

	public void setEditorAlign(int align);

	public boolean isKeyboardOn();

	public void showGalleryList(int contentAlbumType);

	public void showStickerList();

	public void hideStickerList();

	public void showMapList();

	public void showPostMetaInfo();

	public void showOGTagSettingDialog();

	/**
	 * Handler that queues autosave requests back onto the editor's activity.
	 */
	public ClipEditorHandler getHandler();

}
