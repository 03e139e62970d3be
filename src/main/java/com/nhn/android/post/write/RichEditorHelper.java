/*
 * Connects the rich-text toolbar buttons and a sub-menu strip of font type, font size and color
 * lists to the editor that the ClipEditor supplies. The constructor finds every view under the
 * parent view, builds the three lists and ends with the sub menu hidden. The public set* methods
 * are the button handlers: style buttons apply a span at once, while font and color buttons toggle
 * the matching list, whose item clicks then apply the span. setButtonView does the reverse and
 * syncs buttons and list selections from a PostEditorSpanInfo. setUrl asks the activity for dialog
 * 1420, which onCreateDialog builds, and onDestroy releases the lists.
 */
package com.nhn.android.post.write;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.HorizontialListView;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.ActivityUtils;
import com.nhn.android.post.tools.DialogCreator;
import com.nhn.android.post.tools.PatternChecker;
import com.nhn.android.post.tools.ScreenUtility;
import com.nhn.android.post.write.text.ImageColorAdapter;
import com.nhn.android.post.write.text.PostEditorFontSize;
import com.nhn.android.post.write.text.PostEditorFontType;
import com.nhn.android.post.write.text.TextFontVO;
import com.nhn.android.post.write.text.TextSizeAdapter;
import com.nhn.android.post.write.text.TextSizeVO;
import com.nhn.android.post.write.text.TextTypeAdapter;
import com.nhn.android.posteditor.childview.PostEditorRichEditor;
import com.nhn.android.posteditor.rich.PostEditorSpanInfo;
import com.nhn.android.posteditor.rich.PostEditorTypeface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RichEditorHelper {

	/**
	 * Values passed to showSubMenuLayout to pick which of the three lists is made visible.
	 */
	private static final int SUBMENU_LAYOUT_TEXT_TYPE = 1;
	private static final int SUBMENU_LAYOUT_TEXT_SIZE = 2;
	private static final int SUBMENU_LAYOUT_COLOR = 3;

	/**
	 * Shared by both color buttons: setFontBackColor inserts a 0 at index 0 and setFontColor
	 * removes it, so the entries differ by which button opened the list.
	 */
	private List<Integer> colorList = new ArrayList<Integer>();
	/**
	 * Filled in step with the size adapter's items, so an index here is also a position in
	 * textSizeAdapter; setFontSizeSelection searches it.
	 */
	private List<Integer> fontSizeList = new ArrayList<Integer>();

	private ImageColorAdapter colorAdapter;
	private TextSizeAdapter textSizeAdapter;
	private TextTypeAdapter textTypeAdapter;
	private String[] fontNameStringList;

	/**
	 * Last color picked or searched for; the one-argument showColorListView falls back to it.
	 */
	private int currentColor;

	/**
	 * False for the 20 ms after hideSubMenuLayout hides the sub menu; the menu bar's touch
	 * listener ignores touches until the posted runnable sets it back to true.
	 */
	private boolean isHideAnimationDoneOnScroll = true;
	
	// 공통
	private ClipEditor clipEditor;
	private View layoutSubMenu;

	// 글꼴 유형
	private HorizontialListView hlvFontType;

	// 글자크기
	private HorizontialListView hlvFontSize;
	/**
	 * Per-item dp paddings for the font size buttons, indexed like the font size drawable array,
	 * so each array must hold at least as many entries as that array has (six here).
	 */
	private float[] paddingLeft = { 22f, 11.5f, 13f, 19f, 14, 19 };
	private float[] paddingRight = { 14f, 11.5f, 13f, 19f, 14, 25 };

	// color list
	private HorizontialListView colorListView;

	private View btnbold;
	private View btnItalic;
	private View btnUnderline;
	private View btnStrike;
	private ImageView btnUrl;

	private View btnTextBackColor;
	private View btnTextForeColor;

	private View btnFontType;
	private View btnFontSize;

	private View colorChipForeColor, colorChipBackColor;

	private LockableHorizontalScrollView layoutRichEditorMenu;

	private View parentView;

	public RichEditorHelper(ClipEditor clipEditor, View parent) {
		this.clipEditor = clipEditor;
		this.parentView = parent;
		layoutSubMenu = findViewById(R.id.post_write_sub_menu);

		// 글꼴체 리스트
		hlvFontType = (HorizontialListView) findViewById(R.id.hlv_post_write_rich_editor_font_type);

		// 글자크기 리스트
		hlvFontSize = (HorizontialListView) findViewById(R.id.hlv_post_write_rich_editor_font_size);

		// color list
		colorListView = (HorizontialListView) findViewById(R.id.image_editor_color_list);

		btnbold = findViewById(R.id.btn_bold);
		btnItalic = findViewById(R.id.btn_italic);
		btnUnderline = findViewById(R.id.btn_under_line);
		btnStrike = findViewById(R.id.btn_strike);
		btnUrl = (ImageView) findViewById(R.id.btn_url);

		btnTextBackColor = findViewById(R.id.frame_clip_editor_text_back_color);
		btnTextForeColor = findViewById(R.id.frame_clip_editor_text_fore_color);

		btnFontType = findViewById(R.id.frame_clip_editor_font_type);
		btnFontSize = findViewById(R.id.frame_clip_editor_font_size);

		colorChipForeColor = findViewById(R.id.color_chip_text_color);
		colorChipBackColor = findViewById(R.id.color_chip_text_back_color);

		layoutRichEditorMenu = (LockableHorizontalScrollView) findViewById(R.id.hsv_layout_rich_editor_menu);
		// Any touch on the toolbar's scroll view closes the sub menu; returning false in both
		// branches leaves scrolling to the scroll view.
		layoutRichEditorMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 서브메뉴 애니메이션 처리 시작하지 않았으면 동작하지 않도록 함
				if(!isHideAnimationDoneOnScroll) {
					return false;
				}
				hideSubMenuLayout();
				return false;
			}
		});

		// initColorListView ends by hiding the sub menu, so the helper always starts with no list
		// shown and no font or color button selected.
		initColorListView();
		initFontSize();
		initFontType();
	}

	private BaseActivity getActivity() {
		return clipEditor.getActivity();
	}

	private View findViewById(int id) {
		return parentView.findViewById(id);
	}

	private PostEditorRichEditor getEditor() {
		return clipEditor.getEditor();
	}

	/**
	 * Builds the size list; each click applies the size at that adapter position to the current
	 * selection and marks it, even if it was already selected.
	 */
	private void initFontSize() {
		hlvFontSize.initView();
		hlvFontSize.bringToFront();

		List<TextSizeVO> list = getSortedFontSizeDrawableArray();

		textSizeAdapter = new TextSizeAdapter(list);
		hlvFontSize.setAdapter(textSizeAdapter);
		hlvFontSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sendFontSizeNclicks(position);

				TextSizeVO sizeVO = textSizeAdapter.getList().get(position);
				getEditor().applySpanFontSize(sizeVO.getSize(), true);
				view.setSelected(true);
				textSizeAdapter.setSelection(position);
				textSizeAdapter.notifyDataSetChanged();
			}

			// Positions 0 to 5 map to the six size events; any other position sends nothing.
			private void sendFontSizeNclicks(int position) {
				switch (position) {
				case 0:
					NClicksHelper.requestNClicks(NClicksData.PPT_FSZ1);
					break;
				case 1:
					NClicksHelper.requestNClicks(NClicksData.PPT_FSZ2);
					break;
				case 2:
					NClicksHelper.requestNClicks(NClicksData.PPT_FSZ3);
					break;
				case 3:
					NClicksHelper.requestNClicks(NClicksData.PPT_FSZ4);
					break;
				case 4:
					NClicksHelper.requestNClicks(NClicksData.PPT_FSZ5);
					break;
				case 5:
					NClicksHelper.requestNClicks(NClicksData.PPT_FSZ6);
					break;
				}
			};
		});
	}

	/**
	 * Builds the typeface list; position 0 is the base font, so adapter positions are one ahead of
	 * the font key array.
	 */
	private void initFontType() {
		hlvFontType.initView();
		hlvFontType.bringToFront();

		List<TextFontVO> list = getFontList();

		textTypeAdapter = new TextTypeAdapter(list);
		hlvFontType.setAdapter(textTypeAdapter);

		hlvFontType.setLastItemPaddingRight((int) ScreenUtility.getPixelFromDP(20));
		hlvFontType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sendFontTypeNclicks(position);

				// The click event is still counted when the user taps the font already selected,
				// but the span is applied only when the selection changes.
				if (textTypeAdapter.getSelection() == position)
					return;
				textTypeAdapter.setSelection(position);
				textTypeAdapter.notifyDataSetChanged();
				TextFontVO vo = textTypeAdapter.getList().get(position);

				// The font type controller maps the chosen TextFontVO to the typeface the editor
				// applies.
				getEditor().applySpanFontType(clipEditor.getFontTypeController().get(vo), true);
			}

			// Only positions 0 to 3 send an event; later fonts in the list are applied without
			// one.
			private void sendFontTypeNclicks(int position) {
				switch (position) {
				case 0:
					NClicksHelper.requestNClicks(NClicksData.PPT_FOT1);
					break;
				case 1:
					NClicksHelper.requestNClicks(NClicksData.PPT_FOT2);
					break;
				case 2:
					NClicksHelper.requestNClicks(NClicksData.PPT_FOT3);
					break;
				case 3:
					NClicksHelper.requestNClicks(NClicksData.PPT_FOT4);
					break;
				}
			}
		});
	}

	/**
	 * The loop runs over the drawable array's length and reads keys[i], so the font name array
	 * must have at least as many entries as the drawable array. The base entry carries only a
	 * Korean family name and a drawable.
	 */
	private List<TextFontVO> getFontList() {
		String[] keys = getSortedFontStringArray();
		List<TextFontVO> list = new ArrayList<TextFontVO>();

		// base font
		TextFontVO fontVO = new TextFontVO();
		fontVO.setKoreanFontFamily(getActivity().getString(R.string.post_editor_font_base_type));
		fontVO.setDrawableResourceId(R.drawable.btn_selector_clip_editor_font_1);
		list.add(fontVO);

		TypedArray darArr = getActivity().getResources().obtainTypedArray(R.array.font_drawable_list);
		for (int i = 0; i < darArr.length(); i++) {
			PostEditorFontType tmpType = PostEditorFontType.find(keys[i]);
			TextFontVO vo = new TextFontVO();
			vo.setFontFamily(tmpType.getFontFamily());
			vo.setKoreanFontFamily(tmpType.getKoreanFontFamily());
			vo.setDrawableResourceId(darArr.getResourceId(i, 0));
			list.add(vo);
		}
		// TypedArray instances must be recycled once read.
		darArr.recycle();
		return list;
	}

	private void initColorList() {
		colorList.clear();
		for (int color : clipEditor.getActivity().getResources().getIntArray(R.array.text_stamp_color_array)) {
			colorList.add(color);
		}
	}

	/**
	 * The adapter and click listener are only created while colorAdapter is null, so a second call
	 * refreshes colors and list state without adding another listener.
	 */
	private void initColorListView() {
		initColorList();

		colorListView.initView();
		colorListView.bringToFront();

		if (colorAdapter == null) {

			colorAdapter = new ImageColorAdapter((ArrayList<Integer>) colorList);
			colorListView.setAdapter(colorAdapter);

			colorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// The chosen color comes from the Integer tag on the item's thumbnail, not
					// from colorList by position, so it stays right after the 0 is inserted or
					// removed.
					ImageView thumbImage = (ImageView) view.findViewById(R.id.thumb_text_color_image);
					currentColor = (Integer) thumbImage.getTag();

					// The tag is the button that opened the list (set in setFontColor or
					// setFontBackColor); with no tag only the list highlight changes and no span
					// is applied.
					View tagView = (View) colorListView.getTag();
					if (tagView != null) {
						if (tagView == btnTextForeColor) {
							// Only the text color path restarts the input connection before
							// applying the span.
							ActivityUtils.restartInput(getActivity(), clipEditor.getEditor());
							getEditor().applySpanForeColor(currentColor, true);
							colorChipForeColor.setBackgroundColor(currentColor);
							btnTextForeColor.setSelected(true);

						} else {
							getEditor().applySpanBackColor(currentColor, true);
							colorChipBackColor.setBackgroundColor(currentColor);
							btnTextBackColor.setSelected(true);
						}
					}

					colorAdapter.setSelectedIndex(position);
					colorAdapter.notifyDataSetChanged();

					colorListView.setSelection(position);
				}
			});
		}
		showColorListView(false);
	}

	private void showColorListView(boolean visible) {
		showColorListView(visible, currentColor);
	}

	/**
	 * Buttons are deselected on every call, even when the sub menu is already hidden, which is
	 * what lets a second tap on a font or color button close its list.
	 */
	public void hideSubMenuLayout() {
		setButtonSelectedFalse();
		if (!layoutSubMenu.isShown())
			return;
		layoutSubMenu.setVisibility(View.GONE);
		
		isHideAnimationDoneOnScroll = false;
		layoutSubMenu.postDelayed(new Runnable() {

			@Override
			public void run() {
				textTypeAdapter.notifyDataSetChanged();
				isHideAnimationDoneOnScroll = true;
			}
		}, 20);
		
		
	}

	/**
	 * Hides all three lists and clears button selection before showing the requested one, so
	 * callers must select their button after this call or it would be cleared again.
	 */
	private void showSubMenuLayout(int layoutType) {
		hlvFontType.setVisibility(View.GONE);
		hlvFontSize.setVisibility(View.GONE);
		colorListView.setVisibility(View.GONE);

		setButtonSelectedFalse();

		layoutSubMenu.setVisibility(View.VISIBLE);
		switch (layoutType) {
		case SUBMENU_LAYOUT_TEXT_TYPE:
			hlvFontType.setVisibility(View.VISIBLE);
			break;
		case SUBMENU_LAYOUT_TEXT_SIZE:
			layoutSubMenu.setVisibility(View.VISIBLE);
			hlvFontSize.setVisibility(View.VISIBLE);
			break;
		case SUBMENU_LAYOUT_COLOR:
			layoutSubMenu.setVisibility(View.VISIBLE);
			colorListView.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void setButtonSelectedFalse() {
		btnFontType.setSelected(false);
		btnFontSize.setSelected(false);
		btnTextForeColor.setSelected(false);
		btnTextBackColor.setSelected(false);
	}

	/**
	 * Hiding goes through hideSubMenuLayout. When showing, the color is looked up in colorList;
	 * with no match the adapter keeps its old highlight while the list scrolls to index 0.
	 */
	private void showColorListView(boolean visible, int color) {
		if (!visible) {
			hideSubMenuLayout();
			return;
		}

		showSubMenuLayout(SUBMENU_LAYOUT_COLOR);

		int count = colorList.size();
		int index = 0;

		for (int i = 0; i < count; i++) {
			if (color == colorList.get(i)) {
				index = i;

				colorAdapter.setSelectedIndex(index);
				colorAdapter.notifyDataSetChanged();
				break;
			}
		}
		colorListView.setSelection(index);
	}

	/**
	 * Called with the span state at the cursor; the color list highlight follows whichever color
	 * button is currently selected, so that selection must be set before this runs.
	 */
	public void setButtonView(PostEditorSpanInfo spanInfo) {
		btnbold.setSelected(spanInfo.isBold());
		btnItalic.setSelected(spanInfo.isItalic());
		btnUnderline.setSelected(spanInfo.isUnderline());
		btnStrike.setSelected(spanInfo.isStrike());

		colorChipForeColor.setBackgroundColor(spanInfo.getForeColor());
		colorChipBackColor.setBackgroundColor(spanInfo.getBackColor());
		setFontTypeSelection(spanInfo.getFontType());
		setColorListSelection(spanInfo);
		setFontSizeSelection(spanInfo.getFontSize());
		setUrlTagButton(spanInfo.getUrl());
		setAlign(null, spanInfo.getGravity());
	}

	private void setUrlTagButton(String url) {
		btnUrl.setSelected(!StringUtils.isBlank(url));
	}

	/**
	 * Linear search of fontSizeList; a size not in the list leaves the index at the list size,
	 * which is replaced by 1. For example, with six sizes and no match, selectedIndex reaches 6
	 * and becomes 1.
	 */
	private void setFontSizeSelection(int fontSize) {

		int selectedIndex = 0;

		for (Integer fontSizeValue : fontSizeList) {
			if (fontSize == fontSizeValue)
				break;
			selectedIndex++;
		}

		if (selectedIndex == fontSizeList.size())
			selectedIndex = 1;

		textSizeAdapter.setSelection(selectedIndex);
		textSizeAdapter.notifyDataSetChanged();
		hlvFontSize.setSelection(selectedIndex);

	}

	/**
	 * The color searched for depends on which color button is selected; -1 stays in place when
	 * neither is.
	 */
	private void setColorListSelection(PostEditorSpanInfo spanInfo) {
		int color = -1;
		if (btnTextBackColor.isSelected())
			color = spanInfo.getBackColor();
		else if (btnTextForeColor.isSelected())
			color = spanInfo.getForeColor();

		int selectedIndex = 0;
		for (Integer integer : colorList) {
			if (integer == color)
			{
				break;
			}
			selectedIndex++;
		}

		colorAdapter.setSelectedIndex(selectedIndex);
		colorAdapter.notifyDataSetChanged();
		colorListView.setSelection(selectedIndex);
	}

	/**
	 * A null font leaves the current selection unchanged. The font is matched to its key by family
	 * name through the controller's entries, then the key's index in the font name array is found.
	 */
	private void setFontTypeSelection(PostEditorTypeface font) {

		if (font == null) {
			return;
		}

		int selectedIndex = 0;
		String[] keys = getSortedFontStringArray();

		String selectedFontKey = null;
		for (Map.Entry<String, PostEditorTypeface> entry : clipEditor.getFontTypeController().getEntrySet()) {
			if (StringUtils.equals(font.getFamily(), entry.getValue().getFamily())) {
				selectedFontKey = entry.getKey();
				break;
			}
		}

		for (String keyValue : keys) {
			if (keyValue.equals(selectedFontKey))
				break;
			selectedIndex++;
		}

		// One is added to skip the base font entry at position 0; an unknown family falls back to
		// the base font. For example, a family found as keys[2] selects adapter position 3.
		if (selectedIndex == keys.length)
			selectedIndex = 0;
		else
			selectedIndex = selectedIndex + 1;

		textTypeAdapter.setSelection(selectedIndex);
		textTypeAdapter.notifyDataSetChanged();

	}

	/**
	 * Toggles the font type list: if it is showing, the tap closes it and no event is sent.
	 */
	public void setFontType(PostEditorRichEditor editor) {
		if (editor == null) {
			return;
		}
		if (hlvFontType.isShown()) {
			hideSubMenuLayout();
			return;
		}

		NClicksHelper.requestNClicks(NClicksData.PPT_FOT);

		showSubMenuLayout(SUBMENU_LAYOUT_TEXT_TYPE);
		btnFontType.setSelected(true);
	}

	public void setFontSize(PostEditorRichEditor editor) {
		if (editor == null) {
			return;
		}
		if (hlvFontSize.isShown()) {
			hideSubMenuLayout();
			return;
		}

		NClicksHelper.requestNClicks(NClicksData.PPT_FSZ);

		showSubMenuLayout(SUBMENU_LAYOUT_TEXT_SIZE);
		btnFontSize.setSelected(true);
	}

	/**
	 * The toolbar button shows the editor's bold state after the toggle, read back from the span
	 * info rather than flipped locally.
	 */
	public void setBold(PostEditorRichEditor editor) {
		if (editor == null) {
			return;
		}

		NClicksHelper.requestNClicks(NClicksData.PPT_BOL);
		hideSubMenuLayout();
		editor.applySpanBold();

		btnbold.setSelected(editor.getSpanInfo().isBold());
	}

	public void setItalic(PostEditorRichEditor editor) {
		if (editor == null) {
			return;
		}

		NClicksHelper.requestNClicks(NClicksData.PPT_ITA);
		hideSubMenuLayout();
		editor.applySpanItalic();
		btnItalic.setSelected(editor.getSpanInfo().isItalic());
	}

	public void setUnderline(PostEditorRichEditor editor) {
		if (editor == null) {
			return;
		}

		NClicksHelper.requestNClicks(NClicksData.PPT_UND);
		hideSubMenuLayout();
		editor.applySpanUnderline();
		btnUnderline.setSelected(editor.getSpanInfo().isUnderline());
	}

	public void setStrike(PostEditorRichEditor editor) {
		if (editor == null) {
			return;
		}

		NClicksHelper.requestNClicks(NClicksData.PPT_STR);
		hideSubMenuLayout();
		editor.applySpanStrike();
		btnStrike.setSelected(editor.getSpanInfo().isStrike());
	}

	/**
	 * Only requests dialog 1420 from the activity; the dialog itself is built in onCreateDialog
	 * with the same id.
	 */
	public void setUrl(final PostEditorRichEditor editor) {
		if (editor == null || editor.getText() == null) {
			return;
		}
		NClicksHelper.requestNClicks(NClicksData.PPT_URL);
		hideSubMenuLayout();
		getActivity().showValidDialog(1420);
	}

	public void setFontBackColor(PostEditorRichEditor editor) {

		if (editor == null) {
			return;
		}

		NClicksHelper.requestNClicks(NClicksData.PPT_BGC);

		int backColor = editor.getSpanInfo().getBackColor();

		// A second tap while the background button is selected closes the list instead of
		// reopening it.
		boolean isVisible = true;
		if (btnTextBackColor.isSelected())
			isVisible = false;

		if (!isVisible) {

			hideSubMenuLayout();

		} else {

			colorListView.setTag(btnTextBackColor);
			// The 0 entry is added only once and only for background colors; setFontColor removes
			// it again.
			if (!colorList.contains(0)) {
				colorList.add(0, 0);
				colorAdapter.notifyDataSetChanged();
			}

			showColorListView(isVisible, backColor);
			// Must follow showColorListView, since showSubMenuLayout clears all button selection.
			btnTextBackColor.setSelected(true);
		}
	}

	public void setFontColor(PostEditorRichEditor editor) {

		if (editor == null) {
			return;
		}

		NClicksHelper.requestNClicks(NClicksData.PPT_COL);

		int foreColor = editor.getSpanInfo().getForeColor();

		boolean isVisible = true;
		if (btnTextForeColor.isSelected())
			isVisible = false;

		if (!isVisible) {
			hideSubMenuLayout();
		} else {

			colorListView.setTag(btnTextForeColor);
			if (colorList.contains(0)) {

				// remove(int) removes by position, so this drops the element at index 0, where
				// setFontBackColor put the 0.
				colorList.remove(0);
				colorAdapter.notifyDataSetChanged();
			}

			showColorListView(isVisible, foreColor);
			btnTextForeColor.setSelected(true);
		}
	}

	/**
	 * Gravity is applied only when an editor is passed; a null editor makes the call do nothing.
	 */
	public void setAlign(PostEditorRichEditor editor, int align) {

		if (editor != null) {
			editor.setGravity(align);
		}
	}

	public Dialog onCreateDialog(int id, Bundle args, PostEditorRichEditor editor) {
		if (editor == null) {
			return null;
		}

		Dialog dialog = null;
		if (id == 1420) {

			int selectionStart = editor.getSelectionStart();
			int selectionEnd = editor.getSelectionEnd();

			// A selection made backwards has start after end; the pair is swapped so the range is
			// ordered, e.g. start 10 and end 4 become 4 and 10.
			if (editor.getSelectionStart() > editor.getSelectionEnd()) {
				selectionStart = editor.getSelectionEnd();
				selectionEnd = editor.getSelectionStart();
			}

			final int selectionStartOrg = selectionStart;
			final int selectionEndOrg = selectionEnd;

			// The selected text fills the dialog's text field; with no selection this range is
			// empty.
			CharSequence text = editor.getText().subSequence(selectionStartOrg, selectionEndOrg);
			String value = "";
			if (text != null) {
				value = text.toString();
			}

			String url = editor.getSpanInfo().getUrl();
			final TagUrlDialog tagUrlDialog = new TagUrlDialog(getActivity(), url, value, editor.isNotSelection());

			boolean isNotSelection = editor.isNotSelection();
			tagUrlDialog.setOnClickCompleteListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int selectionEnd = selectionEndOrg;
					String url = tagUrlDialog.getUrlFromEditText();
					// The URL must be non-empty, pass PatternChecker.isUrl and be at least 8
					// characters long; otherwise only a toast is shown and the dialog stays open.
					if (!TextUtils.isEmpty(url) && PatternChecker.isUrl(url) && url.length() >= 8) {
						String value = tagUrlDialog.getTextFromEditText();
						if (TextUtils.isEmpty(value) && isNotSelection) {
							Toast.makeText(getActivity(), R.string.post_editor_input_url_content_please, Toast.LENGTH_SHORT).show();
							return;
						}

						// With no selection the entered text is inserted at the caret and becomes
						// the link; e.g. caret at 5 and text "abc" make the link range 5 to 8.
						if (isNotSelection) {
							editor.getText().insert(selectionStartOrg, value);
							selectionEnd = selectionStartOrg + value.length();
						}

						editor.setSelection(selectionStartOrg, selectionEnd);
						editor.applySpanUrl(url, false);
						// Collapses the selection to the end of the link so further typing goes
						// after it.
						editor.setSelection(selectionEnd);
						tagUrlDialog.dismiss();

					} else {
						Toast.makeText(getActivity(), R.string.post_editor_input_url_abnormal, Toast.LENGTH_SHORT).show();
					}
				}
			});
			// Registers a dismiss listener with DialogCreator under the same id the activity used
			// to show the dialog.
			DialogCreator.addDismissListenerForDialogRemove(tagUrlDialog, 1420, getActivity());
			dialog = tagUrlDialog;
		}
		return dialog;
	}

	/**
	 * Read from resources once and cached; getFontList and setFontTypeSelection rely on this same
	 * order of keys.
	 */
	private String[] getSortedFontStringArray() {

		if (fontNameStringList == null)
			fontNameStringList = getActivity().getResources().getStringArray(R.array.style_edit_down_font_arr);
		return fontNameStringList;
	}

	/**
	 * Appends to fontSizeList without clearing it, so it is meant to run once, from initFontSize;
	 * sizes, paddings and drawables are read by the same index i.
	 */
	private List<TextSizeVO> getSortedFontSizeDrawableArray() {
		List<TextSizeVO> list = new ArrayList<TextSizeVO>();
		int[] sizes = PostEditorFontSize.getFontXdpiDpSizes();

		TypedArray darArr = getActivity().getResources().obtainTypedArray(R.array.font_size_drawable_list);
		for (int i = 0; i < darArr.length(); i++) {
			TextSizeVO vo = new TextSizeVO(sizes[i], darArr.getResourceId(i, 0));
			vo.setPaddingLeft((int) ScreenUtility.getPixelFromDP(paddingLeft[i]));
			vo.setPaddingRight((int) ScreenUtility.getPixelFromDP(paddingRight[i]));
			list.add(vo);
			fontSizeList.add(sizes[i]);
		}
		darArr.recycle();
		return list;
	}

	/**
	 * Closes the sub menu only when the touch falls outside both the toolbar and the sub menu,
	 * compared in screen coordinates from getRawX and getRawY.
	 */
	public void detectTouchInEditor(MotionEvent event) {

		if (layoutSubMenu.isShown()) {
			Rect r = new Rect();
			layoutSubMenu.getGlobalVisibleRect(r);

			Rect menuR = new Rect();
			layoutRichEditorMenu.getGlobalVisibleRect(menuR);

			if (!menuR.contains((int) event.getRawX(), (int) event.getRawY())) {
				if (!r.contains((int) event.getRawX(), (int) event.getRawY())) {
					hideSubMenuLayout();
				}
			}
		}

	}

	/**
	 * Each list is released and its field set to null, so a repeated call skips lists already
	 * released.
	 */
	public void onDestroy() {
		if (colorListView != null) {
		colorListView.destory();	
			colorListView = null;
		}
		
		if(hlvFontSize != null) {
			hlvFontSize.destory();
			hlvFontSize = null;
		}
		
		if(hlvFontType != null) {
			hlvFontType.destory();
			hlvFontType = null;
		}
	}

}
