/*
 * Trims input to the maximum length as its parent does, and also shows a Toast each time input is
 * blocked or cut.
 */
package com.navercorp.android.smarteditor.componentViewHolder;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * 필터 길이를 지정한 기본 InputFilter.LengthFilter 를 확장한 필터
 * LengthFilter 는 최대 길이에실하는 경우 필터가 실행이 되지만 Toast 메시지를 노출할 수 없으므로 이를 해결하기 위해 커스텀한 필터 부여
 */
public class SELengthFilter extends InputFilter.LengthFilter {

    private Context mContext;
    private int mMaxLength;
    private String mWarningMsg;

    public SELengthFilter(Context context, int maxLength, String warningMsg) {
        super(maxLength);
        mMaxLength = maxLength;
        mContext = context;
        mWarningMsg = warningMsg;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left once the replaced range is removed: with max 10, an 8-char text
        // and 2 chars selected, keep = 10 - (8 - 2) = 4.
        int keep = mMaxLength - (dest.length() - (dend - dstart));

        if (keep <= 0) {
            // mWarningMsg is used as a format string, with the max length as its argument.
            Toast.makeText(mContext, String.format(mWarningMsg, mMaxLength), Toast.LENGTH_SHORT).show();
            return "";
        } else if (keep >= end - start) {
            // Returning null accepts the source unchanged.
            return null;
        } else {
            Toast.makeText(mContext, String.format(mWarningMsg, mMaxLength), Toast.LENGTH_SHORT).show();
            // Cuts the source to keep chars, backing off one more when the last kept char is a
            // high surrogate so a surrogate pair is not split; if that leaves nothing, the input
            // is dropped.
            int newEnd = keep + start;
            if (Character.isHighSurrogate(source.charAt(newEnd -1))) {
                --newEnd;
                if (newEnd == start) {
                    return "";
                }
            }
            return source.subSequence(start, newEnd);
        }
    }
}
