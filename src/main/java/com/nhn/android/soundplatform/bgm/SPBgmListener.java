/*
 * Host-side contract that SPBgmController and its dialog rely on: it loads the music list, the
 * track URLs and the images, reports click events and selections, and supplies the Context and
 * FragmentManager.
 */
package com.nhn.android.soundplatform.bgm;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.nhn.android.soundplatform.interfaces.OnResponseBgmListListener;
import com.nhn.android.soundplatform.interfaces.OnResponseUrlListener;
import com.nhn.android.soundplatform.model.RecordModel;

public interface SPBgmListener {
    void getImage(String url, ImageView view);

    void getBGMList(OnResponseBgmListListener onResponseBgmListListener);

    /**
     * The reply may arrive later; the controller ignores it if isActivityFinishing() is true by
     * then.
     */
    void getBGMPath(int bgmNo, RecordModel recordModel, OnResponseUrlListener onResponseUrlListener);

    void requestNclicks(String nClicks);

    void onSelectBgmItem(SPBgmVO bgmVO);

    void onStartMusic();

    FragmentManager getSupportFragmentManager();

    Context getContext();

    /**
     * When true, the controller drops the list and URL replies that come in.
     */
    boolean isActivityFinishing();
}
