/*
 * Routes the viewer's header and footer menu events to the MugViewerActivity it wraps. Most events
 * are forwarded to activity methods, sent to JavaScript through the viewer adapter, or used to
 * open sub screens with URLs built by PostUrlParser. Series, comment and like-list actions first
 * ask the activity whether it is offline and do nothing if it is. The table of contents is opened
 * for a result with MugRequestCode.MUG_TOC, so the chosen page comes back to the activity's result
 * handling.
 */
package com.nhn.android.post.viewer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;

import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.viewer.menu.MugFooterView;
import com.nhn.android.post.viewer.menu.MugHeaderView;
import com.nhn.android.post.viewer.viewer.FontSizeType;

public class MugViewerMenuImpl implements MugFooterView.OnFooterViewListener, MugHeaderView.OnHeaderViewListener {

    /**
     * The activity's seriesVO, authorNo and volumeNo fields are read directly when each URL is
     * built.
     */
    private MugViewerActivity activity;

    public MugViewerMenuImpl(MugViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedShare() {
        // Asks the page's JavaScript for share data, passing no callback argument.
        activity.getMugViewerAdapter().callJavaScriptFunction("mug.common.Sharer.getAppData", null);
    }

    @Override
    public void onClickedSeries() {
        if (checkOffline()) {
            return;
        }

        // seriesVO must be set on the activity before this runs, or getId throws a
        // NullPointerException.
        activity.onLoadUrlInViewer(PostUrlParser.getMySeriesDetailUrl(activity.seriesVO.getId(), activity.authorNo, activity.volumeNo));
    }

    @Override
    public void onClickedModify() {
        activity.showPostModifyDialog();
    }

    @Override
    public void onClickedDelete() {
        activity.showPostDeleteDialog();
    }

    @Override
    public void onClickedLastPage() {
        activity.gotoLastPage();
    }

    @Override
    public void onClickedAuthorPage() {
        activity.onLoadUrlInViewer(PostUrlParser.getAuthorHomeUrl(String.valueOf(activity.authorNo)));
    }

    @Override
    public void onClickedFontSize(FontSizeType type) {
        activity.getMugViewerAdapter().controlFontSize(type);
    }

    @Override
    public void onClickedBack() {
        activity.onClickedBack();
    }

    @Override
    public void onClickedNavi() {
        // 목차 쪽으로 이동한다.
        MugTocActivity.open(activity, MugRequestCode.MUG_TOC, activity.getEpubTitle(), activity.getTocList());
    }

    @Override
    public void onClickedReport() {
        activity.onLoadReportViewer(PostUrlParser.getViewerReportForm(activity.volumeNo, String.valueOf(activity.authorNo)));
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Only a press-down cancels the pending menu-bar hide; move and up events are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.cancelMenuBarHide();
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onClickedComment() {
        if(checkOffline()){
            return;
        }
        SubActivity.open(activity, SubType.COMMENT, PostUrlParser.getCommentUrlOnViewer(activity.volumeNo, String.valueOf(activity.authorNo)));
    }

    @Override
    public void onClickedLikeit(Boolean likeit) {
        activity.requestLikeitPost(likeit);
    }

    @Override
    public void onClickedLikeList() {
        if (checkOffline()) {
            return;
        }

        SubActivity.open(activity, SubType.LIKE_LIST, PostUrlParser.getLikeListViewer(activity.volumeNo, String.valueOf(activity.authorNo)));
    }


    @Override
    public void onChangedFollowStatus(boolean changedFollowingStatus) {
        // Scroll-type templates find the profile page through getProfilePageIndex. Other templates
        // use the last spine, so 5 spines give index 4.
        int index = activity.getViewerTemplateType().isScrollType()
                ? activity.getProfilePageIndex()
                : (activity.getSpines().size() - 1);
        // The boolean is written into the script text itself, so true sends setFollowStatus(true)
        // to that page.
        activity.getMugViewerAdapter().callJavaScriptFunction(index, "setFollowStatus(" + String.valueOf(changedFollowingStatus) + ")", null);
    }

    /**
     * Package-private helpers that delegate to the activity.
     */
    boolean checkOffline(){
        return activity.checkOffline();
    }

    void showValidDialog(int dialogId, Bundle bundle) {
        activity.showValidDialog(dialogId, bundle);
    }

    @Override
    public void onClickedViewInWeb() {
        // Passes an empty bundle because this dialog needs no arguments.
        showValidDialog(DialogIds.POST_VIEW_IN_WEB, new Bundle());
    }

    @Override
    public void onclickedState() {
        // Opens the volume's stats URL in PostMiniWebBrowser with no offline check, unlike the
        // series, comment and like-list actions.
        Intent intent = new Intent(activity, PostMiniWebBrowser.class);
        Uri data = Uri.parse(PostUrlParser.getVolumeStatUrl(activity.volumeNo));
        intent.setData(data);
        activity.startActivity(intent);
    }
}
