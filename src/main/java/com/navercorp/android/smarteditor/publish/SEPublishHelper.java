/*
 * Wraps SEPublisher for an editor screen, turning its success values into an SEPublishSuccessInfo
 * for the caller's Listener. It also lets the caller read and write the post meta. A saveInterval
 * flag ignores repeated publish calls until the running attempt reports success or failure. Meta
 * access goes through SEPublishStorage and the activity's document, and every error there is
 * swallowed.
 */
package com.navercorp.android.smarteditor.publish;

import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.tempSave.SEPublishStorage;

import org.json.JSONObject;

/**
 * 포스트 등록 하기위한 편의 클래스
 */
public class SEPublishHelper {
    private SEEditorActivity activity;
    private Listener listener;
    /**
     * Set when publish starts and cleared only in the success and failure callbacks.
     */
    private boolean saveInterval = false;

    public SEPublishHelper(SEEditorActivity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 등록 시작
     */
    public void publish() {
        // A repeated call while a publish is running is ignored silently.
        if (saveInterval) {
            return;
        }

        this.setSaveInterval(true);

        if (listener == null) {
            return;
        }

        SEPublishListener publishListener = new SEPublishListener() {
            @Override
            public void onSuccess(String userId, Long userNo, String documentId, String returnUrl, boolean isModify) {
                setSaveInterval(false);
                SEPublishSuccessInfo info = new SEPublishSuccessInfo(
                        userId,
                        userNo,
                        documentId,
                        returnUrl,
                        isModify);
                listener.onSuccessPublish(info);
            }

            @Override
            public void onFail() {
                // Clears the flag and reports the failure to the listener.
                setSaveInterval(false);
                listener.onFailPublish();
            }
        };
        // Creates a new SEPublisher on each call, with template saving turned off.
        SEPublisher publisher = new SEPublisher(activity, publishListener);
        publisher.publish(false);
    }

    /**
     * 에디터 Meta를 반환합니다.
     * @return 포스트 Meta
     */
    public JSONObject getMetaInfo() {
        // Any failure yields an empty JSONObject instead of an exception.
        try {
            return SEPublishStorage.getPostMeta(activity);
        } catch (Throwable e) {
            return new JSONObject();
        }
    }

    /**
     * 에디터에 Meta를 설정합니다.
     * @param metaInfo 설정 Meta
     */
    public void setMetaInfo(JSONObject metaInfo) {
        // Updates the open document first, then the stored copy. If the first step throws, storage
        // is left unchanged and the error is dropped.
        try {
            activity.getDocument().setPostMeta(metaInfo);
            SEPublishStorage.setPostMeta(activity, metaInfo);
        } catch (Throwable e) {

        }
    }

    private void setSaveInterval(boolean flag) {
        saveInterval = flag;
    }

    /**
     * 등록 결과 인터페이스
     */
    public interface Listener {
        /**
         * 포스트 등록 완료
         * @param info 포스트 등록 결과 정보
         */
        void onSuccessPublish(SEPublishSuccessInfo info);

        /**
         * 포스트 등록 실패
         */
        void onFailPublish();
    }
}
