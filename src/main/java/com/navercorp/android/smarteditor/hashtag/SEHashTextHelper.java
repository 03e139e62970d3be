/*
 * Tracks the hashtag being typed in an edit text and feeds its text to the presenter.
 * currentHashInfo holds the span: start is the index of '#' and end is the index of the last tag
 * character, so the tag text is subSequence(start + 1, end + 1). The text-change, selection and
 * focus callbacks either update that span and ask for recommendations, or clear it and stop the
 * search. Picking a recommendation replaces the text after '#' with the chosen word plus a space.
 */
package com.navercorp.android.smarteditor.hashtag;

import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.SERecommendedHashTagListView;

public class SEHashTextHelper {

    private SEHashPosition currentHashInfo;

    private SEHashTagPresenter hashTagPresenter;

    private SERecommendedHashTagListView.OnHashItemClickListener listener;

    /**
     * Limits both the backward search for '#' and the forward search for the tag end.
     */
    private final int MAX_LENGTH = 20;

    private final char HASH_CHAR = '#';

    /**
     * Characters that are not letters or digits end a tag, except the ones listed here.
     */
    private final char[] NOT_BLOCK_CHAR = new char[]{'_'};

    public SEHashTextHelper(SEHashTagPresenter presenter, final SEEditText hashEditText) {
        this.hashTagPresenter = presenter;

        listener = new SERecommendedHashTagListView.OnHashItemClickListener() {
            @Override
            public void onItemClicked(String selectedHashText) {

                if (currentHashInfo != null) {

                    SEConfigs.sendNclicks("3tg.list");

                    // Example: with '#' at 5 and selected text "cat", the text fills 6 to 8, a
                    // space goes at 9, and the cursor lands at 5 + 3 + 2 = 10, just after the
                    // space.
                    int cursor = currentHashInfo.start + selectedHashText.length() + 2 /* cursor 위치 계산 처리*/;

                    hashEditText.setText(hashEditText.getText().replace(currentHashInfo.start + 1, currentHashInfo.end + 1, selectedHashText + " "));
                    hashEditText.setSelection(cursor);
                }

            }
        };
    }

    /**
     * 1. 새로운 글자를 편집한 경우
     * 2. cursor 를 변경한 경우
     * 3. 글자를 삭제한 경우
     */
    public void onTextModified(CharSequence text, int cursor, int start, int count) throws SEConfigNotDefinedException {

        if ( hashTagPresenter == null ) {
            return ;
        }

        if (Math.abs(count - start) == 1) {

            if (currentHashInfo != null) {
                currentHashInfo.updateEnd(count - start);
            }

            if (isHashText(text, cursor + count - 1)) {
                // isHashText returns true only after currentHashInfo has been set, so the span
                // used here is not null.
                hashTagPresenter.findRecommendedHashList(text.subSequence(currentHashInfo.start + 1, currentHashInfo.end + 1).toString(), listener);

            } else {
                currentHashInfo = null;
                hashTagPresenter.stopSearch();
            }
        } else if (count - start == 0) {
            // 길이 변화가 없는 경우
            if (currentHashInfo != null) {
                hashTagPresenter.findRecommendedHashList(text.subSequence(currentHashInfo.start + 1, currentHashInfo.end + 1).toString(), listener);
            }
        } else {
            currentHashInfo = null;
            hashTagPresenter.stopSearch();
        }
    }

    /**
     * 1. select mode 로 텍스트 선택 후 선택 취소 했을 경우
     * 2. 터치로 텍스트 선택후 cursor를 이동시켰을 경우
     */
    public void onSelectionChanged(int selStart, int selEnd) {

        // Only a collapsed cursor is checked. Example: for a span with start 5 and end 8, cursors
        // 5 to 9 keep the search, while 4 or 10 end it.
        if ((selEnd - selStart == 0)
                && (currentHashInfo != null
                && (currentHashInfo.start > selStart || selStart > (currentHashInfo.end + 1)))) {

            currentHashInfo = null;
            hashTagPresenter.stopSearch();
        }
    }

    private boolean isHashText(CharSequence text, int cursor) {
        boolean isHashText = false;

        if (text.length() > 0 && cursor >= 0) {
            /* HashInfo 가 없거나 # 이 입력된 경우에만 새로 찾는다 */
            if (currentHashInfo == null || text.charAt(cursor) == HASH_CHAR) {

                /* 최초 인식시 HashInfo 저장함 */
                currentHashInfo = getCurrentHashInfo(text, cursor);
                /* 입력된 문자가 #일 경우 */
                if (text.charAt(cursor) == HASH_CHAR) {
                    isHashText = true;
                }
            }

            /* 앞생성된 HashInfo 에 포함된다면 다시 갱신됨 */
            if (currentHashInfo != null && currentHashInfo.isInCurrentHashText(cursor)) {
                /* blocking 문자가 입력된 경우 해시태그 편집이 아니다 */
                if (isBlockingChar(text.charAt(cursor))) {
                    isHashText = false;
                } else {
                    isHashText = true;
                }
            }
        }

        return isHashText;
    }

    private SEHashPosition getCurrentHashInfo(CharSequence text, int cursor) {

        int start = findStart(text, cursor);

        if (start != -1) {
            int end = findEnd(text, start, cursor);
            return new SEHashPosition(start, end);
        }

        return null;
    }

    /**
     * Walks forward from cursor and stops before '#', a blocking character, the end of the text,
     * or index start + MAX_LENGTH, so the result is at least cursor. Example: in "#ab c" with
     * cursor 1, index 2 'b' extends end to 2, then the space at 3 stops it.
     */
    private int findEnd(CharSequence text, int start, int cursor) {
        int index = cursor;
        int end;

        do {
            end = index;
            ++index;

        } while (!(index >= start + MAX_LENGTH || index >= text.length() //
                || text.charAt(index) == HASH_CHAR || isBlockingChar(text.charAt(index))));

        return end;
    }

    /**
     * Walks back from cursor down to max(cursor - 20, 0) and returns the first '#' index, or -1 if
     * a blocking character or the limit comes first. Example: "hi #tag" with cursor 6 finds '#' at
     * 3.
     */
    private int findStart(CharSequence text, int cursor) {

        int start = -1;
        int lowestPossibleHashPosition = cursor > MAX_LENGTH ? cursor - MAX_LENGTH : 0;
        for (int index = cursor; index >= lowestPossibleHashPosition; --index) {

            if (text.charAt(index) == HASH_CHAR) {
                start = index;
                break;
            } else if (isBlockingChar(text.charAt(index))) {
                break;
            }
        }

        return start;
    }

    private boolean isBlockingChar(char charToCheck) {
        boolean isBlockingChar = false;
        if (!Character.isLetterOrDigit(charToCheck)) {
            isBlockingChar = true;
            for (char notBlockChar : NOT_BLOCK_CHAR) {
                if (notBlockChar == charToCheck) {
                    isBlockingChar = false;
                    break;
                }
            }
        }
        return isBlockingChar;
    }

    public void onTextFocusChanged(boolean hasFocus) {
        // focus를 잃었을때는 current string 없애기
        if (!hasFocus) {
            // Dropping the span on focus loss means the next edit has to find '#' again.
            currentHashInfo = null;

            if (hashTagPresenter != null) {
                hashTagPresenter.stopSearch();
            }
        }
    }

    private class SEHashPosition {
        int start;
        int end;

        SEHashPosition(int start, int end) {
            this.start = start;
            this.end = end;
        }

        /**
         * True for positions after '#' up to end. Example: start 3 and end 6 accept cursors 4 to
         * 6.
         */
        boolean isInCurrentHashText(int cursor) {
            return cursor > start && cursor < end + 1;
        }

        void setEnd(int end) {
            this.end = end;
        }

        void setStart(int start) {
            this.start = start;
        }

        public void updateEnd(int editedFromEnd) {
            //MAX_LENGTH용 범위 확장
            if (editedFromEnd < 0 || end - start <= MAX_LENGTH) {
                end += editedFromEnd;
            }
        }
    }
}
