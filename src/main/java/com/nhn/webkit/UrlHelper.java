package com.nhn.webkit;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * URL 분석 메소드를 제공합니다.
 */
public class UrlHelper {

	/**
	 * SMS URL 패턴
	 */
	public static final String MESSAGE_URL_PATTERN = "(sms|mms):.*";
	/**
	 * 전화 URL 패턴 
	 */
    public static final String TEL_URL_PATTERN = "tel:.*";
    /**
     * 네이버 로그인 URL 패턴
     */
    public static final String NAVER_LOGIN_URL_PATTERN = "https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?";
    public static final String NAVER_LOGOUT_URL_PATTERN = "https?://([^/]*\\.)?nid.naver.com/nidlogin.logout(\\?.*)?";
    /**
     * 앱 로그인을 강제하는 쿼리 파라미터 이름과 값
     */
    public static final String NAVER_LOGIN_REQUIRED_SERVICE_PARAM = "logintype";
    public static final String NAVER_LOGIN_REQUIRED_SERVICE_VALUE = "applogin";
    /**
     * 네이버 URL
     */
    public static final String NAVER_URL_PATTERN =  "https?://[^/]*\\.naver.com(/.*)?";
    /**
     * 로그인 필요한 네이버 서비스 기본 URL 목록
     */
    public static final String[] LOGIN_REQUIRED_NAVER_SERVICE_LIST = new String[] {
    	"https://m.mail.naver.com/",
    	"https://m.calendar.naver.com/main.nhn",
    	"https://m.commcast.naver.com/",
    	"https://m.commcast.naver.com/",
    	"https://m.kin.naver.com/mobile/mykin/messageList.nhn",
    	"https://m.ndrive.naver.com/",
    	"https://m.nphoto.naver.com/",
    	"https://m.contact.naver.com/",
    	"https://m.note.naver.com/",
    };
    /**
     * 로그인 필요한 네이버 서비스의 host + path 목록. 
     */
    public static final String[] LOGIN_REQUIRED_NAVER_SERVICE_HOSTPATH_LIST = new String[] {
    	"m.mail.naver.com",
    	"m.mail.naver.com/write/index.nhn",
    	"m.calendar.naver.com/main.nhn",
    	"m.calendar.naver.com",
    	"m.kin.naver.com/mobile/mykin/messageList.nhn",
    	"m.kin.naver.com/mobile/qna/question.nhn",
    	"m.ndrive.naver.com",
    	"m.nphoto.naver.com",
    	"m.contact.naver.com",
    	"moneybook.naver.com/m",
    	"m.myshelf.naver.com",
    	"m.memo.naver.com",
    	"m.memo.naver.com/plugin/view.nhn",
    	"m.memo.naver.com/mobile/memo.nhn",
    	"m.note.naver.com",
    	"m.me.naver.com/mobile/main.nhn",
    	"nid.naver.com/mobile/user/help/myInfo.nhn", // 내정보
    	"m.bookmark.naver.com/mobile/index.nhn", // 북마크
    	"m.me.naver.com/mobile/main.nhn?vTabCode=V0001",
    };
    
    /**
     * SMS와 전화에 관련된 URL 여부를 반환합니다.
     * @param url URL
     * @return URL이 sms, mms 또는 tel 로 시작하면 true
     */
    public static boolean isPhoneRelatedUrl(String url) {
    	// Pattern.matches must match the whole string and the scheme is case-sensitive, so
    	// "TEL:123" gives false.
    	boolean isMessage = Pattern.matches(MESSAGE_URL_PATTERN,url);
    	boolean isTel = Pattern.matches(TEL_URL_PATTERN,url);
    	return isMessage || isTel;
    }
    
    /**
     * 주어진 URL이 네이버 아이디 로그인 URL인지 아닌지를 반환합니다.
     * @param url URL
     * @return 네이버 아이디 로그인 URL이면 true
     */
    public static boolean isNaverLogin(String url) {
    	return Pattern.matches(NAVER_LOGIN_URL_PATTERN, url);
    }
    
    /**
     * 네이버 아이디 로그인 후 이동할 URL을 가져옵니다.
     * @param url 네이버 아이디 로그인 URL
     * @return 로그인 후 이동할 URL
     */
    public static String getNaverLoginTargetPage(String url) {
    	// Reads the "url" query parameter, or null if it is absent.
    	return findParameterValue(url, "url");
    }
    
    /**
     * <code>returl</code> 파라미터에서 로그인 후 이동할 URL을 가져옵니다.
     * @param url 로그인 URL
     * @return 로그인 후 이동할 URL
     */
    public static String getNaverLoginTargetPage2(String url) {
    	// Same as getNaverLoginTargetPage but reads "returl".
    	return findParameterValue(url, "returl");
    }
    
    /**
     * 네이버 로그아웃 여부를 반환합니다.
     * @param url URL
     * @return 네이버 로그아웃 URL이면 true
     */
    public static boolean isNaverLogout(String url) {
    	return Pattern.matches(NAVER_LOGOUT_URL_PATTERN, url);
    }
    
    /**
     * 네이버 로그인이 필요한 서비스인지 여부를 반환합니다. <code>logintype</code> 쿼리 파라미터 값이 
     * <code>applogin</code> 이거나, 로그인이 필요한 네이버 서비스 URL 목록에 기재된 서비스인 경우 true를 반환합니다.
     * @param url URL
     * @return 네이버 로그인이 필요한 서비스인 경우 true
     */
    public static boolean isLoginRequiredNaverService(String url) {
    		
		// Only naver.com hosts are considered. Any other URL returns false.
		boolean isNaverUrl = Pattern.matches(NAVER_URL_PATTERN, url); 
    	boolean isForceAppLogin = false;
    	
		if (isNaverUrl) {
	    	String value = findParameterValue(url, NAVER_LOGIN_REQUIRED_SERVICE_PARAM);
	    	// "logintype=applogin" forces true without consulting the lists.
	    	isForceAppLogin = value != null ? value.equals(NAVER_LOGIN_REQUIRED_SERVICE_VALUE) : false;
	    	if (!isForceAppLogin) {
	    		
	    		try {
					URL  u = new URL(url);
					String hostPath = u.getHost();
					String path = u.getPath();
					if (!TextUtils.isEmpty(path) && path.length() > 1) { // '/'
						hostPath += path;
					}
		    		for (String hp : LOGIN_REQUIRED_NAVER_SERVICE_HOSTPATH_LIST) {
		    			// Exact match only, so "m.mail.naver.com/list" does not match
		    			// "m.mail.naver.com".
		    			if (hp.equals(hostPath)) {
		    				return true;
		    			}
		    		}

				} catch (MalformedURLException e) {
						// If the URL cannot be parsed, the whole string is compared against full
						// service URLs.
						for (String serviceURL : LOGIN_REQUIRED_NAVER_SERVICE_LIST) {
			    			if (serviceURL.equals(url)) {
			    				return true;
			    			}
			    		}
				}
	    	}
		}
    	
		return isForceAppLogin;
    }
    
    @SuppressWarnings("deprecation")
    public static String findParameterValue(String url, String key) {
    	// Only text after the first '?' is searched. A URL without '?' gives null.
    	int paramPos = url.indexOf('?');
    	if (paramPos >= 0) {
    		String paramString = key + "=";
    		// Example: key "url" in "a?x=1&url=b%2Fc" is found at 6, has no '&' after it, so the
    		// value is "b%2Fc", decoded to "b/c".
    		paramPos = url.indexOf(paramString, paramPos + 1);
    		while (paramPos >= 0 && url.charAt(paramPos - 1) != '?' && url.charAt(paramPos - 1) != '&') {
    			paramPos = url.indexOf(paramString, paramPos + 1);
    		}
    		int ampPos = url.indexOf('&', paramPos);

    		if (paramPos >= 0) {
    			String paramValue;
    			if (ampPos >= 0) {
    				paramValue = url.substring(paramPos + key.length() + 1, ampPos);
    			} else {
    				paramValue = url.substring(paramPos + key.length() + 1);
    			}
    			
    			// The one-argument decode is deprecated. It uses the platform default charset and
    			// turns '+' into a space.
    			try {
    				return URLDecoder.decode(paramValue);
    			} catch (IllegalArgumentException e) {
    				return paramValue;
    			}
    		}
    	}
    	return null;
    }
}
