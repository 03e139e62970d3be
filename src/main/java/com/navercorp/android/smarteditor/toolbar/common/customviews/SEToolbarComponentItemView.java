/*
 * Builds a toolbar button view with its own icon, label and red-dot child views, drawn in one of
 * two looks: a bare icon, or an icon above a text label on a panel background. Icon, label, colors
 * and background come from XML attributes or setters, but they reach the children only when
 * setItemStyle runs, so setters must come first. onMeasure and onLayout branch on the stored style
 * to size and place the children, and they pin the red dot to the icon's top-right corner.
 */
package com.navercorp.android.smarteditor.toolbar.common.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class SEToolbarComponentItemView extends SEToolbarItemView {

    public static final int ITEM_TEXT_SIZE = 13;

    private int mItemStyle;
    private int iconSrc;
    private int moreIconSrc;
    private String descText;
    private ColorStateList textColor;
    /**
     * The pressed state comes before the empty state set, which matches every state, so pressed
     * shows the first color and every other state shows the second.
     */
    private ColorStateList defTextColor = new ColorStateList(
            new int[][] {
                    new int[] { android.R.attr.state_pressed},
                    new int[] { }
            },
            new int[] {

                    Color.rgb(0, 199, 60),
                    Color.rgb(85, 85, 85)
            });
    private Drawable moreBackgroundColor;

    private TextView mItemTextView;
    private ImageView mIconImageView;
    private View mRedDot;
    private boolean mRedDotEnable;

    public SEToolbarComponentItemView(Context context) {
        super(context);
        init(context, null);
    }

    public SEToolbarComponentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SEToolbarComponentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        if(attrs != null){
            // Attributes are read only when the view is inflated from XML; views created in code
            // start with zero resource ids and null text, color and background until setters fill
            // them.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SEToolbarItemView, 0, 0);
            iconSrc = array.getResourceId(R.styleable.SEToolbarItemView_iconSrc, 0);
            moreIconSrc = array.getResourceId(R.styleable.SEToolbarItemView_moreIconSrc, 0);
            moreBackgroundColor = array.getDrawable(R.styleable.SEToolbarItemView_moreBackground);
            descText = array.getString(R.styleable.SEToolbarItemView_moreText);
            textColor = array.getColorStateList(R.styleable.SEToolbarItemView_moreTextColor);
            array.recycle();
        }
        // Starts GONE until some caller changes its visibility.
        this.setVisibility(GONE);

        mIconImageView = new ImageView(context);
        mIconImageView.setScaleType(ImageView.ScaleType.CENTER);

        mItemTextView = new TextView(context);
        mItemTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ITEM_TEXT_SIZE);
        mItemTextView.setGravity(Gravity.CENTER);

        // The dot is a square with reddot_size on each side, which onLayout relies on when it uses
        // the dot's width for both axes.
        ViewGroup.LayoutParams layoutParamsRedDot = new ViewGroup.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.reddot_size), context.getResources().getDimensionPixelSize(R.dimen.reddot_size));
        mRedDot = new View(context);
        mRedDot.setLayoutParams(layoutParamsRedDot);
        mRedDot.setBackground(context.getResources().getDrawable(R.drawable.gp_shape_red_circle));


        // Child order sets drawing order, and the dot, added last, draws above the icon.
        addView(mIconImageView);
        addView(mItemTextView);
        addView(mRedDot);
    }

    private void setToolbarItemStyle() {

        mIconImageView.setImageResource(iconSrc);
        mItemTextView.setVisibility(View.GONE);
        setBackgroundColor(0x00000000);
    }

    /**
     * A null color or background from attributes falls back to defTextColor and the built-in
     * more-background drawable.
     */
    private void setMoreItemStyle() {

        mIconImageView.setImageResource(moreIconSrc);
        mItemTextView.setText(descText);
        mItemTextView.setVisibility(View.VISIBLE);
        mItemTextView.setTextColor(textColor == null ? defTextColor : textColor);
        setBackground(moreBackgroundColor == null ? getResources().getDrawable(
                R.drawable.se_btn_selector_smart_editor_more_background) : moreBackgroundColor);
    }

    // style 1: item of the "more" panel, otherwise: plain toolbar item
    public void setItemStyle(int style) {

        mItemStyle = style;
        // Only 1 selects the labelled look, while onMeasure and onLayout test for 0, so any other
        // value such as 2 gets the bare-icon look with the labelled sizing and placement.
        if(1 == style){
            setMoreItemStyle();
        }else{
            setToolbarItemStyle();
        }
    }

    @Override
    public void setIconResource(int id) {

        iconSrc = id;
    }

    public void setItemText(int id){
        descText = getContext().getResources().getString(id);
    }

    public void setItemText(String text) {
        descText = text;
    }

    public void setMoreIconResource(int id) {
        moreIconSrc = id;
    }

    public void setTextColor(int resId){
        // On a parse or read failure the stack trace is printed and textColor keeps its previous
        // value; the parser is closed in every case.
        XmlResourceParser parser = getResources().getXml(resId);
        try {
            textColor = ColorStateList.createFromXml(getResources(), parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Measure Children
        measureChild(mIconImageView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mItemTextView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mRedDot, widthMeasureSpec, heightMeasureSpec);

        // Style 0 sets the width to the icon's width, widened by the dot's width when the dot is
        // on; the height, and both sizes for other styles, take the incoming measure spec values
        // as given.
        if (mItemStyle == 0){
            if (mRedDotEnable){
                setMeasuredDimension(mIconImageView.getMeasuredWidth()+mRedDot.getMeasuredWidth(), heightMeasureSpec);
            }else {
                setMeasuredDimension(mIconImageView.getMeasuredWidth(), heightMeasureSpec);
            }
        }else{
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int itemWidth = getMeasuredWidth();
        final int itemHeight = getMeasuredHeight();

        if (mItemStyle == 0){
            int l_icon =  (itemWidth - mIconImageView.getMeasuredWidth())/2;
            int t_icon = (itemHeight - mIconImageView.getMeasuredHeight())/2;
            int r_icon = l_icon + mIconImageView.getMeasuredWidth();
            int b_icon = t_icon + mIconImageView.getMeasuredHeight();
            mIconImageView.layout(l_icon, t_icon, r_icon, b_icon);
        }else{
            //layout mIconImageView
            int l_icon =  (itemWidth - mIconImageView.getMeasuredWidth())/2;
            // Icon and label are stacked and centered as a pair: a height of 100, an icon of 40
            // and a label of 20 put the icon at 20–60 and the label at 60–80.
            int t_icon = (itemHeight - mIconImageView.getMeasuredHeight() - mItemTextView.getMeasuredHeight())/2;
            int r_icon = l_icon + mIconImageView.getMeasuredWidth();
            int b_icon = t_icon + mIconImageView.getMeasuredHeight();
            mIconImageView.layout(l_icon, t_icon, r_icon, b_icon);

            //layout mItemTextView
            int l_text = (itemWidth - mItemTextView.getMeasuredWidth())/2;
            int t_text = mIconImageView.getBottom();
            int r_text = l_text + mItemTextView.getMeasuredWidth();
            int b_text = t_text + mItemTextView.getMeasuredHeight();
            mItemTextView.layout(l_text, t_text, r_text, b_text);
        }

        //layout reddot of IconImageView
        if (mRedDotEnable){
            mRedDot.setVisibility(View.VISIBLE);
            // Centers the dot on the icon's top-right corner: with a 10-pixel dot, the icon's
            // right edge at 70 and its top at 30, the dot spans 65–75 across and 25–35 down.
            mRedDot.layout(mIconImageView.getRight()-mRedDot.getMeasuredWidth()/2,
                    mIconImageView.getTop()-mRedDot.getMeasuredWidth()/2,
                    mIconImageView.getRight()+mRedDot.getMeasuredWidth()/2,
                    mIconImageView.getTop()+mRedDot.getMeasuredWidth()/2);
            mRedDot.bringToFront();
        }else{ //when reddot status is changed
            // A new View starts visible, so the dot stays shown until a layout pass runs with the
            // dot off; setRedDotEnable only stores the flag and does not request that pass.
            if (mRedDot.getVisibility() == View.VISIBLE){
                mRedDot.setVisibility(View.GONE);
            }
        }
    }

    public int getItemStyle() {

        return mItemStyle;
    }

    public void setRedDotEnable(boolean enable){
        mRedDotEnable = enable;
    }
}
