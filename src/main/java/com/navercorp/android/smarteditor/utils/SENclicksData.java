package com.navercorp.android.smarteditor.utils;

/**
 * NClick constants for Smart Editor.
 */
public class SENclicksData {
    /**
     * (삭제)
     */
    public static final String OG_DEL = "3og.del";
    /**
     * 이미지첨부
     */
    public static final String OG_IMAGE = "3og.image";
    /**
     * 글첩부
     */
    public static final String OG_TEXT = "3og.text";
    /**
     * (닫기/취소)
     */
    public static final String GN_SPOST = "3gn.spost";
    /**
     * (다음)
     */
    public static final String GN_NEXT = "3gn.next";
    /**
     * (저장)
     */
    public static final String GN_SAVE = "3gn.save";
    /**
     * (닫기버튼)
     */
    public static final String GN_X = "3gn.x";
    /**
     * 여카드(새카드 추가)
     */
    public static final String CH_1 = "3ch.1";
    /**
     * 나의 상품(내 기본 정보)
     */
    public static final String CH_2 = "3ch.2";
    /**
     * 상품선택(실제클릭영역)
     */
    public static final String CH_3 = "3ch.3";
    /**
     * Values have the form 3<area>.<item>, and names mostly repeat area and item, as CB_ACD for
     * "3cb.acd". Changing a value changes the code for every use of the constant, even if the name
     * stays.
     */
    public static final String CB_ACD = "3cb.acd";
    public static final String CB_LAY = "3cb.lay";
    public static final String CB_NCD = "3cb.ncd";
    /**
     * 상품 카테고리(전체탭-전자카탈로그-로고,상품명 클릭)
     */
    public static final String CY_1 = "3cy.1";
    /**
     * 상품 카테고리(IT/가전탭-로고,상품명 클릭)
     */
    public static final String CY_2 = "3cy.2";
    /**
     * 상품 카테고리(남성패션탭-로고,상품명 클릭)
     */
    public static final String CY_3 = "3cy.3";
    /**
     * 상품 카테고리(여성패션탭-로고,상품명 클릭)
     */
    public static final String CY_4 = "3cy.4";
    /**
     * 상품 카테고리(유아동탭-로고,상품명 클릭)
     */
    public static final String CY_5 = "3cy.5";
    /**
     * 상품 카테고리(스포츠탭-로고,상품명 클릭)
     */
    public static final String CY_6 = "3cy.6";
    /**
     * 상품 카테고리(뷰티탭-로고,상품명 클릭)
     */
    public static final String CY_7 = "3cy.7";
    /**
     * 상품 카테고리(스토어팜탭-로고,상품명 클릭)
     */
    public static final String CY_8 = "3cy.8";
    /**
     * 상품 카테고리(오버추어탭-로고,상품명 클릭)
     */
    public static final String CY_9 = "3cy.9";
    /**
     * 상품 카테고리(상품추가 결과 알립창의 확인 버튼)
     */
    public static final String CY_10 = "3cy.10";
    /**
     * 상품 카테고리(상품선택 확인 팝업창의 상품선택 확인 버튼)
     */
    public static final String CY_11 = "3cy.11";
    /**
     * 본문 스티커
     */
    public static final String QT_STICKER = "3qt.sticker";
    /**
     * 본문 사진(u_갤러리1)
     */
    public static final String QT_UGALLERY = "3qt.ugallery";
    /**
     * 용어정의(본문 텍스트)
     */
    public static final String QW_X = "3qw.x";
    /**
     * 저장(본문 텍스트)
     */
    public static final String QW_SAVE = "3qw.save";
    /**
     * 속도 빠른 순(나의 상품)
     */
    public static final String CT_SKIP = "3ct.skip";
    /**
     * 닫기 버튼(나의 상품)
     */
    public static final String CT_CLOSE = "3ct.close";
    /**
     * (나의 상품◁버튼)
     */
    public static final String CT_MY = "3ct.my";
    /**
     * (나의 상품 리스트▷버튼)
     */
    public static final String CT_MYLIST = "3ct.mylist";
    /**
     * (그 외 상품 베스트순 / 경매가순 / 최신순 예정)
     */
    public static final String CT_RCM = "3ct.rcm";
    /**
     * (그 외 상품 이벤트가순◁버튼)
     */
    public static final String CT_EVENT = "3ct.event";
    /**
     * (그 외 상품 이벤트가순 리스트▷버튼)
     */
    public static final String CT_EVENTLIST = "3ct.eventlist";
    /**
     * 여카드(여카드 삭제)
     */
    public static final String QU_DEL = "3qu.del";
    /**
     * 텍스트 타입1
     */
    public static final String QU_TYPE1 = "3qu.type1";
    /**
     * 텍스트 타입2
     */
    public static final String QU_TYPE2 = "3qu.type2";
    /**
     * 텍스트 타입3
     */
    public static final String QU_TYPE3 = "3qu.type3";
    /**
     * 텍스트 타입4
     */
    public static final String QU_TYPE4 = "3qu.type4";
    /**
     * 텍스트 타입5
     */
    public static final String QU_TYPE5 = "3qu.type5";
    /**
     * 텍스트 타입6
     */
    public static final String QU_TYPE6 = "3qu.type6";
    /**
     * 여카드(키보드 삭제)
     */
    public static final String KB_DEL = "3kb.del";
    /**
     * 스티커저장(이모티콘)
     */
    public static final String CV_TIS = "3cv.tis";
    /**
     * 카메라/갤러리(이모티콘)
     */
    public static final String CV_COL = "3cv.col";
    /**
     * 이모티콘 저장(이모티콘)
     */
    public static final String CV_TIM = "3cv.tim";
    /**
     * 스티커 삭제(이모티콘)
     */
    public static final String CV_IMD = "3cv.imd";
    /**
     * 이모티콘(이모티콘)
     */
    public static final String CV_TIB = "3cv.tib";
    /**
     * CV_TIN and CV_TIO have no label and share the 3cv area with the codes above.
     */
    public static final String CV_TIN = "3cv.tin";
    public static final String CV_TIO = "3cv.tio";
    /**
     * 스티커
     */
    public static final String CV_IMG = "3cv.img";
    /**
     * 버튼(상단/상품)
     */
    public static final String CM_SPOT = "3cm.spot";
    /**
     * 모듈_수정
     */
    public static final String CE_TITLE = "3cd.title";
    /**
     * This group uses two areas: 3ce for CE_EDIT and 3cd for the other CE_ constants, including
     * CE_TITLE. Look these codes up by value, not by name prefix.
     */
    public static final String CE_EDIT = "3ce.edit";
    public static final String CE_NUMBER = "3cd.number";
    public static final String CE_SAON = "3cd.saon";
    public static final String CE_SKON = "3cd.skon";
    public static final String CE_SLON = "3cd.slon";
    public static final String CE_SLS = "3cd.sls";
    /**
     * 텍스트 수정 버튼(p:4001 & 베타버전)
     */
    public static final String CO_TYPE1 = "3co.type1";
    /**
     * 텍스트 수정 버튼(p:4001 & 도치버전)
     */
    public static final String CO_TYPE2 = "3co.type2";
    /**
     * 텍스트 수정 버튼(p:4000)
     */
    public static final String CO_TYPE3 = "3co.type3";
    /**
     * 여카드(여카드 삭제)
     */
    public static final String CO_DEL = "3co.del";
    /**
     * 모듈_착시(S) - 색, ●, ■, ▲, ★, 버튼
     */
    public static final String PL_DEL = "3pl.del";
    /**
     * (그림)
     */
    public static final String PL_IMAGE = "3pl.image";
    /**
     * (글)
     */
    public static final String PL_TEXT = "3pl.text";
    /**
     * 삭제
     */
    public static final String RP_DEL = "3rp.del";
    /**
     * TA_DEL has no label and is the only code in the 3ta area.
     */
    public static final String TA_DEL = "3ta.del";
    /**
     * 편집
     */
    public static final String TG_LIST = "3tg.list";
    /**
     * 외부동영상(신) - 텍스트
     */
    public static final String MO_EDIT = "3mo.edit";
    /**
     * 모듈_착시(S) - 색, ●, ■, ▲, ★, 버튼
     */
    public static final String MO_DEL = "3mo.del";
    /**
     * 외부동영상(신) - 동영상 교체
     */
    public static final String MO_REP = "3mo.rep";
    /**
     * 교체
     */
    public static final String PH_CHANGE = "3ph.change";
    /**
     * PH_EDIT has no label and belongs to the same 3ph area as the codes around it.
     */
    public static final String PH_EDIT = "3ph.edit";
    /**
     * 꽉 차게
     */
    public static final String PH_OVER = "3ph.over";
    /**
     * 맞게 넣기(폭기준)
     */
    public static final String PH_FIT = "3ph.fit";
    /**
     * 왼쪽
     */
    public static final String PH_LEFT = "3ph.left";
    /**
     * 중앙
     */
    public static final String PH_CENTER = "3ph.center";
    /**
     * 오른쪽
     */
    public static final String PH_RIGHT = "3ph.right";
    /**
     * 삭제
     */
    public static final String PH_DEL = "3ph.del";
    /**
     * 타입_문항2 (S) - 그림 삭제/교체 버튼 - 모듈 왼쪽 상단
     */
    public static final String PH_REP = "3ph.rep";
    /**
     * 기존-오른쪽 클릭
     */
    public static final String ST_RIGHT = "3st.right";
    /**
     * 기존-중앙 클릭
     */
    public static final String ST_CENTER = "3st.center";
    /**
     * 기존-왼쪽 클릭
     */
    public static final String ST_LEFT = "3st.left";
    /**
     * (삭제)
     */
    public static final String ST_DEL = "3st.del";
    /**
     * 파일 첨부 - 생성 및 팝업 닫힘
     */
    public static final String SB_GENERATE = "3sb.generate";
    /**
     * X
     */
    public static final String SB_CANCEL = "3sb.cancel";
    /**
     * 왼쪽 정렬
     */
    public static final String CG_LEF = "3cg.lef";
    /**
     * 가운데 정렬
     */
    public static final String CG_CEN = "3cg.cen";
    /**
     * 오른쪽 정렬
     */
    public static final String CG_RIG = "3cg.rig";
    /**
     * CG_JUS follows the left, center and right codes and has no label of its own.
     */
    public static final String CG_JUS = "3cg.jus";
    /**
     * 문단(인용구 편집)
     */
    public static final String CG_FOR = "3cg.for";
    /**
     * 제목(인용구 편집)
     */
    public static final String CG_SRE = "3cg.sre";
    /**
     * 글씨 크기(인용구 편집)
     */
    public static final String CG_SGR = "3cg.sgr";
    /**
     * 글씨 두께(인용구 편집)
     */
    public static final String CG_SBL = "3cg.sbl";
    /**
     * 줄 간격(인용구 편집)
     */
    public static final String CG_SPL = "3cg.spl";
    /**
     * 너비(인용구 편집)
     */
    public static final String CG_SWD = "3cg.swd";
    /**
     * 높이(인용구 편집)
     */
    public static final String CG_SWH = "3cg.swh";
    /**
     * 보이기/감추기(인용구 편집)
     */
    public static final String CG_OFF = "3cg.off";
    /**
     * 폰트(인용구 편집)
     */
    public static final String CG_FNM = "3cg.fnm";
    /**
     * 글씨 색(인용구 편집)
     */
    public static final String CG_FNG = "3cg.fng";
    /**
     * 배경 색(인용구 편집)
     */
    public static final String CG_FNB = "3cg.fnb";
    /**
     * CG_FNS and CG_MOVE have no label. CG_FNS continues the fn-prefixed items fnm, fng and fnb.
     */
    public static final String CG_FNS = "3cg.fns";
    public static final String CG_MOVE = "3cg.move";
    /**
     * 구분선
     */
    public static final String TB_DIVISION = "3tb.division";
    /**
     * 인용구
     */
    public static final String TB_QUOTATION = "3tb.quotation";
    /**
     * 스티커
     */
    public static final String TB_STICKER = "3tb.sticker";
    /**
     * 스티커
     */
    public static final String TB_STICKER_ATTACH = "3tb*s.attach";
    /**
     * 스티커
     */
    public static final String TB_STICKER_SHOP = "3tb*s.shop";
    /**
     * 토크(+)
     */
    public static final String TB_TALKTALK = "3tb.talk";
    /**
     * 사진
     */
    public static final String TB_PHOTO = "3tb.photo";
    /**
     * 글감(⋮)
     */
    public static final String TB_MATERIAL = "3tb.material";
    /**
     * 사진(ugallery3)
     */
    public static final String TB_UGALLERY = "3tb.ugallery";
    /**
     * 소스코드(외부 툴)
     */
    public static final String TB_CODE = "3tb.code";
    /**
     * 동영상(외부 툴)
     */
    public static final String TB_MOVIE = "3tb.movie";
    /**
     * 오디오(외부 툴)
     */
    public static final String TB_AUDIO = "3tb.audio";
    /**
     * 지도(외부 툴)
     */
    public static final String TB_MAP = "3tb.map";
    /**
     * 파일첨부(외부 툴)
     */
    public static final String TB_FILE = "3tb.file";
    /**
     * TB_OGLINK has no label. Note that the 3tb sticker codes above use an asterisk form,
     * "3tb*s.", not the plain dot form.
     */
    public static final String TB_OGLINK = "3tb.oglink";
    /**
     * 모듈_글쓰기1(S) - 개별 커맨드 버튼
     */
    public static final String TT_PHOTO = "3tt.photo";
    /**
     * 모듈_글쓰기1(S) - 개별 커맨드 버튼
     */
    public static final String TT_MCLOSE = "3tt.mclose";
    /**
     * 카메라 버튼
     */
    public static final String TT_CAMERA = "3tt.camera";
    /**
     * 사진 버튼
     */
    public static final String TT_GALLERY = "3tt.gallery";
    /**
     * 모듈_글쓰기1(S) - 개별 커맨드 버튼
     */
    public static final String TT_MOPEN = "3tt.mopen";
    /**
     * 모듈_글쓰기1(S) - 개별 커맨드 버튼
     */
    public static final String TT_EDIT = "3tt.edit";
    /**
     * 모듈_글쓰기1(S) - X 버튼
     */
    public static final String TX_MOPEN = "3tx.mopen";
    /**
     * The TX_ codes below have no labels. TX_QUOTE's value ends in "quo", and SIZEC1-5 and
     * SIZET1-3 are separate numbered series, so match on the exact value.
     */
    public static final String TX_MCLOSE = "3tx.mclose";
    public static final String TX_ALIGN = "3tx.align";
    public static final String TX_BGCOLOR = "3tx.bgcolor";
    public static final String TX_BOLD = "3tx.bold";
    public static final String TX_COLOR = "3tx.color";
    public static final String TX_FONT1 = "3tx.font1";
    public static final String TX_FONT2 = "3tx.font2";
    public static final String TX_FONT3 = "3tx.font3";
    public static final String TX_FONT4 = "3tx.font4";
    public static final String TX_FONT5 = "3tx.font5";
    public static final String TX_ITALIC = "3tx.italic";
    public static final String TX_QUOTE = "3tx.quo";
    public static final String TX_SIZEC1 = "3tx.sizec1";
    public static final String TX_SIZEC2 = "3tx.sizec2";
    public static final String TX_SIZEC3 = "3tx.sizec3";
    public static final String TX_SIZEC4 = "3tx.sizec4";
    public static final String TX_SIZEC5 = "3tx.sizec5";
    public static final String TX_SIZET1 = "3tx.sizet1";
    public static final String TX_SIZET2 = "3tx.sizet2";
    public static final String TX_SIZET3 = "3tx.sizet3";
    public static final String TX_STRIKE = "3tx.strike";
    public static final String TX_UNDERLINE = "3tx.underline";
    public static final String TX_URLLINK = "3tx.urllink";
    public static final String TX_URLOK = "3tx.urlok";
    /**
     * 모듈_글쓰기1(S) - 개별 커맨드 버튼
     */
    public static final String SP_EOK = "3sp.eok";
    /**
     * 모듈_글쓰기1(S) - 개별 커맨드 버튼
     */
    public static final String SP_EDEL = "3sp.edel";
    /**
     * SP_TDEL has no label and differs from SP_EDEL only in the letter before "del".
     */
    public static final String SP_TDEL = "3sp.tdel";
    /**
     * 모듈_글쓰기1(S)
     */
    public static final String SP_EDIT = "3sp.edit";
    /**
     * 모듈_글쓰기1(S) - 레이어 열기 버튼
     */
    public static final String SP_INFO = "3sp.info";
    /**
     * 모듈_글쓰기1(S) - X 버튼
     */
    public static final String SP_LIST = "3sp.list";
    /**
     * 큰글자 버튼
     */
    public static final String TT_LARGE = "3tt.large";
    /**
     * 모듈_글쓰기1(S) - 일반 커맨드 버튼
     */
    public static final String TT_DEL = "3tt.del";
    /**
     * 모듈_글쓰기1(S) - 일반 커맨드 버튼
     */
    public static final String TT_LEFT = "3tt.left";
    /**
     * 모듈_글쓰기1(S) - 일반 커맨드 버튼
     */
    public static final String TT_CENTER = "3tt.center";
    /**
     * 모듈_글쓰기1(S) - 첨부 커맨드 버튼
     */
    public static final String TT_ATTACH = "3tt.attach";
    /**
     * font1
     */
    public static final String TT_FONT1 = "3tt.font1";
    /**
     * font2
     */
    public static final String TT_FONT2 = "3tt.font2";
    /**
     * font3
     */
    public static final String TT_FONT3 = "3tt.font3";
    /**
     * font4
     */
    public static final String TT_FONT4 = "3tt.font4";
    /**
     * font5
     */
    public static final String TT_FONT5 = "3tt.font5";
    /**
     * sizet1
     */
    public static final String TT_SIZET1 = "3tt.sizet1";
    /**
     * sizet2
     */
    public static final String TT_SIZET2 = "3tt.sizet2";
    /**
     * sizet3
     */
    public static final String TT_SIZET3 = "3tt.sizet3";
    /**
     * 글씨 색
     */
    public static final String TC_COLOR = "3tc.color";
    /**
     * 두껍게
     */
    public static final String TC_BOLD = "3tc.bold";
    /**
     * font1
     */
    public static final String TC_FONT1 = "3tc.font1";
    /**
     * font2
     */
    public static final String TC_FONT2 = "3tc.font2";
    /**
     * font3
     */
    public static final String TC_FONT3 = "3tc.font3";
    /**
     * font4
     */
    public static final String TC_FONT4 = "3tc.font4";
    /**
     * font5
     */
    public static final String TC_FONT5 = "3tc.font5";
    /**
     * 기울게
     */
    public static final String TC_ITALIC = "3tc.italic";
    /**
     * 밑줄
     */
    public static final String TC_UNDERLINE = "3tc.underline";
    /**
     * URL링크(외부 툴)
     */
    public static final String TC_URLLINK = "3tc.urllink";
    /**
     * align
     */
    public static final String TC_ALIGN = "3tc.align";
    /**
     * Two open/close pairs in the 3tb area, dt and m. The m pair mirrors TX_MOPEN and TX_MCLOSE in
     * the 3tx area.
     */
    public static final String TB_DTCLOSE = "3tb.dtclose";
    public static final String TB_DTOPEN = "3tb.dtopen";
    public static final String TB_MCLOSE = "3tb.mclose";
    public static final String TB_MOPEN = "3tb.mopen";
    /**
     * 모듈_착시(S) - X 버튼
     */
    public static final String SB_FIT = "3sb.fit";
    /**
     * 모듈_착시(S) - 외부모듈 교체
     */
    public static final String SB_OVER = "3sb.over";
    /**
     * 모듈_착시(S) - 도화지
     */
    public static final String SB_DEL = "3sb.del";
    /**
     * 변경
     */
    public static final String DT_THEME1 = "3dt.theme1";
    /**
     * 변경
     */
    public static final String DT_THEME2 = "3dt.theme2";
    /**
     * 변경
     */
    public static final String DT_THEME3 = "3dt.theme3";
    /**
     * 변경
     */
    public static final String DT_THEME4 = "3dt.theme4";
    /**
     * 변경
     */
    public static final String DT_THEME5 = "3dt.theme5";
    /**
     * 변경
     */
    public static final String DT_THEME6 = "3dt.theme6";
    /**
     * 좌12·중8·우4
     */
    public static final String DT_LEFT = "3dt.left";
    /**
     * 좌8·중8·우8
     */
    public static final String DT_CENTER = "3dt.center";
    /**
     * 좌4·중8·우12
     */
    public static final String DT_RIGHT = "3dt.right";
    /**
     * DT_JUSTIFY follows the 3dt left, center and right codes. DV_TYPE1 to DV_TYPE8 form a
     * numbered series, and ES_SETTING is the only 3es code.
     */
    public static final String DT_JUSTIFY = "3dt.justify";
    public static final String DV_DEL = "3dv.del";
    public static final String DV_TYPE1 = "3dv.type1";
    public static final String DV_TYPE2 = "3dv.type2";
    public static final String DV_TYPE3 = "3dv.type3";
    public static final String DV_TYPE4 = "3dv.type4";
    public static final String DV_TYPE5 = "3dv.type5";
    public static final String DV_TYPE6 = "3dv.type6";
    public static final String DV_TYPE7 = "3dv.type7";
    public static final String DV_TYPE8 = "3dv.type8";
    public static final String ES_SETTING = "3es.setting";
    /**
     * 국외(분할화면 선택)
     */
    public static final String AL_OVERSEA = "3al.oversea";
    /**
     * 국내(분할화면 선택)
     */
    public static final String AL_DOMESTIC = "3al.domestic";
    /**
     * 검색(분할화면 선택)
     */
    public static final String AL_SEARCH = "3al.search";
    /**
     * 리스트(분할화면 선택)
     */
    public static final String AL_SLIST = "3al.slist";
    /**
     * 최저가/최단거리순_버튼
     */
    public static final String AL_GPS = "3al.gps";
    /**
     * 검색결과 등록
     */
    public static final String AL_LAOK = "3al.laok";
    /**
     * 검색결과 닫기(X)
     */
    public static final String AL_LAX = "3al.lax";
    /**
     * 최저가/최단거리순
     */
    public static final String AL_GPSLIST = "3al.gpslist";
    /**
     * 분할화면(S) - 확인
     */
    public static final String AO_OK = "3ao.ok";
    /**
     * (책 선택 클릭)
     */
    public static final String AT_BOOK = "3at.book";
    /**
     * (음악 선택 클릭)
     */
    public static final String AT_MUSIC = "3at.music";
    /**
     * (영화 선택 클릭)
     */
    public static final String AT_MOVIE = "3at.movie";
    /**
     * (TV프로그램 선택 클릭)
     */
    public static final String AT_TV = "3at.tv";
    /**
     * (기타 리스트 항목 클릭)
     */
    public static final String AT_BRLIST = "3at.brlist";
    /**
     * (음악 리스트 항목 클릭)
     */
    public static final String AT_MSRLIST = "3at.msrlist";
    /**
     * (영화 리스트 항목 클릭)
     */
    public static final String AT_MVRLIST = "3at.mvrlist";
    /**
     * (TV프로그램 리스트 항목 클릭)
     */
    public static final String AT_TVRLIST = "3at.tvrlist";
    /**
     * (기타 선택 리스트 삭제 클릭)
     */
    public static final String AT_BSLIST = "3at.bslist";
    /**
     * (음악 선택 리스트 삭제 클릭)
     */
    public static final String AT_MSSLIST = "3at.msslist";
    /**
     * (영화 선택 리스트 삭제 클릭)
     */
    public static final String AT_MVSLIST = "3at.mvslist";
    /**
     * (TV프로그램 선택 리스트 삭제 클릭)
     */
    public static final String AT_TVSLIST = "3at.tvslist";
    /**
     * 본문 사진(u_갤러리3)
     */
    public static final String AF_SELECT = "3af.select";
    /**
     * 본문 사진(u_갤러리3)
     */
    public static final String AF_ATTACH = "3af.attach";
    /**
     * 본문 사진(u_갤러리3)
     */
    public static final String AF_DEL = "3af.del";
    /**
     * 본문 사진(u_갤러리3)
     */
    public static final String AF_DEVICE = "3af.device";
    /**
     * 본문 사진(u_갤러리3)
     */
    public static final String AA_SELECT = "3aa.select";
    /**
     * 본문 사진(u_갤러리3)
     */
    public static final String AA_ATTACH = "3aa.attach";
    /**
     * 본문 사진(u_갤러리3)
     */
    public static final String AA_DEL = "3aa.del";
    /**
     * 본문 사진(u_갤러리3)
     */
    public static final String AA_DEVICE = "3aa.device";
    /**
     * 타입_사진(2) - 사진 : 사진 작성창 왼쪽 상단 버튼 - 모듈 왼쪽 상단
     */
    public static final String CI_EDIT = "3ci.edit";
    /**
     * 타입_사진(2) : 그림 모듈 지우기 - 모듈 왼쪽 상단
     */
    public static final String CI_DEL = "3ci.del";
    /**
     * 타입_사진(2) : 그림 모듈 주소 삽입 - 모듈 가운데 : 사진
     */
    public static final String CI_URL = "3ci.url";
    /**
     * 타입_사진(2) : 그림 모듈 주소 삽입 - 대표사진 설정
     */
    public static final String CI_PHOTO = "3ci.photo";
    /**
     * 타입_사진(2) : 사진 파일 생성 영역이 활성화 되면 클릭
     */
    public static final String CI_MAIN = "3ci.main";
    /**
     * 배경설정(왼쪽) : 그림/동영상 교체 버튼
     */
    public static final String CM_IMG = "3cm.img";
    /**
     * 배경설정(왼쪽) : 그림/동영상 교체 버튼
     */
    public static final String CM_MOV = "3cm.mov";
}
