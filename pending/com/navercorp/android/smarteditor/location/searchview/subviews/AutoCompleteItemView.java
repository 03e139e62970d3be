/*
 * Renders one autocomplete row in the map search list as a single-line text view built in code.
 * Its content is the row's data, taken as a SpannableStringBuilder. The base class's setData
 * stores that data and calls doLayout, which puts it into the text view.
 */
package com.navercorp.android.smarteditor.location.searchview.subviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;

import com.navercorp.android.smarteditor.R;

public class AutoCompleteItemView extends MapListUICellView
{

    private RichTextView mView;

    public AutoCompleteItemView(Context context, Handler handler)
    {
        super(context, handler);
        init();
    }

    private void init()
    {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, mContext.getResources().getDrawable(R.drawable.se_nmap_list_bg_selected));
        bg.addState(new int[]{}, mContext.getResources().getDrawable(R.drawable.se_nmap_list_bg_normal));

        int padding = getPixel(mContext, 22);
        setBackgroundDrawable(bg);
        setPadding(padding, 0, padding, 0);
        setBackgroundColor(Color.WHITE);

        mView = new RichTextView(mContext);
        mView.setHeight(getPixel(mContext, (float)54));
        mView.setTextColor(Color.BLACK);
        mView.setTextSize(17);
        mView.setSingleLine();

        // Pressed is listed first because a ColorStateList uses the first state set that matches,
        // and the empty set matches everything: pressed text is gray, all other text black.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed},
                new int[] {}
        };
        int[] colors = new int[] {
                Color.GRAY,
                Color.BLACK
        };
        ColorStateList list = new ColorStateList(states, colors);
        mView.setTextColor(list);
        addView(mView);
    }

    @Override
    protected void doLayout()
    {
        // This cast means any data given to setData for this row type must be a
        // SpannableStringBuilder; anything else throws ClassCastException.
        SpannableStringBuilder ssb = (SpannableStringBuilder)getListData();
        mView.setText(ssb);
    }

    private int getPixel(Context context, float dp)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 22 dp at density 1.5 gives
        // 33.5, then 33; 54 dp at density 2.0 gives 108.5, then 108.
        int pixels = (int) (dp * scale + 0.5f);
        return pixels;
    }

}
