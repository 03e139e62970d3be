/*
 * Checks getNaverLoginTargetPage, which reads the url parameter from a login URL's query.
 */
package com.nhn.webkit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The page to open after login is read from the login URL's query. */
public class UrlHelperTest {

    @Test
    public void loginTargetIsTheUrlParameterEvenAfterReturl() {
        String login = "https://nid.naver.com/nidlogin.login?returl=https%3A%2F%2Fm.blog.naver.com&url=https%3A%2F%2Fm.post.naver.com";

        // Both returl and url are present; url is chosen, and its %3A and %2F escapes are decoded.
        assertEquals("https://m.post.naver.com", UrlHelper.getNaverLoginTargetPage(login));
    }

    @Test
    public void loginTargetWithALonePercentIsKeptAsWritten() {
        String login = "https://nid.naver.com/nidlogin.login?url=https://m.post.naver.com/search?q=100%";

        // A trailing % with no hex digits after it is not a valid escape, and it is returned as
        // written.
        assertEquals("https://m.post.naver.com/search?q=100%", UrlHelper.getNaverLoginTargetPage(login));
    }
}
