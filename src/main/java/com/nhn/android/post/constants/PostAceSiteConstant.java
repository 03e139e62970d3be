/*
 * Defines lowercase site identifiers for the home tabs, the viewer templates, the SE2 and SE3
 * editors and sound editing. The home, editor and sound values are fixed literals, while the
 * viewer values are built from template types.
 */
package com.nhn.android.post.constants;

import com.nhn.android.post.viewer.viewer.MugTemplateType;

public class PostAceSiteConstant {
	
	/* 홈 */
	public static final String HOME_FEED = "home_feed";
	public static final String HOME_NEWS = "home_news";
	public static final String HOME_NAVIGATOR = "home_navigator";
	public static final String HOME_MY = "home_my";
	
	/* 뷰어 */
	public static final String VIEWER_LINK_TYPE = "viewer_" + MugTemplateType.LINK_TYPE.getType(); 
	/**
	 * Each viewer value is "viewer_" followed by what MugTemplateType's getType() returns. Because
	 * getType() is a method call, these fields are not compile-time constants: they are computed
	 * when this class is initialised and follow any change to the template type strings without
	 * recompiling readers.
	 */
	public static final String VIEWER_UGC_CARD = "viewer_"+ MugTemplateType.UGC_CARD.getType();
	public static final String VIEWER_UGC_SIMPLE = "viewer_"+ MugTemplateType.UGC_SIMPLE.getType();
	public static final String VIEWER_MORE_TYPE = "viewer_" + MugTemplateType.MORE_TYPE.getType();
	public static final String VIEWER_SIMPLE = "viewer_" + MugTemplateType.SIMPLE.getType();
	public static final String VIEWER_SIMPLE_TEXT = "viewer_" + MugTemplateType.SIMPLE_TEXT.getType();
	public static final String VIEWER_SLIDE_TYPE = "viewer_" + MugTemplateType.SLIDE_TYPE.getType();
	public static final String VIEWER_VERTICAL_SLIDE_TYPE = "viewer_" + MugTemplateType.VERTICAL_SLIDE_TYPE.getType();
	
	/* SE2 에디터 */
	public static final String EDITOR_SE2_SIMPLE = "editor_se2_simple";
	public static final String EDITOR_SE2_CARD_LIST = "editor_se2_card_list";
	public static final String EDITOR_SE2_CLIP = "editor_se2_clip";
	
	/* SE3 에디터 */
	public static final String EDITOR_SE3_SIMPLE = "editor_se3_simple";
	public static final String EDITOR_SE3_CARD = "editor_se3_card";
	
	/* 사운드 편집 */
	public static final String SOUND_EDIT_ATTACH = "sound_edit_attach";
	public static final String SOUND_EDIT_RECORD = "sound_edit_record";

}
