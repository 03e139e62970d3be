/*
 * Declares the network operations the sound screens call: uploading and downloading audio, saving
 * and deleting record metadata, fetching the BGM list and a BGM URL, loading an image into a view,
 * and cancelling a download. Each call that yields a result takes a listener instead of returning
 * a value.
 */
package com.nhn.android.soundplatform.interfaces;

import android.widget.ImageView;

import com.nhn.android.soundplatform.model.RecordModel;
import com.nhn.android.soundplatform.view.OnNetworkResponsed;

public interface SPNetworkRequestInterface {
    void uploadAudioFile(String filePath, OnNetworkResponsed onNetworkResponsed);
    void uploadRecordModel(RecordModel record, OnNetworkResponsed onResponsed);
    void downloadAudioFile(String uuid, OnNetworkResponsed onNetworkResponsed);
    void getBGMList(OnResponseBgmListListener listener);
    void getBGMPath(int bgmStyle, RecordModel recordModel, OnResponseUrlListener listener);
    void cancelDownloadAudioFile();
    void getImage(String imageUrl, ImageView imageView);
    void deleteSoundInfo(RecordModel recordModel, OnNetworkResponsed onNetworkResponsed);
}
