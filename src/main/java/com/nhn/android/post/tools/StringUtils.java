/*
 * Provides string helpers: null-tolerant empty, blank, equality and containment checks, number
 * parsing that falls back to a default, quote stripping, and a byte-width measure in which
 * characters in the listed Unicode ranges count as two. contains delegates to the package-private
 * indexOf overloads, and equalsIgnoreCase delegates to regionMatches. leftByByte uses byteSizeOf
 * both for its early exit and for the width of each character. The methods share no state.
 */
package com.nhn.android.post.tools;

public class StringUtils {
	public static final String EMPTY = "";

	public static boolean isEmpty(CharSequence str) {
		// Null counts as empty, but a string of spaces does not.
		return str == null || str.length() == 0;
	}
	
	public static boolean isNotEmpty(String str) {
		return str != null && !"".equals(str);
	}

	public static boolean isBlank(CharSequence str) {
		if (str != null) {
			int strLen = str.length();

			if (strLen != 0) {
				for (int i = 0; i < strLen; ++i) {
					if (!Character.isWhitespace(str.charAt(i))) {
						return false;
					}
				}
			}
		}

		return true;
	}
	
	public static boolean isNotBlank(CharSequence str) {
		return !isBlank(str);
	}

	public static boolean equals(CharSequence a, CharSequence b) {
		// Relies on a.equals(b), so a String and a StringBuilder holding the same characters
		// compare unequal.
		return a == null ? b == null : a.equals(b);
	}

	public static boolean equalsIgnoreCase(CharSequence str1, CharSequence str2) {
		// Two nulls match and a single null does not; otherwise the comparison length is the
		// longer length, so regionMatches returns false whenever the lengths differ because the
		// region runs past the end of the shorter one.
		if (str1 == null || str2 == null) {
			return (str1 == str2);
		} else return regionMatches(str1, true, 0, str2, 0, Math.max(str1.length(), str2.length()));
	}
	
	public static boolean contains(CharSequence seq, int searchChar) {
		if (isEmpty(seq)) {
			return false;
		}
		return StringUtils.indexOf(seq, searchChar, 0) >= 0;
	}
	
	public static boolean contains(CharSequence seq, CharSequence searchSeq) {
		// An empty searchSeq inside a non-null seq gives true, because String.indexOf("", 0)
		// returns 0.
		if (seq == null || searchSeq == null) {
			return false;
		}
		return StringUtils.indexOf(seq, searchSeq, 0) >= 0;
	}
	
	static int indexOf(CharSequence cs, int searchChar, int start) {
		// Strings go through String.indexOf, which handles supplementary code points; other
		// sequences are compared char by char, so there a searchChar above 0xFFFF never matches.
		if (cs instanceof String) {
			return ((String) cs).indexOf(searchChar, start);
		} else {
			int sz = cs.length();
			// A negative start is clamped to 0 to behave like String.indexOf.
			if (start < 0) {
				start = 0;
			}
			for (int i = start; i < sz; i++) {
				if (cs.charAt(i) == searchChar) {
					return i;
				}
			}
			return -1;
		}
	}
	
	static int indexOf(CharSequence cs, CharSequence searchChar, int start) {
		// Both arguments are converted with toString, so null input throws; contains screens out
		// nulls before calling this.
		return cs.toString().indexOf(searchChar.toString(), start);
	}
	
	static boolean regionMatches(CharSequence cs, boolean ignoreCase, int thisStart, CharSequence substring, int start, int length) {
		if (cs instanceof String && substring instanceof String) {
			return ((String) cs).regionMatches(ignoreCase, thisStart, (String) substring, start, length);
		} else {
			return cs.toString().regionMatches(ignoreCase, thisStart, substring.toString(), start, length);
		}
	}
	
	public static Integer convertStringToInteger(String str, int deValue) {
		// Null or unparsable input such as "12a" makes parseInt throw NumberFormatException, which
		// leaves the default in place.
		Integer iv = deValue;
		try {
			iv = Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}
		return iv;
	}

	public static Long convertStringToLong(String str, long deValue) {
		Long lv = deValue;
		try {
			lv = Long.parseLong(str);
		} catch (NumberFormatException e) {
		}
		return lv;
	}
	
	public static String removeQuota(String str) {
		// Removes every double-quote character; a null str throws.
		return str.replace("\"", "");
	}	

	
	/**
	 * 바이트 단위 문자열 길이 리턴
	 */
	public static int byteSizeOf(String word) {
		if (isEmpty(word)) {
			return	0;
		}
		
		// The count is per UTF-16 char, not per encoded byte; "a가" gives 1 + 2 = 3.
		int iSize = 0;
		
		for (int x = 0 ; x < word.length() ; x++ ) {
			if ((word.charAt(x) >= '\uAC00' && word.charAt(x) <= '\uD7A3') || (word.charAt(x) >= '\u3131' && word.charAt(x) <= '\u314e')
				|| (word.charAt(x) >= '\u3150' && word.charAt(x) <= '\u3163') || (word.charAt(x) >= '\u3400' && word.charAt(x) <= '\u4DBF')
				|| (word.charAt(x) >= '\u4E00' && word.charAt(x) <= '\u9FAF') || (word.charAt(x) >= '\uF900'  && word.charAt(x) <= '\uFAFF') )
				iSize+=2;
			else
				iSize++;
		}
		
		return iSize;
	}
	

	/**
	 * 바이트 단위로 문자열 자르기
	 */
	public static String leftByByte(String word, int maxByteSize) {
		// A limit below 1 returns the word unchanged, not an empty string.
		if (isEmpty(word) || maxByteSize < 1) {
			return word;
		}
		
		if (byteSizeOf(word) <= maxByteSize) {
			return word;
		}
		
		int	size = 0;
		int x = 0;
		
		while (x < word.length() && size < maxByteSize) {
			// chars count as in byteSizeOf
			if (byteSizeOf(String.valueOf(word.charAt(x))) == 2)
					size += 2;
			else
					size++;
			x++;
		}
		
		// The loop can overshoot by one when the last counted char is a two-byte char, so that
		// char is dropped. Example: "가가가" with max 5 counts 2, 4, 6, giving "가가".
		if (size > maxByteSize) {
			return word.substring(0, x - 1);
		} else {
			return word.substring(0, x);
		}
	}
	

	/**
	 * 문자열이 NULL 문자열이면 "" 문자로 변환 어떤 경우에도 NULL이 되지 않도록함
	 */
	public static String getStringIfEmptyReturnEmpty(String s) {
		// Maps both null and "" to the shared EMPTY constant, so callers never receive null.
		if (StringUtils.isEmpty(s)) {
			return StringUtils.EMPTY;
		} else {
			return s;
		}
	}	
}
