/*
 * Same host-screen contract as SoundActivityInterface, but for the attach-file screen: its views
 * come back as a SoundPlatformAttachFileView, and it adds onClickChangeFile for a request to pick
 * a different file.
 */
package com.nhn.android.soundplatform.interfaces;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.nhn.android.soundplatform.view.SoundPlatformAttachFileView;

public interface SoundAttachActivityInterface {
    void setResult(int resultCode, Intent data);
    boolean isFinishing();
    void finish();
    FragmentManager getSupportFragmentManager();
    void showToast(String message);
    void requestNclicks(String cId);
    void onExeptionOccur(String className, String methodName, Throwable throwable);
    Context getContext();
    SPNetworkRequestInterface getRequestListener();
    SoundPlatformAttachFileView getActivityViews();

    void onClickChangeFile();
}
