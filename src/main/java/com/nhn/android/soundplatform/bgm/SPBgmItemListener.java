/*
 * Callback set for one item's clicks, its image loading, and the shared selection and refresh
 * across category rows.
 */
package com.nhn.android.soundplatform.bgm;

import android.view.View;
import android.widget.ImageView;

public interface SPBgmItemListener {
    void onClickPlay(View imageView, SPBgmVO bgmVO);
    void onClickPause(View imageView, SPBgmVO bgmVO);
    void onClickSelect(View imageView, SPBgmVO bgmVO);
    void onClickRelease();
    void getImage(String url, ImageView view);
    void setBgmVO(SPBgmVO selected, SPBgmVO focused);
    void notifyItem(SPBgmVO prevSelected);
}
