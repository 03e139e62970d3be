/**
 * Holds only int constants in nested classes, with no state and no methods. Every field is static
 * final with a constant initializer, so Java copies its value into each class that reads it at
 * compile time. Changing a number here therefore has no effect on already-compiled callers until
 * they are rebuilt too. The same rule lets these names serve as switch case labels.
 */
public final class R2 {

    /**
     * Every value in this group is unique, and they run without gaps from 0x00001c10 (7184) to
     * 0x00001dbf (7615), 432 names in all. Each value is one higher than the previous, in the
     * ASCII order of the names. Since '_' sorts after digits and before lower-case letters,
     * se_icon_h3_pressed comes before se_icon_h_pressed, and se_icon_t_pressed comes before
     * se_icon_text_align_center. There is no free number between two neighbours, so keeping the
     * sorted, gap-free pattern when a name is added means renumbering every later entry.
     */
    public static final class drawable {
        /**
         * This is the lowest value of the group. A membership test se_editor_gif <= id && id <=
         * se_writing_bottomsheet_x_icon covers exactly these 432 names, but only while the block
         * stays contiguous.
         */
        public static final int se_editor_gif = 0x00001c10;
        public static final int se_etc = 0x00001c11;
        public static final int se_exe = 0x00001c12;
        public static final int se_face_sample = 0x00001c13;
        public static final int se_fail = 0x00001c14;
        public static final int se_file = 0x00001c15;
        public static final int se_file_etc = 0x00001c16;
        public static final int se_fla = 0x00001c17;
        public static final int se_flv = 0x00001c18;
        public static final int se_gif = 0x00001c19;
        public static final int se_gnb_btn_close = 0x00001c1a;
        public static final int se_green = 0x00001c1b;
        public static final int se_gul = 0x00001c1c;
        public static final int se_hml = 0x00001c1d;
        public static final int se_home_loading_icon = 0x00001c1e;
        public static final int se_htm = 0x00001c1f;
        public static final int se_html = 0x00001c20;
        public static final int se_hwp = 0x00001c21;
        public static final int se_i_btn_next_arrow = 0x00001c22;
        public static final int se_i_btn_next_arrow_pressed = 0x00001c23;
        public static final int se_i_btn_round_bg = 0x00001c24;
        public static final int se_i_btn_round_bg_pressed = 0x00001c25;
        public static final int se_i_btn_save_bg = 0x00001c26;
        public static final int se_i_btn_save_bg_pressed = 0x00001c27;
        public static final int se_i_btn_savelist_bg = 0x00001c28;
        public static final int se_i_btn_savelist_bg_presed = 0x00001c29;
        public static final int se_ico = 0x00001c2a;
        public static final int se_icon_addcard = 0x00001c2b;
        public static final int se_icon_align1 = 0x00001c2c;
        public static final int se_icon_align1_pressed = 0x00001c2d;
        public static final int se_icon_align2 = 0x00001c2e;
        public static final int se_icon_align2_pressed = 0x00001c2f;
        public static final int se_icon_align3 = 0x00001c30;
        public static final int se_icon_align3_pressed = 0x00001c31;
        public static final int se_icon_back = 0x00001c32;
        public static final int se_icon_back_pressed = 0x00001c33;
        public static final int se_icon_bluemap = 0x00001c34;
        public static final int se_icon_bold = 0x00001c35;
        public static final int se_icon_bold_pressed = 0x00001c36;
        public static final int se_icon_bothsidealign_normal = 0x00001c37;
        public static final int se_icon_bothsidealign_pressed = 0x00001c38;
        public static final int se_icon_calendar = 0x00001c39;
        public static final int se_icon_canceltext = 0x00001c3a;
        public static final int se_icon_canceltext_pressed = 0x00001c3b;
        public static final int se_icon_carddelete = 0x00001c3c;
        public static final int se_icon_check_gray = 0x00001c3d;
        public static final int se_icon_check_white = 0x00001c3e;
        public static final int se_icon_color_black = 0x00001c3f;
        public static final int se_icon_color_black_pressed = 0x00001c40;
        public static final int se_icon_color_blue = 0x00001c41;
        public static final int se_icon_color_blue_pressed = 0x00001c42;
        public static final int se_icon_color_gray = 0x00001c43;
        public static final int se_icon_color_gray_pressed = 0x00001c44;
        public static final int se_icon_color_green = 0x00001c45;
        public static final int se_icon_color_green_pressed = 0x00001c46;
        public static final int se_icon_color_orange = 0x00001c47;
        public static final int se_icon_color_orange_pressed = 0x00001c48;
        public static final int se_icon_color_purple = 0x00001c49;
        public static final int se_icon_color_purple_pressed = 0x00001c4a;
        public static final int se_icon_color_red = 0x00001c4b;
        public static final int se_icon_color_red_pressed = 0x00001c4c;
        public static final int se_icon_color_return = 0x00001c4d;
        public static final int se_icon_color_return_pressed = 0x00001c4e;
        public static final int se_icon_color_white = 0x00001c4f;
        public static final int se_icon_color_white_pressed = 0x00001c50;
        public static final int se_icon_color_wine = 0x00001c51;
        public static final int se_icon_color_wine_pressed = 0x00001c52;
        public static final int se_icon_color_yellow = 0x00001c53;
        public static final int se_icon_color_yellow_pressed = 0x00001c54;
        public static final int se_icon_coverlayout_1 = 0x00001c55;
        public static final int se_icon_coverlayout_2 = 0x00001c56;
        public static final int se_icon_coverlayout_3 = 0x00001c57;
        public static final int se_icon_file = 0x00001c58;
        public static final int se_icon_filterdetail = 0x00001c59;
        public static final int se_icon_green_check = 0x00001c5a;
        public static final int se_icon_green_uncheck = 0x00001c5b;
        /**
         * Normal and pressed forms are not always adjacent. se_icon_h is 0x1c5c but
         * se_icon_h_pressed is 0x1c63, seven apart, because se_icon_h1 through se_icon_h3_pressed
         * sort between them. Look pressed forms up by name rather than by adding one.
         */
        public static final int se_icon_h = 0x00001c5c;
        /**
         * For n from 1 to 3, se_icon_hn is se_icon_h1 + 2*(n-1) and its pressed form is one
         * higher. For example, se_icon_h3 is 0x1c5d + 4 = 0x1c61 and se_icon_h3_pressed is 0x1c62.
         */
        public static final int se_icon_h1 = 0x00001c5d;
        public static final int se_icon_h1_pressed = 0x00001c5e;
        public static final int se_icon_h2 = 0x00001c5f;
        public static final int se_icon_h2_pressed = 0x00001c60;
        public static final int se_icon_h3 = 0x00001c61;
        public static final int se_icon_h3_pressed = 0x00001c62;
        public static final int se_icon_h_pressed = 0x00001c63;
        public static final int se_icon_heading = 0x00001c64;
        public static final int se_icon_img_full2 = 0x00001c65;
        public static final int se_icon_img_full2_pressed = 0x00001c66;
        public static final int se_icon_imgalign_center = 0x00001c67;
        public static final int se_icon_imgalign_center_pressed = 0x00001c68;
        public static final int se_icon_imgalign_left = 0x00001c69;
        public static final int se_icon_imgalign_left_pressed = 0x00001c6a;
        public static final int se_icon_imgalign_right = 0x00001c6b;
        public static final int se_icon_imgalign_right_pressed = 0x00001c6c;
        public static final int se_icon_italic = 0x00001c6d;
        public static final int se_icon_italic_pressed = 0x00001c6e;
        public static final int se_icon_map_img = 0x00001c6f;
        public static final int se_icon_map_img_pressed = 0x00001c70;
        public static final int se_icon_map_text = 0x00001c71;
        public static final int se_icon_map_text_pressed = 0x00001c72;
        public static final int se_icon_nextarrow = 0x00001c73;
        public static final int se_icon_og_img = 0x00001c74;
        public static final int se_icon_og_img_pressed = 0x00001c75;
        public static final int se_icon_og_text = 0x00001c76;
        public static final int se_icon_og_text_pressed = 0x00001c77;
        public static final int se_icon_place = 0x00001c78;
        public static final int se_icon_place_pressed = 0x00001c79;
        public static final int se_icon_quote_bubble = 0x00001c7a;
        public static final int se_icon_quote_bubble_pressed = 0x00001c7b;
        public static final int se_icon_quote_corner = 0x00001c7c;
        public static final int se_icon_quote_corner_pressed = 0x00001c7d;
        public static final int se_icon_quote_default = 0x00001c7e;
        public static final int se_icon_quote_default_pressed = 0x00001c7f;
        public static final int se_icon_quote_line = 0x00001c80;
        public static final int se_icon_quote_line_pressed = 0x00001c81;
        public static final int se_icon_quote_postit = 0x00001c82;
        public static final int se_icon_quote_postit_pressed = 0x00001c83;
        public static final int se_icon_quote_underline = 0x00001c84;
        public static final int se_icon_quote_underline_pressed = 0x00001c85;
        public static final int se_icon_search = 0x00001c86;
        public static final int se_icon_search_material = 0x00001c87;
        /**
         * This has the same split as se_icon_h. se_icon_t_pressed (0x1c93) sits eleven above
         * se_icon_t (0x1c88) because se_icon_t1 to se_icon_t5_pressed and nothing else lie between
         * them.
         */
        public static final int se_icon_t = 0x00001c88;
        /**
         * For n from 1 to 5, se_icon_tn is se_icon_t1 + 2*(n-1) and its pressed form is one
         * higher. For example, se_icon_t5 is 0x1c89 + 8 = 0x1c91 and se_icon_t5_pressed is 0x1c92.
         */
        public static final int se_icon_t1 = 0x00001c89;
        public static final int se_icon_t1_pressed = 0x00001c8a;
        public static final int se_icon_t2 = 0x00001c8b;
        public static final int se_icon_t2_pressed = 0x00001c8c;
        public static final int se_icon_t3 = 0x00001c8d;
        public static final int se_icon_t3_pressed = 0x00001c8e;
        public static final int se_icon_t4 = 0x00001c8f;
        public static final int se_icon_t4_pressed = 0x00001c90;
        public static final int se_icon_t5 = 0x00001c91;
        public static final int se_icon_t5_pressed = 0x00001c92;
        public static final int se_icon_t_pressed = 0x00001c93;
        public static final int se_icon_text_align_center = 0x00001c94;
        public static final int se_icon_text_align_center_pressed = 0x00001c95;
        public static final int se_icon_text_align_left = 0x00001c96;
        public static final int se_icon_text_align_left_pressed = 0x00001c97;
        public static final int se_icon_text_align_right = 0x00001c98;
        public static final int se_icon_text_align_right_pressed = 0x00001c99;
        public static final int se_icon_textalign_justify = 0x00001c9a;
        public static final int se_icon_textalign_justify_pressed = 0x00001c9b;
        public static final int se_icon_textbgcolor = 0x00001c9c;
        public static final int se_icon_textbgcolor_black = 0x00001c9d;
        public static final int se_icon_textbgcolor_blue = 0x00001c9e;
        public static final int se_icon_textbgcolor_bluegreen = 0x00001c9f;
        public static final int se_icon_textbgcolor_gray = 0x00001ca0;
        public static final int se_icon_textbgcolor_green = 0x00001ca1;
        public static final int se_icon_textbgcolor_orange = 0x00001ca2;
        public static final int se_icon_textbgcolor_pink = 0x00001ca3;
        public static final int se_icon_textbgcolor_purple = 0x00001ca4;
        public static final int se_icon_textbgcolor_red = 0x00001ca5;
        public static final int se_icon_textbgcolor_sky = 0x00001ca6;
        /**
         * Only the background colour set has a transparent entry, giving it 14 colour names
         * against 13 in the se_icon_textcolor_ set below. There is no
         * se_icon_textcolor_transparent, so code that maps one colour suffix onto both sets must
         * treat transparent on its own.
         */
        public static final int se_icon_textbgcolor_transparent = 0x00001ca7;
        public static final int se_icon_textbgcolor_white = 0x00001ca8;
        public static final int se_icon_textbgcolor_yellow = 0x00001ca9;
        public static final int se_icon_textbgcolor_yellowgreen = 0x00001caa;
        public static final int se_icon_textcolor_black = 0x00001cab;
        public static final int se_icon_textcolor_blue = 0x00001cac;
        public static final int se_icon_textcolor_bluegreen = 0x00001cad;
        public static final int se_icon_textcolor_gray = 0x00001cae;
        public static final int se_icon_textcolor_green = 0x00001caf;
        public static final int se_icon_textcolor_orange = 0x00001cb0;
        public static final int se_icon_textcolor_pink = 0x00001cb1;
        public static final int se_icon_textcolor_purple = 0x00001cb2;
        public static final int se_icon_textcolor_red = 0x00001cb3;
        public static final int se_icon_textcolor_sky = 0x00001cb4;
        public static final int se_icon_textcolor_white = 0x00001cb5;
        public static final int se_icon_textcolor_yellow = 0x00001cb6;
        public static final int se_icon_textcolor_yellowgreen = 0x00001cb7;
        public static final int se_icon_theme_black = 0x00001cb8;
        public static final int se_icon_theme_bubble = 0x00001cb9;
        public static final int se_icon_theme_gray = 0x00001cba;
        public static final int se_icon_theme_modernblue = 0x00001cbb;
        public static final int se_icon_theme_pink = 0x00001cbc;
        public static final int se_icon_theme_purpleline = 0x00001cbd;
        public static final int se_icon_theme_redstar = 0x00001cbe;
        public static final int se_icon_theme_watercolor = 0x00001cbf;
        public static final int se_icon_theme_white = 0x00001cc0;
        public static final int se_icon_thumb_video = 0x00001cc1;
        public static final int se_icon_underline = 0x00001cc2;
        public static final int se_icon_underline_pressed = 0x00001cc3;
        public static final int se_icon_wave1 = 0x00001cc4;
        public static final int se_icon_wave1_pressed = 0x00001cc5;
        public static final int se_icon_with_gradient_360_vr = 0x00001cc6;
        public static final int se_img_basic = 0x00001cc7;
        public static final int se_img_basic_pressed = 0x00001cc8;
        public static final int se_img_card = 0x00001cc9;
        public static final int se_img_card_pressed = 0x00001cca;
        public static final int se_img_center_theme = 0x00001ccb;
        public static final int se_img_center_theme_pressed = 0x00001ccc;
        public static final int se_img_contents_1 = 0x00001ccd;
        public static final int se_img_contents_2 = 0x00001cce;
        public static final int se_img_defaultfont = 0x00001ccf;
        public static final int se_img_defaultfont_pressed = 0x00001cd0;
        public static final int se_img_disclosure = 0x00001cd1;
        public static final int se_img_disclosure_w = 0x00001cd2;
        public static final int se_img_extra_disclosure = 0x00001cd3;
        public static final int se_img_extra_disclosure_w = 0x00001cd4;
        public static final int se_img_justify_theme = 0x00001cd5;
        public static final int se_img_justify_theme_pressed = 0x00001cd6;
        public static final int se_img_kindblog_default = 0x00001cd7;
        public static final int se_img_left_theme = 0x00001cd8;
        public static final int se_img_left_theme_pressed = 0x00001cd9;
        public static final int se_img_line_0 = 0x00001cda;
        public static final int se_img_line_0_black = 0x00001cdb;
        public static final int se_img_line_0_bluebubble = 0x00001cdc;
        public static final int se_img_line_0_gray = 0x00001cdd;
        public static final int se_img_line_0_modernblue = 0x00001cde;
        public static final int se_img_line_0_pinkemotion = 0x00001cdf;
        public static final int se_img_line_1 = 0x00001ce0;
        public static final int se_img_line_1_black = 0x00001ce1;
        public static final int se_img_line_1_bluebubble = 0x00001ce2;
        public static final int se_img_line_1_gray = 0x00001ce3;
        public static final int se_img_line_1_modernblue = 0x00001ce4;
        public static final int se_img_line_1_pinkemotion = 0x00001ce5;
        public static final int se_img_line_2 = 0x00001ce6;
        public static final int se_img_line_3 = 0x00001ce7;
        public static final int se_img_line_4 = 0x00001ce8;
        public static final int se_img_line_5 = 0x00001ce9;
        public static final int se_img_line_6 = 0x00001cea;
        public static final int se_img_line_7 = 0x00001ceb;
        public static final int se_img_logo_newuser = 0x00001cec;
        public static final int se_img_nanumbarungothic = 0x00001ced;
        public static final int se_img_nanumbarungothic_pressed = 0x00001cee;
        public static final int se_img_nanumgothic = 0x00001cef;
        public static final int se_img_nanumgothic_pressed = 0x00001cf0;
        public static final int se_img_nanummyeongjo = 0x00001cf1;
        public static final int se_img_nanummyeongjo_pressed = 0x00001cf2;
        public static final int se_img_npay = 0x00001cf3;
        public static final int se_img_ogbg_black = 0x00001cf4;
        public static final int se_img_ogbg_default = 0x00001cf5;
        public static final int se_img_pin_mapimg = 0x00001cf6;
        public static final int se_img_pin_mapimg_black = 0x00001cf7;
        public static final int se_img_pin_maptext = 0x00001cf8;
        public static final int se_img_pin_maptext_black = 0x00001cf9;
        public static final int se_img_profile = 0x00001cfa;
        /**
         * quoteend and quotestart each come in the same six forms as se_img_line_0, the plain name
         * plus the five themed suffixes. A theme suffix therefore resolves for both ends.
         */
        public static final int se_img_quoteend = 0x00001cfb;
        public static final int se_img_quoteend_black = 0x00001cfc;
        public static final int se_img_quoteend_bluebubble = 0x00001cfd;
        public static final int se_img_quoteend_gray = 0x00001cfe;
        public static final int se_img_quoteend_modernblue = 0x00001cff;
        public static final int se_img_quoteend_pinkemotion = 0x00001d00;
        public static final int se_img_quotestart = 0x00001d01;
        public static final int se_img_quotestart_black = 0x00001d02;
        public static final int se_img_quotestart_bluebubble = 0x00001d03;
        public static final int se_img_quotestart_gray = 0x00001d04;
        public static final int se_img_quotestart_modernblue = 0x00001d05;
        public static final int se_img_quotestart_pinkemotion = 0x00001d06;
        public static final int se_img_right_theme = 0x00001d07;
        public static final int se_img_right_theme_pressed = 0x00001d08;
        /**
         * The sound image has black, default and pressed forms but no bare se_img_sound name.
         * Pressed is default + 1 here only because of the sort order.
         */
        public static final int se_img_sound_black = 0x00001d09;
        public static final int se_img_sound_default = 0x00001d0a;
        public static final int se_img_sound_pressed = 0x00001d0b;
        public static final int se_img_talktalk_bg = 0x00001d0c;
        public static final int se_img_talktalk_txt = 0x00001d0d;
        public static final int se_img_wave1 = 0x00001d0e;
        /**
         * Short names such as se_jpeg, se_jpg, se_mp4 and se_pdf are interleaved with unrelated
         * names by the sort order. No single value range picks out just that kind of name, so sets
         * of them have to be listed by name.
         */
        public static final int se_jpeg = 0x00001d0f;
        public static final int se_jpg = 0x00001d10;
        public static final int se_k3g = 0x00001d11;
        public static final int se_loadingx2 = 0x00001d12;
        /**
         * The thirty numbered frames are consecutive, so frame n (1 to 30) is se_loadingx2_0001 +
         * (n - 1). Frame 30 is 0x1d13 + 29 = 0x1d30. se_loadingx2 itself sits just below frame 1
         * and is not part of that arithmetic.
         */
        public static final int se_loadingx2_0001 = 0x00001d13;
        public static final int se_loadingx2_0002 = 0x00001d14;
        public static final int se_loadingx2_0003 = 0x00001d15;
        public static final int se_loadingx2_0004 = 0x00001d16;
        public static final int se_loadingx2_0005 = 0x00001d17;
        public static final int se_loadingx2_0006 = 0x00001d18;
        public static final int se_loadingx2_0007 = 0x00001d19;
        public static final int se_loadingx2_0008 = 0x00001d1a;
        public static final int se_loadingx2_0009 = 0x00001d1b;
        public static final int se_loadingx2_0010 = 0x00001d1c;
        public static final int se_loadingx2_0011 = 0x00001d1d;
        public static final int se_loadingx2_0012 = 0x00001d1e;
        public static final int se_loadingx2_0013 = 0x00001d1f;
        public static final int se_loadingx2_0014 = 0x00001d20;
        public static final int se_loadingx2_0015 = 0x00001d21;
        public static final int se_loadingx2_0016 = 0x00001d22;
        public static final int se_loadingx2_0017 = 0x00001d23;
        public static final int se_loadingx2_0018 = 0x00001d24;
        public static final int se_loadingx2_0019 = 0x00001d25;
        public static final int se_loadingx2_0020 = 0x00001d26;
        public static final int se_loadingx2_0021 = 0x00001d27;
        public static final int se_loadingx2_0022 = 0x00001d28;
        public static final int se_loadingx2_0023 = 0x00001d29;
        public static final int se_loadingx2_0024 = 0x00001d2a;
        public static final int se_loadingx2_0025 = 0x00001d2b;
        public static final int se_loadingx2_0026 = 0x00001d2c;
        public static final int se_loadingx2_0027 = 0x00001d2d;
        public static final int se_loadingx2_0028 = 0x00001d2e;
        public static final int se_loadingx2_0029 = 0x00001d2f;
        public static final int se_loadingx2_0030 = 0x00001d30;
        public static final int se_logo_naver_green = 0x00001d31;
        public static final int se_logo_naver_white = 0x00001d32;
        public static final int se_logo_post_green = 0x00001d33;
        public static final int se_logo_post_white = 0x00001d34;
        public static final int se_m1v = 0x00001d35;
        public static final int se_m2v = 0x00001d36;
        public static final int se_mkv = 0x00001d37;
        public static final int se_mov = 0x00001d38;
        public static final int se_movetoupfile = 0x00001d39;
        public static final int se_mp3 = 0x00001d3a;
        public static final int se_mp4 = 0x00001d3b;
        public static final int se_mpeg = 0x00001d3c;
        public static final int se_mpg = 0x00001d3d;
        public static final int se_mts = 0x00001d3e;
        public static final int se_ndoc = 0x00001d3f;
        public static final int se_ndrive_btn = 0x00001d40;
        public static final int se_new_template_circle = 0x00001d41;
        public static final int se_nfrm = 0x00001d42;
        public static final int se_nmap_list_bg_normal = 0x00001d43;
        public static final int se_nmap_list_bg_selected = 0x00001d44;
        public static final int se_nppt = 0x00001d45;
        public static final int se_nxls = 0x00001d46;
        public static final int se_open_category = 0x00001d47;
        public static final int se_p_gnb_btn_back = 0x00001d48;
        public static final int se_p_gnb_btn_round_gray_bg = 0x00001d49;
        public static final int se_p_gnb_btn_round_gray_bg_pressed = 0x00001d4a;
        public static final int se_p_gnb_btn_round_green_bg = 0x00001d4b;
        public static final int se_p_gnb_btn_round_green_bg_pressed = 0x00001d4c;
        public static final int se_p_og_tag_popup_list = 0x00001d4d;
        public static final int se_pdf = 0x00001d4e;
        public static final int se_png = 0x00001d4f;
        public static final int se_ppt = 0x00001d50;
        public static final int se_pptx = 0x00001d51;
        public static final int se_psd = 0x00001d52;
        /**
         * The bubble background has the plain form plus the five themed suffixes, like the quote
         * start and end images. The corner, postit and underline backgrounds below exist in the
         * plain form only.
         */
        public static final int se_quotation_bubble_bg = 0x00001d53;
        public static final int se_quotation_bubble_bg_black = 0x00001d54;
        public static final int se_quotation_bubble_bg_bluebubble = 0x00001d55;
        public static final int se_quotation_bubble_bg_gray = 0x00001d56;
        public static final int se_quotation_bubble_bg_modernblue = 0x00001d57;
        public static final int se_quotation_bubble_bg_pinkemotion = 0x00001d58;
        public static final int se_quotation_corner_bg = 0x00001d59;
        public static final int se_quotation_postit_bg = 0x00001d5a;
        public static final int se_quotation_underline_bg = 0x00001d5b;
        public static final int se_represent_location_icon_selector = 0x00001d5c;
        public static final int se_rm = 0x00001d5d;
        public static final int se_rtf = 0x00001d5e;
        public static final int se_search_icon = 0x00001d5f;
        public static final int se_selector_smart_editor_bottom_sheet_text_color = 0x00001d60;
        public static final int se_selector_smart_editor_color_rect_border = 0x00001d61;
        public static final int se_selector_smart_editor_color_rect_border_white = 0x00001d62;
        public static final int se_selector_smart_editor_color_return = 0x00001d63;
        public static final int se_selector_smart_editor_more_text_color = 0x00001d64;
        public static final int se_selector_talktalk_divider = 0x00001d65;
        public static final int se_sending = 0x00001d66;
        public static final int se_shape_card_layout_selected = 0x00001d67;
        public static final int se_shape_color_diagonal_line = 0x00001d68;
        public static final int se_shape_color_rect = 0x00001d69;
        public static final int se_shape_color_rect_selected = 0x00001d6a;
        public static final int se_shape_dot = 0x00001d6b;
        public static final int se_shape_dot_w = 0x00001d6c;
        public static final int se_shape_gradient_bottom_top = 0x00001d6d;
        public static final int se_shape_gray_rect = 0x00001d6e;
        public static final int se_shape_green_rect_fill = 0x00001d6f;
        public static final int se_shape_layout_boarder = 0x00001d70;
        public static final int se_shape_oval_border = 0x00001d71;
        public static final int se_shape_post_write_color_divider = 0x00001d72;
        public static final int se_shape_post_write_color_white = 0x00001d73;
        public static final int se_shape_rect_bottom_sheet_btn_black_pressed = 0x00001d74;
        public static final int se_shape_rect_bottom_sheet_btn_gray_pressed = 0x00001d75;
        public static final int se_shape_rect_bottom_sheet_btn_white = 0x00001d76;
        public static final int se_shape_rect_bottom_sheet_btn_white_pressed = 0x00001d77;
        public static final int se_shape_rect_file_attach_border = 0x00001d78;
        public static final int se_shape_rect_gray = 0x00001d79;
        public static final int se_shape_rect_material_border = 0x00001d7a;
        public static final int se_shape_rect_material_thumbail_border = 0x00001d7b;
        public static final int se_shape_theme_border = 0x00001d7c;
        public static final int se_shape_theme_border_selected = 0x00001d7d;
        public static final int se_shape_theme_text_back = 0x00001d7e;
        public static final int se_shape_theme_text_back_selected = 0x00001d7f;
        public static final int se_skm = 0x00001d80;
        public static final int se_square_normal = 0x00001d81;
        public static final int se_square_pressed = 0x00001d82;
        public static final int se_stroke_all = 0x00001d83;
        public static final int se_swf = 0x00001d84;
        public static final int se_table_error = 0x00001d85;
        public static final int se_talktalk_dialog_item_checkbox = 0x00001d86;
        public static final int se_text_selector_smart_editor_actionbar_publish = 0x00001d87;
        public static final int se_text_selector_smart_editor_attachment_btn = 0x00001d88;
        public static final int se_thumb_blank_a = 0x00001d89;
        public static final int se_tif = 0x00001d8a;
        public static final int se_tiff = 0x00001d8b;
        public static final int se_timeline_crop = 0x00001d8c;
        public static final int se_timeline_drag_end = 0x00001d8d;
        public static final int se_timeline_drag_left = 0x00001d8e;
        public static final int se_timeline_drag_right = 0x00001d8f;
        public static final int se_timeline_edit = 0x00001d90;
        public static final int se_title_background = 0x00001d91;
        /**
         * For n from 0 to 7, se_toolbar_dividern is se_toolbar_divider0 + 2n and its pressed form
         * is one higher. For example, divider 5 is 0x1d92 + 10 = 0x1d9c, with the pressed form at
         * 0x1d9d.
         */
        public static final int se_toolbar_divider0 = 0x00001d92;
        public static final int se_toolbar_divider0_pressed = 0x00001d93;
        public static final int se_toolbar_divider1 = 0x00001d94;
        public static final int se_toolbar_divider1_pressed = 0x00001d95;
        public static final int se_toolbar_divider2 = 0x00001d96;
        public static final int se_toolbar_divider2_pressed = 0x00001d97;
        public static final int se_toolbar_divider3 = 0x00001d98;
        public static final int se_toolbar_divider3_pressed = 0x00001d99;
        public static final int se_toolbar_divider4 = 0x00001d9a;
        public static final int se_toolbar_divider4_pressed = 0x00001d9b;
        public static final int se_toolbar_divider5 = 0x00001d9c;
        public static final int se_toolbar_divider5_pressed = 0x00001d9d;
        public static final int se_toolbar_divider6 = 0x00001d9e;
        public static final int se_toolbar_divider6_pressed = 0x00001d9f;
        public static final int se_toolbar_divider7 = 0x00001da0;
        public static final int se_toolbar_divider7_pressed = 0x00001da1;
        public static final int se_tooltip = 0x00001da2;
        public static final int se_ts = 0x00001da3;
        public static final int se_txt = 0x00001da4;
        public static final int se_txt_default_selector = 0x00001da5;
        public static final int se_wav = 0x00001da6;
        public static final int se_webm = 0x00001da7;
        public static final int se_wma = 0x00001da8;
        public static final int se_wmv = 0x00001da9;
        public static final int se_working = 0x00001daa;
        /**
         * Dot, enter icon, exclamation, question, sharp and space each come as a bare name
         * followed by _normal and _pressed, three consecutive values. For example,
         * se_writing_bottomsheet_dot is 0x1dab, its _normal form 0x1dac and its _pressed form
         * 0x1dad. se_writing_bottomsheet_voiceinput_mike, se_writing_bottomsheet_x and
         * se_writing_bottomsheet_x_icon have no such forms.
         */
        public static final int se_writing_bottomsheet_dot = 0x00001dab;
        public static final int se_writing_bottomsheet_dot_normal = 0x00001dac;
        public static final int se_writing_bottomsheet_dot_pressed = 0x00001dad;
        public static final int se_writing_bottomsheet_enter_icon = 0x00001dae;
        public static final int se_writing_bottomsheet_enter_icon_normal = 0x00001daf;
        public static final int se_writing_bottomsheet_enter_icon_pressed = 0x00001db0;
        public static final int se_writing_bottomsheet_exclamation = 0x00001db1;
        public static final int se_writing_bottomsheet_exclamation_normal = 0x00001db2;
        public static final int se_writing_bottomsheet_exclamation_pressed = 0x00001db3;
        public static final int se_writing_bottomsheet_question = 0x00001db4;
        public static final int se_writing_bottomsheet_question_normal = 0x00001db5;
        public static final int se_writing_bottomsheet_question_pressed = 0x00001db6;
        public static final int se_writing_bottomsheet_sharp = 0x00001db7;
        public static final int se_writing_bottomsheet_sharp_normal = 0x00001db8;
        public static final int se_writing_bottomsheet_sharp_pressed = 0x00001db9;
        public static final int se_writing_bottomsheet_space = 0x00001dba;
        public static final int se_writing_bottomsheet_space_normal = 0x00001dbb;
        public static final int se_writing_bottomsheet_space_pressed = 0x00001dbc;
        public static final int se_writing_bottomsheet_voiceinput_mike = 0x00001dbd;
        public static final int se_writing_bottomsheet_x = 0x00001dbe;
        /**
         * This is the highest value of the group, 0x1dbf (7615), which is 431 above se_editor_gif.
         * Any name added after it in sort order takes 0x1dc0.
         */
        public static final int se_writing_bottomsheet_x_icon = 0x00001dbf;
    }
}
