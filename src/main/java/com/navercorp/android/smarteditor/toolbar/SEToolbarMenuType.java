/*
 * Lists every toolbar state and option menu the editor can open: text formatting toolbars, insert
 * menus, wrapping-paragraph submenus and card editing menus. Two helpers sort these types into
 * text groups.
 */
package com.navercorp.android.smarteditor.toolbar;

public enum SEToolbarMenuType
{
	TOOLBAR_DEFAULT,
	TOOLBAR_TEXT,
	TOOLBAR_TEXT_TITLE,
	TOOLBAR_TEXT_SECTION_TITLE,
	TOOLBAR_TEXT_QUOTATION,
	TOOLBAR_TEXT_WRAPPING_CAPTION,
	TOOLBAR_TEXT_WRAPPING_PARAGRAPH,
	MENU_TITLE_BACK,	//메뉴중 가장 첫번째 것으로 back 처리
	MENU_IMAGE,
	MENU_MAP,
	MENU_DIVIDER,
	MENU_OGTAG,
	MENU_VIDEO,
	MENU_QUOTATION,
	MENU_STRIP,
	MENU_MATERIAL,
	MENU_FILE,
	MENU_AUDIO,
	MENU_STICKER,
	MENU_MRBLOG,
	MENU_CODE,
	MENU_TALKTALK,
	MENU_WRAPPING_PARAGRAPH_IMAGE,	//문단 내 이미지 서브 메뉴
	MENU_WRAPPING_PARAGRAPH_QUOTATION,	//문단 내 인용구 서브 메뉴
	MENU_SCHEDULE,
	MENU_THEME,
	MENU_TABLE,
	MENU_VOICE_INPUT,

	//카드용 메뉴
	CARD_LAYOUT,
	CARD_STYLE,
	CARD_COVER_COLOR
	;


	/**
	 * True only for the four plain text toolbars; quotation and caption are left out here, which
	 * makes this check narrower than isTextType.
	 */
	public static boolean isSupportTextMenuType(SEToolbarMenuType type) {
		return	type == TOOLBAR_TEXT
				|| type == TOOLBAR_TEXT_TITLE
				|| type == TOOLBAR_TEXT_SECTION_TITLE
				|| type == TOOLBAR_TEXT_WRAPPING_PARAGRAPH;
	}

	/**
	 * Also counts the quotation and caption toolbars, the wrapping-paragraph quotation submenu and
	 * the table menu as text, none of which pass isSupportTextMenuType.
	 */
	public static boolean isTextType(SEToolbarMenuType type) {
		return type == TOOLBAR_TEXT
				|| type == TOOLBAR_TEXT_TITLE
				|| type == TOOLBAR_TEXT_SECTION_TITLE
				|| type == TOOLBAR_TEXT_QUOTATION
				|| type == TOOLBAR_TEXT_WRAPPING_CAPTION
				|| type == TOOLBAR_TEXT_WRAPPING_PARAGRAPH
				|| type == MENU_WRAPPING_PARAGRAPH_QUOTATION
				|| type == MENU_TABLE
				;
	}
}
