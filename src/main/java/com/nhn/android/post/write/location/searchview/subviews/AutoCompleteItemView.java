/*
 * A list cell that shows one autocomplete suggestion as single-line styled text on a white row.
 * The text view is built once in the constructor. Each later setData call from the base class
 * stores the row data and triggers doLayout, which casts the data and hands it to the text view.
 */
package com.nhn.android.post.write.location.searchview.subviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;

import com.nhn.android.post.R;

public class AutoCompleteItemView extends MapListUICellView
{

    private RichTextView mView;

    public AutoCompleteItemView(Context context, Handler feedbackHandler)
    {
        super(context, feedbackHandler);

        init();
    }

    private void init()
    {
        StateListDrawable bgList = new StateListDrawable();

        Drawable bgSelected = mContext.getResources().getDrawable(
                R.drawable.nmap_list_bg_selected);
        Drawable bgNormal = mContext.getResources().getDrawable(
                R.drawable.nmap_list_bg_normal);

        bgList.addState(new int[]
        {
            android.R.attr.state_pressed
        }, bgSelected);
        // The empty state set matches every state, so it must be added after the pressed entry or
        // the pressed drawable would never be chosen.
        bgList.addState(new int[]
        {}, bgNormal);

        int paddingX = getPixel(mContext, 22);
        setBackgroundDrawable(bgList);
        setPadding(paddingX, 0, paddingX, 0);
        setBackgroundColor(0xffffffff);

        mView = new RichTextView(mContext);
        mView.setHeight(getPixel(mContext, 54));
        mView.setTextColor(Color.BLACK);
        mView.setTextSize(17);
        mView.setSingleLine();
        // Pressed rows show grey text and all others black; the empty catch-all set is listed last
        // because the first matching set wins.
        mView.setTextColor(new ColorStateList(new int[][]
        {
            new int[]
            {
                android.R.attr.state_pressed
            }

            , new int[]
            {}
        }

        , new int[]
        {
            0xff888888, 0xff000000
        }));

        addView(mView);
    }

    @Override
    protected void doLayout()
    {
        // The row data must be a SpannableStringBuilder; any other type throws ClassCastException
        // here.
        SpannableStringBuilder sb = (SpannableStringBuilder)getListData();

        mView.setText(sb);
    }

    private int getPixel(Context context, float size)
    {
        // Converts dp to pixels and rounds to the nearest pixel: at density 2.625, 22 dp gives
        // 57.75 + 0.5 = 58.25, cast to 58.
        return (int)(context.getResources().getDisplayMetrics().density * size + 0.5f);
    }
}
