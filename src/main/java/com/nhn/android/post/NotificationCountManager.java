/*
 * Keeps one activity's unread-notification count up to date. checkNewNotification asks the server
 * for the count, and setNotificationCount sends it first to the launcher icon badge and then to
 * the optional listener. A timestamp stored in the general preference limits timed checks to one
 * every five minutes. onDestroy clears both references. After that, checkNewNotification returns
 * at once and setNotificationCount skips the listener.
 */
package com.nhn.android.post;

import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.comm.preference.GeneralPreference;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.home.CheckNewNotificationResult;
import com.nhn.android.post.home.NewNotificationDAO;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.push.LauncherIconBadge;

import java.util.Calendar;

/**
 * 알림 카운팅을 관리한다.
 *
 * setNotificationCount()를 호출해서 알림 카운트를 설정한다.
 *
 */
public class NotificationCountManager {

    /**
     * Gap between timed server checks: 5 × 60 × 1000 = 300,000 ms.
     */
    private static final int SUBSCRIBE_RETRIEVE_TIME_INTERVAL = 5 * 60 * 1000;//ms

    private BaseActivity activity;
    private NotificationCountListener listener;

    public NotificationCountManager(BaseActivity activity, NotificationCountListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void checkNewNotification(boolean isNeedTimeCheck) {
        if (activity == null) {
            return;
        }

        // 로그아웃 체크 먼저한다.
        if (!PostLoginManager.getInstance().isLoggedIn()) {
            // When logged out, the badge is reset to zero and no request is made.
            LauncherIconBadge.updateIconBadgeCount(activity, 0);
            return;
        }

        // isNeedTimeCheck 면 이전 호출로부터 일정 시간이 지났는지 체크한다.
        if (isNeedTimeCheck && Calendar.getInstance().getTimeInMillis() - getPreference().getCheckNewNotificationTimeStamp() <= SUBSCRIBE_RETRIEVE_TIME_INTERVAL) {
            // Example: a stored stamp of 1,000,000 and a current time of 1,250,000 give a
            // difference of 250,000, which is ≤ 300,000, so the call is skipped. A difference of
            // exactly 300,000 is also skipped.
            return;
        }

        // The stamp is written before the request goes out. A request that fails therefore still
        // holds off timed checks for the next five minutes.
        getPreference().setCheckNewNotificationTimeStamp(Calendar.getInstance().getTimeInMillis());
        NewNotificationDAO newNotificationDAO = new NewNotificationDAO();
        // Only a successful response that converts to a result changes the count. The failure,
        // error-status and repair-status callbacks are empty, so the badge and listener keep their
        // old values.
        newNotificationDAO.checkNewNotification(new PostApiCallback<HttpResult>(activity) {
            @Override
            public void onSucceedProcess(HttpResult httpResult) {

                CheckNewNotificationResult result = httpResult.convertResultTo(CheckNewNotificationResult.class);
                if (result != null) {
                    setNotificationCount(result.getNotificationCount());
                }
            }

            @Override
            public void onFailedProcess(HttpFailure httpFailure) {

            }

            @Override
            public void onSucceedErrorStatus(PostApiErrorResult postErrorResult) {

            }

            @Override
            protected void onSucceedRepairStatus(HttpResult httpResult) {

            }
        });
    }

    /**
     * Updates the badge before the listener. Being public, it can also be called directly with a
     * count obtained elsewhere.
     */
    public void setNotificationCount(int count) {
        // 앱 아이콘 알림 처리부터 한다.
        LauncherIconBadge.updateIconBadgeCount(activity, count);

        // 리스너가 있으면 호출해서 화면 갱신해 준다.
        if (listener == null) {
            return;
        }
        listener.onUpdateCount(count);
    }

    private GeneralPreference getPreference() {
        return PreferenceManager.getInstance().getGeneralPreference();
    }

    public void onDestroy() {
        activity = null;
        listener = null;
    }

    /**
     * Called once for each setNotificationCount while a listener is set.
     */
    public interface NotificationCountListener {
        void onUpdateCount(int notiCount);
    }
}
