/*
 * Highlights the first occurrence of a search string inside a text, ignoring case and spaces.
 * makeSpannableSB gets the matched range from getFindMatchingIndex, paints that range in an opaque
 * highlight colour, and paints the text before and after it black.
 */
package com.navercorp.android.smarteditor.location.tools;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class AutoCompleteUtils {

	public static SpannableStringBuilder makeSpannableSB(String totalText, String findText) {
		SpannableStringBuilder builder = new SpannableStringBuilder(totalText);
		if (findText != null) {
			IndexInfo indexInfo = getFindMatchingIndex(findText, totalText);
			int start = indexInfo.startIndex;
			int end = indexInfo.endIndex;
			// A partial match that runs off the end of the text leaves start set while end stays
			// -1, so only the black prefix span is applied.
			if (start > -1 && end > -1) {
				ForegroundColorSpan span = new ForegroundColorSpan(Color.argb(255, 10, 114, 222));
				builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (start > 0) {
				ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
				builder.setSpan(span, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (end > -1 && end < totalText.length()) {
				ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
				builder.setSpan(span, end, totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}
		return builder;
	}

	/**
	 * Walks the lowercased text and skips its spaces, matching the space-stripped pattern one
	 * character at a time. After a mismatch that follows a partial match, it restarts one past the
	 * match start. Example: "ul st" in "Seoul Station" matches at 3, 4, 6 and 7, so start is 3 and
	 * end is 8, and the range covers "ul St".
	 */
	private static IndexInfo getFindMatchingIndex(String pattern, String str) {
		IndexInfo indexInfo = new IndexInfo();
		int pf = 0;
		pattern = pattern.toLowerCase();
		pattern = pattern.replaceAll(" ", "");
		int pe = pattern.length();
		str = str.toLowerCase();
		int start = -1;
		int end = -1;
		for (int sf = 0; sf < str.length(); sf++) {
			if (str.charAt(sf) == ' ')
				continue;
			if (pf >= pe)
				break;
			if (pattern.charAt(pf) == ' ')
				continue;
			if (str.charAt(sf) == pattern.charAt(pf)) {
				if (pf == 0) {
					start = sf;
				}
				if (pf == (pe - 1)) {
					end = sf + 1;
					break;
				}
				pf++;
			} else {
				if (pf > 0)
					sf = start;
				pf = 0;
			}
		}
		indexInfo.startIndex = start;
		indexInfo.endIndex = end;
		return indexInfo;
	}

	private static class IndexInfo {
		public int startIndex;
		public int endIndex;
	}
}
