/*
 * Holds nclicks string codes, grouped by section comments into gallery, GIF maker and smart editor
 * sets, followed by an ME group with its own filter subset. Each group shares a leading segment.
 * Most values join area and item with a dot, while some add an asterisk segment before the dot.
 * The values are fixed literals with no logic, so editing one changes the exact code every caller
 * passes on.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

public class GalleryPickerNclicksData {
    //사진 apk 갤러리 nclicks
    public static final String AP_GALLERY = "3ap.gallery";
    public static final String AP_CAMERA = "3ap.camera";
    public static final String AP_SELECT = "3ap.sel";
    public static final String AP_LARGE = "3ap.large";
    public static final String AP_GIF = "3ap.gif";
    public static final String AP_SNS = "3ap.sns";
    public static final String AP_EDIT = "3ap.edit";
    public static final String AP_ATTACH = "3ap.attach";
    public static final String AP_COL = "3ap.col";
    public static final String AP_COLATTACH = "3ap.colattach";
    /**
     * These two AP codes carry the *s segment, so they are distinct from the plain AP codes above
     * even for similar items.
     */
    public static final String AP_S_FACEBOOK = "3ap*s.fb";
    public static final String AP_S_INSTA = "3ap*s.insta";


    //GIF maker apk nclicks
    public static final String GF_CAMERA = "3gf.camera";
    public static final String GF_CREATE = "3gf.create";
    public static final String GF_MOV = "3gf.cmov";
    /**
     * The GF codes from here on add a *c segment, unlike GF_CAMERA, GF_CREATE and GF_MOV above.
     */
    public static final String GF_SPLIT = "3gf*c.split";  //영상 분할
    public static final String GF_SPEED = "3gf*c.speed";
    public static final String GF_DIRECTION = "3gf*c.direction";
    public static final String GF_RATIO = "3gf*c.ratio";

    //Smart editor nclicks
    public static final String AM_GALLERY = "3am.gallery";     // 동영상 선택탭
    public static final String AM_CAM = "3am.cam";         // 동영상 촬영탭
    public static final String AM_LINK = "3am.link";        //동영상 URL 탭
    public static final String AM_LINKOK = "3am.linkok";      //URL 버튼
    public static final String AM_ATTACH = "3am.attach";      //비디오 선택
    public static final String AM_SEARCH = "3am*t.search";     //검색
    public static final String AM_HOT = "3am*t.hot";        //인기 태그
    public static final String AM_RELEVANT = "3am*t.relevant";  //관련
    public static final String AM_DETAIL = "3am*t.detail";     //추가 설정
    public static final String AM_INSERT = "3am*t.insert";     //삽입
    public static final String AM_CANCEL = "3am*t.cancel";     //닫기

    /**
     * ME_OK and ME_CANCEL have no asterisk segment, so they are separate codes from ME_C_OK and
     * ME_C_CANCEL below.
     */
    public static final String ME_OK = "3me.ok";
    public static final String ME_CANCEL = "3me.cancel";

    public static final String ME_PLAY = "3me.play";
    public static final String ME_PAUSE = "3me.pause";
    public static final String ME_ENCODEFAIL = "3me.encodefail";           //encoding fail
    public static final String ME_ENCODEAGAIN = "3me.encodeagain";          // encording again
    public static final String ME_LEN = "3me.len";
    public static final String ME_ENTER = "3me.enter";            //edtior into screen
    public static final String ME_CROPAGAIN = "3me.cropagain";
    public static final String ME_FILTER = "3me.filter";
    /**
     * ME_RATIO is a single plain code, while the ME_R constants below give one code per ratio.
     */
    public static final String ME_RATIO = "3me.ratio";
    /**
     * The ME_L codes share the *l segment and differ only in the final item.
     */
    public static final String ME_L_START = "3me*l.start";
    public static final String ME_L_END = "3me*l.end";
    public static final String ME_L_DRAG = "3me*l.drag";
    public static final String ME_R_ORG = "3me*r.org";
    public static final String ME_R_1_1 = "3me*r.1_1";
    public static final String ME_R_16_9 = "3me*r.16_9";
    public static final String ME_R_9_16 = "3me.9_16";
    public static final String ME_C_DRAG = "3me*c.drag";
    public static final String ME_C_OK = "3me*c.ok";
    public static final String ME_C_CANCEL = "3me*c.cancel";
    // Filter
    public static final String ME_F_BEAUTY = "3me*f.beauty";
    public static final String ME_F_LOVELY = "3me*f.lovely";
    public static final String ME_F_LIVELY = "3me*f.lively";
    public static final String ME_F_SUNNY = "3me*f.sunny";
    public static final String ME_F_CLOUD = "3me*f.cloud";
    public static final String ME_F_FRESH = "3me*f.fresh";
    public static final String ME_F_BRIGHTEN = "3me*f.brighten";
    public static final String ME_F_ANTIQUE = "3me*f.antique";
    public static final String ME_F_FREEZE = "3me*f.freeze";
    public static final String ME_F_CALM = "3me*f.calm";
    public static final String ME_F_CANCEL = "3me*f.cancel";

}
