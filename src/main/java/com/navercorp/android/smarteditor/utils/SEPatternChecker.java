package com.navercorp.android.smarteditor.utils;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pattern.matches must cover the whole string, and the character-class checks use '*', so an empty
 * string passes each of them.
 */
public class SEPatternChecker {
	public static boolean isNum(String pattern) {
		return Pattern.matches("^[0-9]*$", pattern);
	}

	public static boolean isEng(String pattern) {
		return Pattern.matches("^[a-zA-Z]*$", pattern);
	}

	public static boolean isKor(String pattern) {
		// Standalone vowels such as ㅏ fall outside both ranges.
		return Pattern.matches("^[ㄱ-ㅎ가-힣]*$", pattern);
	}

	public static boolean isEngNum(String pattern) {
		return Pattern.matches("^[a-zA-Z0-9]*$", pattern);
	}

	public static boolean isKorNum(String pattern) {
		return Pattern.matches("^[ㄱ-ㅎ가-힣0-9]*$", pattern);
	}

	public static boolean isKorNumEng(String pattern) {
		return Pattern.matches("^[ㄱ-ㅎ가-힣0-9a-zA-Z]*$", pattern);
	}

    public static boolean isKorNumEngWithoutKorConsonant(String pattern) {
        return Pattern.matches("^[가-힣0-9a-zA-Z]*$", pattern);
    }

	public static boolean isEmail(String email) {
		String Email_Pattern = "[0-9a-zA-Z]+(.[_a-z0-9-]+)*@(?:\\w+\\.)+\\w+$";

		return Pattern.matches(Email_Pattern, email);
	}

	public static boolean isTel(String pattern) {
		// Needs "tel:" and a leading digit, e.g. "tel:+82-2-123" matches.
		return Pattern.matches("^tel:\\+?\\d[\\d-]*\\s*$", pattern);
	}

	public static String makePreferUrl(String linkText) {
		String trimmedText = linkText.trim();

		if(!(trimmedText.startsWith("https://"))
		&& !(trimmedText.startsWith("http://"))
		&& !(trimmedText.startsWith("ftp://"))
		&& !(trimmedText.startsWith("mailto://"))) {
			trimmedText = "https://" +trimmedText;
		}

		return trimmedText;
	}

	/**
	 * Url의 스키마가 허용하는 종류인지를 체크하여, 스키마가 없으면 https:// 를 붙인 뒤 url 로 인식할 수 있는 경우 true 를 리턴한다.
	 * @param orgUrl	원래의 Url 스트링
	 * @return	url 로 인식할 수 있는지 여부
	 */
	public static boolean isUrlPattern(String orgUrl) {
		String linkText = orgUrl.trim();

		if(!(linkText.startsWith("https://"))
				&& !(linkText.startsWith("http://"))
				&& !(linkText.startsWith("ftp://"))
				&& !(linkText.startsWith("mailto://"))) {
			linkText = "https://" +linkText;
		}

		return isUrl(linkText);
	}

	/**
	 * Url 여부를 판별한다. Scheme이 없는 pattern인 경우 false를 리턴한다.
	 * @param pattern
	 * @return Url 여부
	 */
	public static boolean isUrl(String pattern) {
		if (pattern == null) return false;

		String regex = "^(http|https|ftp|mailto):(//)?(([-\uac00-\ud7a3]|\\w)+(?:[/\\.:@]([-\uac00-\ud7a3]|\\w)+)+)\\/?(.*)?\\s*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(pattern);
		return m.find();
	}

	public static boolean isPossibleUrl(String pattern) {
		if (pattern == null || !pattern.contains(".")) {
			return false;
		}

		if (!pattern.toLowerCase().startsWith("https://") && !pattern.toLowerCase().startsWith("http://")) {
			pattern = "https://" + pattern;
		}

		try {
			URL parsedUrl = new URL(pattern);

			String host = parsedUrl.getHost();
			if (host == null) {
				return  false;
			}
			String parts[] = host.split("\\.");
			if (parts.length < 2) {
				return false;
			}

			int domainLen = parts[parts.length-1].length();
			// The last host label must be 2 to 6 characters: "example.com" passes, "a.b" and
			// "x.abcdefg" fail. Malformed URLs land in the catch and return false.
			if (domainLen > 1 && domainLen < 7 ) {
				return true;
			}
		} catch (Exception e) {

		}

		return false;
	}

	/**
	 * 입력이 Url 이거나 Tel number 인지를 체크한다. Url 은 8글자 이상, Tel 은 5글자 이상이어야 한다.
	 * @param linkText
	 * @return
	 */
	public static boolean isUrlOrTel(String linkText) {
		if ((isUrl(linkText) && linkText.length() >= 8)
				|| (isTel(linkText) && linkText.length() >= 5)) {
			return true;
		}

		return false;
	}
}
