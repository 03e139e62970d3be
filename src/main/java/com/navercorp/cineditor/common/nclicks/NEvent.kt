/*
 * Turns named UI actions into calls on one shared callback, which receives three strings: module,
 * part and act. Each method in the nested objects reads the top-level send property at the moment
 * it is called. It passes its object's prefix as the module, a fixed group name as the part and an
 * action name as the act. When send is null, the safe call skips the invocation, so events raised
 * before the host assigns a sender are dropped rather than queued. Three methods take a caller's
 * string, lowercase it with the device's default locale and use it in the act.
 */
package com.navercorp.cineditor.common.nclicks

import java.util.Locale

object NEvent {
    /**
     * The single sink for every event in this object tree, and the only state the nested objects
     * share. Because every method reads it anew on each call, assigning a new lambda redirects all
     * later events at once. Setting it to null silences them.
     */
    var send: ((module: String, part: String, act: String) -> Unit)? = null

    // Movinfo(작업정보)
    object Movinfo {
        /**
         * Sent as the module argument by every Movinfo method. It is private and nothing here
         * reassigns it, so it stays "movinfo".
         */
        private var prefix = "movinfo"

        fun btn_cancel(){ send?.invoke(prefix, "btn", "cancel") }
        fun btn_thumbnail(){ send?.invoke(prefix, "btn", "thumbnail") }
        fun btn_title(){ send?.invoke(prefix, "btn", "title") }
        fun btn_caption(){ send?.invoke(prefix, "btn", "caption") }
        fun btn_tagdelete(){ send?.invoke(prefix, "btn", "tagdelete") }
        fun btn_tag(){ send?.invoke(prefix, "btn", "tag") }
        fun btn_confirm(){ send?.invoke(prefix, "btn", "confirm") }
    }

    // Movedit(작업)
    object Movedit {
        /**
         * Module name for the editing screen. The methods below are grouped by their part string:
         * main, preplayer, ttl, vm, ft, sp, mu, vl, rt and cp.
         */
        private var prefix = "movedit"

        fun main_start(){ send?.invoke(prefix, "main", "start") }
        fun main_cancel(){ send?.invoke(prefix, "main", "cancel") }
        fun main_complete(){ send?.invoke(prefix, "main", "complete") }
        fun main_prvplay(){ send?.invoke(prefix, "main", "prvplay") }
        fun main_prvpause(){ send?.invoke(prefix, "main", "prvpause") }
        fun main_undo(){ send?.invoke(prefix, "main", "undo") }
        fun main_redo(){ send?.invoke(prefix, "main", "redo") }
        fun main_play(){ send?.invoke(prefix, "main", "play") }
        fun main_pause(){ send?.invoke(prefix, "main", "pause") }
        fun main_select(){ send?.invoke(prefix, "main", "select") }

        /**
         * The act strings are fixed literals and do not always match the method name. Receivers
         * key on the string sent, not on the Kotlin name.
         */
        fun main_enccancel(){ send?.invoke(prefix, "main", "enccancel") }
        fun main_loadcancel(){ send?.invoke(prefix, "main", "loadcancel") }
        fun main_loadcerr(){ send?.invoke(prefix, "main", "loadcerr") }

        fun main_pickererr(){ send?.invoke(prefix, "main", "pickererr") }
        fun main_musicerr(){ send?.invoke(prefix, "main", "musicerr") }
        fun main_cancelcancel(){ send?.invoke(prefix, "main", "cancelcancel") }
        fun main_cancelquit(){ send?.invoke(prefix, "main", "cancelquit") }
        fun main_encerr(){ send?.invoke(prefix, "main", "encerr") }
        fun main_encdverr(){ send?.invoke(prefix, "main", "encdverr") }

        /**
         * The same part and act pairs also appear under Movpicker. Only the module argument tells
         * the two screens' preplayer events apart.
         */
        fun preplayer_back(){ send?.invoke(prefix, "preplayer", "back") }
        fun preplayer_play(){ send?.invoke(prefix, "preplayer", "play") }
        fun preplayer_pause(){ send?.invoke(prefix, "preplayer", "pause") }
        fun preplayer_slider_scroll(){ send?.invoke(prefix, "preplayer", "slider_scroll") }

        fun ttl_vtrimleft_dragdrop(){ send?.invoke(prefix, "ttl", "vtrimleft_dragdrop") }
        fun ttl_vtrimleft_longtap(){ send?.invoke(prefix, "ttl", "vtrimleft_longtap") }
        fun ttl_vtrimright_dragdrop(){ send?.invoke(prefix, "ttl", "vtrimright_dragdrop") }
        fun ttl_vtrimright_longtap(){ send?.invoke(prefix, "ttl", "vtrimright_longtap") }
        fun ttl_seeking_tab(){ send?.invoke(prefix, "ttl", "seeking_tab") }
        fun ttl_seeking_scroll(){ send?.invoke(prefix, "ttl", "seeking_scroll") }

        fun vm_filter(){ send?.invoke(prefix, "vm", "filter") }
        fun vm_speed(){ send?.invoke(prefix, "vm", "speed") }
        fun vm_music(){ send?.invoke(prefix, "vm", "music") }
        fun vm_volume(){ send?.invoke(prefix, "vm", "volume") }
        fun vm_ratio(){ send?.invoke(prefix, "vm", "ratio") }
        fun vm_copy(){ send?.invoke(prefix, "vm", "copy") }

        fun ft_cancel(){ send?.invoke(prefix, "ft", "cancel") }
        fun ft_confirm(){ send?.invoke(prefix, "ft", "confirm") }
        fun ft_slider_scroll(){ send?.invoke(prefix, "ft", "slider_scroll") }
        /**
         * The act is built by lowercasing param and appending "s_scroll". For example, "Contrast"
         * becomes "contrasts_scroll". A name that already ends in s keeps that s, so "Brightness"
         * gives "brightnesss_scroll".
         */
        fun ft_params_scroll(param : String){ send?.invoke(prefix, "ft", param.lowercase(Locale.getDefault())+"s_scroll") }
        /**
         * Sends the lowercased param unchanged as the act, so "Vivid" becomes "vivid". Lowercasing
         * uses Locale.getDefault(), so the result can differ between devices. In a Turkish locale,
         * for instance, "I" lowercases to a dotless ı.
         */
        fun ft_param(param : String){ send?.invoke(prefix, "ft", param.lowercase(Locale.getDefault())) }

        /**
         * The sp group uses one method per fixed option rather than a parameter. Adding an option
         * means adding a method whose act string matches.
         */
        fun sp_x025_scroll(){ send?.invoke(prefix, "sp", "x025_scroll") }
        fun sp_x050_scroll(){ send?.invoke(prefix, "sp", "x050_scroll") }
        fun sp_x075_scroll(){ send?.invoke(prefix, "sp", "x075_scroll") }
        fun sp_x100_scroll(){ send?.invoke(prefix, "sp", "x100_scroll") }
        fun sp_x125_scroll(){ send?.invoke(prefix, "sp", "x125_scroll") }
        fun sp_x150_scroll(){ send?.invoke(prefix, "sp", "x150_scroll") }
        fun sp_x200_scroll(){ send?.invoke(prefix, "sp", "x200_scroll") }
        fun sp_confirm(){ send?.invoke(prefix, "sp", "confirm") }
        fun sp_cancel(){ send?.invoke(prefix, "sp", "cancel") }

        fun mu_attach(){ send?.invoke(prefix, "mu", "attach") }
        fun mu_title(){ send?.invoke(prefix, "mu", "title") }
        fun mu_loop(){ send?.invoke(prefix, "mu", "loop") }
        fun mu_loopcancel(){ send?.invoke(prefix, "mu", "loopcancel") }
        fun mu_delete(){ send?.invoke(prefix, "mu", "delete") }
        fun mu_adjust_scroll(){ send?.invoke(prefix, "mu", "adjust_scroll") }
        fun mu_cancel(){ send?.invoke(prefix, "mu", "cancel") }
        fun mu_confirm(){ send?.invoke(prefix, "mu", "confirm") }

        fun vl_msmute(){ send?.invoke(prefix, "vl", "msmute") }
        fun vl_msunmute(){ send?.invoke(prefix, "vl", "msunmute") }
        fun vl_msslider_scroll(){ send?.invoke(prefix, "vl", "msslider_scroll") }
        fun vl_muslidermt_scroll(){ send?.invoke(prefix, "vl", "muslidermt_scroll") }
        fun vl_vlmute(){ send?.invoke(prefix, "vl", "vlmute") }
        fun vl_vlunmute(){ send?.invoke(prefix, "vl", "vlunmute") }
        fun vl_vlslider_scroll(){ send?.invoke(prefix, "vl", "vlslider_scroll") }
        fun vl_vlslidermt_scroll(){ send?.invoke(prefix, "vl", "vlslidermt_scroll") }
        fun vl_cancel(){ send?.invoke(prefix, "vl", "cancel") }
        fun vl_confirm(){ send?.invoke(prefix, "vl", "confirm") }

        fun rt_crop_dragdrop(){ send?.invoke(prefix, "rt", "crop_dragdrop") }
        fun rt_w16h9(){ send?.invoke(prefix, "rt", "w16h9") }
        fun rt_w4h3(){ send?.invoke(prefix, "rt", "w4h3") }
        fun rt_w1h1(){ send?.invoke(prefix, "rt", "w1h1") }
        fun rt_w3h4(){ send?.invoke(prefix, "rt", "w3h4") }
        fun rt_w9h16(){ send?.invoke(prefix, "rt", "w9h16") }
        fun rt_cancel(){ send?.invoke(prefix, "rt", "cancel") }
        fun rt_confirm(){ send?.invoke(prefix, "rt", "confirm") }

        fun cp_attach(){ send?.invoke(prefix, "cp", "attach") }
        fun cp_adjust_dragdrop(){ send?.invoke(prefix, "cp", "adjust_dragdrop") }
        fun cp_move_dragdrop(){ send?.invoke(prefix, "cp", "move_dragdrop") }
        fun cp_delete(){ send?.invoke(prefix, "cp", "delete") }
        fun cp_cancel(){ send?.invoke(prefix, "cp", "cancel") }
        fun cp_confirm(){ send?.invoke(prefix, "cp", "confirm") }

    }


    // Movpicker(영상선택)
    object Movpicker {
        /**
         * Module name for the picker screen. Its btn and preplayer events reuse act strings from
         * other objects and are distinguished only by this value.
         */
        private var prefix = "movpicker"

        fun btn_cancel(){ send?.invoke(prefix, "btn", "cancel") }
        fun btn_attach(){ send?.invoke(prefix, "btn", "attach") }
        fun btn_camera(){ send?.invoke(prefix, "btn", "camera") }
        fun btn_edit(){ send?.invoke(prefix, "btn", "edit") }


        fun preplayer_view_longtap(){ send?.invoke(prefix, "preplayer", "view_longtap") }
        fun preplayer_back(){ send?.invoke(prefix, "preplayer", "back") }
        fun preplayer_play(){ send?.invoke(prefix, "preplayer", "play") }
        fun preplayer_pause(){ send?.invoke(prefix, "preplayer", "pause") }
    }

    // Pickerca(카메라&앨범)
    object Pickerca {
        /**
         * Sent as the module argument by all three Pickerca methods, which share the part "photo".
         */
        private var prefix = "pickerca"

        fun photo_cancel(){ send?.invoke(prefix, "photo", "cancel") }
        fun photo_retake(){ send?.invoke(prefix, "photo", "retake") }
        fun photo_attach(){ send?.invoke(prefix, "photo", "attach") }
    }

    // Muli
    object Muli {
        /**
         * Sent as the module argument by every Muli method, whether the method's part is "btn",
         * "category" or "mu".
         */
        private var prefix = "muli"

        fun btn_cancel(){ send?.invoke(prefix, "btn", "cancel") }
        fun btn_confirm(){ send?.invoke(prefix, "btn", "confirm") }
        fun btn_select(){ send?.invoke(prefix, "btn", "select") }
        fun btn_pause(){ send?.invoke(prefix, "btn", "pause") }

        /**
         * Each category method hard-codes its act. The dynamic mu_param below is the path for
         * names not listed here.
         */
        fun category_playful(){ send?.invoke(prefix, "category", "playful") }
        fun category_action(){ send?.invoke(prefix, "category", "action") }
        fun category_beatdrop(){ send?.invoke(prefix, "category", "beatdrop") }
        fun category_sentimental(){ send?.invoke(prefix, "category", "sentimental") }
        fun category_retro(){ send?.invoke(prefix, "category", "retro") }

        /**
         * Like ft_param, this sends the param lowercased with the default locale, here under part
         * "mu" of module "muli". An empty param yields an empty act string.
         */
        fun mu_param(param : String){ send?.invoke(prefix, "mu", param.lowercase(Locale.getDefault())) }
    }

    // Copicker(음악선택)
    object Copicker {
        /**
         * Module name for the last group. Its three methods all use part "btn" and differ only in
         * the act.
         */
        private var prefix = "copicker"

        fun btn_all(){ send?.invoke(prefix, "btn", "all") }
        fun btn_cancel(){ send?.invoke(prefix, "btn", "cancel") }
        fun btn_confirm(){ send?.invoke(prefix, "btn", "confirm") }
    }
}
