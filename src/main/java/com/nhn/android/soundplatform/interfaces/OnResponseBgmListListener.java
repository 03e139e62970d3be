/*
 * Callback that delivers a list of BGM feelings together with the response text.
 */
package com.nhn.android.soundplatform.interfaces;

import com.nhn.android.soundplatform.bgm.SPBgmFeeling;

import java.util.List;

public interface OnResponseBgmListListener {
    void onResponseBGMList(List<SPBgmFeeling> bgmStyles, String responseText);
}
