/*
 * Maps every outcome of the member info API call onto two abstract hooks. Error status, repair
 * status, transport failure and an unconvertible body all lead to
 * onFailAfterPostMemberInfoApiCallback(). Only a body that converts to a PostMemberVO reaches the
 * success hook.
 */
package com.nhn.android.post.login;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;

/**
 * 포스트 사용자 정보 획득 API 결과 기본 콜백<br/>
 * 
 */
public abstract class DefaultPostMemberInfoApiCallback<T extends HttpResult> extends PostApiCallback<T> {

    public DefaultPostMemberInfoApiCallback(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public void onSucceedErrorStatus(PostApiErrorResult result) {
        onFailAfterPostMemberInfoApiCallback();
    }
    
    @Override
    protected void onSucceedRepairStatus(T result) {
        // Base handling runs first, then the request is still reported as failed.
        super.onSucceedRepairStatus(result);
        onFailAfterPostMemberInfoApiCallback();
    }

    @Override
    public void onFailedProcess(HttpFailure failure) {
        onFailAfterPostMemberInfoApiCallback();
    }

    @Override
    public void onSucceedProcess(HttpResult result) {
        // A null conversion result is treated as failure rather than passing null to the success
        // hook.
        PostMemberVO postMemberVO = result.convertResultTo(PostMemberVO.class);

        if (postMemberVO == null) {
            onFailAfterPostMemberInfoApiCallback();
            return;
        }

        onSucceedAfterPostMemberInfoApiCallback(postMemberVO);
    }

    /**
     * API 호출 성공 후
     * 
     * @param postMemberVO
     */
    public abstract void onSucceedAfterPostMemberInfoApiCallback(PostMemberVO postMemberVO);

    /**
     * API 호출 실패 후
     */
    public abstract void onFailAfterPostMemberInfoApiCallback();
}
