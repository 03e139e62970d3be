/*
 * In normal editor mode, the view's height is forced to exactly 74% of the screen height; in every
 * other mode it keeps the height spec its parent passes in.
 */
package com.navercorp.android.smarteditor.componentViewLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEFooterView extends RelativeLayout {
    public SEFooterView(Context context) {
        super(context);
    }

    public SEFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SEFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The product is truncated by the int cast, so on a 1999-pixel-tall screen normal mode
        // measures exactly 1479 pixels (1479.26 rounded down), whatever the parent offered.
        super.onMeasure(widthMeasureSpec, SEUtils.editorMode(getContext()) == SEEditorMode.Mode.normal
                ? MeasureSpec.makeMeasureSpec((int)(SEUtils.getScreenSize(getContext()).y * 0.74f), MeasureSpec.EXACTLY)
                : heightMeasureSpec);

    }
}
