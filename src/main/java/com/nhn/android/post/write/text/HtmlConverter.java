/*
 * Converts between Android Spanned text and an HTML string, in both directions. toHtml walks the
 * text in nested passes: runs of paragraph styles become alignment divs, quote runs become
 * blockquotes, newline-separated paragraphs are split into character-style runs wrapped in tags
 * and an inline-style span, and the characters are escaped. fromHtml cleans the HTML with
 * HtmlCleaner and walks the body tree depth-first. It carries a map of inherited attributes,
 * appends text nodes to one SpannableStringBuilder and sets spans over each text node's range.
 * Newlines are appended between siblings around block elements and after br tags. The remaining
 * string helpers escape, unescape and merge adjacent identical tags.
 */
package com.nhn.android.post.write.text;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.nhn.android.post.comm.ContextHolder;
import com.nhn.android.posteditor.rich.PostEditorHashTagSpan;
import com.nhn.android.posteditor.rich.PostEditorItalicSpan;
import com.nhn.android.posteditor.rich.PostEditorSpanBackgroundColor;
import com.nhn.android.posteditor.rich.PostEditorSpanFontSize;
import com.nhn.android.posteditor.rich.PostEditorSpanForegroundColor;
import com.nhn.android.posteditor.rich.PostEditorSpanTypeface;
import com.nhn.android.posteditor.rich.PostEditorTypeface;
import com.nhn.android.posteditor.rich.PostEditorTypefaceSpan;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.htmlcleaner.BaseToken;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class HtmlConverter {

    /**
     * Matches the first run of decimal digits; setSpanCss uses it to pull the point size out of a
     * font-size value, so "13pt" gives 13.
     */
    private static final Pattern DIGIT_PATTERN = Pattern.compile("(\\d+)");

    /**
     * The whole text goes to withinHtml in one call; an empty Spanned yields "".
     */
    public static String toHtml(Spanned text) {
        StringBuilder out = new StringBuilder();
        withinHtml(out, text);
        return out.toString();
    }

    /**
     * Cuts the text wherever a ParagraphStyle span starts or ends, so every run between two
     * transitions carries one fixed set of paragraph styles.
     */
    private static void withinHtml(StringBuilder out, Spanned text) {
        int next;
        int end = text.length();
        for (int i = 0; i < text.length(); i = next) {
            next = text.nextSpanTransition(i, end, ParagraphStyle.class);
            ParagraphStyle[] style = text.getSpans(i, next, ParagraphStyle.class);
            // Starts as one space and each align attribute is prepended, giving an opening tag
            // such as <div align="center"  >. If several AlignmentSpans cover a run, each adds its
            // own align attribute, with the last one found placed first.
            String elements = " ";
            boolean needDiv = false;

            for (int j = 0; j < style.length; j++) {
                ParagraphStyle paragraphStyle = style[j];
                if (paragraphStyle instanceof AlignmentSpan) {
                    Layout.Alignment align = ((AlignmentSpan) paragraphStyle).getAlignment();
                    // ALIGN_OPPOSITE is written as right, and any other alignment, ALIGN_NORMAL
                    // included, as left.
                    if (align == Layout.Alignment.ALIGN_CENTER) {
                        elements = "align=\"center\" " + elements;
                    } else if (align == Layout.Alignment.ALIGN_OPPOSITE) {
                        elements = "align=\"right\" " + elements;
                    } else {
                        elements = "align=\"left\" " + elements;
                    }
                    needDiv = true;
                }
            }
            if (needDiv) {
                out.append("<div " + elements + ">");
            }

            // Keeps the run end within the text before the range is handed to withinDiv.
            if (text.length() < next) {
                next = text.length();
            }

            withinDiv(out, text, i, next);

            if (needDiv) {
                out.append("</div>");
            }
        }
    }

    /**
     * Cuts the range at QuoteSpan transitions and opens one blockquote per QuoteSpan covering the
     * run, so a run under two quotes gets two nested tags. Each closing tag is followed by a
     * newline.
     */
    private static void withinDiv(StringBuilder out, Spanned text, int start, int end) {
        int next;
        while (start < end) {
            next = text.nextSpanTransition(start, end, QuoteSpan.class);
            QuoteSpan[] quotes = text.getSpans(start, next, QuoteSpan.class);
            for (@SuppressWarnings("unused") QuoteSpan quote : quotes) {
                out.append("<blockquote>");
            }
            withinBlockquote(out, text, start, next);
            for (@SuppressWarnings("unused") QuoteSpan quote : quotes) {
                out.append("</blockquote>\n");
            }
            start = next;
        }
    }

    /**
     * Splits the range into paragraphs at newlines. A group of consecutive newlines is counted
     * into nl and left out of the paragraph text, so withinParagraph can write them as br tags.
     * Example "ab\n\ncd" over 0..6: next=2, the loop counts nl=2 and moves next to 4, so
     * withinParagraph(0, 2, nl=2, last=false) is called. Then start=4, no newline is found,
     * next=6, and withinParagraph(4, 6, 0, true) is called.
     */
    private static void withinBlockquote(StringBuilder out, Spanned text, int start, int end) {
        int next;
        int nl = 0;
        while (start < end) {
            next = TextUtils.indexOf(text, '\n', start, end);
            // No newline remains, so the rest of the range is the final paragraph.
            if (next < 0) {
                next = end;
            }
            nl = 0;
            while (next < end && text.charAt(next) == '\n') {
                nl++;
                next++;
            }
            withinParagraph(out, text, start, next - nl, nl, next == end);
            start = next;
        }
    }

    /**
     * For each run of constant CharacterStyle spans, writes the link opening, then a span carrying
     * inline CSS, then the simple tags, the escaped text, the simple closing tags in reverse, and
     * finally the closing span and link. After all runs it writes one br per newline that
     * withinBlockquote removed.
     */
    private static void withinParagraph(StringBuilder out, Spanned text, int start, int end,
            int nl, boolean last) {
        int next;
        for (int i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, CharacterStyle.class);
            CharacterStyle[] style = text.getSpans(i, next, CharacterStyle.class);
            // These values are reset for every run, so nothing carries over from the previous run.
            StringBuilder openTags = new StringBuilder();
            String linkStartTag = "";
            boolean additionalStyle = false;
            String sizeStyle = "";
            String fgColorStyle = "";
            String bgColorStyle = "";
            String openFontFamily = "";

            for (int j = 0; j < style.length; j++) {
                if (style[j] instanceof StyleSpan) {
                    int s = ((StyleSpan) style[j]).getStyle();
                    if ((s & Typeface.BOLD) != 0) {
                        openTags.append("<b>");
                    }
                    if ((s & Typeface.ITALIC) != 0) {
                        openTags.append("<i>");
                    }
                }
                if (style[j] instanceof TypefaceSpan) {
                    String s = ((TypefaceSpan) style[j]).getFamily();
                    if (TextUtils.equals(s, "monospace")) {
                        openTags.append("<tt>");
                    }
                }
                if (style[j] instanceof SuperscriptSpan) {
                    openTags.append("<sup>");
                }
                if (style[j] instanceof SubscriptSpan) {
                    openTags.append("<sub>");
                }
                if (style[j] instanceof UnderlineSpan) {
                    openTags.append("<u>");
                }
                if (style[j] instanceof StrikethroughSpan) {
                    openTags.append("<strike>");
                }

                // PostEditorHashTagSpan spans never produce a link tag, even when they are
                // URLSpans. If several URLSpans cover the run, only the URL of the last one found
                // is kept, with double quotes turned into &quot;.
                if (!(style[j] instanceof PostEditorHashTagSpan)) {
                    if (style[j] instanceof URLSpan) {
                        linkStartTag = "<a target=\"_blank\" href=\""
                                + String.valueOf(((URLSpan) style[j]).getURL()).replace("\"", "&quot;") + "\">";
                    }
                }

                // Setting i to next makes the later withinStyle call receive an empty range.
                if (style[j] instanceof ImageSpan) {
                    openTags.append("<img src=\"");
                    openTags.append(((ImageSpan) style[j]).getSource());
                    openTags.append("\">");
                    // Don't output the dummy character underlying the image.
                    i = next;
                }
                if (style[j] instanceof AbsoluteSizeSpan || style[j] instanceof ForegroundColorSpan
                        || style[j] instanceof BackgroundColorSpan || style[j] instanceof PostEditorTypefaceSpan) {
                    if (style[j] instanceof AbsoluteSizeSpan) {
                        // The absolute size is mapped back to a point value through
                        // PostEditorFontSize.findFromXdpiDp and written as font-size:Npt;.
                        sizeStyle = "font-size:"
                                + PostEditorFontSize.findFromXdpiDp(((AbsoluteSizeSpan) style[j]).getSize()).getSizePt()
                                + "pt;";
                        additionalStyle = true;
                    }
                    if (style[j] instanceof ForegroundColorSpan) {
                        // The addition only changes the alpha byte, and Color.red/green/blue read
                        // bits 16 to 23, 8 to 15 and 0 to 7, so the RGB channels are unchanged.
                        // Example: 0xFF336699 gives "color:rgb(051,102,153);", since %03d pads
                        // each channel to three digits.
                        int c = ((ForegroundColorSpan) style[j]).getForegroundColor() + 0x01000000;
                        fgColorStyle = String.format(
                                "color:rgb(%03d,%03d,%03d);",
                                new Object[] {
                                        Color.red(c),
                                        Color.green(c),
                                        Color.blue(c)
                                });
                        additionalStyle = true;
                    }
                    if (style[j] instanceof BackgroundColorSpan) {
                        int c = ((BackgroundColorSpan) style[j]).getBackgroundColor()
                                + 0x01000000;
                        bgColorStyle = String.format(
                                "background-color:rgb(%03d,%03d,%03d);",
                                new Object[] {
                                        Color.red(c),
                                        Color.green(c),
                                        Color.blue(c)
                                });
                        additionalStyle = true;
                    }
                    if (style[j] instanceof PostEditorTypefaceSpan) {
                        // A typeface with an empty family adds no font-family declaration and does
                        // not by itself cause the style span to be written.
                        String family = ((PostEditorTypefaceSpan) style[j]).getNewType().getFamily();
                        if (StringUtils.isNotEmpty(family)) {
                            openFontFamily = "font-family: " + family + ";";
                            additionalStyle = true;
                        }
                    }
                }
            }
            // The opening order is link, then style span, then simple tags; the closing code
            // further down reverses it.
            if (!linkStartTag.isEmpty()) {
                out.append(linkStartTag);
            }
            if (additionalStyle) {
                out.append("<span style='" + sizeStyle + fgColorStyle + bgColorStyle
                        + openFontFamily + "'>");
            }
            out.append(openTags);

            withinStyle(out, text, i, next);

            // Walks the spans backwards, and within each span closes its tags in the reverse of
            // the order they were opened (italic before bold), so the tags nest properly.
            for (int j = style.length - 1; j >= 0; j--) {
                if (style[j] instanceof StrikethroughSpan) {
                    out.append("</strike>");
                }
                if (style[j] instanceof UnderlineSpan) {
                    out.append("</u>");
                }
                if (style[j] instanceof SubscriptSpan) {
                    out.append("</sub>");
                }
                if (style[j] instanceof SuperscriptSpan) {
                    out.append("</sup>");
                }
                if (style[j] instanceof TypefaceSpan) {
                    String s = ((TypefaceSpan) style[j]).getFamily();
                    if (StringUtils.equals(s, "monospace")) {
                        out.append("</tt>");
                    }
                }
                if (style[j] instanceof StyleSpan) {
                    int s = ((StyleSpan) style[j]).getStyle();
                    if ((s & Typeface.ITALIC) != 0) {
                        out.append("</i>");
                    }
                    if ((s & Typeface.BOLD) != 0) {
                        out.append("</b>");
                    }
                }
            }

            if (additionalStyle) {
                out.append("</span>");
            }

            if (!linkStartTag.isEmpty()) {
                out.append("</a>");
            }
        }

        // One br for each newline that followed this paragraph.
        for (int i = 0; i < nl; i++) {
            out.append("<br>");
        }

        // A paragraph that ends the range and was followed by newlines gets one extra br, so the
        // text "ab\n" alone becomes "ab<br><br>".
        if (last && nl > 0) {
            out.append("<br>");
        }
    }

    /**
     * Escapes <, > and & as named entities. Printable ASCII from space to '~' is kept as is; every
     * other char becomes a numeric character reference, such as a tab becoming &#9;.
     */
    private static void withinStyle(StringBuilder out, Spanned text, int start, int end) {
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);

            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c > 0x7E || c < ' ') {
                // A valid surrogate pair is joined into one code point, so U+1F600 is written as
                // &#128512; rather than as two references. A lone surrogate is written with its
                // own char value.
                if (Character.isHighSurrogate(c) && i + 1 < end && Character.isLowSurrogate(text.charAt(i + 1))) {
                    out.append("&#" + Character.toCodePoint(c, text.charAt(++i)) + ";");
                } else {
                    out.append("&#" + ((int) c) + ";");
                }
            } else if (c == ' ') {
                // Only the first space of a style run becomes &nbsp;, so a run that starts with a
                // space keeps it visible. Later spaces stay plain.
                if (i == start) {
                    out.append("&nbsp;");
                } else {
                    out.append(' ');
                }
            } else {
                out.append(c);
            }
        }
    }

    /**
     * Handles only the named entities &lt;, &gt;, &quot;, &apos;, &nbsp; and &amp;, plus &#39;;
     * other references are left as they are. A null input returns null.
     */
    public static String unescapeHtmlString(String str) {
        if (str == null) {
            return null;
        }
        // &amp; is undone after &lt; and &gt;, so "&amp;lt;" becomes the literal text "&lt;"
        // rather than "<".
        return str.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&apos;", "'").replaceAll("&nbsp;", " ")
                .replaceAll("&#39;", "'").replaceAll("&amp;", "&");
    }

    /**
     * Only touches text that is already escaped: "a &lt; b" becomes "a &amp;lt; b", while a bare
     * "<" is left alone. A single unescapeHtmlString call undoes it. A null input returns null.
     */
    public static String escapeHtmlString(String str) {
        if (str == null) {
            return null;
        }
        // &amp; must be replaced first. If it came last, the "&amp;" this method produces for &lt;
        // and &gt; would be escaped a second time.
        return str.replaceAll("&amp;", "&amp;amp;").replaceAll("&lt;", "&amp;lt;").replaceAll("&gt;", "&amp;gt;");
    }

    /**
     * Removes a closing tag that is directly followed by the same opening tag, merging adjacent
     * runs: "<b>a</b><b>c</b>" becomes "<b>ac</b>". Replacement is literal and only matches exact
     * adjacency. The input must not be null.
     */
    public static String patternCheck(String htmlString) {
        htmlString = htmlString.replace("</b><b>", "");
        htmlString = htmlString.replace("</i><i>", "");
        htmlString = htmlString.replace("</u><u>", "");
        htmlString = htmlString.replace("</strike><strike>", "");

        return htmlString;
    }

    /** HTML 문자열을 Spannable Format 으로 변환한다. */
    public static Spanned fromHtml(String html) {

        // Any exception while parsing, such as a non-numeric rgb part, turns the whole input into
        // an empty result rather than a partial one.
        try {
            // When the cleaned tree has no body element, parseHtml returns null and that null goes
            // to the caller.
            return parseHtml(html);
        } catch (Exception e) {
            return new SpannableStringBuilder();
        }
    }

    /**
     * Cleans the HTML into a tree and searches it recursively for body elements. Every body starts
     * with an empty attribute map and a root TagObject at the builder's current length. They all
     * share one builder and one LineFeedMaker, so their text is concatenated.
     */
    private static Spanned parseHtml(String html) throws IOException {
        HtmlCleaner cleaner = new HtmlCleaner();
        TagNode cleanNode = cleaner.clean(html);
        List<TagNode> bodyList = cleanNode.getElementListByName("body", true);
        if (bodyList.isEmpty()) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LineFeedMaker lineFeedMaker = new LineFeedMaker();
        for (TagNode node : bodyList) {
            String tagName = node.getName();
            if (!TextUtils.isEmpty(tagName) && tagName.equalsIgnoreCase("body")) {
                Map<HtmlAttributeType, String> emptyAttributes = new HashMap<HtmlAttributeType, String>();
                TagObject rootObject = new TagObject(node, builder.length());
                recursiveParseTag(builder, rootObject, lineFeedMaker, emptyAttributes);
            }
        }
        return builder;
    }

    /**
     * Walks the tree depth-first. A text node is appended and receives every inherited attribute
     * as spans over its own range. A tag node copies the parent's map, adds its own attribute and
     * recurses into its children, so one sibling's attributes never reach another. A bold element
     * with two text children therefore gets two separate StyleSpans.
     */
    private static void recursiveParseTag(SpannableStringBuilder builder,
            TagObject tagObject, LineFeedMaker lineFeedMaker, Map<HtmlAttributeType, String> parentAttributes) {

        if (tagObject.isInvalid()) {
            return;
        }
        if (tagObject.isContentNode()) {
            // 자식들이 더이상 없으므로 attribute 를 적용시키면서 종료한다.
            ContentNode contentNode = tagObject.getContentNode();
            // LineFeedMaker gets the builder before this node's text is appended.
            lineFeedMaker.findLineFeed(builder);
            builder.append(unescapeHtmlString(contentNode.getContent()).replaceAll("\r\n", "\n"));
            // start was the builder length when the TagObject was created, so [start, end) covers
            // exactly this node's text. Separator newlines are appended before the child TagObject
            // exists, so they stay outside its spans.
            tagObject.end = builder.length();
            applyAttributes(builder, tagObject, parentAttributes);
            return;
        }

        // html tag 인 경우
        TagNode tagNode = tagObject.getTagNode();
        List<? extends BaseToken> children = tagNode.getAllChildren();
        // Tags without children, br among them, add nothing themselves; a br has its effect
        // through the sibling check in the parent's loop.
        if (children.isEmpty()) {
            // 자식이 없는경우 - 그냥 무시한다.
            return;
        }

        Map<HtmlAttributeType, String> newAttributes = new HashMap<HtmlAttributeType, String>(parentAttributes);
        findAttributes(tagObject, newAttributes);
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Object childToken = children.get(i);
            // Example children [text "a", br, text "b"]: at i=1 the child is a br, which is not a
            // block, so nothing is added; at i=2 the previous child is a br, so "\n" is added,
            // giving "a\nb". Two brs in a row give "a\n\nb", and a trailing br adds nothing. For
            // [p, p], "\n" is added between them.
            if (i > 0) {
                // 앞선 자식이 있는 경우만 - <br> 처리를 해준다.
                Object before = children.get(i - 1);
                if (isBrTag(before) && !isBlockElement(childToken)) {
                    // br 태그가 있으면 항상 \n 처리를 해준다.
                    builder.append("\n");
                } else if (isBlockElement(before) || isBlockElement(childToken)) {
                    builder.append("\n");
                }
            }
            recursiveParseTag(builder, new TagObject(childToken, builder.length()), lineFeedMaker, newAttributes);
        }
    }

    /**
     * Block elements are p, div, blockquote and h1 to h6, in any case. Text nodes and null are
     * never blocks.
     */
    private static boolean isBlockElement(Object childToken) {
        if (childToken == null) {
            return false;
        }
        if (!(childToken instanceof TagNode)) {
            return false;
        }

        String tagName = TagNode.class.cast(childToken).getName();
        return tagName.equalsIgnoreCase("p")
                || tagName.equalsIgnoreCase("div")
                || tagName.equalsIgnoreCase("blockquote")
                || isHeadingTag(tagName);
    }

    /**
     * True only for a TagNode named br in any case.
     */
    private static boolean isBrTag(Object before) {
        if (before == null) {
            return false;
        }
        if (!(before instanceof TagNode)) {
            return false;
        }

        String tagName = TagNode.class.cast(before).getName();
        return tagName.equalsIgnoreCase("br");
    }

    /** TagObject 에서 style 정보 변화를 찾아내어 이를 Map 타입의 attributes 에 담는다. */
    private static void findAttributes(TagObject tagObject, Map<HtmlAttributeType, String> attributes) {

        // Each tag adds at most one entry, except span, which can add several. The map is keyed by
        // type, so an inner value replaces the outer one for the same type; a nested a replaces
        // the outer href. Unknown tags add nothing, but their children are still walked.
        if (tagObject == null || !tagObject.isTagNode()) {
            return;
        }
        TagNode tagNode = tagObject.getTagNode();
        String tagName = tagNode.getName();
        if (tagName.equalsIgnoreCase("strong") || tagName.equalsIgnoreCase("b")) {
            attributes.put(HtmlAttributeType.BOLD, "");
        } else if (tagName.equalsIgnoreCase("em") || tagName.equalsIgnoreCase("cite") || tagName.equalsIgnoreCase("dfn") || tagName.equalsIgnoreCase("i")) {
            attributes.put(HtmlAttributeType.ITALIC, "");
        } else if (tagName.equalsIgnoreCase("big")) {
            attributes.put(HtmlAttributeType.BIG, "");
        } else if (tagName.equalsIgnoreCase("small")) {
            attributes.put(HtmlAttributeType.SMALL, "");
        } else if (tagName.equalsIgnoreCase("blockquote")) {
            attributes.put(HtmlAttributeType.BLOCK_QUOTE, "");
        } else if (tagName.equalsIgnoreCase("tt")) {
            attributes.put(HtmlAttributeType.TYPEFACE_SPAN, "");
        } else if (tagName.equalsIgnoreCase("a")) {
            attributes.put(HtmlAttributeType.HYPER_LINK, tagNode.getAttributeByName("href"));
        } else if (tagName.equalsIgnoreCase("u")) {
            attributes.put(HtmlAttributeType.UNDER_LINE, "");
        } else if (tagName.equalsIgnoreCase("strike")) {
            attributes.put(HtmlAttributeType.STRIKE, "");
        } else if (tagName.equalsIgnoreCase("sup")) {
            attributes.put(HtmlAttributeType.SUPER_SCRIPT, "");
        } else if (tagName.equalsIgnoreCase("sub")) {
            attributes.put(HtmlAttributeType.SUB_SCRIPT, "");
        } else if (isHeadingTag(tagName)) {
            // Stores the level digit, so "h3" stores "3".
            attributes.put(HtmlAttributeType.HEADING, String.valueOf(tagName.charAt(1)));
        } else if (tagName.equalsIgnoreCase("span")) {
            findSpanAttributes(attributes, tagNode);
        }
    }

    /**
     * Accepts "h" or "H" followed by one digit from 1 to 6; "h7" and "h10" are rejected.
     */
    private static boolean isHeadingTag(String tagName) {
        return tagName.length() == 2 && Character.toLowerCase(tagName.charAt(0)) == 'h' && tagName.charAt(1) >= '1' && tagName.charAt(1) <= '6';
    }

    /** TagObject 의 필드값들에 담겨있는 정보에 기대어, attributeMap 에 담겨있는 attribute 를 적용시킨다. */
    private static void applyAttributes(SpannableStringBuilder builder,
            TagObject tagObject, Map<HtmlAttributeType, String> attributeMap) {

        // Each entry sets its spans over the TagObject's [start, end) range. Entries come from a
        // HashMap, so the order in which spans are added is not fixed. Italic uses
        // PostEditorItalicSpan, not a StyleSpan. BIG scales text by 1.25 and SMALL by 0.8.
        Set<Entry<HtmlAttributeType, String>> entrySet = attributeMap.entrySet();
        for (Entry<HtmlAttributeType, String> entry : entrySet) {
            HtmlAttributeType type = entry.getKey();
            String val = entry.getValue();
            if (type == HtmlAttributeType.BOLD) {
                setSpan(builder, tagObject, new StyleSpan(Typeface.BOLD));
            } else if (type == HtmlAttributeType.ITALIC) {
                setSpan(builder, tagObject, new PostEditorItalicSpan());
            } else if (type == HtmlAttributeType.BIG) {
                setSpan(builder, tagObject, new RelativeSizeSpan(1.25F));
            } else if (type == HtmlAttributeType.SMALL) {
                setSpan(builder, tagObject, new RelativeSizeSpan(0.8F));
            } else if (type == HtmlAttributeType.BLOCK_QUOTE) {
                setSpan(builder, tagObject, new QuoteSpan());
            } else if (type == HtmlAttributeType.TYPEFACE_SPAN) {
                setSpan(builder, tagObject, new TypefaceSpan("monospace"));
            } else if (type == HtmlAttributeType.HYPER_LINK) {
                setURLSpan(builder, tagObject, val);
            } else if (type == HtmlAttributeType.UNDER_LINE) {
                setSpan(builder, tagObject, new UnderlineSpan());
            } else if (type == HtmlAttributeType.STRIKE) {
                setSpan(builder, tagObject, new StrikethroughSpan());
            } else if (type == HtmlAttributeType.SUPER_SCRIPT) {
                setSpan(builder, tagObject, new SuperscriptSpan());
            } else if (type == HtmlAttributeType.SUB_SCRIPT) {
                setSpan(builder, tagObject, new SubscriptSpan());
            } else if (type == HtmlAttributeType.HEADING) {
                setHeader(builder, tagObject, val);
            } else if (HtmlAttributeType.isSpanAttributeType(type)) {
                setSpanCss(builder, tagObject, type, val);
            }
        }
    }

    // span 태그 안속성을 분석한다. 예) style="" , color=""
    private static void findSpanAttributes(Map<HtmlAttributeType, String> attributeMap,
            TagNode tagNode) {
        // Reads the style attribute as ;-separated declarations: style="color: #ff0000;
        // font-size:13pt" stores COLOR "#ff0000" and FONT_SIZE "13pt". A declaration with no colon
        // becomes a name with an empty value. Unknown properties are ignored, and a later
        // declaration of the same property overwrites an earlier one.
        String style = tagNode.getAttributeByName("style");
        if (StringUtils.isBlank(style)) {
            return;
        }

        String[] declations = style.split(";");
        for (String declation : declations) {
            String name = StringUtils.substringBefore(declation, ":").trim();
            String value = StringUtils.substringAfter(declation, ":").trim();

            if (StringUtils.equalsIgnoreCase(name, "color")) {
                attributeMap.put(HtmlAttributeType.COLOR, value);
            } else if (StringUtils.equalsIgnoreCase(name, "background-color")) {
                attributeMap.put(HtmlAttributeType.BACKGROUND_COLOR, value);
            } else if (StringUtils.equalsIgnoreCase(name, "font-size")) {
                attributeMap.put(HtmlAttributeType.FONT_SIZE, value);
            } else if (StringUtils.equalsIgnoreCase(name, "font-family")) {
                attributeMap.put(HtmlAttributeType.FONT_FAMILY, value);
            }
        }

        // color 속성으로 지정된 글자색 e.g. <span color="#000000">글자</span>
        String colorAttribute = tagNode.getAttributeByName("color");
        // Runs after the style loop, so a color attribute overrides a color given in style.
        if (!StringUtils.isBlank(colorAttribute)) {
            attributeMap.put(HtmlAttributeType.COLOR, colorAttribute);
        }
    }

    private static void setSpan(SpannableStringBuilder builder, TagObject tagObject,
            Object span) {
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the range is not
        // covered by the span.
        builder.setSpan(span, tagObject.start, tagObject.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void setSpanCss(SpannableStringBuilder builder, TagObject tagObject,
            HtmlAttributeType type, String value) {
        // A color value that cannot be parsed gives null, and then no span is set.
        if (type == HtmlAttributeType.COLOR) {
            Integer colorVal = getColorIntegerValue(value);
            if (colorVal != null) {
                PostEditorSpanForegroundColor colorSpan = new PostEditorSpanForegroundColor();
                colorSpan.applySpan(builder, tagObject.start, tagObject.end, colorVal, false);
            }
        } else if (type == HtmlAttributeType.BACKGROUND_COLOR) {
            Integer colorVal = getColorIntegerValue(value);
            if (colorVal != null) {
                PostEditorSpanBackgroundColor colorSpan = new PostEditorSpanBackgroundColor();
                colorSpan.applySpan(builder, tagObject.start, tagObject.end, colorVal, false);
            }
        } else if (type == HtmlAttributeType.FONT_SIZE) {
            // Only the first digit run counts: "13.5pt" gives 13 and "1.2em" gives 1. That point
            // value is mapped through PostEditorFontSize.findFromPt, and its xdpi size is what
            // gets applied.
            Matcher matcher = DIGIT_PATTERN.matcher(value);
            if (matcher.find()) {
                PostEditorFontSize fromPt = PostEditorFontSize.findFromPt(Integer.parseInt(matcher
                        .group()));
                PostEditorSpanFontSize fontSizeSpan = new PostEditorSpanFontSize();
                fontSizeSpan.applySpan(builder, tagObject.start, tagObject.end, fromPt.getSizeXdpi(), false);
            }
        } else if (type == HtmlAttributeType.FONT_FAMILY) {
            String fontFamily = getFontFamily(value);
            if (StringUtils.isEmpty(fontFamily)) {
                return;
            }
            // The family is looked up through the controller obtained for the held context. If
            // there is no controller or no matching typeface, no span is set.
            PostEditorFontTypeController controller = PostEditorFontTypeController
                    .getInstance(ContextHolder.get());
            PostEditorTypeface typeface = null;

            if (controller != null)
                typeface = controller.findTypeface(fontFamily);

            if (typeface != null) {
                PostEditorSpanTypeface fontTypeSpan = new PostEditorSpanTypeface();
                fontTypeSpan.applySpan(builder, tagObject.start, tagObject.end, typeface, false);
            }
        }
    }

    /**
     * 쉼표(,) 기준으로 첫번째 font 정보를 가져오고, 나머지 정보는 제거한다.
     */
    private static String getFontFamily(String string) {
        // Example: "sans-serif, serif" gives "serif", and "serif, monospace" gives "serif". Quotes
        // around a name are not removed. An empty string splits into no parts and returns null.
        String[] splitFontFamily = StringUtils.split(string, ",");
        if (splitFontFamily.length == 0) {
            return null;
        }

        String font = splitFontFamily[0].trim();

        // default 일 경우는 두번째 font 를 fontFamily 로 가져온다.
        if (StringUtils.equalsIgnoreCase(font, "sans-serif") && splitFontFamily.length > 1) {
            font = splitFontFamily[1].trim();
        }

        return font;
    }

    /**
     * Accepts what Color.parseColor accepts for a leading '#', such as #RRGGBB and #AARRGGBB.
     */
    private static Integer getHexColor(String hex) {
        // Color.parseColor throws on malformed hex; then null is returned and no color span is set.
        try {
            return Color.parseColor(hex);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Example: "rgb(51, 102, 153)" splits into three parts, which give the opaque color
     * 0xFF336699. substringBetween returns null when the parentheses are missing, and split passes
     * that null on, hence the null check.
     */
    private static Integer getRgbColor(String rgb) {
        String[] rgbParts = StringUtils.split(StringUtils.substringBetween(rgb, "(", ")"), ",");
        if (rgbParts == null || rgbParts.length != 3) {
            // invalid color string.
            return null;
        }
        return Color.rgb(Integer.parseInt(rgbParts[0].trim()), Integer.parseInt(rgbParts[1].trim()), Integer.parseInt(rgbParts[2].trim()));
    }

    /**
     * Only values starting with "rgb(" or "#" are parsed. Named colors such as "red", and
     * "rgba(...)", return null.
     */
    private static Integer getColorIntegerValue(String colorString) {
        if (StringUtils.startsWithIgnoreCase(colorString, "rgb(")) {
            return getRgbColor(colorString);
        } else if (StringUtils.startsWithIgnoreCase(colorString, "#")) {
            return getHexColor(colorString);
        } else {
            return null;
        }
    }

    private static void setURLSpan(SpannableStringBuilder builder, TagObject tagObject,
            String url) {
        URLSpan urlSpan = new URLSpan(url);
        builder.setSpan(urlSpan, tagObject.start, tagObject.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Indexed by heading level minus one: h1 scales text by 1.5 and h6 by 1.0.
     */
    private static final float[] HEADER_SIZES = { 1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f, };

    /** header 적용 */
    private static void setHeader(SpannableStringBuilder builder, TagObject tagObject, String value) {
        // The value is the single digit stored by findAttributes, so it is 1 to 6 and the index
        // stays in range. For "2" the index is 1, giving 1.4f plus bold.
        if (!NumberUtils.isNumber(value)) {
            return;
        }
        int headerVal = Integer.valueOf(value);
        builder.setSpan(new RelativeSizeSpan(HEADER_SIZES[headerVal - 1]),
                tagObject.start, tagObject.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), tagObject.start, tagObject.end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Pairs one parsed token with its output range. start is fixed at construction to the builder
     * length at that moment; end is set only for text nodes, after their content is appended.
     */
    private static class TagObject {
        int start;
        int end;
        Object object;

        private TagObject(Object object, int start) {
            this.start = start;
            this.object = object;
        }

        /**
         * Returns null when the token is not a text node.
         */
        public ContentNode getContentNode() {
            if (!isContentNode()) {
                return null;
            }
            return ContentNode.class.cast(object);
        }

        public TagNode getTagNode() {
            if (!isTagNode()) {
                return null;
            }
            return TagNode.class.cast(object);
        }

        /**
         * Only TagNode and ContentNode tokens are valid; null and any other token type are skipped
         * by recursiveParseTag.
         */
        public boolean isInvalid() {
            if (object == null) {
                return true;
            }
            if (object instanceof TagNode || object instanceof ContentNode) {
                return false;
            }
            return true;
        }

        public boolean isTagNode() {
            return !isInvalid() && object instanceof TagNode;
        }

        public boolean isContentNode() {
            return !isInvalid() && object instanceof ContentNode;
        }
    }
}
