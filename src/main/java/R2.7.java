/**
 * Holds only nested constant tables and no state. Being final, it cannot be subclassed, so every
 * lookup goes straight to these fields.
 */
public final class R2 {
    /**
     * Each entry is one more than the entry above it, and entries are sorted by name in plain
     * character-code order. The block has 371 constants, from 0x1924 (6436) to 0x1a96 (6806), and
     * 0x1a96 - 0x1924 = 0x172 = 370. Inserting a name anywhere but the end means renumbering
     * everything below it to keep both rules, and no two fields may share a value.
     */
    public static final class drawable {
        /**
         * Every field here is a static final int set from a literal, so it is a compile-time
         * constant. The Java compiler copies such values into each class that reads them instead
         * of reading this field at run time. After any value changes, the classes that use it must
         * be recompiled too, or they keep the old number.
         */
        public static final int nv_loading_0027_origin = 0x00001924;
        /**
         * The base name and its "_origin" variant sit next to each other only because of sort
         * order. For example, nv_loading_0028 is 0x1925 and nv_loading_0028_origin is 0x1926.
         * Nothing here stores that link other than the names.
         */
        public static final int nv_loading_0028 = 0x00001925;
        public static final int nv_loading_0028_origin = 0x00001926;
        public static final int nv_loading_0029 = 0x00001927;
        public static final int nv_loading_0029_origin = 0x00001928;
        public static final int nv_loading_0030 = 0x00001929;
        public static final int nv_loading_0030_origin = 0x0000192a;
        /**
         * nv_loading_anim comes after all the numbered nv_loading frames because the letter 'a'
         * has a higher character code than any digit. Its value, 0x192b, is therefore the next one
         * after the last frame's "_origin" entry.
         */
        public static final int nv_loading_anim = 0x0000192b;
        public static final int og_tag_link_inputbox = 0x0000192c;
        public static final int og_tag_link_inputbox_x_btn = 0x0000192d;
        public static final int og_tag_popup_list = 0x0000192e;
        public static final int og_tag_preview_list_box = 0x0000192f;
        public static final int og_tag_preview_list_thum = 0x00001930;
        public static final int og_tag_preview_list_thum_play = 0x00001931;
        public static final int og_tag_preview_thum_box = 0x00001932;
        public static final int og_tag_preview_thum_thum_play = 0x00001933;
        public static final int og_tag_title_btn_check = 0x00001934;
        public static final int og_tag_title_btn_check_invisible = 0x00001935;
        /**
         * ok_btn (0x1936) and ok_btn_press (0x1937) differ by exactly one only because nothing
         * sorts between them. A base value plus one is not a rule the table keeps for every
         * variant.
         */
        public static final int ok_btn = 0x00001936;
        public static final int ok_btn_press = 0x00001937;
        public static final int onelink_more_b = 0x00001938;
        public static final int onelink_more_w = 0x00001939;
        public static final int option_home = 0x0000193a;
        public static final int option_refresh = 0x0000193b;
        public static final int option_setting = 0x0000193c;
        public static final int option_writershome = 0x0000193d;
        public static final int p_bg_layer = 0x0000193e;
        public static final int p_board_secretview = 0x0000193f;
        public static final int p_board_select_arrow = 0x00001940;
        public static final int p_btn_add_tag = 0x00001941;
        public static final int p_btn_add_tag_pressed = 0x00001942;
        public static final int p_btn_blog_dimmed = 0x00001943;
        public static final int p_btn_blog_off = 0x00001944;
        public static final int p_btn_blog_on = 0x00001945;
        public static final int p_btn_cancel_bg = 0x00001946;
        public static final int p_btn_cancel_pressed = 0x00001947;
        public static final int p_btn_close = 0x00001948;
        public static final int p_btn_facebook_dimmed = 0x00001949;
        public static final int p_btn_facebook_off = 0x0000194a;
        public static final int p_btn_facebook_on = 0x0000194b;
        public static final int p_btn_home_camera = 0x0000194c;
        public static final int p_btn_home_camera_pressed = 0x0000194d;
        public static final int p_btn_home_link = 0x0000194e;
        public static final int p_btn_home_link_pressed = 0x0000194f;
        public static final int p_btn_home_location = 0x00001950;
        public static final int p_btn_home_location_pressed = 0x00001951;
        /**
         * Here the base, pressed and selected forms run 0x1952, 0x1953 and 0x1954. The selected
         * form is two above its base, which shows that the distance between related names depends
         * on how many neighbours sort between them.
         */
        public static final int p_btn_home_sticker = 0x00001952;
        public static final int p_btn_home_sticker_pressed = 0x00001953;
        public static final int p_btn_home_sticker_selected = 0x00001954;
        public static final int p_btn_home_video = 0x00001955;
        public static final int p_btn_home_video_pressed = 0x00001956;
        public static final int p_btn_map_add_bg = 0x00001957;
        public static final int p_btn_search_x = 0x00001958;
        public static final int p_btn_setting_check_dimmed = 0x00001959;
        public static final int p_btn_setting_check_mini_off = 0x0000195a;
        public static final int p_btn_setting_check_mini_on = 0x0000195b;
        public static final int p_btn_setting_check_off = 0x0000195c;
        public static final int p_btn_setting_check_on = 0x0000195d;
        public static final int p_btn_temp_bg = 0x0000195e;
        public static final int p_btn_temp_bg_pressed = 0x0000195f;
        public static final int p_btn_twitter_dimmed = 0x00001960;
        public static final int p_btn_twitter_off = 0x00001961;
        public static final int p_btn_twitter_on = 0x00001962;
        public static final int p_btn_view = 0x00001963;
        public static final int p_btn_wmode_x = 0x00001964;
        public static final int p_btn_wmode_x_pressed = 0x00001965;
        public static final int p_cover_photo_btn = 0x00001966;
        public static final int p_edit_popup_bg_layer = 0x00001967;
        public static final int p_floating_menu = 0x00001968;
        public static final int p_floating_menu_x = 0x00001969;
        /**
         * Because these are constant expressions, they can serve as case labels in a switch. Two
         * fields with the same value would then fail to compile as duplicate labels wherever both
         * are used in one switch.
         */
        public static final int p_gnb_btn_back = 0x0000196a;
        public static final int p_gnb_btn_back_white = 0x0000196b;
        public static final int p_gnb_btn_round_gray_bg = 0x0000196c;
        public static final int p_gnb_btn_round_gray_bg_pressed = 0x0000196d;
        public static final int p_gnb_btn_round_green_bg = 0x0000196e;
        public static final int p_gnb_btn_round_green_bg_pressed = 0x0000196f;
        public static final int p_gnb_btn_v = 0x00001970;
        public static final int p_gnb_btn_v_invisible = 0x00001971;
        public static final int p_gnb_btn_v_white = 0x00001972;
        public static final int p_gnb_btn_x = 0x00001973;
        public static final int p_gnb_btn_x_white = 0x00001974;
        public static final int p_ic_layer_arrow = 0x00001975;
        public static final int p_ic_map_add_location = 0x00001976;
        public static final int p_ic_plus_tag = 0x00001977;
        public static final int p_ic_plus_tag_pressed = 0x00001978;
        public static final int p_ic_wmode_new = 0x00001979;
        public static final int p_img_wmode_se3 = 0x0000197a;
        public static final int p_map_google = 0x0000197b;
        public static final int p_map_naver = 0x0000197c;
        public static final int p_more_btn = 0x0000197d;
        public static final int p_og_tag_popup_list = 0x0000197e;
        public static final int p_og_tag_preview_thum_box = 0x0000197f;
        public static final int p_pc_comment_bg = 0x00001980;
        public static final int p_popup_arrow = 0x00001981;
        public static final int p_popup_txt_underline = 0x00001982;
        public static final int p_post_logo = 0x00001983;
        public static final int p_profile_photo_btn = 0x00001984;
        public static final int p_profile_photo_shadow = 0x00001985;
        /**
         * All names starting with "p_s_" sort together after "p_r..." names and before "p_se..."
         * names, because the underscore (0x5F) has a lower code than any lowercase letter.
         */
        public static final int p_s_attbar_btn_plus_able = 0x00001986;
        public static final int p_s_attbar_btn_plus_disable = 0x00001987;
        public static final int p_s_attbar_point = 0x00001988;
        public static final int p_s_bgm_clear_check = 0x00001989;
        public static final int p_s_bgm_clear_nor = 0x0000198a;
        public static final int p_s_bgm_clear_pressed = 0x0000198b;
        public static final int p_s_bgm_img_bright_1 = 0x0000198c;
        public static final int p_s_bgm_mask = 0x0000198d;
        public static final int p_s_bgm_select_bg = 0x0000198e;
        public static final int p_s_bgm_select_btn_pause = 0x0000198f;
        public static final int p_s_bgm_select_btn_play = 0x00001990;
        public static final int p_s_bgm_select_check = 0x00001991;
        public static final int p_s_coach_bottom = 0x00001992;
        public static final int p_s_coach_bottom_menu = 0x00001993;
        public static final int p_s_coach_icon_slide = 0x00001994;
        public static final int p_s_effect_bar_btn_1 = 0x00001995;
        public static final int p_s_effect_bar_btn_2 = 0x00001996;
        public static final int p_s_effect_bar_btn_3 = 0x00001997;
        public static final int p_s_effect_bar_btn_4 = 0x00001998;
        public static final int p_s_effect_bar_btn_5 = 0x00001999;
        public static final int p_s_effect_edit_bin_nor = 0x0000199a;
        public static final int p_s_effect_edit_bin_pressed = 0x0000199b;
        public static final int p_s_effect_edit_btn_1 = 0x0000199c;
        public static final int p_s_effect_edit_btn_2 = 0x0000199d;
        public static final int p_s_effect_edit_btn_3 = 0x0000199e;
        public static final int p_s_effect_edit_btn_4 = 0x0000199f;
        public static final int p_s_effect_edit_btn_5 = 0x000019a0;
        public static final int p_s_effect_edit_btn_out = 0x000019a1;
        public static final int p_s_effect_edit_btn_undo = 0x000019a2;
        public static final int p_s_effect_edit_point = 0x000019a3;
        public static final int p_s_effect_fly_btn_1 = 0x000019a4;
        public static final int p_s_effect_fly_btn_2 = 0x000019a5;
        public static final int p_s_effect_fly_btn_3 = 0x000019a6;
        public static final int p_s_effect_fly_btn_4 = 0x000019a7;
        public static final int p_s_effect_fly_btn_5 = 0x000019a8;
        public static final int p_s_effect_fly_btn_pressed_1 = 0x000019a9;
        public static final int p_s_effect_fly_btn_pressed_2 = 0x000019aa;
        public static final int p_s_effect_fly_btn_pressed_3 = 0x000019ab;
        public static final int p_s_effect_fly_btn_pressed_4 = 0x000019ac;
        public static final int p_s_effect_fly_btn_pressed_5 = 0x000019ad;
        public static final int p_s_effect_fly_textbg = 0x000019ae;
        public static final int p_s_intro_btn_add = 0x000019af;
        public static final int p_s_intro_btn_add_pressed = 0x000019b0;
        public static final int p_s_intro_btn_att = 0x000019b1;
        public static final int p_s_intro_btn_att_coach = 0x000019b2;
        public static final int p_s_intro_btn_att_pressed = 0x000019b3;
        public static final int p_s_intro_btn_edit = 0x000019b4;
        public static final int p_s_intro_btn_edit_pressed = 0x000019b5;
        public static final int p_s_intro_btn_mic = 0x000019b6;
        public static final int p_s_intro_btn_mic_coach = 0x000019b7;
        public static final int p_s_intro_btn_mic_pressed = 0x000019b8;
        public static final int p_s_intro_btn_x = 0x000019b9;
        public static final int p_s_intro_bubble_bg = 0x000019ba;
        public static final int p_s_loading_dialog_bg = 0x000019bb;
        public static final int p_s_marker_btn = 0x000019bc;
        public static final int p_s_marker_edit_btn = 0x000019bd;
        public static final int p_s_page_coach = 0x000019be;
        public static final int p_s_popup_bg = 0x000019bf;
        public static final int p_s_popup_bg_pressed = 0x000019c0;
        public static final int p_s_popup_effect_icon_out = 0x000019c1;
        public static final int p_s_popup_effect_img = 0x000019c2;
        public static final int p_s_popup_effect_img2 = 0x000019c3;
        public static final int p_s_popup_out_bg_pressed = 0x000019c4;
        public static final int p_s_popup_out_title_bg = 0x000019c5;
        public static final int p_s_record_point = 0x000019c6;
        public static final int p_s_record_point_selected = 0x000019c7;
        public static final int p_s_recordbar_bg = 0x000019c8;
        public static final int p_s_recordbar_btn_effect_able = 0x000019c9;
        public static final int p_s_recordbar_btn_effect_disable = 0x000019ca;
        public static final int p_s_recordbar_btn_effect_x = 0x000019cb;
        public static final int p_s_recordbar_btn_music_off_able = 0x000019cc;
        public static final int p_s_recordbar_btn_music_off_disable = 0x000019cd;
        public static final int p_s_recordbar_btn_music_on_able = 0x000019ce;
        public static final int p_s_recordbar_btn_music_on_disable = 0x000019cf;
        public static final int p_s_recordbar_btn_pause_nor = 0x000019d0;
        public static final int p_s_recordbar_btn_play_nor = 0x000019d1;
        public static final int p_s_recordbar_btn_play_off = 0x000019d2;
        public static final int p_s_recordbar_btn_record_able_1 = 0x000019d3;
        public static final int p_s_recordbar_btn_record_disable = 0x000019d4;
        public static final int p_s_recordbar_btn_stop_able = 0x000019d5;
        public static final int p_s_recordbar_btn_stop_disable = 0x000019d6;
        public static final int p_s_recordbar_bubble = 0x000019d7;
        public static final int p_s_recordbar_dot = 0x000019d8;
        public static final int p_s_recordbar_point = 0x000019d9;
        public static final int p_s_recordbar_popup_bg = 0x000019da;
        public static final int p_s_recordbar_popup_bg_pressed = 0x000019db;
        public static final int p_s_recordbar_popup_ear_btn_normal = 0x000019dc;
        public static final int p_s_recordbar_popup_ear_btn_out = 0x000019dd;
        public static final int p_s_recordbar_popup_ear_btn_pressed = 0x000019de;
        public static final int p_s_recordbar_popup_earphone = 0x000019df;
        public static final int p_s_recordbar_popup_icon_page = 0x000019e0;
        public static final int p_s_recordbar_popup_icon_page_disabled = 0x000019e1;
        public static final int p_s_recordbar_popup_icon_plus = 0x000019e2;
        public static final int p_s_recordbar_popup_icon_plus_disabled = 0x000019e3;
        public static final int p_s_recordbar_popup_icon_replay = 0x000019e4;
        public static final int p_s_title_btn_delete = 0x000019e5;
        public static final int p_s_title_btn_delete_disabled = 0x000019e6;
        public static final int p_s_title_btn_delete_pressed = 0x000019e7;
        public static final int p_s_title_btn_edit_del = 0x000019e8;
        public static final int p_s_title_btn_edit_del_disable = 0x000019e9;
        public static final int p_s_title_btn_edit_del_pressed = 0x000019ea;
        public static final int p_s_title_btn_edit_file = 0x000019eb;
        public static final int p_s_title_btn_edit_file_disable = 0x000019ec;
        public static final int p_s_title_btn_edit_file_pressed = 0x000019ed;
        public static final int p_s_title_btn_upload = 0x000019ee;
        public static final int p_s_title_btn_upload_disabled = 0x000019ef;
        public static final int p_s_title_btn_upload_pressed = 0x000019f0;
        public static final int p_s_viewer_btn_bg = 0x000019f1;
        public static final int p_s_viewer_bubble_bg = 0x000019f2;
        public static final int p_s_viewer_icon_exit = 0x000019f3;
        public static final int p_s_viewer_icon_pause = 0x000019f4;
        public static final int p_s_viewer_icon_play = 0x000019f5;
        public static final int p_s_viewer_underline = 0x000019f6;
        /**
         * "p_search_outline" follows all "p_s_" entries because, in the second position after
         * "p_s", 'e' (0x65) has a higher code than '_' (0x5F).
         */
        public static final int p_search_outline = 0x000019f7;
        public static final int p_series_collabo = 0x000019f8;
        public static final int p_setting_arrow = 0x000019f9;
        public static final int p_setting_arrow_dimmed = 0x000019fa;
        public static final int p_setting_outline = 0x000019fb;
        public static final int p_tag_bg = 0x000019fc;
        public static final int p_tag_delete_x = 0x000019fd;
        public static final int p_tag_outline_gray = 0x000019fe;
        public static final int p_temp_check_non = 0x000019ff;
        public static final int p_temp_check_pressed = 0x00001a00;
        public static final int p_temp_swipe = 0x00001a01;
        public static final int p_title_btn_cancel = 0x00001a02;
        public static final int p_title_btn_check = 0x00001a03;
        public static final int p_title_btn_check_invisible = 0x00001a04;
        public static final int p_video_dot = 0x00001a05;
        public static final int p_video_play1 = 0x00001a06;
        public static final int p_video_play2 = 0x00001a07;
        public static final int p_video_play3 = 0x00001a08;
        public static final int p_video_url = 0x00001a09;
        /**
         * page_bgbox comes after every "p_" name because, in the second character, '_' (0x5F) is
         * lower than 'a' (0x61). This is why it takes 0x1a0a, right after p_video_url at 0x1a09.
         */
        public static final int page_bgbox = 0x00001a0a;
        /**
         * "ph_" sorts after "page" because 'h' is higher than 'a'. The three ph_btn entries
         * therefore take 0x1a0b to 0x1a0d.
         */
        public static final int ph_btn_check_icon = 0x00001a0b;
        public static final int ph_btn_close_icon = 0x00001a0c;
        public static final int ph_btn_rotation_icon = 0x00001a0d;
        public static final int photo_crop_bottom_bg = 0x00001a0e;
        public static final int photo_crop_top_bg = 0x00001a0f;
        public static final int photo_detail_bottom_gradation = 0x00001a10;
        public static final int photo_detail_top_gradation = 0x00001a11;
        public static final int photo_edit_tab_btn_selector = 0x00001a12;
        public static final int photo_gallary_arrow = 0x00001a13;
        public static final int photo_gallary_arrow_pre = 0x00001a14;
        public static final int photo_info_line = 0x00001a15;
        public static final int photo_loading_img = 0x00001a16;
        public static final int photo_mask = 0x00001a17;
        public static final int photo_sign_pallet_color_stroke2 = 0x00001a18;
        public static final int photo_tap_bg = 0x00001a19;
        public static final int photo_tap_btn = 0x00001a1a;
        public static final int photo_tap_btn_press = 0x00001a1b;
        /**
         * All "photoeditor_" names follow all "photo_" names because '_' (0x5F) is lower than 'e'
         * (0x65) at the sixth character.
         */
        public static final int photoeditor_bottomgnb_confirm_icon = 0x00001a1c;
        public static final int photoeditor_bottomgnb_delete_icon = 0x00001a1d;
        public static final int photoeditor_btn_check_green = 0x00001a1e;
        public static final int photoeditor_btn_check_white = 0x00001a1f;
        public static final int photoeditor_correction_auto_icon_normal = 0x00001a20;
        public static final int photoeditor_correction_autowb_icon_normal = 0x00001a21;
        public static final int photoeditor_correction_blur_horizontal_normal = 0x00001a22;
        public static final int photoeditor_correction_blur_icon_normal = 0x00001a23;
        public static final int photoeditor_correction_blur_radial_normal = 0x00001a24;
        public static final int photoeditor_correction_brightness_icon_normal = 0x00001a25;
        public static final int photoeditor_correction_color_icon_normal = 0x00001a26;
        public static final int photoeditor_correction_contrast_icon_normal = 0x00001a27;
        public static final int photoeditor_correction_saturation_icon_normal = 0x00001a28;
        public static final int photoeditor_correction_saturation_icon_pressed = 0x00001a29;
        public static final int photoeditor_correction_saturation_icon_pressed_orgin = 0x00001a2a;
        public static final int photoeditor_correction_sharpness_icon_normal = 0x00001a2b;
        public static final int photoeditor_correction_vignetting_icon_normal = 0x00001a2c;
        /**
         * Each crop ratio has three entries in a row: the icon, then "_pressed", then
         * "_pressed_origin". For the 16_9 group these are 0x1a2d, 0x1a2e and 0x1a2f. The groups
         * follow each other by name, so 16_9 comes before 1_1, because '6' is lower than '_'.
         */
        public static final int photoeditor_cropandrotate_16_9_icon = 0x00001a2d;
        public static final int photoeditor_cropandrotate_16_9_icon_pressed = 0x00001a2e;
        public static final int photoeditor_cropandrotate_16_9_icon_pressed_origin = 0x00001a2f;
        public static final int photoeditor_cropandrotate_1_1_icon = 0x00001a30;
        public static final int photoeditor_cropandrotate_1_1_icon_pressed = 0x00001a31;
        public static final int photoeditor_cropandrotate_1_1_icon_pressed_origin = 0x00001a32;
        public static final int photoeditor_cropandrotate_2_3_icon = 0x00001a33;
        public static final int photoeditor_cropandrotate_2_3_icon_pressed = 0x00001a34;
        public static final int photoeditor_cropandrotate_2_3_icon_pressed_origin = 0x00001a35;
        public static final int photoeditor_cropandrotate_3_2_icon = 0x00001a36;
        public static final int photoeditor_cropandrotate_3_2_icon_pressed = 0x00001a37;
        public static final int photoeditor_cropandrotate_3_2_icon_pressed_origin = 0x00001a38;
        public static final int photoeditor_cropandrotate_3_4_icon = 0x00001a39;
        public static final int photoeditor_cropandrotate_3_4_icon_pressed = 0x00001a3a;
        public static final int photoeditor_cropandrotate_3_4_icon_pressed_origin = 0x00001a3b;
        public static final int photoeditor_cropandrotate_4_3_icon = 0x00001a3c;
        public static final int photoeditor_cropandrotate_4_3_icon_pressed = 0x00001a3d;
        public static final int photoeditor_cropandrotate_4_3_icon_pressed_origin = 0x00001a3e;
        public static final int photoeditor_cropandrotate_4_5_icon = 0x00001a3f;
        public static final int photoeditor_cropandrotate_4_5_icon_pressed = 0x00001a40;
        public static final int photoeditor_cropandrotate_4_5_icon_pressed_origin = 0x00001a41;
        public static final int photoeditor_cropandrotate_5_4_icon = 0x00001a42;
        public static final int photoeditor_cropandrotate_5_4_icon_pressed = 0x00001a43;
        public static final int photoeditor_cropandrotate_5_4_icon_pressed_origin = 0x00001a44;
        public static final int photoeditor_cropandrotate_9_16_icon = 0x00001a45;
        public static final int photoeditor_cropandrotate_9_16_icon_pressed = 0x00001a46;
        public static final int photoeditor_cropandrotate_9_16_icon_pressed_origin = 0x00001a47;
        /**
         * "free" and "original" sort after the numeric ratios because letters have higher codes
         * than digits. That puts their groups at 0x1a48 to 0x1a4a and 0x1a4b to 0x1a4d.
         */
        public static final int photoeditor_cropandrotate_free_icon = 0x00001a48;
        public static final int photoeditor_cropandrotate_free_icon_pressed = 0x00001a49;
        public static final int photoeditor_cropandrotate_free_icon_pressed_origin = 0x00001a4a;
        public static final int photoeditor_cropandrotate_original_icon = 0x00001a4b;
        public static final int photoeditor_cropandrotate_original_icon_pressed = 0x00001a4c;
        public static final int photoeditor_cropandrotate_original_icon_pressed_origin = 0x00001a4d;
        public static final int photoeditor_cropandrotate_rotate_icon = 0x00001a4e;
        public static final int photoeditor_filter_favorite_normal = 0x00001a4f;
        public static final int photoeditor_filter_favorite_pressed = 0x00001a50;
        public static final int photoeditor_filter_favorite_sticker = 0x00001a51;
        public static final int photoeditor_filter_orderchange_icon = 0x00001a52;
        public static final int photoeditor_filter_ordersetting_icon = 0x00001a53;
        public static final int photoeditor_gnb_correction_icon = 0x00001a54;
        public static final int photoeditor_gnb_cropandrotate_icon = 0x00001a55;
        public static final int photoeditor_gnb_filter_icon = 0x00001a56;
        public static final int photoeditor_gnb_mosaic_icon = 0x00001a57;
        public static final int photoeditor_gnb_name_icon = 0x00001a58;
        /**
         * In the mosaic face set, each face has a bare entry, then "_normal", then "_pressed".
         * This holds as long as no other name sorts between them. photoeditor_mosaic_face_normal,
         * at 0x1a73, stands alone between the "love" and "raccoon" groups because "normal" sorts
         * as a face name of its own.
         */
        public static final int photoeditor_mosaic_circle_icon_normal = 0x00001a59;
        public static final int photoeditor_mosaic_delete_icon = 0x00001a5a;
        public static final int photoeditor_mosaic_face_blur = 0x00001a5b;
        public static final int photoeditor_mosaic_face_blur_normal = 0x00001a5c;
        public static final int photoeditor_mosaic_face_blur_pressed = 0x00001a5d;
        public static final int photoeditor_mosaic_face_cat = 0x00001a5e;
        public static final int photoeditor_mosaic_face_cat_normal = 0x00001a5f;
        public static final int photoeditor_mosaic_face_cat_pressed = 0x00001a60;
        public static final int photoeditor_mosaic_face_cry = 0x00001a61;
        public static final int photoeditor_mosaic_face_cry_normal = 0x00001a62;
        public static final int photoeditor_mosaic_face_cry_pressed = 0x00001a63;
        public static final int photoeditor_mosaic_face_devil = 0x00001a64;
        public static final int photoeditor_mosaic_face_devil_normal = 0x00001a65;
        public static final int photoeditor_mosaic_face_devil_pressed = 0x00001a66;
        public static final int photoeditor_mosaic_face_dog = 0x00001a67;
        public static final int photoeditor_mosaic_face_dog_normal = 0x00001a68;
        public static final int photoeditor_mosaic_face_dog_pressed = 0x00001a69;
        public static final int photoeditor_mosaic_face_eagle = 0x00001a6a;
        public static final int photoeditor_mosaic_face_eagle_normal = 0x00001a6b;
        public static final int photoeditor_mosaic_face_eagle_pressed = 0x00001a6c;
        public static final int photoeditor_mosaic_face_heart = 0x00001a6d;
        public static final int photoeditor_mosaic_face_heart_normal = 0x00001a6e;
        public static final int photoeditor_mosaic_face_heart_pressed = 0x00001a6f;
        public static final int photoeditor_mosaic_face_love = 0x00001a70;
        public static final int photoeditor_mosaic_face_love_normal = 0x00001a71;
        public static final int photoeditor_mosaic_face_love_pressed = 0x00001a72;
        public static final int photoeditor_mosaic_face_normal = 0x00001a73;
        public static final int photoeditor_mosaic_face_raccoon = 0x00001a74;
        public static final int photoeditor_mosaic_face_raccoon_normal = 0x00001a75;
        public static final int photoeditor_mosaic_face_raccoon_pressed = 0x00001a76;
        public static final int photoeditor_mosaic_face_random = 0x00001a77;
        public static final int photoeditor_mosaic_face_random_normal = 0x00001a78;
        public static final int photoeditor_mosaic_face_random_pressed = 0x00001a79;
        /**
         * The random face has a fourth entry, "_random_toast_icon". It sorts after
         * "_random_pressed" because 't' is higher than 'p', so the sheep group starts one value
         * later, at 0x1a7b.
         */
        public static final int photoeditor_mosaic_face_random_toast_icon = 0x00001a7a;
        public static final int photoeditor_mosaic_face_sheep = 0x00001a7b;
        public static final int photoeditor_mosaic_face_sheep_normal = 0x00001a7c;
        public static final int photoeditor_mosaic_face_sheep_pressed = 0x00001a7d;
        public static final int photoeditor_mosaic_face_smile = 0x00001a7e;
        public static final int photoeditor_mosaic_face_smile_normal = 0x00001a7f;
        public static final int photoeditor_mosaic_face_smile_pressed = 0x00001a80;
        public static final int photoeditor_mosaic_face_sunglass = 0x00001a81;
        public static final int photoeditor_mosaic_face_sunglass_normal = 0x00001a82;
        public static final int photoeditor_mosaic_face_sunglass_pressed = 0x00001a83;
        public static final int photoeditor_mosaic_face_tiger = 0x00001a84;
        public static final int photoeditor_mosaic_face_tiger_normal = 0x00001a85;
        public static final int photoeditor_mosaic_face_tiger_pressed = 0x00001a86;
        public static final int photoeditor_mosaic_rectangle_icon_normal = 0x00001a87;
        public static final int photoeditor_mosaic_resize_icon = 0x00001a88;
        public static final int photoeditor_mosaic_rotate_icon = 0x00001a89;
        public static final int photoeditor_mosaic_style_normal = 0x00001a8a;
        public static final int photoeditor_name_all_icon = 0x00001a8b;
        public static final int photoeditor_name_image_icon = 0x00001a8c;
        public static final int photoeditor_name_imageselect_icon = 0x00001a8d;
        public static final int photoeditor_name_text_icon = 0x00001a8e;
        /**
         * The numbered background colours are sorted as text, not as numbers. Entries 10 to 13
         * come before entry 1 because '0' (0x30) is lower than '_' (0x5F). As a result, 10 to 13
         * hold 0x1a8f to 0x1a92, and 1 to 4 hold 0x1a93 to 0x1a96.
         */
        public static final int photoeditor_name_toolbar_backgroundcolor_10_icon = 0x00001a8f;
        public static final int photoeditor_name_toolbar_backgroundcolor_11_icon = 0x00001a90;
        public static final int photoeditor_name_toolbar_backgroundcolor_12_icon = 0x00001a91;
        public static final int photoeditor_name_toolbar_backgroundcolor_13_icon = 0x00001a92;
        /**
         * The value 0x1a93 belongs to colour 1 only because the four two-digit entries sort ahead
         * of it. Adding an entry 14 would place it before this line and push colours 1 to 4 up by
         * one each.
         */
        public static final int photoeditor_name_toolbar_backgroundcolor_1_icon = 0x00001a93;
        public static final int photoeditor_name_toolbar_backgroundcolor_2_icon = 0x00001a94;
        public static final int photoeditor_name_toolbar_backgroundcolor_3_icon = 0x00001a95;
        /**
         * This is the last and highest value in the table. A new name can take 0x1a97 without
         * renumbering only if it sorts after this name. Otherwise, every entry below its sorted
         * position moves up by one, and any class that uses those fields must be recompiled.
         */
        public static final int photoeditor_name_toolbar_backgroundcolor_4_icon = 0x00001a96;
    }
}
