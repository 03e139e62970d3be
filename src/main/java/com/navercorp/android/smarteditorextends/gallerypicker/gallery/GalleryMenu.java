/*
 * Lists the two menu entries offered by the gallery, each pairing a string resource for its label
 * with a drawable resource for its icon.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gallery;

import com.navercorp.android.smarteditorextends.gallerypicker.R;

/**
 * 메뉴 타입
 */
public enum GalleryMenu {
    GIF(R.string.gp_make_gif, R.drawable.gp_menu_gif),
    VIDEO_LINK(R.string.gp_video_link, R.drawable.gp_menu_videolink);

    public final int nameId;
    public final int iconId;

    GalleryMenu(int nameId, int iconId) {
        this.nameId = nameId;
        this.iconId = iconId;
    }

}
