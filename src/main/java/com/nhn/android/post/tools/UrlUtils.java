/*
 * Parses URL query strings into maps, signs URLs that match the API pattern through MACManager,
 * and percent-encodes and decodes text as UTF-8. Each method swallows its own failures and signals
 * them by returning null, the input, or a caller-supplied fallback.
 */
package com.nhn.android.post.tools;

import com.naver.api.security.client.MACManager;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class UrlUtils {
	/**
	 * Pattern.matches requires the whole URL to fit this pattern, not just a substring of it.
	 */
	private static final String APIS_REGEX_PATTERN = "https?:\\/\\/([^\\/]*.)?apis.portal.example/postMobileApp/([\\w\\/]*).json((\\/|\\\\?)[^ ]*)*";
	public static final String UTF_8 = "UTF-8";

	public static HashMap<String, String> getParameterMap(String location) {
		HashMap<String, String> map = null;
		try {
			List<NameValuePair> params = URLEncodedUtils.parse(new URI(location), "utf-8");
			map = makeParameterMapFromNameValuePairs(params);
		} catch (Throwable ignore) {
		}
		// Any failure, such as a URI syntax error, yields null rather than an empty map.
		return map;
	}

	private static HashMap<String, String> makeParameterMapFromNameValuePairs(List<NameValuePair> params) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (NameValuePair param : params) {
			// When a parameter name repeats, the later value overwrites the earlier one.
			map.put(param.getName(), param.getValue());
		}
		return map;
	}
	
	
	/**
	 * Calls are serialized by the class lock; a non-matching URL or an exception returns the
	 * original URL.
	 */
	public static synchronized String encryptUrl(String originalUrl) {
		String encryptUrl = originalUrl;

		try {
			boolean isApis = Pattern.matches(APIS_REGEX_PATTERN, originalUrl);
			if (isApis)
				encryptUrl = MACManager.getEncryptUrl(originalUrl);
		} catch (Exception e) {
		}

		return encryptUrl;
	}
	

	public static String encode(String url) {
		return encode(url, url);
	}
	
	public static String encode(String url, String defaultURL){
		try {
			// Non-breaking spaces become plain spaces first, then the "+" that URLEncoder emits
			// for spaces is replaced, so "a b" becomes "a%20b"; the single-argument encode falls
			// back to the input itself.
			return org.apache.commons.lang3.StringUtils.replace(URLEncoder.encode(org.apache.commons.lang3.StringUtils.replace(url, "\u00a0", " "), UTF_8), "+", "%20");
		} catch (UnsupportedEncodingException ignore) {
		}
		return defaultURL;
	}
	
	public static String decode(String codeText, String defaultURL){
		try {
			// Any exception, including one from a malformed percent sequence, returns defaultURL.
			return URLDecoder.decode(codeText, UTF_8);
		} catch (Exception e) {
		}
		return defaultURL;
	}


}
