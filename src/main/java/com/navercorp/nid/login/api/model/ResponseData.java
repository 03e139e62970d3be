/*
 * Holds one reply of the sign-in server and reads its outcome from the XML body. setContent keeps
 * the body and the header cookies, then copies code, inapp_url, show_webview and text from the
 * first element that has a code attribute. mStat becomes SUCCESS only when that code is "SUCCESS".
 * setResultCode sets a status and message directly, and setContent uses it for its own failures.
 */
package com.navercorp.nid.login.api.model;

import com.navercorp.nid.login.cookie.NidCookieManager;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One answer of the sign-in server: its status, its body and the cookies it set.
 * The body is the server's XML; the outcome of a plain request is the "code" attribute of its first
 * element ("SUCCESS" when it went through).
 */
public class ResponseData {

    public enum ResponseDataStat {
        NONE,
        SUCCESS,
        FAIL,
        URL_ERROR,
        NO_PEER_CERTIFICATE,
        CONNECTION_TIMEOUT,
        CONNECTION_FAIL,
        EXCEPTION_FAIL
    }

    public ResponseDataStat mStat = ResponseDataStat.NONE;
    public String mContent;
    public String mErrorMessage;
    public String mResultCode;
    public String mInAppViewUrl;
    public List<String> mCookieList = new ArrayList<>();
    private boolean needShowWebView;

    public void setContent(String content, Map<String, List<String>> headers) {
        mContent = content;
        // Cookies are read before the null check, so a reply with no body still keeps the cookies
        // its headers set.
        mCookieList = NidCookieManager.getInstance().getCookieFromHeader(headers);
        if (content == null) {
            setResultCode(ResponseDataStat.EXCEPTION_FAIL, "empty response");
            return;
        }
        try {
            XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Elements without a code attribute are skipped, and the loop stops at the first
                // one that has it. When no element has one, mResultCode keeps its earlier value,
                // which is null on a fresh object.
                if (event == XmlPullParser.START_TAG && parser.getAttributeValue(null, "code") != null) {
                    mResultCode = parser.getAttributeValue(null, "code");
                    mInAppViewUrl = parser.getAttributeValue(null, "inapp_url");
                    needShowWebView = "true".equals(parser.getAttributeValue(null, "show_webview"));
                    mErrorMessage = parser.getAttributeValue(null, "text");
                    break;
                }
                event = parser.next();
            }
            // Comparing from the literal keeps a null code from throwing. For example,
            // code="SUCCESS" gives SUCCESS, while code="FAIL" or no code gives FAIL.
            mStat = "SUCCESS".equals(mResultCode) ? ResponseDataStat.SUCCESS : ResponseDataStat.FAIL;
        } catch (Exception e) {
            setResultCode(ResponseDataStat.EXCEPTION_FAIL, "parse error : " + e.getMessage());
        }
    }

    public void setResultCode(ResponseDataStat stat, String message) {
        mStat = stat;
        mErrorMessage = message;
    }

    /**
     * True only when show_webview was "true" and a non-empty inapp_url came with it.
     */
    public boolean isNeedShowWebView() {
        return needShowWebView && mInAppViewUrl != null && !mInAppViewUrl.isEmpty();
    }
}
