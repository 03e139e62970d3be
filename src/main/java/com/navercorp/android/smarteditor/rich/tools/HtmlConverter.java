/*
 * Converts between Android Spanned rich text and HTML in both directions, using only static
 * methods. toHtml narrows the text step by step: withinHtml splits it by paragraph-style runs and
 * wraps alignment in a div. withinDiv then wraps quote runs in blockquote, withinBlockquote cuts
 * at newlines, withinParagraph opens and closes tags for each character-style run, and withinStyle
 * escapes the characters. fromHtml cleans the markup, parses it with HtmlCleaner and walks the
 * body with recursiveParseTag. Tag attributes collected by findAttributes pass down the tree, and
 * applyAttributes sets spans over each text node. The two directions share formats: the
 * se_fs_/se_ff_ classes, the color styles and the trailing <br> rule written by toHtml are what
 * fromHtml reads back.
 */
package com.navercorp.android.smarteditor.rich.tools;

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
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;

import com.navercorp.android.smarteditor.rich.SESpanBackground;
import com.navercorp.android.smarteditor.rich.SESpanFontSize;
import com.navercorp.android.smarteditor.rich.SESpanForeground;
import com.navercorp.android.smarteditor.rich.SESpanTypeface;
import com.navercorp.android.smarteditor.rich.customstylespan.SEAbsoluteSizeSpan;
import com.navercorp.android.smarteditor.rich.customstylespan.SEHashTagSpan;
import com.navercorp.android.smarteditor.rich.customstylespan.SEItalicStyleSpan;
import com.navercorp.android.smarteditor.rich.customstylespan.SESubScriptSpan;
import com.navercorp.android.smarteditor.rich.customstylespan.SESuperScriptSpan;
import com.navercorp.android.smarteditor.rich.customstylespan.SETypefaceStyleSpan;
import com.navercorp.android.smarteditor.rich.customstylespan.SETypefaceValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SEUnderlineSpan;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.htmlcleaner.BaseToken;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class HtmlConverter {

    /**
     * Relative text sizes for h1 to h6, indexed by heading level minus one; setHeader uses them,
     * so h1 is 1.5 times and h6 is unchanged.
     */
    private static final float[] HEADER_SIZES = new float[] {
        1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f,
    };

    private static final Pattern DIGIT_PATTERN = Pattern.compile("(\\d+)");

    /**
     * Builds the HTML in one pass through withinHtml. The result is only a string; the input spans
     * are not changed.
     */
    public static String toHtml(Spanned text) {
        StringBuilder out = new StringBuilder();
        withinHtml(out, text);

        // A trailing newline becomes a trailing <br>, so one more <br> is added; fromHtml removes
        // one <br> from a "<br><br>" ending. Example: "ab\n" gives "ab<br>" here and then
        // "ab<br><br>", which fromHtml reads back as "ab\n".
        if (out.toString().endsWith("<br>")) {

            out.append("<br>");

        }

        return out.toString();
    }

    /**
     * Walks the text in runs bounded by the start or end of any ParagraphStyle span. Only
     * AlignmentSpan produces markup, as a div around the run; runs without one are written bare.
     */
    private static void withinHtml(StringBuilder out, Spanned text) {


        int next;
        for (int i = 0; i < text.length(); i = next) {
            next = text.nextSpanTransition(i, text.length(), ParagraphStyle.class);
            ParagraphStyle[] style = text.getSpans(i, next, ParagraphStyle.class);
            // Each AlignmentSpan prepends an align attribute to this string. One centered span
            // gives <div align="center"  >; ALIGN_OPPOSITE maps to right and every other alignment
            // maps to left.
            String elements = " ";
            boolean needDiv = false;

            for (int j = 0; j < style.length; j++) {
                if (style[j] instanceof AlignmentSpan) {
                    Layout.Alignment alignment = ((AlignmentSpan) style[j]).getAlignment();
                    needDiv = true;
                    if (alignment == Layout.Alignment.ALIGN_CENTER) {
                        elements = "align=\"center\" " + elements;
                    } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                        elements = "align=\"right\" " + elements;
                    } else {
                        elements = "align=\"left\" " + elements;
                    }
                }
            }
            if (needDiv) {
                out.append("<div " + elements + ">");
            }
            // Keeps the end of the range inside the text before handing it to withinDiv.
            if (text.length() < next) {
                withinDiv(out, text, i, text.length());
            } else {
                withinDiv(out, text, i, next);
            }
            if (needDiv) {
                out.append("</div>");
            }
        }
    }

    /**
     * Splits the range again at QuoteSpan boundaries so that each piece is covered by the same set
     * of quotes.
     */
    private static void withinDiv(StringBuilder out, Spanned text, int start, int end) {
        int next;
        for (int i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, QuoteSpan.class);
            QuoteSpan[] quotes = text.getSpans(i, next, QuoteSpan.class);

            // Writes one <blockquote> per quote covering the piece, so two nested QuoteSpans give
            // two nested tags. The closing tags that follow each end with a newline.
            for (QuoteSpan quote : quotes) {
                out.append("<blockquote>");
            }
            withinBlockquote(out, text, i, next);
            for (QuoteSpan quote : quotes) {
                out.append("</blockquote>\n");
            }
        }
    }

    /**
     * Cuts the range at runs of newlines and passes each piece of text to withinParagraph without
     * its newlines, along with how many newlines followed it. Example: "ab\n\ncd" gives ("ab", 2)
     * and then ("cd", 0), written as "ab<br><br>cd".
     */
    private static void withinBlockquote(StringBuilder out, Spanned text, int start, int end) {
        for (int i = start; i < end; ) {
            int index = TextUtils.indexOf(text, '\n', i, end);
            if (index < 0) {
                index = end;
            }
            int nl = 0;
            while (index < end && text.charAt(index) == '\n') {
                index++;
                nl++;
            }
            // index has moved past the newline run, so index - nl is where the text before it
            // ends.
            withinParagraph(out, text, i, index - nl, nl );

            i = index;
        }
    }

    /**
     * Writes one piece of a line in runs bounded by CharacterStyle spans. Within each run the link
     * opens first, then a span holding colors, size and family, then the simple tags. Those close
     * in reverse, and the span and link close last. After all runs, one <br> is written for each
     * newline that followed the piece.
     */
    private static void withinParagraph(StringBuilder out, Spanned text, int start, int end, int nl) {
        int next;
        int i = start;
        for (i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, CharacterStyle.class);
            CharacterStyle[] styles = text.getSpans(i, next, CharacterStyle.class);
            StringBuilder combinedStyleTag = new StringBuilder();
            String linkTag = "";
            String colorTag = "";
            String bgColorTag = "";
            String fsTag = "";
            String ffTag = "";
            boolean isTextStyle = false;

            // Collects the markup from every character style covering this run. Opening tags are
            // added in the order getSpans returns the styles, and the closing loop below walks
            // that same array backwards.
            for (int j = 0; j < styles.length; j++) {
                if (styles[j] instanceof StyleSpan) {
                    int s = ((StyleSpan) styles[j]).getStyle();

                    // A bold-italic StyleSpan opens <b><i>; the closing loop writes </i></b>, so
                    // the tags nest properly.
                    if ((s & Typeface.BOLD) != 0) {
                        combinedStyleTag.append("<b>");
                    }
                    if ((s & Typeface.ITALIC) != 0) {
                        combinedStyleTag.append("<i>");
                    }
                }
                if (styles[j] instanceof TypefaceSpan) {
                    String s = ((TypefaceSpan) styles[j]).getFamily();

                    if (TextUtils.equals(s, "monospace")) {
                        combinedStyleTag.append("<tt>");
                    }
                }
                if (styles[j] instanceof SESuperScriptSpan) {
                    combinedStyleTag.append("<sup>");
                }
                if (styles[j] instanceof SESubScriptSpan) {
                    combinedStyleTag.append("<sub>");
                }

                if (styles[j] instanceof SEUnderlineSpan) {
                    combinedStyleTag.append("<u>");
                }
                if(styles[j] instanceof StrikethroughSpan){
                    combinedStyleTag.append("<strike>");
                }

                // Hashtag spans never become links. If several URLSpans cover the run, the last
                // one in the array sets linkTag, because only one <a> is written.
                if(!(styles[j] instanceof SEHashTagSpan)){
                    if (styles[j] instanceof URLSpan) {
                        linkTag = "<a href=\"" + encodeAttributeValue(((URLSpan) styles[j]).getURL()) + "\""
                                + " " + "class=\"" + "se_link\"" + " " + "target=\"_blank\">";
                    }
                }

                // Moving i to next makes withinStyle below write nothing for this run, so the
                // image's placeholder characters are replaced by the img tag alone.
                if (styles[j] instanceof ImageSpan) {
                    combinedStyleTag.append("<img src=\"");
                    combinedStyleTag.append(encodeAttributeValue(((ImageSpan) styles[j]).getSource()));
                    combinedStyleTag.append("\">");
                    i = next;
                }

                if(styles[j] instanceof AbsoluteSizeSpan ||
                        styles[j] instanceof ForegroundColorSpan ||
                        styles[j] instanceof BackgroundColorSpan ||
                        styles[j] instanceof SETypefaceStyleSpan
                        ){
                    int rgb;

                    if(styles[j] instanceof AbsoluteSizeSpan){

                        if(styles[j] instanceof SEAbsoluteSizeSpan){
                            // The size class is the span's own size string when it is an
                            // SEAbsoluteSizeSpan. A plain AbsoluteSizeSpan is mapped through
                            // SEFontSize.findFontSize with SEFontSize.T3 as the second argument.
                            fsTag = "se_fs_" + ((SEAbsoluteSizeSpan)styles[j]).getFontSizeString();
                        }else{
                            fsTag = "se_fs_" + SEFontSize.findFontSize(((AbsoluteSizeSpan)styles[j]).getSize(), SEFontSize.T3).fontString;
                        }

                        isTextStyle = true;
                    }

                    if(styles[j] instanceof SETypefaceStyleSpan){
                        ffTag = "se_ff_" + ((SETypefaceStyleSpan)styles[j]).getTypefaceInfo().getFamily();
                        isTextStyle = true;
                    }

                    if(styles[j] instanceof ForegroundColorSpan){
                        rgb = ((ForegroundColorSpan) styles[j]).getForegroundColor(); // return Color int

                        // Adding 0x1000000 changes only bits above the low 24, so red, green and
                        // blue read the same as they do from rgb. %03d pads each channel to three
                        // digits, so 0xFF0A0B0C gives color:rgb(010,011,012); and getRgbColor
                        // parses those back as decimal 10, 11 and 12.
                        colorTag = String.format("color:rgb(%03d,%03d,%03d);", Color.red(rgb + 0x1000000), Color.green(rgb + 0x1000000), Color.blue(rgb + 0x1000000));
                        isTextStyle = true;
                    }

                    if(styles[j] instanceof BackgroundColorSpan){
                        rgb = ((BackgroundColorSpan) styles[j]).getBackgroundColor(); // return Color int
                        bgColorTag =  String.format("background-color:rgb(%03d,%03d,%03d);", Color.red(rgb+ 0x1000000), Color.green(rgb+ 0x1000000), Color.blue(rgb+ 0x1000000));
                        isTextStyle = true;
                    }
                }
            }

            if (!linkTag.isEmpty()) {
                out.append(linkTag);
            }

            // Builds one span tag from the values gathered above. Example: a red foreground plus a
            // size class gives <span style='color:rgb(255,000,000);' class='se_fs_X '>, where X is
            // the size string. findSpanAttributes reads the style and class attributes back.
            if(isTextStyle) {
                // 1. style attribute : color & background color
                // 2. class attribute : font size & font family

                String tagOpen = "<span";
                if(!(StringUtils.isEmpty(colorTag) && StringUtils.isEmpty(bgColorTag)) ){
                    tagOpen = "<span style='" + (colorTag + bgColorTag) + "'";
                }

                if(!(StringUtils.isEmpty(fsTag) && StringUtils.isEmpty(ffTag))){
                    // The two class values are always joined by a space, so a size without a
                    // family leaves a trailing space. findSpanAttributes splits on spaces and
                    // ignores the empty item.
                    tagOpen += " class='" + (fsTag + " " + ffTag )+ "'";
                }

                tagOpen += ">";
                out.append(tagOpen);
            }

            // The simple tags open inside the span, and their closing tags come before </span>.
            out.append(combinedStyleTag);

            withinStyle(out, text, i, next);

            // Walks the styles backwards so that tags close in the reverse of their opening order.
            // Within a single style the tags also close in reverse, for example </i> before </b>.
            for (int j = styles.length - 1; j >= 0; j--) {

                if(styles[j] instanceof StrikethroughSpan){
                    out.append("</strike>");
                }

                if(styles[j] instanceof SEUnderlineSpan){
                    out.append("</u>");
                }
                if (styles[j] instanceof SESubScriptSpan) {
                    out.append("</sub>");
                }
                if (styles[j] instanceof SESuperScriptSpan) {
                    out.append("</sup>");
                }
                if (styles[j] instanceof TypefaceSpan) {
                    String s = ((TypefaceSpan) styles[j]).getFamily();

                    if (StringUtils.equals(s, "monospace")) {
                        out.append("</tt>");
                    }
                }

                if (styles[j] instanceof StyleSpan) {
                    int s = ((StyleSpan) styles[j]).getStyle();

                    if ((s & Typeface.ITALIC) != 0) {
                        out.append("</i>");
                    }
                    if ((s & Typeface.BOLD) != 0) {
                        out.append("</b>");
                    }
                }

            }
            if(isTextStyle) {
                out.append("</span>");
            }
            if (!linkTag.isEmpty()) {
                out.append("</a>");
            }
        }
        // This is where the newlines counted by withinBlockquote become <br> tags, after every tag
        // of the line has been closed.
        for (int j = 0; j < nl; j++) {
            out.append("<br>");
        }
    }

    /**
     * String.valueOf turns a null URL or image source into the text "null" before it is
     * HTML-encoded.
     */
    private static String encodeAttributeValue(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Escapes markup characters and writes every character outside printable ASCII as a numeric
     * entity. root caps the space lookahead at the text length.
     */
    private static void withinStyle(StringBuilder out, Spanned text, int start, int end) {
        int root = text.length() < end ? text.length() : end;

        for (int i = start; i < end; i++) {
            char c = text.charAt(i);

            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c > 0x7E || c < ' ') {
                if (Character.isHighSurrogate(c) && i + 1 < end && Character.isLowSurrogate(text.charAt(i + 1))) {
                    out.append("&#" + Character.toCodePoint(c, text.charAt(++i)) + ";");
                } else {
                    out.append("&#" + ((int) c) + ";");
                }
            } else if (c == ' ') {
                    // In a run of spaces, every space but the last becomes &nbsp; and the last
                    // stays a plain space. Three spaces give "&nbsp;&nbsp; ". The lookahead is
                    // bounded by root, which never passes the text length.
                    while (i + 1 < root && text.charAt(i + 1) == ' ') {
                        out.append("&nbsp;");
                        i++;
                    }
                out.append(' ');
            } else {
                out.append(c);
            }
        }
    }

    /**
     * Turns the entity forms listed here back into characters in text taken from HtmlCleaner
     * content nodes. &nbsp; becomes a plain space, so the spaces withinStyle encoded come back as
     * spaces. Null input gives null.
     */
    private static String unescapeHtmlString(String tmpStr) {
        String t = tmpStr;
        if (t == null)
            return null;
        t = t.replaceAll("&#43;", "+");
        t = t.replaceAll("&#34;", "\"");
        t = t.replaceAll("&#39;", "'");
        t = t.replaceAll("&#96;", "`");
        t = t.replaceAll("&lt;", "<");
        t = t.replaceAll("&gt;", ">");
        t = t.replaceAll("&quot;", "\"");
        t = t.replaceAll("&apos;", "'");
        t = t.replaceAll("&nbsp;", " ");
        // &amp; must be decoded last. Otherwise "&amp;lt;" would become "&lt;" and then "<",
        // decoding twice. With this order it ends as the literal text "&lt;".
        t = t.replaceAll("&amp;", "&");
        return t;
    }

    /**
     * Example: "a &lt; b" becomes "a &amp;lt; b". Text without these three entities is returned
     * unchanged, and null gives null.
     */
    public static String escapeHtmlString(String tmpStr) {
        String t = tmpStr;
        if (t == null)
            return null;

        // Only entities that are already escaped are touched. Each gets its ampersand escaped once
        // more, so one later unescape gives back the entity text rather than the character. &amp;
        // goes first so the "&amp;" added by the next two lines is not escaped again.
        t = t.replaceAll("&amp;", "&amp;amp;");
        t = t.replaceAll("&lt;", "&amp;lt;");
        t = t.replaceAll("&gt;", "&amp;gt;");
        return t;
    }

    /**
     * Span 패턴 확인 - 연속된 b, i, u, strike 태그를 합친다.
     */
    public static String patternCheck(String tmpStr) {

        // Works on the whole string with no regard to nesting. "<b>a</b><b>c</b>" becomes
        // "<b>ac</b>", and the same happens for i, u and strike.
        String tmp = tmpStr;

        tmp = tmp.replace("</b><b>", "");
        tmp = tmp.replace("</i><i>", "");
        tmp = tmp.replace("</u><u>", "");
        tmp = tmp.replace("</strike><strike>", "");

        return tmp;
    }

    /**
     * Clean html contents and convert to span text.
     */
    public static Spanned fromHtml(String source) {
        // Any exception during cleanup or parsing yields an empty SpannableStringBuilder instead.
        // If HtmlCleaner finds no body, the null from parseHtml is returned as it is.
        Spanned result;
        try {
            String tmpStr = source;
            // Empty spans are dropped, and a span holding only a break is reduced to the break,
            // before breaks are turned into text.
            tmpStr = tmpStr.replaceAll("<span></span>", "");
            tmpStr = tmpStr.replaceAll("<span><br></span>", "<br>");
            // Removes the extra <br> that toHtml adds after a trailing break; the 4 is the length
            // of "<br>".
            if(tmpStr.endsWith("<br><br>")){
                tmpStr = tmpStr.substring(0, tmpStr.length() - 4);
            }

            // Only the exact lowercase "<br>" becomes a newline here. Other forms, such as "<BR>"
            // or "<br/>", stay tags and are handled by isBrTag during the tree walk.
            tmpStr = tmpStr.replaceAll("<br>", "\n");
            result = parseHtml(tmpStr);

        } catch (Exception e) {
            e.printStackTrace();
            result = new SpannableStringBuilder();
        }

        return result;
    }

    /**
     * Cleans the html with HtmlCleaner and converts the body to span text.
     */
    private static Spanned parseHtml(String tmpStr) throws IOException {

        // Cleans the markup and converts every body element found anywhere under the root into one
        // SpannableStringBuilder. It returns null when there is no body.
        HtmlCleaner htmlCleaner = new HtmlCleaner();
        List<? extends TagNode> list = htmlCleaner.clean(tmpStr).getElementListByName("body", true);

        if (list.isEmpty()) {
            return null;
        }

        // Span 텍스트
        SpannableStringBuilder spannedText = new SpannableStringBuilder();

        // 라인피드 분석기
        LineFeedMaker lineFeedMaker = new LineFeedMaker();

        Iterator<? extends TagNode> it = list.iterator();
        while (it.hasNext()) {
            TagNode node = it.next();

            if (TextUtils.isEmpty(node.getName())) {
                continue;
            }

            if (node.getName().equalsIgnoreCase("body")) {

                // Each body starts with no inherited formatting. Its TagObject starts at the
                // current end of the text, so several bodies are appended one after another.
                Map<HtmlAttributeType, String> attributes = new HashMap<>();
                TagObject tagObject = new TagObject(node, spannedText.length());
                recursiveParseTag(spannedText, tagObject, lineFeedMaker, attributes);
            }
        }
        return spannedText;
    }

    /**
     * Walks the tree depth-first. A text node appends its unescaped text and sets spans for every
     * attribute inherited from its ancestors over exactly that text. A tag node adds its own
     * attribute to a copy of the map and recurses into its children, putting newlines between
     * siblings. Spans are set only at text nodes, so a tag's formatting is split across the text
     * runs under it.
     */
    private static void recursiveParseTag(SpannableStringBuilder spannedText, TagObject tagObject, LineFeedMaker lineFeedMaker, Map<HtmlAttributeType, String> attributes) {
        if (tagObject.isInvalid()) {
            return;
        }

        if (tagObject.isContentNode()) {
            ContentNode contentNode = tagObject.getContentNode();
            lineFeedMaker.findLineFeed(spannedText);
            String text = unescapeHtmlString(contentNode.getContent());
            // Windows line endings are reduced to \n so that offsets count one character per line
            // break.
            spannedText.append(text.replaceAll("\r\n", "\n"));
            tagObject.end = spannedText.length();
            applyAttributes(spannedText, tagObject, attributes);

        } else {

            TagNode parentsNode = tagObject.getTagNode();
            List<? extends BaseToken> children = parentsNode.getAllChildren();
            if (children.isEmpty()) {
                return;
            }

            // The copy stops a child's formatting from leaking to its siblings. An inner tag of
            // the same kind overwrites the inherited value, so in nested colored spans the inner
            // color wins.
            Map<HtmlAttributeType, String> currentAttributes = new HashMap<>(attributes);

            findAttributes(tagObject, currentAttributes);

            int size = children.size();
            for (int i = 0; i < size; i++) {
                Object baseToken = children.get(i);
                // A br sibling always leads to exactly one newline before the next sibling,
                // whatever that sibling is. Otherwise a newline is added when either neighbour is
                // a block. Example: "<p>a</p><p>b</p>" gives "a\nb"; the br node itself has no
                // children and adds nothing.
                if (i > 0) {
                    Object beforeToken = children.get(i - 1);
                    if (isBrTag(beforeToken) && !isBlockElement(baseToken)) {
                        spannedText.append("\n");
                    } else {
                        if (isBlockElement(beforeToken) || isBlockElement(baseToken)) {
                            spannedText.append("\n");
                        }
                    }
                }

                // The child's start is taken after any newline above, so the separator is not
                // covered by the child's spans.
                TagObject child = new TagObject(baseToken, spannedText.length());
                recursiveParseTag(spannedText, child, lineFeedMaker, currentAttributes);
            }
        }
    }

    /**
     * Treats p, div, blockquote and h1 to h6 as blocks. Content nodes and null are never blocks.
     */
    private static boolean isBlockElement(Object baseToken) {
        boolean blockElement = false;
        if (baseToken == null)
            return false;

        if (!(baseToken instanceof TagNode))
            return false;

        TagNode tagNode = (TagNode)baseToken;
        String name = tagNode.getName();

        if (name.equalsIgnoreCase("p")
                || name.equalsIgnoreCase("div")
                || name.equalsIgnoreCase("blockquote")
                || isHeadingTag(name)) {
            blockElement = true;
        }

        return blockElement;
    }

    private static boolean isBrTag(Object baseToken) {
        if (baseToken == null)
            return false;

        if (!(baseToken instanceof TagNode))
            return false;

        TagNode tagNode = (TagNode)baseToken;
        String name = tagNode.getName();

        return name.equalsIgnoreCase("br");
    }

    /**
     * Each tag adds at most one kind of attribute; span is the only tag that can add several,
     * through findSpanAttributes. The value is empty except for links (the href), headings (the
     * level digit) and the span entries.
     */
    private static void findAttributes(TagObject tagObject, Map<HtmlAttributeType, String> attributes) {
        if (tagObject == null || !tagObject.isTagNode())
            return;

        TagNode tagNode = tagObject.getTagNode();
        String name = tagNode.getName();
        if (name.equalsIgnoreCase("strong") || name.equalsIgnoreCase("b")) {
            attributes.put(HtmlAttributeType.BOLD, "");
        } else if (name.equalsIgnoreCase("em") || name.equalsIgnoreCase("cite") || name.equalsIgnoreCase("dfn") || name.equalsIgnoreCase("i")) {
            attributes.put(HtmlAttributeType.ITALIC, "");
        } else if (name.equalsIgnoreCase("big")) {
            attributes.put(HtmlAttributeType.BIG, "");
        } else if (name.equalsIgnoreCase("small")) {
            attributes.put(HtmlAttributeType.SMALL, "");
        } else if (name.equalsIgnoreCase("blockquote")) {
            attributes.put(HtmlAttributeType.BLOCK_QUOTE, "");
        } else if (name.equalsIgnoreCase("tt")) {
            attributes.put(HtmlAttributeType.TYPEFACE_SPAN, "");
        } else if (name.equalsIgnoreCase("a")) {
            attributes.put(HtmlAttributeType.HYPER_LINK, tagNode.getAttributeByName("href"));
        } else if (name.equalsIgnoreCase("u")) {
            attributes.put(HtmlAttributeType.UNDER_LINE, "");
        } else if (name.equalsIgnoreCase("strike")) {
            attributes.put(HtmlAttributeType.STRIKE, "");
        } else if (name.equalsIgnoreCase("sup")) {
            attributes.put(HtmlAttributeType.SUPER_SCRIPT, "");
        } else if (name.equalsIgnoreCase("sub")) {
            attributes.put(HtmlAttributeType.SUB_SCRIPT, "");
        } else if (isHeadingTag(name)) {
            // isHeadingTag guarantees the second character is a digit from 1 to 6; setHeader
            // relies on this to index HEADER_SIZES.
            attributes.put(HtmlAttributeType.HEADING, String.valueOf(name.charAt(1)));
        } else if(name.equalsIgnoreCase("span")){
           findSpanAttributes(attributes, tagNode);
        }
    }

    private static boolean isHeadingTag(String tag) {
        return tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h'
                && tag.charAt(1) >= '1' && tag.charAt(1) <= '6';
    }

    /**
     * Turns every attribute gathered for a text node into spans over [start, end). The map is a
     * HashMap, so the spans are added in no fixed order.
     */
    private static void applyAttributes(SpannableStringBuilder spannedText, TagObject tagObject, Map<HtmlAttributeType, String> attributes) {

        Iterator<Map.Entry<HtmlAttributeType, String>> iterator = attributes.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<HtmlAttributeType, String> entry = iterator.next();
            HtmlAttributeType key = entry.getKey();
            String value = entry.getValue();
            if (key == HtmlAttributeType.BOLD) {
                setSpan(spannedText, tagObject, new StyleSpan(Typeface.BOLD));
            } else if (key == HtmlAttributeType.ITALIC) {
                setSpan(spannedText, tagObject, new SEItalicStyleSpan());
            } else if (key == HtmlAttributeType.BIG) {
                setSpan(spannedText, tagObject, new RelativeSizeSpan(1.25f));
            } else if (key == HtmlAttributeType.SMALL) {
                setSpan(spannedText, tagObject, new RelativeSizeSpan(0.8f));
            } else if (key == HtmlAttributeType.BLOCK_QUOTE) {
                setSpan(spannedText, tagObject, new QuoteSpan());
            } else if (key == HtmlAttributeType.TYPEFACE_SPAN) {
                setSpan(spannedText, tagObject, new TypefaceSpan("monospace"));
            } else if (key == HtmlAttributeType.HYPER_LINK) {
                setURLSpan(spannedText, tagObject, value);
            } else if (key == HtmlAttributeType.UNDER_LINE) {
                setSpan(spannedText, tagObject, new SEUnderlineSpan());
            } else if (key == HtmlAttributeType.STRIKE) {
                setSpan(spannedText, tagObject, new StrikethroughSpan());
            } else if (key == HtmlAttributeType.SUPER_SCRIPT) {
                setSpan(spannedText, tagObject, new SESuperScriptSpan());

            } else if (key == HtmlAttributeType.SUB_SCRIPT) {
                setSpan(spannedText, tagObject, new SESubScriptSpan());
            } else if (key == HtmlAttributeType.HEADING) {
                setHeader(spannedText, tagObject, value);
            } else if(HtmlAttributeType.isSpanAttributeType(key)){
                setSpanCss(spannedText, tagObject, key, value);
            }
        }
    }


    /**
     * class 속성 - se_fs_, se_ff_ 값 찾기
     * style 속성 - 아래 속성 찾기
     *               - background-color
     *               - color
     * color 속성
     */
    private static void findSpanAttributes(Map<HtmlAttributeType, String> attributes, TagNode tagNode){

        // Reads the size and family back from the class names toHtml writes. "se_fs_" and "se_ff_"
        // are both 6 characters long, so substring(6) keeps just the value.
        String classAttr = tagNode.getAttributeByName("class");

        if(!StringUtils.isEmpty(classAttr)){ // se_fs, se_ff
            String[] classStr = classAttr.split(" ");

            for(String item : classStr){
                if(item.startsWith("se_fs_")){
                    attributes.put(HtmlAttributeType.FONT_SIZE, item.substring(6));
                }

                if(item.startsWith("se_ff_")){
                    attributes.put(HtmlAttributeType.FONT_FAMILY, item.substring(6));
                }
            }
        }

        String styleAttr = tagNode.getAttributeByName("style");

        if(StringUtils.isBlank(styleAttr)){
            return;
        }

        //styles in span tag
        String[] rules = styleAttr.split(";");

        for (String rule : rules) {
            String name = StringUtils.substringBefore(rule, ":").trim();    // e.g. background-color
            String value = StringUtils.substringAfter(rule, ":").trim();

            if(StringUtils.equalsIgnoreCase(name, "color")){
                attributes.put(HtmlAttributeType.COLOR, value);
            }else if (StringUtils.equalsIgnoreCase(name, "background-color")){
                attributes.put(HtmlAttributeType.BACKGROUND_COLOR, value);
            }
        }

        // A color attribute is read after the style attribute, so it replaces a color given in
        // style.
        String color = tagNode.getAttributeByName("color");

        if(!StringUtils.isBlank(color)){
            attributes.put(HtmlAttributeType.COLOR, color);
        }
    }

    /**
     * Exclusive on both ends, so text later typed at either edge does not take on the span.
     */
    private static void setSpan(SpannableStringBuilder spannedText, TagObject tagObject, Object what) {
        spannedText.setSpan(what, tagObject.start, tagObject.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * A color that cannot be parsed sets no span. The size string is passed to SESpanFontSize as
     * it is. A family is applied only when SEFontTypeController knows the name.
     */
    private static void setSpanCss(SpannableStringBuilder spannedText, TagObject tagObject, HtmlAttributeType key, String value){

        if(key == HtmlAttributeType.COLOR) {
            Integer colorValue = getColorIntegerValue(value);

            if(colorValue != null){
                SESpanForeground spanForeground = new SESpanForeground();
                spanForeground.applySpan(spannedText, tagObject.start, tagObject.end, colorValue, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        else if(key == HtmlAttributeType.BACKGROUND_COLOR) {
            Integer colorValue = getColorIntegerValue(value);

            if(colorValue != null){
                SESpanBackground spanBackground = new SESpanBackground();
                spanBackground.applySpan(spannedText, tagObject.start, tagObject.end, colorValue, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        else if(key == HtmlAttributeType.FONT_SIZE) {

            SESpanFontSize spanFontSize = new SESpanFontSize();
            spanFontSize.applySpan(spannedText, tagObject.start, tagObject.end, value, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else if(key == HtmlAttributeType.FONT_FAMILY) {

            SETypefaceValue typefaceValue = SEFontTypeController.getInstance().get(value);

            if (typefaceValue != null) {
                SESpanTypeface spanTypeface = new SESpanTypeface();
                spanTypeface.applySpan(spannedText, tagObject.start, tagObject.end, typefaceValue, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException when the format is unknown; null is then
     * returned and no color span is set.
     */
    private static Integer getHexColor(String hexColor){

        // Color.parseColor throws IllegalArgumentException on an unknown format; then null is
        // returned and no colour span is set.
        try {
            return android.graphics.Color.parseColor(hexColor);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Example: "rgb(255, 0, 10)" gives "255, 0, 10", then three trimmed parts, then Color.rgb(255,
     * 0, 10). Any count other than three, or missing parentheses, gives null. A non-numeric part
     * makes Integer.parseInt throw, and fromHtml's catch then returns empty text.
     */
    private static Integer getRgbColor(String rgbColor){

        String rgbValue = StringUtils.substringBetween(rgbColor, "(", ")");
        String[] separated = StringUtils.split(rgbValue,",");

        if(separated == null || separated.length != 3)
            return null;

        String strRed = separated[0].trim();
        String strGreen = separated[1].trim();
        String strBlue = separated[2].trim();

        return android.graphics.Color.rgb(Integer.parseInt(strRed),Integer.parseInt(strGreen),Integer.parseInt(strBlue));
    }

    /**
     * Only values starting with "rgb(" (in any case) or "#" are read. Named colors such as "red"
     * give null, so no span is set for them.
     */
    private static Integer getColorIntegerValue(String value){

        if(StringUtils.startsWithIgnoreCase(value, "rgb(")){
            return getRgbColor(value);
        }else if(StringUtils.startsWithIgnoreCase(value, "#")){
            return getHexColor(value);
        }

        return null;
    }

    private static void setURLSpan(SpannableStringBuilder spannedText, TagObject tagObject, String url) {
        spannedText.setSpan(new URLSpan(url), tagObject.start, tagObject.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Example: h2 stores "2", which gives index 1, a 1.4 times RelativeSizeSpan and a bold
     * StyleSpan. Because isHeadingTag limits the level to 1 through 6, the index stays within
     * HEADER_SIZES.
     */
    private static void setHeader(SpannableStringBuilder spannedText, TagObject tagObject, String headerType) {
        if (!NumberUtils.isNumber(headerType)) {
            return;
        }
        int headerIndex = Integer.parseInt(headerType) - 1;
        spannedText.setSpan(new RelativeSizeSpan(HEADER_SIZES[headerIndex]), tagObject.start, tagObject.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedText.setSpan(new StyleSpan(Typeface.BOLD), tagObject.start, tagObject.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Pairs an HtmlCleaner token with the text offset where its output begins. end is set only for
     * content nodes, once their text has been appended.
     */
    private static class TagObject {

        Object object;
        int start;
        int end;

        private TagObject(Object object, int start) {
            this.start = start;
            this.object = object;
        }

        public ContentNode getContentNode() {
            if (!isContentNode()) {
                return null;
            }
            return (ContentNode) object;
        }

        public TagNode getTagNode() {
            if (!isTagNode()) {
                return null;
            }
            return (TagNode) object;
        }

        /**
         * Any token that is neither a TagNode nor a ContentNode, for example a comment, counts as
         * invalid, and recursiveParseTag skips it.
         */
        public boolean isInvalid() {
            return object == null || !(object instanceof TagNode || object instanceof ContentNode);
        }

        public boolean isTagNode() {
            return !isInvalid() && object instanceof TagNode;
        }

        public boolean isContentNode() {
            return !isInvalid() && object instanceof ContentNode;
        }
    }
}
