/*
 * Adds or removes a bookmark for the shared URL through three POST endpoints. share first sends
 * the URL to the check endpoint, and only the check response decides the next step. If the first
 * returned entry already exists, a confirm dialog offers to delete it by its url hash. Otherwise
 * the title and URL are posted to the add endpoint, and a success alert offers to open the
 * bookmark list in the in-app browser. Every callback reads the activity field, so share must set
 * it before any request goes out, and all request errors are only written to the debug log.
 */
package com.nhn.android.post.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.profile.ExpertLinkPreference;
import com.nhn.android.post.share.log.PostShareLogType;
import com.nhn.android.post.share.model.ShareData;
import com.nhn.android.post.tools.Logger;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.volley.VolleyJsonRequest;
import com.nhn.android.post.volley.tools.NameValuePairs;
import com.nhn.android.post.write.dialog.PostBasicAlertDialog;
import com.nhn.android.post.write.dialog.PostBasicConfirmDialog;

import java.util.List;

public class ShareInfoBookMark extends ShareInfo {

    private static final String TAG = "ShareInfoBookMark";
    /**
     * Resolved once, when the class is loaded, from the "bookMarkList" key; it is opened only from
     * the alert shown after a successful add.
     */
    public static final String bookMarkListUrl = PostApiUrl.getUrl("bookMarkList");

    public BookMarkCheckBO bookMarkCheckBO;
    public BookMarkAddBO bookMarkAddBO;
    public BookMarkDeleteBO bookMarkDeleteBO;
    /**
     * Overwritten by each share call and read by every callback, so a second share made before the
     * first one's responses arrive makes those responses use the newer activity.
     */
    public Activity activity;

    /**
     * The bookmark label is passed to the base with a null second argument.
     */
    public ShareInfoBookMark() {
        super(R.string.bookmark, null);
    }

    @Override
    public boolean isAvailable(final Activity activity, final ShareInfoDialog.DialogType dialogType) {
        // Bookmarking is offered for every activity and dialog type.
        return true;
    }

    @Override
    public void logShareClick(ShareInfoDialog.DialogType dialogType) {
        // The same SLA_BMARK click code is sent whatever the dialog type, and BOOKMARK is recorded
        // as the current share log type.
        NClicksHelper.requestNClicks(NClicksData.SLA_BMARK);
        ExpertLinkPreference.setShareLogType(PostShareLogType.BOOKMARK);
    }

    @Override
    public void share(final Activity activity, final ShareData shareData,
                      ShareInfoDialog.DialogType dialogType) {
        // Stored before the check request so that the check, delete and add callbacks can reach it
        // later.
        this.activity = activity;
        // The check response is what chooses between the delete path and the add path.
        Response.Listener<BookMarkCheckResult> onBookMarkCheck = new Response.Listener<BookMarkCheckResult>() {
            @Override
            public void onResponse(BookMarkCheckResult bookMarkCheckResult) {
                // If the response, its result or its list is null, the flow stops quietly, with no
                // dialog and no further request.
                if (bookMarkCheckResult != null && bookMarkCheckResult.getResult() != null && bookMarkCheckResult.getResult().getList() != null) {
                    List<BookMarkExist> bookMarkList = bookMarkCheckResult.getResult().getList();
                    // Only the first entry is read, since the check request carries a single URL.
                    if (bookMarkList.get(0).isExist()) {
                        //북마크 삭제
                        final String urlHash = String.valueOf(bookMarkList.get(0).getUrlHash());
                        // Cancel has no listener, so it only dismisses the dialog, and OK sends
                        // the delete request.
                        PostBasicConfirmDialog postBasicConfirmDialog = new PostBasicConfirmDialog(ShareInfoBookMark.this.activity.getString(R.string.bookmark_del_message),
                                ShareInfoBookMark.this.activity.getString(R.string.cancel), null, ShareInfoBookMark.this.activity.getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A successful delete gives the user no feedback; the response is
                                // ignored.
                                Response.Listener<BookMarkDeleteResult> bookMarkDeleteResultListener = new Response.Listener<BookMarkDeleteResult>() {
                                    @Override
                                    public void onResponse(BookMarkDeleteResult bookMarkDeleteResult) {
                                    }
                                };

                                Response.ErrorListener bookMarkDeleteErrorListner = new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        Logger.debug(TAG, volleyError.toString());
                                    }
                                };
                                bookMarkDeleteBO = new BookMarkDeleteBO();
                                NameValuePairs postData = new NameValuePairs();
                                // The hash is sent as text for a one-element JSON array; a hash of
                                // 12345 is sent as ["12345"].
                                postData.addParameter("urlHashs", "[\"" + urlHash + "\"]");
                                VolleyJsonRequest.sendRequest(Request.Method.POST, PostApiUrl.getUrl("bookMarkDelete"), bookMarkDeleteResultListener, bookMarkDeleteErrorListner, postData, BookMarkDeleteResult.class, null);
                            }
                        });

                        // The dialog needs a support fragment manager, so for any other kind of
                        // activity nothing is shown and the bookmark is never deleted.
                        if (ShareInfoBookMark.this.activity instanceof FragmentActivity) {
                            postBasicConfirmDialog.show(((FragmentActivity) ShareInfoBookMark.this.activity).getSupportFragmentManager(), PostBasicConfirmDialog.class.getSimpleName());
                        }
                    } else {
                        //북마크 추가
                        String titleValue = shareData.text;
                        // The shared text becomes the bookmark title, and the shared URL becomes
                        // the bookmarked address.
                        String siteUrlValue = shareData.url;

                        Response.Listener<BookMarkAddResult> bookMarkAddResultListener = new Response.Listener<BookMarkAddResult>() {
                            @Override
                            public void onResponse(BookMarkAddResult bookMarkAddResult) {
                                // A null add result ends the flow with no alert.
                                if (bookMarkAddResult != null) {
                                    // The title and message strings are joined by a newline into
                                    // one message, and the single button opens the bookmark list.
                                    PostBasicAlertDialog postBasicConfirmDialog = new PostBasicAlertDialog(ShareInfoBookMark.this.activity.getString(R.string.bookmark_add_title) + "\n"
                                            + ShareInfoBookMark.this.activity.getString(R.string.bookmark_add_message), ShareInfoBookMark.this.activity.getString(R.string.bookmark_show_list), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent webBrowserIntent = new Intent(ShareInfoBookMark.this.activity, PostMiniWebBrowser.class);

                                            // The list URL is passed as the intent data that
                                            // PostMiniWebBrowser loads.
                                            String url = bookMarkListUrl;
                                            webBrowserIntent.setData(Uri.parse(url));
                                            ShareInfoBookMark.this.activity.startActivity(webBrowserIntent);
                                        }
                                    });

                                    // This has the same FragmentActivity requirement as the delete
                                    // dialog; otherwise the add still succeeds but no alert
                                    // appears.
                                    if (ShareInfoBookMark.this.activity instanceof FragmentActivity) {
                                        postBasicConfirmDialog.show(((FragmentActivity) ShareInfoBookMark.this.activity).getSupportFragmentManager(), PostBasicAlertDialog.class.getSimpleName());
                                    }
                                }
                            }
                        };

                        Response.ErrorListener bookMarkAddErrorListner = new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Logger.debug(TAG, volleyError.toString());
                            }
                        };
                        bookMarkAddBO = new BookMarkAddBO();
                        NameValuePairs postData = new NameValuePairs();
                        // Title and url go as plain form fields here, while check and delete wrap
                        // their value in JSON array text.
                        postData.addParameter("title", titleValue);
                        postData.addParameter("url", siteUrlValue);
                        VolleyJsonRequest.sendRequest(Request.Method.POST, PostApiUrl.getUrl("bookMarkAdd"), bookMarkAddResultListener, bookMarkAddErrorListner, postData, BookMarkAddResult.class, null);
                    }
                }
            }
        };

        // A failed check is only logged, so the user sees no response to the tap.
        Response.ErrorListener bookMarkCheckErrorListner = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.debug(TAG, volleyError.toString());
            }
        };

        bookMarkCheckBO = new BookMarkCheckBO();
        NameValuePairs postData = new NameValuePairs();
        // The URL is put inside one quoted JSON array element, so a URL u is sent as ["u"].
        postData.addParameter("urls", "[\"" + shareData.url + "\"]");
        // This is the only request share sends directly; the add or delete request follows later
        // from its response.
        VolleyJsonRequest.sendRequest(Request.Method.POST, PostApiUrl.getUrl("bookMarkCheck"), onBookMarkCheck, bookMarkCheckErrorListner, postData, BookMarkCheckResult.class, null);
    }

}
