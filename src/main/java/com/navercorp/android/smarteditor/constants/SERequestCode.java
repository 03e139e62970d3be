package com.navercorp.android.smarteditor.constants;

/**
 * Every code is BASE_REQUEST_CODE plus an offset, and each offset must be unused. For example,
 * SELECT_IMAGE_ITEM is 50004. The largest, 50900, still fits in the lower 16 bits (at most 65535)
 * that fragment request codes allow.
 */
public class SERequestCode {

    private static final int BASE_REQUEST_CODE = 50000;

    /**
     * 문서의 제목 배경(타이틀 사진) 바꾸기 요청 코드
     */
    public static final int DOCUMENT_TITLE_BACKGROUND_CHANGE = BASE_REQUEST_CODE + 1;

    /**
     * 문서의 제목 배경(타이틀 사진) 바꾸기 요청 코드. 바텀시트에서 요청한 경우
     */
    public static final int DOCUMENT_TITLE_BACKGROUND_CHANGE_FROM_BOTTOMSHEET = BASE_REQUEST_CODE + 2;

    /**
     * 에디터에 들어갈 사진 선택 요청 코드
     */
    public static final int SELECT_IMAGE_ITEM = BASE_REQUEST_CODE + 4;

    /**
     * 에디터 안에 들어간 사진의 정보 변경 코드
     */
    public static final int CHANGE_IMAGE_ITEM = BASE_REQUEST_CODE + 5;

    /**
     * 에디터에 들어갈 동영상 선택 요청 코드
     */
    public static final int SELECT_VIDEO_ITEM = BASE_REQUEST_CODE + 6;

    /**
     * 임시 저장한 글에서 문서 선택 요청 코드
     */
    public static final int TEMP_SAVED_LIST = BASE_REQUEST_CODE + 7;

    /**
     * 에디터에 들어갈 미디어 선택 요청 코드
     */
    public static final int SELECT_MEDIA_ITEM = BASE_REQUEST_CODE + 8;

    /**
     * 문서의 위치 정보와 관련된 정보를 확인하기 요청 코드
     */
    public static final int DOCUMENT_TITLE_REPRESENT_LOCATION = BASE_REQUEST_CODE + 9;

    /**
     * 근접포스트 선택 요청 코드
     */
    public static final int NEARPOSTLIST_AFTER_SETTING = BASE_REQUEST_CODE + 703;

    /**
     * 포스트 에디터 메타 정보 수집 액티비티로부터 반환된 결과 처리 요청 코드
     */
    public static final int POST_SMART_EDITOR_META_INFO = BASE_REQUEST_CODE + 900;

    /**
     * 오디오, 보이스 녹음
     */
    public static final int CARD_EXTRA_AUTDIO = BASE_REQUEST_CODE + 301;

    /**
     * 첨부 장소 변경 요청 코드
     */
    public static final int CHANGE_ATTACH_LOCATION = BASE_REQUEST_CODE + 302;

    /**
     * 식재료 입력 결과 처리 코드 담당
     */
    public static final int CARD_INGREDIENT_INPUT = BASE_REQUEST_CODE + 303;

    /**
     * Offsets are not in order here: 209 follows 213, and 301–303 and 400 sit apart. Check the
     * whole list before picking a new offset.
     */
    public static final int WRITE_ATTACH_LOCATION = BASE_REQUEST_CODE + 210;

    public static final int WRITE_AUDIO_ATTACH_FILE = BASE_REQUEST_CODE + 211;

    public static final int WRITE_ATTACH_FILE = BASE_REQUEST_CODE + 212;

    public static final int WRITE_FILE_MANAGER = BASE_REQUEST_CODE + 213;

    public static final int MATERIAL_DB_LIST = BASE_REQUEST_CODE + 209;

    public static final int CARD_TEMPLATE_LIST = BASE_REQUEST_CODE + 400;   //카드바에서 템플릿 리스트를 받아올 때 사용.
}
