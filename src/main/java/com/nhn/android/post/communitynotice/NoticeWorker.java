/*
 * WorkManager job that fetches the current community notice, posts it as a notification, then
 * re-enqueues itself. Control runs doWork → run, which checks the user's opt-in and logs in if
 * needed. Next comes fetchNoticeListFromServerIfIsNotEtiquetteTime, which requires push to be on
 * and the time to be outside etiquette hours. Then fetchNoticeListFromServer filters by type,
 * duplicate seq and, for updates, installed version. It notifies and broadcasts the seq so the
 * receiver records it as handled. doWork returns success unconditionally, whatever the callbacks
 * later do.
 */
package com.nhn.android.post.communitynotice;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.callback.SSOLoginCallback;
import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.NotificationBarData;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.comm.PostNotification;
import com.nhn.android.post.comm.preference.CommunityNoticePreference;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.utils.NetworkUtil;
import com.nhn.android.post.push.PostPushApiCallback;
import com.nhn.android.post.push.PostPushApiErrorResult;
import com.nhn.android.post.push.PostPushBO;
import com.nhn.android.post.push.model.setting.NPushInitializeResultVO;
import com.nhn.android.post.setting.EtiquetteSettingHelper;
import com.nhn.android.post.tools.PackageMangerWrapper;
import com.nhn.android.post.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 백그라운드에서 커뮤니티 공지 알림을 노출한다.
 * 매일 2pm, 8pm 에 실행된다.
 */
public class NoticeWorker extends Worker {
    /**
     * Hours of the day, 0 to 23, passed to PostWorkManager.getNextTime.
     */
    private static final int RESERVED_TIME_2PM = 14;
    private static final int RESERVED_TIME_8PM = 20;

    /**
     * Extra key carrying the notice seq to CommunityNoticeNoticificationReceiver.
     */
    public static final String ACTION_NOTIFICATION_EXTRA_SEQ = "com.nhn.android.commnunity.notification.NOTIFICATION_SEQ";
    /**
     * Permission a receiver must hold to get the seq broadcast.
     */
    public static final String RECEIVE_COMMNUNITY_NOTIFICATION = "com.nhn.android.commnunity.notification.RECEIVE_COMMNUNITY_NOTIFICATION";

    public NoticeWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Builds two one-shot requests, one per reserved hour; the schedule repeats because each run
     * re-enqueues both.
     */
    public static List<WorkRequest> newRequest() {
        List<WorkRequest> workRequestList = new ArrayList<>();
        workRequestList.add(newRequest(RESERVED_TIME_2PM));
        workRequestList.add(newRequest(RESERVED_TIME_8PM));
        return workRequestList;
    }

    private static WorkRequest newRequest(int reservedTime) {
        // Example: at 15:00, getNextTime(14) gives 14:00 tomorrow, a delay of about 23 hours,
        // while getNextTime(20) gives 20:00 today, a delay of 5 hours.
        long delay = PostWorkManager.getNextTime(reservedTime) - System.currentTimeMillis();
        // The NoticeWorker tag lets reserveNoticeNotification cancel queued copies before
        // enqueueing new ones.
        return new OneTimeWorkRequest.Builder(NoticeWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag("NoticeWorker")
                .build();
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        run();
        // Runs after run() has started the fetch chain and cancels and re-enqueues both tagged
        // requests, with delays recomputed from now.
        PostWorkManager.reserveNoticeNotification();
        return ListenableWorker.Result.success();
    }

    private void run() {
        CommunityNoticePreference communityNoticePreference = new CommunityNoticePreference();
        // Opted-out users get no fetch, but doWork still reschedules.
        if (!communityNoticePreference.isCommunnityAppNotificationAllowed()) {
            return;
        }

        if (!PostLoginManager.getInstance().isLoggedIn()) {
            // The fetch runs in the login callback whether or not login succeeded, since
            // bIsSuccess is not checked.
            PostLoginManager.getInstance().doLogin(getApplicationContext(), new SSOLoginCallback() {
                @Override
                public void onSSOLoginStarted() {
                    // do nothing
                }

                @Override
                public void onSSOLoginFinished(boolean bIsSuccess, LoginResult loginResult) {
                    fetchNoticeListFromServerIfIsNotEtiquetteTime();
                }
            });
            return;
        }
        fetchNoticeListFromServerIfIsNotEtiquetteTime();
    }

    private void fetchNoticeListFromServerIfIsNotEtiquetteTime() {
        new PostPushBO().npushGetAllConfigs(new PostPushApiCallback<HttpResult>() {
            @Override
            protected void onSucceedRepairStatus(HttpResult result) {

            }

            @Override
            public void onSucceedProcess(HttpResult result) {
                NPushInitializeResultVO nPushInitializeResultVO = result.convertResultTo(NPushInitializeResultVO.class);
                // A missing result, config aggregator or device token ends the chain with no
                // notification.
                if (nPushInitializeResultVO == null || nPushInitializeResultVO.getConfigAggregator() == null
                        || nPushInitializeResultVO.getConfigAggregator().getDeviceToken() == null) {
                    return;
                }
                // Push turned off on the server side also means no notice.
                if (!nPushInitializeResultVO.getConfigAggregator().getDeviceToken().isPushActivated()) {
                    return;
                }
                // Etiquette hours come from the server push config, not from a local setting.
                boolean isEtiquette = EtiquetteSettingHelper.isEtiquetteTime(nPushInitializeResultVO.getConfigAggregator().getEtiquetteTimeConfig());
                if (isEtiquette) {
                    return;
                }
                fetchNoticeListFromServer();
            }

            @Override
            public void onFailedProcess(HttpFailure httpFailure) {
                // Only a failure while offline is recorded; other failures are dropped.
                if (!NetworkUtil.isOnline()) {
                    CommunityNoticePreference.saveNetworkFaillHistory(getApplicationContext());
                }
            }

            @Override
            public void onSucceedErrorStatus(PostApiErrorResult result) {

            }

            @Override
            public void isNeedRetryFirstInitialize(PostPushApiErrorResult result) {

            }
        }, true);
    }

    private void fetchNoticeListFromServer() {
        CommunityNoticeDAO communityNoticeDAO = new CommunityNoticeDAO();
        communityNoticeDAO.getNotificationList(new PostApiCallback<HttpResult>() {
            @Override
            protected void onSucceedRepairStatus(HttpResult result) {

            }

            @Override
            public void onSucceedProcess(HttpResult result) {
                Notice notice = result.convertResultTo(Notice.class);
                if (notice == null) {
                    return;
                }
                // Unknown or missing type strings give null, and the notice is dropped.
                final Notice.NoticeType noticeType = Notice.NoticeType.findType(notice.getNoticeType());
                if (noticeType == null) {
                    return;
                }
                // Runs for every notice with a known type, before the duplicate check.
                CommunityNoticePreference.checkOutAlarm(getApplicationContext());
                // Example: in the real phase, a stored seq of 12 stops notice 12 here and lets
                // notice 13 through.
                if (CommunityNoticeDuplicationChecker.newInstance().isAlreadyAlarmFromOtherService(getApplicationContext(), notice.getSeq())) {
                    return;
                }

                // Only UPDATE notices also need the target app to be out of date; NORMAL_EVNET
                // skips this check.
                if (Notice.NoticeType.UPDATE == noticeType) {
                    if (!PackageMangerWrapper.isNeededUpdate(getApplicationContext(), notice.getServiceAppPackage(), notice.getAppVersion())) {
                        return;
                    }
                }
                notifyNoticeView(notice.getTitle(), notice.getLink(), notice.getServiceAppPackage(), noticeType);

                // The broadcast goes out even when notifyNoticeView skipped a notice with a blank
                // title, link or package, so that seq is still marked handled.
                Intent intent = new Intent(getApplicationContext(), CommunityNoticeNoticificationReceiver.class);
                intent.putExtra(ACTION_NOTIFICATION_EXTRA_SEQ, notice.getSeq());
                getApplicationContext().sendBroadcast(intent, RECEIVE_COMMNUNITY_NOTIFICATION);
            }

            @Override
            public void onFailedProcess(HttpFailure httpFailure) {
            }

            @Override
            public void onSucceedErrorStatus(PostApiErrorResult result) {

            }
        });
    }

    private void notifyNoticeView(String title, String link, String packageName, Notice.NoticeType noticeType) {
        // All three values are needed: the title is the text, and the link and package go into the
        // click URI.
        if (StringUtils.isBlank(title)
                || StringUtils.isBlank(link)
                || StringUtils.isBlank(packageName)) {
            return;
        }

        String appName = BaseApplication.getCurrentApplication().getResources().getString(R.string.app_name_kr);
        NotificationBarData notificationBarData = new NotificationBarData(appName, appName, title);
        PostNotification postNotification = new PostNotification(getApplicationContext(), notificationBarData);
        // The link is passed as the scheme parameter of the click URI.
        postNotification.setContentIntent(CommunityNoticeNotificaionBarProcessActivity.createPendingEventIntent(getApplicationContext(), link, packageName, noticeType));
        postNotification.setStyle(new NotificationCompat.BigTextStyle().bigText(title));

        // The id comes from the title's hash, so notices with equal titles get equal ids.
        postNotification.notify(title.hashCode());
    }
}
