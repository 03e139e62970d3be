/**
 * Holds drawable resource ids as plain int constants, grouped under a nested class per resource
 * type, so a drawable is referred to as R2.drawable.name. Every field is static final and
 * initialised with a literal, which makes each one a compile-time constant. That allows the values
 * in switch case labels and annotation arguments. It also means javac copies the number into every
 * class that reads it, so a class built against older values keeps those old numbers until it is
 * recompiled too.
 */
public final class R2 {

    /**
     * All 377 ids in this block are distinct and contiguous, running from 0x00001a97 (6807) to
     * 0x00001c0f (7183), since 6807 + 376 = 7183. Ids are handed out one apart in plain character
     * order of the field names, so inserting or renaming a single name here shifts the value of
     * every field that sorts after it. The type is a bare int with no marker, so nothing at
     * compile time stops one of these ids from being passed where an id of another resource type
     * is expected.
     */
    public static final class drawable {
        /**
         * Numbering does not start at zero; the first field here already holds 0x1a97 (6807). Code
         * must not treat an id as an index into an array or list, and must not assume that zero or
         * any small number is a valid drawable id.
         */
        public static final int photoeditor_name_toolbar_backgroundcolor_5_icon=0x00001a97;
        public static final int photoeditor_name_toolbar_backgroundcolor_6_icon=0x00001a98;
        public static final int photoeditor_name_toolbar_backgroundcolor_7_icon=0x00001a99;
        public static final int photoeditor_name_toolbar_backgroundcolor_8_icon=0x00001a9a;
        public static final int photoeditor_name_toolbar_backgroundcolor_9_icon=0x00001a9b;
        public static final int photoeditor_name_toolbar_bold_icon=0x00001a9c;
        public static final int photoeditor_name_toolbar_color_check_gray=0x00001a9d;
        public static final int photoeditor_name_toolbar_color_check_white=0x00001a9e;
        public static final int photoeditor_name_toolbar_color_icon_origin=0x00001a9f;
        public static final int photoeditor_name_toolbar_confirm_icon=0x00001aa0;
        public static final int photoeditor_name_toolbar_keypad_icon_origin=0x00001aa1;
        /**
         * Names sort by character, not by the number embedded in them. '0' (0x30) sorts before '_'
         * (0x5F), so textcolor_10 through textcolor_13 come before textcolor_1. As a result
         * textcolor_10 holds 0x1aa2 while textcolor_1 holds 0x1aa6. A loop that derives "colour n"
         * by adding n to the id of textcolor_1 would therefore pick the wrong icons.
         */
        public static final int photoeditor_name_toolbar_textcolor_10_icon=0x00001aa2;
        public static final int photoeditor_name_toolbar_textcolor_11_icon=0x00001aa3;
        public static final int photoeditor_name_toolbar_textcolor_12_icon=0x00001aa4;
        public static final int photoeditor_name_toolbar_textcolor_13_icon=0x00001aa5;
        /**
         * textcolor_1 through textcolor_9 do run in order, 0x1aa6 to 0x1aae, one apart. That holds
         * only while no other name sorts between them, so the spacing is not a rule callers can
         * rely on.
         */
        public static final int photoeditor_name_toolbar_textcolor_1_icon=0x00001aa6;
        public static final int photoeditor_name_toolbar_textcolor_2_icon=0x00001aa7;
        public static final int photoeditor_name_toolbar_textcolor_3_icon=0x00001aa8;
        public static final int photoeditor_name_toolbar_textcolor_4_icon=0x00001aa9;
        public static final int photoeditor_name_toolbar_textcolor_5_icon=0x00001aaa;
        public static final int photoeditor_name_toolbar_textcolor_6_icon=0x00001aab;
        public static final int photoeditor_name_toolbar_textcolor_7_icon=0x00001aac;
        public static final int photoeditor_name_toolbar_textcolor_8_icon=0x00001aad;
        public static final int photoeditor_name_toolbar_textcolor_9_icon=0x00001aae;
        public static final int photoeditor_name_toolbar_underline_icon=0x00001aaf;
        public static final int photoeditor_picker_check=0x00001ab0;
        public static final int photoeditor_picker_check_pressed=0x00001ab1;
        public static final int photoeditor_reset_icon_origin=0x00001ab2;
        public static final int play_icon=0x00001ab3;
        public static final int popup_bg=0x00001ab4;
        public static final int popup_btn_setting=0x00001ab5;
        public static final int popup_close_btn=0x00001ab6;
        public static final int popup_close_btn_pressed=0x00001ab7;
        public static final int popup_close_selector=0x00001ab8;
        public static final int post_align_type_selector=0x00001ab9;
        public static final int post_list_edit_selector=0x00001aba;
        public static final int prev=0x00001abb;
        public static final int profile_banner_post_write=0x00001abc;
        public static final int profile_btn_writer_more=0x00001abd;
        public static final int profile_btn_x=0x00001abe;
        public static final int profile_default=0x00001abf;
        public static final int profile_icon_chart=0x00001ac0;
        public static final int profile_icon_chart_pressed=0x00001ac1;
        public static final int profile_icon_create=0x00001ac2;
        public static final int profile_icon_create_pressed=0x00001ac3;
        public static final int profile_icon_draft=0x00001ac4;
        public static final int profile_icon_draft_pressed=0x00001ac5;
        public static final int profile_icon_notice=0x00001ac6;
        public static final int profile_icon_notice_pressed=0x00001ac7;
        public static final int profile_icon_photo=0x00001ac8;
        public static final int profile_icon_post_home=0x00001ac9;
        public static final int profile_icon_post_home_pressed=0x00001aca;
        public static final int profile_icon_preview_save=0x00001acb;
        public static final int profile_icon_preview_save_pressed=0x00001acc;
        public static final int profile_icon_reader=0x00001acd;
        public static final int profile_icon_setup=0x00001ace;
        public static final int profile_icon_setup_pressed=0x00001acf;
        public static final int profile_icon_writing=0x00001ad0;
        public static final int profile_line_section=0x00001ad1;
        public static final int profile_logo_naver=0x00001ad2;
        public static final int profile_notice_bg_blue=0x00001ad3;
        public static final int profile_notice_new=0x00001ad4;
        public static final int profile_notice_new_pressed=0x00001ad5;
        public static final int profile_photo_gradation=0x00001ad6;
        public static final int profile_photo_stroke=0x00001ad7;
        public static final int profile_setting=0x00001ad8;
        public static final int profile_setting_box=0x00001ad9;
        public static final int profile_setting_insert_box=0x00001ada;
        public static final int profile_stroke=0x00001adb;
        public static final int progress_bar=0x00001adc;
        public static final int progress_bg=0x00001add;
        /**
         * The same character ordering puts rectangle_244 (0x1ade) before rectangle_2_copy_2
         * (0x1adf), because '4' sorts before '_'.
         */
        public static final int rectangle_244=0x00001ade;
        public static final int rectangle_2_copy_2=0x00001adf;
        public static final int rotation=0x00001ae0;
        public static final int rotation_xhdpi=0x00001ae1;
        public static final int round_imageview_setting=0x00001ae2;
        public static final int roundcorner=0x00001ae3;
        public static final int roundcorner_green=0x00001ae4;
        public static final int sample_btn_normal=0x00001ae5;
        public static final int sample_btn_press=0x00001ae6;
        /**
         * Digits sort before letters, so the se_3g2, se_3gp and se_3gpp entries come ahead of
         * se_add_file_blue and the rest of the se_ names. The three of them take 0x1ae7 to 0x1ae9
         * in that order, because "3g2" < "3gp" < "3gpp".
         */
        public static final int se_3g2=0x00001ae7;
        public static final int se_3gp=0x00001ae8;
        public static final int se_3gpp=0x00001ae9;
        public static final int se_add_file_blue=0x00001aea;
        public static final int se_alz=0x00001aeb;
        public static final int se_asf=0x00001aec;
        public static final int se_avi=0x00001aed;
        public static final int se_bg_anniversary_section=0x00001aee;
        public static final int se_bg_represent=0x00001aef;
        public static final int se_bg_selector_post_write_list_row=0x00001af0;
        public static final int se_bmp=0x00001af1;
        public static final int se_btn_blackcode=0x00001af2;
        public static final int se_btn_blackcode_pressed=0x00001af3;
        public static final int se_btn_cardlayout_01=0x00001af4;
        public static final int se_btn_cardlayout_02=0x00001af5;
        public static final int se_btn_cardlayout_03=0x00001af6;
        public static final int se_btn_cardlayout_04=0x00001af7;
        public static final int se_btn_cardlayout_05=0x00001af8;
        public static final int se_btn_cardlayout_06=0x00001af9;
        public static final int se_btn_cardlayout_07=0x00001afa;
        public static final int se_btn_cardlayout_08=0x00001afb;
        public static final int se_btn_cardlayout_09=0x00001afc;
        public static final int se_btn_cardlayout_10=0x00001afd;
        public static final int se_btn_cardlayout_11=0x00001afe;
        /**
         * A base name and its longer variants sit next to each other because a shorter prefix
         * sorts first. se_btn_default is 0x1aff and se_btn_default_selector is 0x1b00.
         */
        public static final int se_btn_default=0x00001aff;
        public static final int se_btn_default_selector=0x00001b00;
        public static final int se_btn_delete=0x00001b01;
        public static final int se_btn_delete_card=0x00001b02;
        public static final int se_btn_delete_pressed=0x00001b03;
        public static final int se_btn_disabled=0x00001b04;
        public static final int se_btn_documentoption=0x00001b05;
        public static final int se_btn_documentoption_pressed=0x00001b06;
        public static final int se_btn_downfile=0x00001b07;
        public static final int se_btn_edit_img=0x00001b08;
        public static final int se_btn_edit_img_pressed=0x00001b09;
        public static final int se_btn_event_arrow=0x00001b0a;
        public static final int se_btn_event_line=0x00001b0b;
        /**
         * A "_pressed" id is not always the base id plus one. Here se_btn_file is 0x1b0c, but
         * se_btn_file_more and se_btn_file_more_pressed sort in between. That leaves
         * se_btn_file_pressed at 0x1b0f, three higher. Look each state up by its own name rather
         * than by offset.
         */
        public static final int se_btn_file=0x00001b0c;
        public static final int se_btn_file_more=0x00001b0d;
        public static final int se_btn_file_more_pressed=0x00001b0e;
        public static final int se_btn_file_pressed=0x00001b0f;
        public static final int se_btn_gif_edit_crop_fit=0x00001b10;
        public static final int se_btn_gif_edit_crop_original=0x00001b11;
        public static final int se_btn_gif_edit_reverse_off=0x00001b12;
        public static final int se_btn_gif_edit_reverse_on=0x00001b13;
        public static final int se_btn_gif_edit_speed_05=0x00001b14;
        public static final int se_btn_gif_edit_speed_10=0x00001b15;
        public static final int se_btn_gif_edit_speed_15=0x00001b16;
        public static final int se_btn_gif_edit_speed_20=0x00001b17;
        /**
         * se_btn_gif_edit_speed_05 through _20 follow the zero-padded digits, 0x1b14 to 0x1b17.
         * Without the padding, "10" would sort before "5", as the textcolor series shows.
         */
        public static final int se_btn_gif_record_shutter=0x00001b18;
        public static final int se_btn_graycode=0x00001b19;
        public static final int se_btn_graycode_pressed=0x00001b1a;
        public static final int se_btn_image=0x00001b1b;
        public static final int se_btn_image_pressed=0x00001b1c;
        public static final int se_btn_img_full=0x00001b1d;
        public static final int se_btn_img_full_pressed=0x00001b1e;
        public static final int se_btn_img_justify=0x00001b1f;
        public static final int se_btn_img_justify_pressed=0x00001b20;
        public static final int se_btn_info=0x00001b21;
        public static final int se_btn_layer_delete=0x00001b22;
        public static final int se_btn_layer_delete_material=0x00001b23;
        public static final int se_btn_layer_delete_pressed=0x00001b24;
        public static final int se_btn_layer_delete_pressed_material=0x00001b25;
        public static final int se_btn_line=0x00001b26;
        public static final int se_btn_line_optionbar=0x00001b27;
        public static final int se_btn_line_optionbar_pressed=0x00001b28;
        public static final int se_btn_line_pressed=0x00001b29;
        public static final int se_btn_link=0x00001b2a;
        public static final int se_btn_link_more=0x00001b2b;
        public static final int se_btn_link_more_pressed=0x00001b2c;
        public static final int se_btn_link_pressed=0x00001b2d;
        public static final int se_btn_map=0x00001b2e;
        public static final int se_btn_map_category_arrow=0x00001b2f;
        public static final int se_btn_map_my_position=0x00001b30;
        public static final int se_btn_map_my_positoin=0x00001b31;
        public static final int se_btn_map_my_positoin_pressed=0x00001b32;
        public static final int se_btn_map_pressed=0x00001b33;
        public static final int se_btn_more=0x00001b34;
        public static final int se_btn_more_black=0x00001b35;
        public static final int se_btn_more_black_pressed=0x00001b36;
        public static final int se_btn_more_pressed=0x00001b37;
        /**
         * Each align_* entry of the more_toolbar group is immediately followed by its _pressed
         * entry. For example, align_center is 0x1b38 and align_center_pressed is 0x1b39. This
         * adjacency comes only from the names sorting that way.
         */
        public static final int se_btn_more_toolbar_align_center=0x00001b38;
        public static final int se_btn_more_toolbar_align_center_pressed=0x00001b39;
        public static final int se_btn_more_toolbar_align_justify=0x00001b3a;
        public static final int se_btn_more_toolbar_align_justify_pressed=0x00001b3b;
        public static final int se_btn_more_toolbar_align_left=0x00001b3c;
        public static final int se_btn_more_toolbar_align_left_pressed=0x00001b3d;
        public static final int se_btn_more_toolbar_align_right=0x00001b3e;
        public static final int se_btn_more_toolbar_align_right_pressed=0x00001b3f;
        public static final int se_btn_more_toolbar_file=0x00001b40;
        public static final int se_btn_more_toolbar_file_pressed=0x00001b41;
        public static final int se_btn_more_toolbar_line=0x00001b42;
        public static final int se_btn_more_toolbar_line_pressed=0x00001b43;
        public static final int se_btn_more_toolbar_map=0x00001b44;
        public static final int se_btn_more_toolbar_map_pressed=0x00001b45;
        public static final int se_btn_more_toolbar_oglink=0x00001b46;
        public static final int se_btn_more_toolbar_oglink_pressed=0x00001b47;
        public static final int se_btn_more_toolbar_quotation=0x00001b48;
        public static final int se_btn_more_toolbar_quotation_pressed=0x00001b49;
        public static final int se_btn_more_toolbar_sound=0x00001b4a;
        public static final int se_btn_more_toolbar_sound_pressed=0x00001b4b;
        public static final int se_btn_more_toolbar_talktalk=0x00001b4c;
        public static final int se_btn_more_toolbar_talktalk_pressed=0x00001b4d;
        public static final int se_btn_more_toolbar_topicsearch=0x00001b4e;
        public static final int se_btn_more_toolbar_topicsearch_pressed=0x00001b4f;
        public static final int se_btn_more_white=0x00001b50;
        public static final int se_btn_more_white_pressed=0x00001b51;
        public static final int se_btn_next=0x00001b52;
        public static final int se_btn_next_w=0x00001b53;
        public static final int se_btn_ok=0x00001b54;
        public static final int se_btn_opencategory=0x00001b55;
        public static final int se_btn_opencategory_pressed=0x00001b56;
        public static final int se_btn_play_og=0x00001b57;
        public static final int se_btn_play_og_pressed=0x00001b58;
        public static final int se_btn_play_video=0x00001b59;
        public static final int se_btn_play_video_pressed=0x00001b5a;
        public static final int se_btn_pressed=0x00001b5b;
        public static final int se_btn_quotation_optionbar=0x00001b5c;
        public static final int se_btn_quotation_optionbar_pressed=0x00001b5d;
        public static final int se_btn_quote=0x00001b5e;
        public static final int se_btn_quote_pressed=0x00001b5f;
        public static final int se_btn_search_delete=0x00001b60;
        public static final int se_btn_select=0x00001b61;
        public static final int se_btn_select_pressed=0x00001b62;
        public static final int se_btn_select_s=0x00001b63;
        public static final int se_btn_select_s_pressed=0x00001b64;
        public static final int se_btn_selector_actionbar_next_arrow=0x00001b65;
        public static final int se_btn_selector_actionbar_round=0x00001b66;
        public static final int se_btn_selector_actionbar_round_green=0x00001b67;
        public static final int se_btn_selector_align_center_theme=0x00001b68;
        public static final int se_btn_selector_align_justify_theme=0x00001b69;
        public static final int se_btn_selector_align_left_theme=0x00001b6a;
        public static final int se_btn_selector_align_right_theme=0x00001b6b;
        public static final int se_btn_selector_back=0x00001b6c;
        public static final int se_btn_selector_bottom_edit_image=0x00001b6d;
        /**
         * divider0 through divider7 are contiguous, 0x1b6e to 0x1b75, so divider n equals 0x1b6e +
         * n while the set stays at eight single-digit names. A tenth entry named divider10 would
         * sort between divider1 and divider2 and break that arithmetic.
         */
        public static final int se_btn_selector_bottom_sheet_divider0=0x00001b6e;
        public static final int se_btn_selector_bottom_sheet_divider1=0x00001b6f;
        public static final int se_btn_selector_bottom_sheet_divider2=0x00001b70;
        public static final int se_btn_selector_bottom_sheet_divider3=0x00001b71;
        public static final int se_btn_selector_bottom_sheet_divider4=0x00001b72;
        public static final int se_btn_selector_bottom_sheet_divider5=0x00001b73;
        public static final int se_btn_selector_bottom_sheet_divider6=0x00001b74;
        public static final int se_btn_selector_bottom_sheet_divider7=0x00001b75;
        public static final int se_btn_selector_delete=0x00001b76;
        public static final int se_btn_selector_delete_material=0x00001b77;
        public static final int se_btn_selector_font_type_default=0x00001b78;
        public static final int se_btn_selector_font_type_nanumbarungothic=0x00001b79;
        public static final int se_btn_selector_font_type_nanumgothic=0x00001b7a;
        public static final int se_btn_selector_font_type_nanummyeongjo=0x00001b7b;
        public static final int se_btn_selector_font_type_nanumsquare=0x00001b7c;
        public static final int se_btn_selector_icon_quote_bubble=0x00001b7d;
        public static final int se_btn_selector_icon_quote_corner=0x00001b7e;
        public static final int se_btn_selector_icon_quote_default=0x00001b7f;
        public static final int se_btn_selector_icon_quote_line=0x00001b80;
        public static final int se_btn_selector_icon_quote_postit=0x00001b81;
        public static final int se_btn_selector_icon_quote_under=0x00001b82;
        public static final int se_btn_selector_more_toolbar_align_center=0x00001b83;
        public static final int se_btn_selector_more_toolbar_align_justify=0x00001b84;
        public static final int se_btn_selector_more_toolbar_align_left=0x00001b85;
        public static final int se_btn_selector_more_toolbar_align_right=0x00001b86;
        public static final int se_btn_selector_more_toolbar_audio=0x00001b87;
        public static final int se_btn_selector_more_toolbar_file=0x00001b88;
        public static final int se_btn_selector_more_toolbar_line=0x00001b89;
        public static final int se_btn_selector_more_toolbar_map=0x00001b8a;
        public static final int se_btn_selector_more_toolbar_oglink=0x00001b8b;
        public static final int se_btn_selector_more_toolbar_quotation=0x00001b8c;
        public static final int se_btn_selector_more_toolbar_talktalk=0x00001b8d;
        public static final int se_btn_selector_more_toolbar_topicsearch=0x00001b8e;
        public static final int se_btn_selector_ogtag_ok=0x00001b8f;
        public static final int se_btn_selector_smart_editor_attachment_header=0x00001b90;
        public static final int se_btn_selector_smart_editor_bottom_sheet_background=0x00001b91;
        /**
         * The name ends in divider3 like the entry at 0x1b71, but it is a separate constant with
         * its own value, 0x1b92. The two ids are not interchangeable.
         */
        public static final int se_btn_selector_smart_editor_bottom_sheet_divider3=0x00001b92;
        public static final int se_btn_selector_smart_editor_bottom_sheet_image_align_c=0x00001b93;
        public static final int se_btn_selector_smart_editor_bottom_sheet_image_align_extend=0x00001b94;
        public static final int se_btn_selector_smart_editor_bottom_sheet_image_align_full=0x00001b95;
        public static final int se_btn_selector_smart_editor_bottom_sheet_image_align_justify=0x00001b96;
        public static final int se_btn_selector_smart_editor_bottom_sheet_image_align_l=0x00001b97;
        public static final int se_btn_selector_smart_editor_bottom_sheet_image_align_r=0x00001b98;
        public static final int se_btn_selector_smart_editor_bottom_sheet_map1=0x00001b99;
        public static final int se_btn_selector_smart_editor_bottom_sheet_map2=0x00001b9a;
        public static final int se_btn_selector_smart_editor_bottom_sheet_og_img=0x00001b9b;
        public static final int se_btn_selector_smart_editor_bottom_sheet_og_txt=0x00001b9c;
        public static final int se_btn_selector_smart_editor_convert_quote=0x00001b9d;
        public static final int se_btn_selector_smart_editor_documentation=0x00001b9e;
        public static final int se_btn_selector_smart_editor_file=0x00001b9f;
        public static final int se_btn_selector_smart_editor_file_at_more=0x00001ba0;
        public static final int se_btn_selector_smart_editor_font_bold=0x00001ba1;
        public static final int se_btn_selector_smart_editor_font_italic=0x00001ba2;
        /**
         * h1_full to h3_full and t1 to t5 each run in digit order. The bare t (0x1ba7) sorts
         * before t1 (0x1ba8) because a shorter prefix comes first.
         */
        public static final int se_btn_selector_smart_editor_font_size_h1_full=0x00001ba3;
        public static final int se_btn_selector_smart_editor_font_size_h2_full=0x00001ba4;
        public static final int se_btn_selector_smart_editor_font_size_h3_full=0x00001ba5;
        public static final int se_btn_selector_smart_editor_font_size_header=0x00001ba6;
        public static final int se_btn_selector_smart_editor_font_size_t=0x00001ba7;
        public static final int se_btn_selector_smart_editor_font_size_t1=0x00001ba8;
        public static final int se_btn_selector_smart_editor_font_size_t2=0x00001ba9;
        public static final int se_btn_selector_smart_editor_font_size_t3=0x00001baa;
        public static final int se_btn_selector_smart_editor_font_size_t4=0x00001bab;
        public static final int se_btn_selector_smart_editor_font_size_t5=0x00001bac;
        public static final int se_btn_selector_smart_editor_font_strike=0x00001bad;
        public static final int se_btn_selector_smart_editor_font_underline=0x00001bae;
        public static final int se_btn_selector_smart_editor_icon_code1=0x00001baf;
        public static final int se_btn_selector_smart_editor_icon_code2=0x00001bb0;
        public static final int se_btn_selector_smart_editor_icon_code3=0x00001bb1;
        public static final int se_btn_selector_smart_editor_icon_more=0x00001bb2;
        public static final int se_btn_selector_smart_editor_line=0x00001bb3;
        public static final int se_btn_selector_smart_editor_line_optionbar=0x00001bb4;
        public static final int se_btn_selector_smart_editor_location=0x00001bb5;
        public static final int se_btn_selector_smart_editor_more_background=0x00001bb6;
        public static final int se_btn_selector_smart_editor_photo=0x00001bb7;
        public static final int se_btn_selector_smart_editor_quote=0x00001bb8;
        public static final int se_btn_selector_smart_editor_quote_optionbar=0x00001bb9;
        public static final int se_btn_selector_smart_editor_tag=0x00001bba;
        public static final int se_btn_selector_smart_editor_tag_more=0x00001bbb;
        public static final int se_btn_selector_smart_editor_text_option=0x00001bbc;
        public static final int se_btn_selector_smart_editor_toolbar_back=0x00001bbd;
        public static final int se_btn_selector_smart_editor_video=0x00001bbe;
        public static final int se_btn_selector_texttoolbar_align_center=0x00001bbf;
        public static final int se_btn_selector_texttoolbar_align_justify=0x00001bc0;
        public static final int se_btn_selector_texttoolbar_align_left=0x00001bc1;
        public static final int se_btn_selector_texttoolbar_align_right=0x00001bc2;
        public static final int se_btn_selector_texttoolbar_url_link=0x00001bc3;
        public static final int se_btn_selector_theme_border=0x00001bc4;
        public static final int se_btn_selector_theme_text_back=0x00001bc5;
        public static final int se_btn_selector_toolbar_align_center=0x00001bc6;
        public static final int se_btn_selector_toolbar_align_justify=0x00001bc7;
        public static final int se_btn_selector_toolbar_align_left=0x00001bc8;
        public static final int se_btn_selector_toolbar_align_rigt=0x00001bc9;
        public static final int se_btn_selector_toolbar_audio=0x00001bca;
        public static final int se_btn_selector_toolbar_camera=0x00001bcb;
        public static final int se_btn_selector_toolbar_delete=0x00001bcc;
        public static final int se_btn_selector_toolbar_file=0x00001bcd;
        public static final int se_btn_selector_toolbar_line=0x00001bce;
        public static final int se_btn_selector_toolbar_map=0x00001bcf;
        public static final int se_btn_selector_toolbar_oglink=0x00001bd0;
        public static final int se_btn_selector_toolbar_quotation=0x00001bd1;
        public static final int se_btn_selector_toolbar_sticker=0x00001bd2;
        public static final int se_btn_selector_toolbar_talktalk=0x00001bd3;
        public static final int se_btn_selector_toolbar_text=0x00001bd4;
        public static final int se_btn_selector_toolbar_topicsearch=0x00001bd5;
        public static final int se_btn_selector_toolbar_url_link=0x00001bd6;
        public static final int se_btn_seletor_actionbar_left_half_round=0x00001bd7;
        public static final int se_btn_seletor_actionbar_right_half_round=0x00001bd8;
        public static final int se_btn_talktalk_pressed=0x00001bd9;
        public static final int se_btn_text_bigdelete=0x00001bda;
        public static final int se_btn_text_bigdelete_pressed=0x00001bdb;
        public static final int se_btn_text_delete=0x00001bdc;
        public static final int se_btn_textoption=0x00001bdd;
        public static final int se_btn_textoption_pressed=0x00001bde;
        public static final int se_btn_texttoolbar_url=0x00001bdf;
        public static final int se_btn_title_image=0x00001be0;
        public static final int se_btn_toolbar_align_center=0x00001be1;
        public static final int se_btn_toolbar_align_center_pressed=0x00001be2;
        public static final int se_btn_toolbar_align_justify=0x00001be3;
        public static final int se_btn_toolbar_align_justify_pressed=0x00001be4;
        public static final int se_btn_toolbar_align_left=0x00001be5;
        public static final int se_btn_toolbar_align_left_pressed=0x00001be6;
        public static final int se_btn_toolbar_align_right=0x00001be7;
        public static final int se_btn_toolbar_align_right_pressed=0x00001be8;
        public static final int se_btn_toolbar_camera=0x00001be9;
        public static final int se_btn_toolbar_camera_pressed=0x00001bea;
        public static final int se_btn_toolbar_file=0x00001beb;
        public static final int se_btn_toolbar_file_pressed=0x00001bec;
        public static final int se_btn_toolbar_line=0x00001bed;
        public static final int se_btn_toolbar_line_pressed=0x00001bee;
        public static final int se_btn_toolbar_map=0x00001bef;
        public static final int se_btn_toolbar_map_pressed=0x00001bf0;
        public static final int se_btn_toolbar_oglink=0x00001bf1;
        public static final int se_btn_toolbar_oglink_pressed=0x00001bf2;
        public static final int se_btn_toolbar_quotation=0x00001bf3;
        public static final int se_btn_toolbar_quotation_pressed=0x00001bf4;
        public static final int se_btn_toolbar_sound=0x00001bf5;
        public static final int se_btn_toolbar_sound_pressed=0x00001bf6;
        public static final int se_btn_toolbar_sticker=0x00001bf7;
        public static final int se_btn_toolbar_sticker_pressed=0x00001bf8;
        public static final int se_btn_toolbar_talktalk=0x00001bf9;
        public static final int se_btn_toolbar_talktalk_pressed=0x00001bfa;
        public static final int se_btn_toolbar_text=0x00001bfb;
        public static final int se_btn_toolbar_text_pressed=0x00001bfc;
        public static final int se_btn_toolbar_topicsearch=0x00001bfd;
        public static final int se_btn_toolbar_topicsearch_pressed=0x00001bfe;
        public static final int se_btn_url=0x00001bff;
        /**
         * The step from 0x1bff to 0x1c00 is still a difference of exactly one. The carry into the
         * next hex digit marks no boundary or group.
         */
        public static final int se_btn_url_pressed=0x00001c00;
        public static final int se_btn_video=0x00001c01;
        public static final int se_btn_video_pressed=0x00001c02;
        public static final int se_btn_whitecode=0x00001c03;
        public static final int se_btn_whitecode_pressed=0x00001c04;
        public static final int se_cardbg=0x00001c05;
        public static final int se_case_music=0x00001c06;
        public static final int se_case_tv_movie=0x00001c07;
        public static final int se_checkbox_selector=0x00001c08;
        public static final int se_color_selector_talktalk_title=0x00001c09;
        public static final int se_cursor=0x00001c0a;
        public static final int se_doc=0x00001c0b;
        public static final int se_docx=0x00001c0c;
        public static final int se_easywriting_component_voiceinput=0x00001c0d;
        public static final int se_easywriting_component_voiceinput_normal=0x00001c0e;
        /**
         * Last id in the block, 0x1c0f (7183). The three voiceinput entries take 0x1c0d to 0x1c0f:
         * the bare name first, then _normal, then _pressed, in character order.
         */
        public static final int se_easywriting_component_voiceinput_pressed=0x00001c0f;
    }
}
