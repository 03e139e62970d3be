/*
 * Checks strings against two regular expressions: an allowed-character set and a loose URL shape.
 */
package com.nhn.android.post.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternChecker {

	public static boolean isKorNumEngWithoutKorConsonant(String text) {

		// 한글(자음 제외) + 숫자 + 영문(대소문자) + 스페이스
		String pattern = "^[가-힣0-9a-zA-Z\\s]*$";

		// This matches the whole string, so an empty string passes, and a standalone jamo such as
		// ㄱ fails because 가-힣 covers only complete syllables.
		return Pattern.matches(pattern, text);
	}

	public static boolean isUrlPattern(String url) {

		String urlTrimNewline = url.trim();

		if (!(urlTrimNewline.startsWith("https://") || urlTrimNewline.startsWith("http://") || urlTrimNewline.startsWith("ftp://") || urlTrimNewline.startsWith("mailto://"))) {
			urlTrimNewline = "https://" + urlTrimNewline;
		}

		return isUrl(urlTrimNewline);
	}

	public static boolean isUrl(String url) {

		Pattern p = Pattern.compile("^(http|https|ftp|mailto):(//)?(([-가-힣]|\\w)+(?:[/\\.:@]([-가-힣]|\\w)+)+)\\/?(.*)?\\s*$");
		Matcher m = p.matcher(url);

		return m.find();
	}
}
