/*
 * Builds and runs the share popup: a Builder inflates the layout, fills the URL field from
 * ShareData and wires one handler per button. The copy-link and repost buttons act directly. Every
 * other button creates a fresh ShareInfo subclass and routes it through onClickShare, which
 * debounces, dismisses the popup, demands login, logs the click, checks the target app and then
 * shares. setSharePostData must be called before create, because create and the handlers read
 * shareData without a null check. The Activity is held weakly, so create returns null once it is
 * gone, and the install prompt checks it again.
 */
package com.nhn.android.post.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.tools.PackageMangerWrapper;
import com.nhn.android.post.tools.PostUrlEncoder;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;

public class ShareInfoDialog extends Dialog {
    public ShareInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        protected View mDialogLayout = null;
        protected ShareInfoDialog mDialog = null;

        /**
         * Held weakly so a popup kept alive by a handler or listener does not keep a finished
         * Activity in memory.
         */
        protected final WeakReference<Activity> mActivity;

        private ShareData shareData;
        /**
         * Handler() binds to the Looper of the thread that constructs the Builder; its only use is
         * clearing the double-click flag.
         */
        private Handler handler = new Handler();

        /**
         * True for 800 ms after a share tap is accepted; while it is set, further share taps are
         * dropped.
         */
        private boolean isDuplicateClick = false;

        public Builder(final Activity context) {
            mActivity = new WeakReference<>(context);
        }

        public Activity getActivity() {
            return mActivity.get();
        }

        public ShareInfoDialog create() {
            if (getActivity() == null) {
                // Returns null in place of a dialog when the Activity has been collected, so
                // callers must check before showing.
                return null;
            }
            mDialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_post_popup, null);

            mDialog = new ShareInfoDialog(mActivity.get(), R.style.register_complete_dialog);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.addContentView(mDialogLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView urlView = (TextView) mDialogLayout.findViewById(R.id.share_url);
            // The shown URL is the short URL; the copy button copies this view's text, not
            // shareData.
            urlView.setText(shareData.getShortUrl());

            View.OnClickListener sharePostOnClickListener;
            sharePostOnClickListener = v -> {
                // Uses the older android.text ClipboardManager, whose setText puts plain text on
                // the clipboard.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(urlView.getText().toString());
                Toast.makeText(getActivity(), "URL이 복사 되었습니다.", Toast.LENGTH_SHORT).show();
                NClicksHelper.requestNClicks(NClicksData.SLA_COPYLINK);
            };

            mDialogLayout.findViewById(R.id.share_btn_url).setOnClickListener(sharePostOnClickListener);

            mDialogLayout.findViewById(R.id.share_btn_repost).setOnClickListener(v -> {
                NClicksHelper.requestNClicks(NClicksData.SLA_MPOST);
                String repostUrl = shareData.getRepostUrl();

                // With no repost URL given, one is built from the short URL and the first line of
                // the title.
                if (StringUtils.isBlank(repostUrl)) {
                    String title = shareData.getTitle();
                    int newline = title.indexOf("\n");
                    String encodeTitle = PostUrlEncoder.encode(newline < 0 ? title : title.substring(0, newline));
                    // Both parts are encoded here before PostUrlParser builds the repost URL from
                    // them.
                    repostUrl = PostUrlParser.getShareMyPost(PostUrlEncoder.encode(shareData.getShortUrl()), encodeTitle);
                }

                SubActivity.open(getActivity(), SubType.REPOST,
                        repostUrl, MugRequestCode.POST_REPOST);

                mDialog.dismiss();
            });

            mDialogLayout.findViewById(R.id.share_btn_blog).setOnClickListener(v ->
                    onClickShare(new ShareInfoBlog()));

            mDialogLayout.findViewById(R.id.share_btn_cafe).setOnClickListener(v ->
                    onClickShare(new ShareInfoCafe()));

            mDialogLayout.findViewById(R.id.share_btn_keep).setOnClickListener(v ->
                    onClickShare(new ShareInfoKeep()));

            mDialogLayout.findViewById(R.id.share_btn_memo).setOnClickListener(v ->
                    onClickShare(new ShareInfoMemo()));

            mDialogLayout.findViewById(R.id.share_btn_band).setOnClickListener(v ->
                    onClickShare(new ShareInfoBand()));

            mDialogLayout.findViewById(R.id.share_btn_kas).setOnClickListener(v ->
                    onClickShare(new ShareInfoKakaoStory()));

            mDialogLayout.findViewById(R.id.share_btn_mail).setOnClickListener(v ->
                    onClickShare(new ShareInfoMail()));

            mDialogLayout.findViewById(R.id.share_btn_line).setOnClickListener(v ->
                    onClickShare(new ShareInfoLine()));

            mDialogLayout.findViewById(R.id.share_btn_twitter).setOnClickListener(v ->
                    onClickShare(new ShareInfoTwitter()));

            mDialogLayout.findViewById(R.id.share_btn_facebook).setOnClickListener(v ->
                    onClickShare(new ShareInfoFacebook()));

            mDialogLayout.findViewById(R.id.share_btn_kakao).setOnClickListener(v ->
                    onClickShare(new ShareInfoKakaoTalk()));

            mDialogLayout.findViewById(R.id.share_btn_close).setOnClickListener(v ->
                    mDialog.dismiss());

            return mDialog;
        }

        public void onClickShare(ShareInfo shareInfo) {
            // A tap within 800 ms of an accepted one is ignored entirely.
            if (checkDuplicationClick()) {
                return;
            }

            mDialog.dismiss();

            // A logged-out user is sent to login, and this call returns without sharing.
            if (!PostLoginManager.getInstance().isLoggedIn()) {
                PostLoginManager.getInstance().startLoginActivityForResult(mActivity.get());
                return;
            }

            // The click is logged before the install check, so a tap on a missing app still
            // counts.
            shareInfo.executeNclick();
            if (!shareInfo.checkPackageInstalled(getActivity())) {
                // Targets that override checkPackageInstalled to return true, such as blog, cafe
                // and Facebook, never reach this prompt.
                showIntallPackageDialog(shareInfo.getAppName(), shareInfo.getPackageName());
                return;
            }

            shareInfo.onClickShare(getActivity(), shareData);
        }

        private boolean checkDuplicationClick() {
            if (isDuplicateClick) {
                return true;
            } else {
                isDuplicateClick = true;
                // Example: a tap at 0 ms passes and sets the flag, and a tap at 500 ms is dropped.
                // After the 800 ms callback clears the flag, a tap at 900 ms passes.
                handler.postDelayed(() -> isDuplicateClick = false, 800);
                return false;
            }
        }

        private void showIntallPackageDialog(String appName, final String packageName) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.confirm)
                    .setMessage(appName + "앱이 설치되어 있어야 사용 가능합니다. 마켓으로 이동하시겠습니까?")
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        // The Activity may have been collected while the prompt was open, so it is
                        // checked again before the market is opened.
                        if (getActivity() != null) {
                            PackageMangerWrapper.startMarketIntent(getActivity(), packageName);
                        }
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create().show();
        }

        public Builder setSharePostData(ShareData data) {
            // Returns the Builder so the call can be chained into create().
            shareData = data;
            return this;
        }
    }
}
