/*
 * A fixed-width menu item holding one centered icon. The icon comes from the iconSrc attribute at
 * inflation, or later from setIconResource. It is measured no wider than 50dp and centered in both
 * directions during layout.
 */
package com.navercorp.android.smarteditor.toolbar.common.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.navercorp.android.smarteditor.R;

public class SEToolbarMenuItemView extends SEToolbarItemView {

    /**
     * Field initializers run after the superclass constructor, so getResources is usable here.
     * 50dp is 150 px at density 3.
     */
    private final int MENU_WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
            getResources().getDisplayMetrics());

    private ImageView mMenuIconView;
    private int iconSrc;

    public SEToolbarMenuItemView(Context context) {
        super(context);
        init(context, null);
    }

    public SEToolbarMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SEToolbarMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Without attrs or an iconSrc value, the icon resource stays 0.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.SEToolbarItemView, 0, 0);
            iconSrc = a.getResourceId(R.styleable.SEToolbarItemView_iconSrc, 0);
            a.recycle();
        }

        mMenuIconView = new ImageView(context);
        mMenuIconView.setScaleType(ImageView.ScaleType.CENTER);
        mMenuIconView.setImageResource(iconSrc);

        addView(mMenuIconView);
    }

    /**
     * The icon may be at most MENU_WIDTH wide and gets the parent's height spec. The item always
     * reports MENU_WIDTH as its width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int menuItemWidthMeasureSpec = MeasureSpec.makeMeasureSpec(MENU_WIDTH,
                MeasureSpec.AT_MOST);

        final int childHeightMeasureSpec = heightMeasureSpec;
        measureChild(mMenuIconView, menuItemWidthMeasureSpec, childHeightMeasureSpec);
        setMeasuredDimension(MENU_WIDTH, heightMeasureSpec);
    }

    @Override
    public void setIconResource(int resId) {
        mMenuIconView.setImageResource(resId);
    }

    /**
     * Centers the icon by halving the spare space, e.g. a 150-wide item and a 72-wide icon leave
     * 39 on each side. An odd leftover pixel ends up on the right or bottom.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int margin_w = (this.getMeasuredWidth() - mMenuIconView.getMeasuredWidth()) / 2;
        int margin_h = (this.getMeasuredHeight() - mMenuIconView.getMeasuredHeight()) / 2;

        int left = margin_w;
        int top = margin_h;
        int right = margin_w + mMenuIconView.getMeasuredWidth();
        int bottom = margin_h + mMenuIconView.getMeasuredHeight();
        mMenuIconView.layout(left, top, right, bottom);
    }

}
