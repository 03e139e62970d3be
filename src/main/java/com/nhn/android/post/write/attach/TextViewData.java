/*
 * Wraps a PostEditorRichEditor as a text block in the post editor and mirrors its text into a
 * TextAttach. The editor is filled once from the given attachment's content. The attachment this
 * object keeps starts empty and receives the editor's text, converted to HTML and back, only when
 * getTempSavedJson runs. Static helpers work out where a new block goes relative to the focused
 * editor, and they split that editor's text at the cursor so the new block lands between the two
 * halves. Hashtags are read straight from the live editor text.
 */
package com.nhn.android.post.write.attach;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.post.R;
import com.nhn.android.post.tools.ScreenUtility;
import com.nhn.android.post.write.ClipEditorActivity;
import com.nhn.android.post.write.tag.HashTagRegexPattern;
import com.nhn.android.post.write.text.HtmlConverter;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.childview.PostEditorRichEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class TextViewData extends PostViewData {
    private PostEditorRichEditor richEditor;

    public TextViewData(Context context, TextAttach attach) {
        super();
        initView(context, attach.getContent());
        // The passed attachment only seeds the view; from here on, a new empty TextAttach is the
        // model.
        setAttach(new TextAttach());
    }

    public static int findIndexOfNewView(PostEditorLayout layout, PostEditorRichEditor richEditor) {
        // Gives -1 unless both arguments are non-null and the editor has focus.
        if (layout != null && richEditor != null && richEditor.isFocused()) {
            int targetIndex = layout.indexInEditorOf(richEditor);

            // Inserts after the editor, or at the editor's own index (before it) when the cursor
            // is at position 0. Example: an editor at index 2 gives 3, or 2 with the cursor at the
            // start. An index not below the child count gives -1.
            if (layout.getChildCountInEditor() > targetIndex) {
                targetIndex++;
                if (richEditor.getSelectionStart() == 0) {
                    targetIndex--;
                }
                return targetIndex;
            }
        }
        return -1;
    }

    /**
     * 블럭의 커서를 기준으로 화면입력시 텍스트 영역을 나눈다.
     */
    public static void divideWhenAddViewInTextArea(ClipEditorActivity clipEditorActivity, int insertIndex, PostEditorRichEditor richEditor) {
        if (clipEditorActivity == null || richEditor == null || !richEditor.isFocused()) {
            return;                                                             // 포커싱이 없으면 체크하는 의미가 없음.
        } else if (StringUtils.isEmpty(richEditor.getText())) {
            clipEditorActivity.removeRichEditorWhenEmpty(richEditor);           // 방금편집중인 리치에디터가 빈 컨텐츠일 경우 삭제한다.
            return;
        }

        try {
            // [CASE]: 평문 영역에 커서가 있고 콘텐츠 사이의 경우에는 분리한다.
            if (richEditor.getSelectionEnd() >= richEditor.getText().length()) {
                return;                                                         // 커서의 위치가 콘테츠 마지막이므로 추가텍스트 영역은 없다고 의미함.
            } else {
                // The tail after the selection end moves to a new block at insertIndex, e.g.
                // "hello world" with the cursor at 5 leaves "hello" and adds " world". A blank
                // tail stays where it is.
                CharSequence appendText = richEditor.getText().subSequence(richEditor.getSelectionEnd(), richEditor.getText().length());

                if (StringUtils.isBlank(appendText)) {
                    return;
                }
                TextViewData appendTextViewData = (TextViewData) clipEditorActivity.addAttachmentToPostEditor(new TextAttach(""), insertIndex, false);
                appendTextViewData.setContents(appendText);
                // The tail is deleted only after the new block holds its copy. Any Throwable in
                // this step is swallowed, so a failure leaves whatever was already done.
                richEditor.getText().delete(richEditor.getSelectionEnd(), richEditor.getText().length());
            }
        } catch (Throwable e) {

        }

    }

    private static String findEditTextValue(Spanned spanned) {
        if (spanned == null) {
            return null;
        }
        // Converts the spans to HTML, escapes the result and then unescapes HTML4 entities; null
        // input gives null.
        return StringEscapeUtils.unescapeHtml4(HtmlConverter.escapeHtmlString(HtmlConverter.toHtml(spanned)));
    }

    private void initView(Context context, String text) {
        richEditor = new PostEditorRichEditor(context);

        PostEditorLayout.LayoutParams layoutParams = new PostEditorLayout.LayoutParams(PostEditorLayout.LayoutParams.MATCH_PARENT, PostEditorLayout.LayoutParams.WRAP_CONTENT);
        richEditor.setLayoutParams(layoutParams);

        richEditor.setFocusableInTouchMode(true);
        richEditor.setLineSpacing(0f, 1.2f);
        richEditor.setIncludeFontPadding(false);
        int paddingTop = (int) ScreenUtility.getPixelFromDP(4);
        int paddingBottom = (int) ScreenUtility.getPixelFromDP(1);
        richEditor.setPadding(0, paddingTop, 0, paddingBottom);
        richEditor.setHint(context.getString(R.string.post_editor_input_text_content_please));
        richEditor.setHintTextColor(context.getResources().getColor(R.color.gray_cccccc));

        if (!TextUtils.isEmpty(text)) {
            String replaceText = text;
            // Html.fromHtml treats raw newlines as whitespace, so they become <br> to keep the
            // line breaks.
            if (text.contains("\n")) {
                replaceText = text.replaceAll("\n", "<br>");
            }
            Spanned spanned = Html.fromHtml(replaceText);
            richEditor.setText(spanned);
        }

        setView(richEditor);
    }

    public List<String> applyHashTag() {
        // Each match loses one leading '#' and is cut to 20 chars, e.g.
        // "#abcdefghijklmnopqrstuvwxyz" gives "abcdefghijklmnopqrst". Duplicates are kept, and the
        // order follows the text.
        Matcher tagPatternMatcher = HashTagRegexPattern.VALID_HASHTAG.matcher(richEditor.getText());
        List<String> keywordList = new ArrayList<>();
        while (tagPatternMatcher.find()) {
            String word = tagPatternMatcher.group(0);
            if (StringUtils.startsWith(word, "#")) {
                word = StringUtils.substringAfter(word, "#");
            }
            if (word.length() > 20) {
                word = StringUtils.substring(word, 0, 20);
            }
            keywordList.add(word);
        }

        return keywordList;
    }

    public void setOnSelectionChangerListener(PostEditorRichEditor.OnSelectionChangerListener listener) {
        if (richEditor != null) {
            richEditor.setOnSelectionChangerListener(listener);
        }
    }

    public void setOnFocusListener(View.OnFocusChangeListener listener) {
        if (richEditor != null) {
            richEditor.setOnFocusChangeListener(listener);
        }
    }

    public void setOnKeyEventListener(View.OnKeyListener listener) {
        if (richEditor != null) {
            richEditor.setOnKeyListener(listener);
        }
    }

    @Override
    public String getTempSavedJson() {
        // Copies the editor's current text into the attachment just before the base class
        // serializes it, using the same conversion as findEditTextValue.
        String replaceText = HtmlConverter.escapeHtmlString(HtmlConverter.toHtml(richEditor.getText()));
        ((TextAttach) getAttach()).setContent(StringEscapeUtils.unescapeHtml4(replaceText));

        return super.getTempSavedJson();
    }

    @Override
    public void setGravity(int gravity) {
        // Gravity goes to both the editor and the base class.
        richEditor.setGravity(gravity);
        super.setGravity(gravity);
    }

    @Override
    public long getSize() {
        // Size is the editor's live char count, not the attachment's stored content.
        if (richEditor != null && !TextUtils.isEmpty(richEditor.getText())) {
            return richEditor.getText().length();
        } else {
            return 0;
        }
    }

    @Override
    public String getCurrentInstanceValue() {
        if (getRichEditor() == null) {
            return "";
        }

        String contents = findEditTextValue(getRichEditor().getText());

        return contents;
    }

    public void setContents(CharSequence contents) {
        if (richEditor == null) {
            return;
        }

        richEditor.setText(contents);
    }

    @Override
    public void destroyView() {
        // Afterwards the attachment and the editor are null, so isEmpty returns true and
        // getCurrentInstanceValue returns "".
        super.destroyView();
        this.setAttach(null);
        richEditor = null;
    }

    @Override
    public List<String> getTags() {
        return applyHashTag();
    }

    public boolean isEmpty() {
        return richEditor == null || StringUtils.isBlank(richEditor.getText());
    }

    public PostEditorRichEditor getRichEditor() {
        return richEditor;
    }
}
