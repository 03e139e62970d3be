/*
 * Activity launched by tapping the notice notification. createPendingEventIntent encodes the link,
 * package name and notice type into a URI under the commNoticeNotiClick authority. onCreate checks
 * that URI and hands it to the processor NoticeProcessorFactory picks, then finishes. The window
 * flags let it show and run over the lock screen.
 */
package com.nhn.android.post.communitynotice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.communitynotice.processor.CommunityNoticeProcessor;
import com.nhn.android.post.communitynotice.processor.NoticeProcessorFactory;

import org.apache.commons.lang3.StringUtils;

/**
 * 콘텐츠앱 설치여부에 따라 업데이트 안내 or 실행 처리
 * url : commNoticeNotiClick
 * data :
 *    - path (commNoticeType) : 공지유형(normal - 일반이벤트, update - 콘텐츠앱 업데이트)
 * param :
 *    - scheme : 네이버포스트에서 실행할 scheme
 *    - packageName : community 패키지 명
 */
public class CommunityNoticeNotificaionBarProcessActivity extends BaseActivity {
    private CommunityNoticeProcessor communityNoticeProcessor;

    public static PendingIntent createPendingEventIntent(Context context, String scheme, String packageName, Notice.NoticeType noticeType) {
        // No scheme is set: the type goes in the path and both values go in the encoded query.
        // Example: type update and package p give roughly
        // //commNoticeNotiClick/update?scheme=...&packageName=p.
        Uri uri = new Uri.Builder()
                .authority(CommunityNoticeConstants.AUTHORITY)
                .appendQueryParameter(CommunityNoticeConstants.PARAM_SCHEME, scheme)
                .appendQueryParameter(CommunityNoticeConstants.PARAM_PACKAGENAME, packageName)
                .path(noticeType.getType()).build();
        // FLAG_UPDATE_CURRENT refreshes an equal existing PendingIntent. Intent equality includes
        // the data URI, so notices with different URIs get separate PendingIntents.
        return PendingIntent.getActivity(context, 0, CommunityNoticeNotificaionBarProcessActivity.createIntent(context, uri.toString()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static Intent createIntent(Context context, String schemeUrl) {
        Intent intent = new Intent(context, CommunityNoticeNotificaionBarProcessActivity.class);
        intent.setData(Uri.parse(schemeUrl));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the activity over the keyguard and wakes the screen when launched from a
        // notification.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        Intent intent = getIntent();
        // Each of these guards returns before process and finish run.
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        // A blank authority means the URI was not built by createPendingEventIntent's shape, so it
        // is not processed.
        if (StringUtils.isBlank(uri.getAuthority())) {
            return;
        }

        // Finishes right after processing.
        process(this, intent.getData());
        finish();
    }

    /**
     * The factory chooses the processor from the activity and URI; the chosen one is kept in the
     * field before it runs.
     */
    public void process(BaseActivity baseActivity, Uri uri) {
        communityNoticeProcessor = NoticeProcessorFactory.getNoticeProcessor(baseActivity, uri);
        communityNoticeProcessor.processNotice(baseActivity, uri);
    }
}
