/*
 * Builds the post share popup on top of the base share dialog builder. It supplies a fixed list of
 * share targets, and after the base builder shows the dialog it fills in the title, the shared
 * URL, a copy-link button and a repost button. shareData must be set before show() is called,
 * because show(), both click listeners and share() read it. show() records the requested dialog
 * type first, so getDialogType() reports it even when show() returns null early. The repost button
 * opens a sub-screen with a repost URL and then dismisses the popup.
 */
package com.nhn.android.post.viewer;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.profile.ExpertLinkPreference;
import com.nhn.android.post.share.ShareInfo;
import com.nhn.android.post.share.ShareInfoDialog;
import com.nhn.android.post.share.ShareInfoFactory;
import com.nhn.android.post.share.model.ShareData;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 쉐어 팝업 커스터마이징을 위한 빌더. 기본 팝업 구성에 추가옵션 구성.
 * <p/>
 */
public class SharePostPopupDialog$Builder extends ShareInfoDialog.Builder {

    /**
     * Looked up again on each copy click; this is the legacy android.text ClipboardManager, which
     * takes plain text through setText.
     */
    public ClipboardManager clipboardManager;
    public ShareInfoDialog.DialogType dialogType;
    public TextView urlText;
    public Button copyButton;
    public ViewGroup repostView;
    /**
     * Must be assigned before show(); its url fills the URL view, and its repostUrl and content
     * drive the repost button.
     */
    public ShareData shareData;


    public SharePostPopupDialog$Builder(Activity activity) {
        super(activity);
    }

    @Override
    public List<ShareInfoFactory> getShareFactories() {
        // A new list is built on each call, holding eleven targets in the order they are added
        // here.
        List<ShareInfoFactory> shareInfos = new ArrayList<ShareInfoFactory>();
        shareInfos.add(ShareInfoFactory.POST_BLOG);
        shareInfos.add(ShareInfoFactory.POST_CAFE);
        shareInfos.add(ShareInfoFactory.POST_BOOKMARK);
        shareInfos.add(ShareInfoFactory.POST_KAKAO_TALK);
        shareInfos.add(ShareInfoFactory.POST_BAND);
        shareInfos.add(ShareInfoFactory.POST_MEMO);
        shareInfos.add(ShareInfoFactory.POST_KAKAO_STORY);
        shareInfos.add(ShareInfoFactory.POST_TWITTER);
        shareInfos.add(ShareInfoFactory.POST_FACEBOOK);
        shareInfos.add(ShareInfoFactory.POST_LINE);
        shareInfos.add(ShareInfoFactory.POST_MAIL);
        return shareInfos;
    }

    @Override
    public ShareInfoDialog show(ShareInfoDialog.DialogType dialogType) {
        // Stored before the null checks, so getDialogType() returns the last requested type even
        // when this call shows nothing.
        this.dialogType = dialogType;
        if (getActivity() == null || dialogType == null) {
            return null;
        }

        super.show(dialogType);
        // The inherited dialog is checked after the base show(); when it is null, no views are
        // looked up and no listeners are attached.
        if(dialog == null) return null;



        ((TextView) contentView.findViewById(R.id.share_post_popup_title)).setText(dialogType == ShareInfoDialog.DialogType.RESULT ? R.string.result_share : R.string.share_post);

        // The copy button reads from this view rather than from shareData, so the copied text is
        // whatever the view displays.
        urlText = (TextView) contentView.findViewById(R.id.share_url);
        urlText.setText(shareData.url);
        copyButton = (Button) contentView.findViewById(R.id.copy_btn);
        copyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(urlText.getText().toString());

                PostToast.INSTANCE.show(getActivity(), getActivity().getString(R.string.message_url_copy_finished));
                // The click is logged only after the text is copied and the toast is shown.
                NClicksHelper.send(NClicksData.SLA_COPYLINK);
            }
        });


        repostView = (ViewGroup) contentView.findViewById(R.id.button_repost);
        repostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClicksHelper.send(NClicksData.SLA_MPOST);

                // A repostUrl from shareData is used as is; the URL is built only when it is
                // blank.
                String url = shareData.repostUrl;

                // Without a repostUrl, one is built as baseUrl + "postShare?service=post&url=" +
                // the encoded share url + "&title=" + the encoded first line.
                if(StringUtils.isBlank(url)) {
                    String content = shareData.content;
                    // The title uses only the text before the first newline, for example content
                    // "Hello\nWorld" gives "Hello"; with no newline the whole content is used.
                    int newline = content.indexOf("\n");
                    String firstLine = newline < 0 ? content : content.substring(0, newline);
                    String title = ExpertLinkPreference.encode(firstLine, firstLine);
                    String shareUrl  = ExpertLinkPreference.encode(shareData.url, shareData.url);
                    StringBuilder builder = new StringBuilder();
                    builder.append(PostUrlParser.baseUrl)
                            .append("postShare")
                            .append("?service=post")
                            .append("&url=")
                            .append(shareUrl)
                            .append("&title=")
                            .append(title);
                    url = builder.toString();
                }
                // Opens the repost screen with the chosen URL, then closes the popup so it does
                // not stay open behind the new screen.
                SubActivity.launch(getActivity(), SubType.REPOST, url, null, 10704);
                dialog.dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void share(ShareInfo shareInfo, ShareInfoDialog.DialogType dialogType) {
        // Passes the builder's shareData together with the dialog type given here, not the stored
        // field.
        shareInfo.share(getActivity(), shareData, dialogType);
    }

    @Override
    public int getLayoutResId() {
        // This layout must contain share_post_popup_title, share_url, copy_btn and button_repost,
        // because show() looks up each of them and uses it without a null check.
        return R.layout.dialog_share_post_popup;
    }

    @Override
    public ShareInfoDialog.DialogType getDialogType() {
        return dialogType;
    }
}
