/*
 * Gathers editor-wide limits, ids and keys as constants, plus a few helpers: title length by
 * template type and selection checks for category and series numbers. It also keeps one mutable
 * static, the upload size cap, which calculateMaxPostUploadSize recomputes and
 * getMaxPostUploadSize reads. The cap is 300 MB until that recalculation runs.
 */
package com.nhn.android.post.write;

import com.nhn.android.post.write.temp.database.TempSavedTemplateType;

public class PostEditorConstant {
	
	//Autosave 관련 설정.
	public static final long AUTOSAVE_TIMEMILLIS = 20000L;
	
	public static final int ACTION_NONE = 1;
	public static final int ACTION_OPEN_NEW_CLIP = 2;
	public static final int ACTION_MOVE_VIEWER = 3;
	
	//파일 갤러리 앨범 목록 페이지 크기
	public static final int GALLERY_PER_PAGE = 5000;
	
	//카메라 찍은 파일저장 위치
	public static final String TAKE_PICTURE_LOCATION = "/NaverPost";

	public static final String MIMETYPE_TEXT_PLAIN = "text/plain";

	public static final String MIMETYPE_IMAGE = "image";

	public static final String MIMETYPE_VIDEO = "video";

	public static final int TYPE_PHOTO_ALBUM = 0;
	public static final int TYPE_VIDEO_ALBUM = 1;
	
    public static final int POST_TAG_MAX = 10;
    public static final String TAG_SPLITER = ",";
    public static final String TAG_PREFIX = "#";
    
    public static final int SERIES_TAG_MAX = 5;

    public static final int MAX_TITLE_CARD_TYPE_LENGTH = 36;
    public static final int MAX_TITLE_SIMPLE_TYPE_LENGTH = 50;
    
    public static final int MAX_SERIES_TITLE_BYTE_LENGTH = 60;
    
    /**
     * Returns 50 only for a simple template; a scroll template, any other type and a null type all
     * get the card limit of 36.
     */
    public static int getMaxTitleLengh(TempSavedTemplateType templateType) {
        int maxTextLengh = MAX_TITLE_CARD_TYPE_LENGTH;
        
        if (templateType != null) {
            if (templateType.isSimple()) {
                maxTextLengh = MAX_TITLE_SIMPLE_TYPE_LENGTH;
            } else if (templateType.isScroll()) {
                maxTextLengh = MAX_TITLE_CARD_TYPE_LENGTH;
            }
        }
        return maxTextLengh;
    }
    
    //각 영념별 최대 글 등록 게시판 수 : 300개 
    public static final int MAX_BOARD_COUNT = 300;
    
    public static final String UTF8 = "UTF-8";
    
    public static final int COVER_CLIP_NO_AND_PAGE_NO = 0;

    public static final long TEMP_AUTO_SAVE_POST_NO = -1;
    public static final int TEMP_AUTO_SAVE_CLIP_NO = -1;
    public static final long TEMP_MODIFY_SAVE_POST_NO = -2;
    public static final int OPEN_TYPE_SERIES_CLOSE = 1;
    public static final int OPEN_TYPE_ALL = 0;

    public static final int OPEN_TYPE_CLOSE = 10;
    
    //포스트 복사, 수정, 신규 진입시 액티비티 표시 순서
    public static final int POST_EDITOR_TOC_CLIP_NO = 1;
    public static final int DEFAULT_PAGE_NO = 0;
    public static final int DEFAULT_CLIP_NO = 2;
    
    public static final int MAX_CLIP_ENTRIES = 200;
    
    public static final int MAX_POST_ENTRIES = 20;
    
    /**
     * Sizes are in bytes: 300 × 1024 × 1024 = 314,572,800.
     */
    public static final long MAX_POST_ATTACH_UPLOAD_SIZE_300MB_IN_BYTE = 300L * 1024 * 1024;
    public static final long MAX_POST_PHOTO_ATTACH_SIZE_20MB_IN_BYTE = 20L * 1024 * 1024;
    public static final long MAX_POST_VIDEO_ATTACH_SIZE_300MB_IN_BYTE = 300L * 1024 * 1024;

    public static final long RECOMMEND_FREE_SPACE_ON_SDCARD = 10;
    
    public static final int DEFAULT_CROP_START = 0;
    public static final int DEFAULT_CROP_END = 1;
    
    public static final int TERMS_AGREE = 2;
    public static final int TERMS_DISAGREE = 1;
    public static final int DEFAULT_VALUE_OF_TERMS_AGREE = 0;
    
    /**
     * 1024 × 1024 × 1024 = 1,073,741,824 bytes, the upper bound for the computed upload cap.
     */
    public static final long MAX_POST_SIZE_1GB_IN_BYTE = 1024L * 1024 * 1024;
    
    /**
     * Shared mutable cap that starts at 300 MB and is replaced only by calculateMaxPostUploadSize.
     */
    private static long maxPostUploadSize = MAX_POST_ATTACH_UPLOAD_SIZE_300MB_IN_BYTE;
    
    public static final int CATEGORY_NOT_SELECTED = 0;
    public static final int SERIES_NOT_SELECTED = 0;
    
    /**
     * Builds a new array on each call, so a caller can change the result without affecting other
     * callers.
     */
    public static String[] getLimitCharacters() {
    	String[] limitCharacters = {
    			"\u2028",//LINE SEPARATOR
    			"\u2029", //PARAGRAPH SEPARATOR
    	};
    	return limitCharacters;
    }

    
    /**
     * Null and 0 both count as no category selected.
     */
    public static boolean isCategoryNotSelected(Integer logNo) {
    	return logNo == null || logNo.intValue() == CATEGORY_NOT_SELECTED;
    }

    /**
     * seriesNo is unboxed only after the null check, so null and 0 both mean no series is
     * selected.
     */
    public static boolean isSeriesSelected(Integer seriesNo) {
    	return seriesNo != null && seriesNo != SERIES_NOT_SELECTED;
    }

    /**
     * Adds the remaining size to the 300 MB base and caps the sum at 1 GB. With 500 MB remaining,
     * 800 MB is stored; with 900 MB remaining, the sum of 1.2 GB exceeds the cap and 1 GB is
     * stored. A negative remainSize lowers the cap below 300 MB.
     */
    public static void calculateMaxPostUploadSize(long remainSize) {
    	long tempMaxPostSize = remainSize + MAX_POST_ATTACH_UPLOAD_SIZE_300MB_IN_BYTE;
    	if(tempMaxPostSize > MAX_POST_SIZE_1GB_IN_BYTE) {
    		setMaxPostUploadSize(MAX_POST_SIZE_1GB_IN_BYTE);
    	} else {
    		setMaxPostUploadSize(tempMaxPostSize);
    	}
    }

	public static long getMaxPostUploadSize() {
		return maxPostUploadSize;
	}

	/**
	 * Private, so the cap changes only through calculateMaxPostUploadSize.
	 */
	private static void setMaxPostUploadSize(long maxPostUploadSize) {
		PostEditorConstant.maxPostUploadSize = maxPostUploadSize;
	}
}
