/*
 * Abstracts the host screen of the sound feature: result and finish control, the fragment manager,
 * toasts, the requestNclicks hook, reporting an exception with the class and method where it
 * occurred, a context, the network request implementation and the screen's views.
 */
package com.nhn.android.soundplatform.interfaces;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.nhn.android.soundplatform.view.SoundPlatformView;

public interface SoundActivityInterface {
    void setResult(int resultCode, Intent data);
    boolean isFinishing();
    void finish();
    FragmentManager getSupportFragmentManager();
    void showToast(String message);
    void requestNclicks(String cId);
    void onExeptionOccur(String className, String methodName, Throwable throwable);
    Context getContext();
    SPNetworkRequestInterface getRequestListener();
    SoundPlatformView getActivityViews();
}
