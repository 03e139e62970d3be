/*
 * Contract for carrying out one kind of notice action on a notice uri from a running activity.
 */
package com.nhn.android.post.communitynotice.processor;

import android.net.Uri;

import com.nhn.android.post.BaseActivity;

public interface CommunityNoticeProcessor {

	void processNotice(BaseActivity activity, Uri uri); 
}
