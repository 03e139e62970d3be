/*
 * Callbacks for a queued image upload: onProgress pairs each request with its uploaded result,
 * onFailed reports a rejected image, and onCompleted reports an emptied queue.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.sns.imageuploader;

import com.navercorp.android.smarteditorextends.gallerypicker.sns.SnsImageResult.SnsImage;
import com.navercorp.android.smarteditorextends.gallerypicker.sns.SnsUploadedImage;

public interface ImageUploadProgressListener {
	void onFailed(SnsImage requestSnsImage);

	void onCompleted();

	void onProgress(SnsImage requestSnsImage, SnsUploadedImage responseSnsImage);
}
