/*
 * A header button that shows and toggles whether the user follows the target given by followType
 * and followTarget. setFollowParam stores the target and starts a status check; a successful reply
 * shows the button, records whether following is allowed and draws either the follow or the
 * following state. A click then adds the follow, asks to confirm removing it, or shows an alert
 * when following is not allowed. Add and remove replies redraw the button from the server's answer
 * and report the new state to an optional listener, while all request errors are ignored.
 */
package com.nhn.android.post.home.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.R;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.write.dialog.PostBasicConfirmDialog;

public class HeaderFollowButton extends LinearLayout implements View.OnClickListener {

    private TextView txtFollow;
    private String followType;
    private String followTarget;
    private String authorName;
    /**
     * Matches the drawn state; see setFollowStatus and setFollowingStatus.
     */
    private boolean followStatus;
    /**
     * Stays false until a status check succeeds, so clicks before that take the alert path.
     */
    private boolean followActionAble;
    private LinearLayout layoutFollow;
    private CheckFollowStatusDAO checkFollowStatusDAO;
    private AddFollowDAO addFollowDAO;
    private RemoveFollowDAO removeFollowDAO;

    private OnChangeFollowStatusListener onChangeFollowStatusListener;

    public interface OnChangeFollowStatusListener {
        void onChangeStatus(boolean isFollowing);
    }

    public HeaderFollowButton(Context context) {
        super(context);
        initView();
    }

    public HeaderFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout into this view itself, then finds its parts; only layout_follow takes
     * clicks.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_header_include_follow, this, true);

        txtFollow = (TextView) findViewById(R.id.txt_follow);
        layoutFollow = (LinearLayout) findViewById(R.id.layout_follow);

        layoutFollow.setOnClickListener(this);
    }

    /**
     * Must be called before any add or remove, since every request sends these two values as its
     * parameters.
     */
    public void setFollowParam(String followType, String followTarget) {
        this.followType = followType;
        this.followTarget = followTarget;
        //기본으로 팔로우 상태 체크.
        checkFollowStatus();
    }

    /**
     * This method and setFollowingStatus are the only writers of followStatus, so it always
     * matches the text and selected state shown.
     */
    public void setFollowStatus() {
        txtFollow.setText(R.string.follow);
        layoutFollow.setSelected(false);
        txtFollow.setSelected(false);
        followStatus = false;
    }

    public void setFollowingStatus() {
        txtFollow.setText(R.string.following);
        layoutFollow.setSelected(true);
        txtFollow.setSelected(true);
        followStatus = true;
    }

    public void checkFollowStatus() {
        Response.Listener<CheckFollowStatusResult> followStatusResultListener = new Response.Listener<CheckFollowStatusResult>() {
            @Override
            public void onResponse(CheckFollowStatusResult response) {
                if (response == null) {
                    return;
                }

                // Any status other than "success" leaves the button and its visibility unchanged.
                if (response.getResultStatus().equals("success") == false) {
                    return;
                }

                layoutFollow.setVisibility(VISIBLE);
                // isFollowAble decides what a later click does; isFollowingExist picks the drawn
                // state.
                followActionAble = response.getResult().isFollowAble();
                if (response.getResult().isFollowingExist()) {//팔로잉중
                    setFollowingStatus();
                } else {//팔로우
                    setFollowStatus();
                }
            }
        };

        // Errors are dropped, so a failed check leaves the button untouched.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        // A new DAO is made for each call; it keeps no state between requests.
        checkFollowStatusDAO = new CheckFollowStatusDAO();
        checkFollowStatusDAO.getFollowStatus(followType, followTarget, followStatusResultListener, errorListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_follow:
                //팔로우 생성, 해제 요청
                if (followActionAble) {
                    // Removing asks for confirmation first; adding is logged with MEB_SUB and sent
                    // at once.
                    if (followStatus) {//팔로잉 -> 팔로우
                        showUnfollowConfirmDialog();
                    } else {//팔로우 -> 팔로잉
                        NClicksHelper.requestNClicks(NClicksData.MEB_SUB);
                        addFollow();
                    }
                } else {
                    followAbleAlert();
                }
                break;
        }
    }

    private void showUnfollowConfirmDialog() {
        //팔로잉 해제의 경우는 (유저)팔로잉해제 확인창을 표시한다.
        String message = getContext().getString(R.string.follow_unfollow_confirm, authorName);
        // No listener is passed for cancel; only the OK button leads to unFollow.
        PostBasicConfirmDialog confirmDialog = new PostBasicConfirmDialog(message,
                getContext().getString(R.string.cancel),
                null,
                getContext().getString(R.string.ok),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unFollow();
                    }
                });
        if (getContext() instanceof FragmentActivity) {
            confirmDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(),
                    "PostBasicConfirmDialog");
        } else {//fragment activity 가 아닌 곳에서는 확인창 없이 바로 해제한다.
            unFollow();
        }
    }

    /**
     * Public, so a caller can remove the follow directly without the confirm dialog; it logs
     * MEB_UNSUB before sending the request.
     */
    public void unFollow() {
        NClicksHelper.requestNClicks(NClicksData.MEB_UNSUB);
        removeFollow();
    }

    /**
     * Outside a SubActivity such a click has no effect.
     */
    private void followAbleAlert() {
        //팔로우 불가능 상태의 버튼을 눌렀을 경우에는 Alert창을 띄운다.
        if (getContext() != null && getContext() instanceof SubActivity) {
            ((SubActivity) getContext()).showValidDialog(DialogIds.FOLLOW_ABLE);
        }
    }

    /**
     * The button is redrawn from the server's isFollowed, not from the intended change, so a reply
     * of false keeps it at follow. A null reply or result changes nothing and skips the listener.
     */
    public void addFollow() {
        Response.Listener<AddFollowStatusResult> addFollowStatusResultListener = new Response.Listener<AddFollowStatusResult>() {
            @Override
            public void onResponse(AddFollowStatusResult response) {
                if (response == null || response.getResult() == null) {
                    return;
                }

                if (response.getResult().isFollowed()) {
                    setFollowingStatus();
                } else {
                    setFollowStatus();
                }

                // The listener gets followStatus after the redraw, so it always sees the state now
                // shown.
                if (onChangeFollowStatusListener != null) {
                    onChangeFollowStatusListener.onChangeStatus(followStatus);
                }
            }
        };

        Response.ErrorListener errorListener1 = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        addFollowDAO = new AddFollowDAO();
        addFollowDAO.addFollowStatus(followType, followTarget, addFollowStatusResultListener, errorListener1);
    }

    /**
     * Mirrors addFollow with the flag inverted: isUnFollowed true draws follow, false keeps
     * following, and a null reply or result changes nothing.
     */
    private void removeFollow() {
        Response.Listener<RemoveFollowStatusResult> removeFollowStatusResultListener = new Response.Listener<RemoveFollowStatusResult>() {
            @Override
            public void onResponse(RemoveFollowStatusResult response) {
                if (response == null || response.getResult() == null) {
                    return;
                }

                if (response.getResult().isUnFollowed()) {
                    setFollowStatus();
                } else {
                    setFollowingStatus();
                }

                if (onChangeFollowStatusListener != null) {
                    onChangeFollowStatusListener.onChangeStatus(followStatus);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        removeFollowDAO = new RemoveFollowDAO();
        removeFollowDAO.removeFollowStatus(followType, followTarget, removeFollowStatusResultListener, errorListener);
    }


    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setOnChangeFollowStatsListener(OnChangeFollowStatusListener onChangeFollowStatusListener) {
        this.onChangeFollowStatusListener = onChangeFollowStatusListener;
    }
}
