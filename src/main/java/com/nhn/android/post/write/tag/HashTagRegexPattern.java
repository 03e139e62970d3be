package com.nhn.android.post.write.tag;

import java.util.regex.Pattern;

public final class HashTagRegexPattern {

    // Numerals 0-9 plus other decimal digits.
    private static final String HASHTAG_NUMERALS = "\\p{Nd}";

    // Hashtag special chars
    private static final String HASHTAG_SPECIAL_CHARS = "_" +
            "\\u200c" + // ZERO WIDTH NON-JOINER (ZWNJ)
            "\\ua67e" + // CYRILLIC KAVYKA
            "\\u05be" +  // HEBREW PUNCTUATION MAQAF
            "\\u05f3" +  // HEBREW PUNCTUATION GERESH
            "\\u05f4" +  // HEBREW PUNCTUATION GERSHAYIM
            "\\u309b" +  // KATAKANA-HIRAGANA VOICED SOUND MARK
            "\\u309c" +  // KATAKANA-HIRAGANA SEMI-VOICED SOUND MARK
            "\\u30a0" +  // KATAKANA-HIRAGANA DOUBLE HYPHEN
            "\\u30fb" +  // KATAKANA MIDDLE DOT
            "\\u3003" +  // DITTO MARK
            "\\u0f0b" +  // TIBETAN MARK INTERSYLLABIC TSHEG
            "\\u0f0c" +  // TIBETAN MARK DELIMITER TSHEG BSTAR
            "\\u0f0d";   // TIBETAN MARK SHAD

    // Letters and combining marks
    private static final String HASHTAG_ALPHA_CHARS = "\\p{L}\\p{M}";

    // Hashtag alphanumeric....
    private static final String HASHTAG_ALPHA_NUMERIC_CHARS = HASHTAG_ALPHA_CHARS + HASHTAG_NUMERALS;
    private static final String HASHTAG_ALPHA_NUMERIC_SPECIAL_CHARS = HASHTAG_ALPHA_NUMERIC_CHARS + HASHTAG_SPECIAL_CHARS;
    private static final String HASHTAG_ALPHA_NUMERIC = "[" + HASHTAG_ALPHA_NUMERIC_CHARS + "]";
    /**
     * Special chars are allowed only alongside at least one letter or digit, never on their own.
     */
    private static final String HASHTAG_ALPHA_NUMERIC_SPECIAL = "[" + HASHTAG_ALPHA_NUMERIC_SPECIAL_CHARS + "]";

    /**
     * Group 1 is the whole tag. There is a lazy run of allowed chars, then one required letter or
     * digit, then any allowed chars. "#_a_" yields "_a_", while "#___" does not match at all.
     */
    public static final String VALID_TAG_CONTENT = "((" +
            HASHTAG_ALPHA_NUMERIC_SPECIAL + "*?)" +
            "(" + HASHTAG_ALPHA_NUMERIC + ")" +
            "(" + HASHTAG_ALPHA_NUMERIC_SPECIAL + "*))";

    /**
     * Not anchored at the end. find() stops at the first char outside the class, so "#ab!cd"
     * yields "ab".
     */
    public static final String VALID_PSEUDO_TWITTER_PATTERN = "#" + VALID_TAG_CONTENT;
    public static final Pattern VALID_HASHTAG = Pattern.compile(VALID_PSEUDO_TWITTER_PATTERN, Pattern.CASE_INSENSITIVE);

}
