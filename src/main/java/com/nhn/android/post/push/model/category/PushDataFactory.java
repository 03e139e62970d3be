/*
 * Builds the matching PushVO subclass from an incoming push, given either a JSON string or a
 * Bundle of string extras. Both entry points first produce a PostPush and then share getPushVO.
 * getPushVO masks the content with a fixed placeholder when the preview preference is off, derives
 * messageKey from the payload, and dispatches on lid. An lid outside 0 to 7 yields null.
 */
package com.nhn.android.post.push.model.category;

import android.os.Bundle;

import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.preference.PostPushPreferences;
import com.nhn.android.post.tools.JacksonUtils;

import org.apache.commons.lang3.math.NumberUtils;

public class PushDataFactory {

    /**
     * JSON entry point. Keys match the PostPush property names, except payload, which is read from
     * "p".
     */
    public static PushVO convertPayloadToPushVoInstance(String payloadStr) {
        PostPush postPush = JacksonUtils.objectFromJson(payloadStr, PostPush.class);
        return getPushVO(postPush);
    }

    private static PushVO getPushVO(PostPush postPush) {
        // The preview preference is read again on each call, using the current application as its
        // context.
        PostPushPreferences postPushPref = new PostPushPreferences(BaseApplication.getCurrentApplication());
        if (!postPushPref.isPushContentsPreviewEnabled()) {
            postPush.setContent(BaseApplication.getCurrentApplication().getString(R.string.push_notification_received));
        }

        // This runs after any messageKey from JSON or the Bundle was set, so the key derived from
        // payload always wins. Payload must therefore be present and hold at least four
        // comma-separated fields.
        postPush.setMessageKey(getMessageKeyFromPayload(postPush.getPayload()));
        return getPushVoByPushLandingPageId(postPush);
    }

    /**
     * Bundle entry point. It uses the same key names as the JSON form, plus "se" for the series
     * number.
     */
    public static PushVO convertPayloadToPushVoInstance(Bundle bundle) {
        PostPush postPush = makePostPushFromBundle(bundle);
        return getPushVO(postPush);
    }

    /**
     * Each extra arrives as a String and is parsed into the boxed field type, and a missing key
     * leaves its field null. Keys other than "se" are parsed without a prior check, so a
     * non-numeric value throws NumberFormatException.
     */
    private static PostPush makePostPushFromBundle(Bundle bundle) {
        PostPush postPush = new PostPush();

        String aut = bundle.getString("aut");
        String badge = bundle.getString("badge");
        String clip = bundle.getString("clip");
        String cmt = bundle.getString("cmt");
        String content = bundle.getString("content");
        String messageKey = bundle.getString("messageKey");
        String vol = bundle.getString("vol");
        String payload = bundle.getString("p");
        String lid = bundle.getString("lid");
        String se = bundle.getString("se");

        if (aut != null) {
            postPush.setAut(Long.parseLong(aut));
        }
        if (badge != null) {
            postPush.setBadge(Integer.parseInt(badge));
        }
        if (clip != null) {
            postPush.setClip(Integer.parseInt(clip));
        }
        if (cmt != null) {
            postPush.setCmt(Long.parseLong(cmt));
        }
        if (content != null) {
            postPush.setContent(content);
        }
        if (messageKey != null) {
            postPush.setMessageKey(Long.parseLong(messageKey));
        }
        if (vol != null) {
            postPush.setVol(Long.parseLong(vol));
        }
        if (payload != null) {
            postPush.setPayload(payload);
        }
        if (lid != null) {
            postPush.setLid(Integer.parseInt(lid));
        }
        // "se" is stored as seriesNo only when NumberUtils.isNumber accepts it; otherwise seriesNo
        // stays null.
        if (se != null && NumberUtils.isNumber(se)) {
            postPush.setSeriesNo(Integer.parseInt(se));
        }

        return postPush;
    }

    /**
     * For example, "a,b,c,42,x" splits into five parts, and index 3 gives 42. Fewer than four
     * parts throws ArrayIndexOutOfBoundsException, and a non-numeric fourth part throws
     * NumberFormatException.
     */
    public static long getMessageKeyFromPayload(String payload) {
        return Long.valueOf(payload.split(",")[3]).longValue();
    }

    /**
     * The switch unboxes lid, so lid must be set by the time this runs. Values 0 to 7 map to the
     * eight subclasses, and any other value returns null, which callers have to handle.
     */
    private static PushVO getPushVoByPushLandingPageId(PostPush postPush) {
        PushVO pushVO;
        switch (postPush.getLid()) {
        case 0:
            pushVO = new NewPostPushVO(postPush);
            break;
        case 1:
            pushVO = new RecommendPushVO(postPush);
            break;
        case 2:
            pushVO = new CommentAtAuthorBoardPushVO(postPush);
            break;
        case 3:
            pushVO = new CommentPushVO(postPush);
            break;
        case 4:
            pushVO = new FollowPushVO(postPush);
            break;
        case 5:
            pushVO = new SeriesDetailPushVO(postPush);
            break;
        case 6:// 협업 신청 목록
            pushVO = new CollaboApplyListPushVO(postPush);
            break;
        case 7:// 협업 초대 목록
            pushVO = new CollaboInviteListPushVO(postPush);
            break;
        default:
            pushVO = null;
        }

        return pushVO;
    }
}
