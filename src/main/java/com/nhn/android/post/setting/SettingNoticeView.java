/*
 * A compound settings row. It inflates its own layout into itself, then reads its custom XML
 * attributes to show or hide an optional header, style the top and bottom divider lines and title
 * the menu row. Clicks registered on this view are passed on to the inner menu row. The check
 * state lives only in the inner CheckBox, which callers read and change through this view.
 */
package com.nhn.android.post.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.post.R;

public class SettingNoticeView extends LinearLayout {

    private TextView tvHeaderTitle;
    private View lineTop;
    private View lineBottom;

    private View layoutMenu;

    private TextView tvMenuTitle;
    private CheckBox cbMenuOnOff;

    /**
     * Holds a listener that was set before initView found the menu row, so that initView can
     * attach it once the row exists.
     */
    private OnClickListener clickListener;

    public SettingNoticeView(Context context) {
        this(context, null);
    }

    public SettingNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public SettingNoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {

        setClickable(true);

        LayoutInflater layoutInflator = LayoutInflater.from(getContext());
        // Inflating with this view as root puts the layout's views directly under this
        // LinearLayout, so every findViewById below searches this view's own children.
        View view = layoutInflator.inflate(R.layout.layout_setting_chceckbox, this);

        tvHeaderTitle = (TextView) view.findViewById(R.id.tv_header_title);
        lineTop = view.findViewById(R.id.view_header_line);
        lineBottom = view.findViewById(R.id.view_bottom_line);

        layoutMenu = view.findViewById(R.id.layout_menu);
        tvMenuTitle = (TextView) view.findViewById(R.id.tv_menu_title);
        cbMenuOnOff = (CheckBox) view.findViewById(R.id.cb_menu_on_off);

        // Attributes are read by raw index into the SettingNoticeView styleable. Index 2 is read
        // as a boolean for header visibility, 1 and 3 as the header and menu titles, and 4 and 0
        // as the top and bottom line styles, with false or 0 when an attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingNoticeView);

        boolean visibleHeader = typedArray.getBoolean(2, false);
        String headerTitle = typedArray.getString(1);
        String menuTitle = typedArray.getString(3);

        seteHeader(visibleHeader, headerTitle);
        setLineStyle(lineTop, typedArray.getInt(4, 0));
        setLineStyle(lineBottom, typedArray.getInt(0, 0));
        tvMenuTitle.setText(menuTitle);

        //위임 클릭 리스너
        layoutMenu.setOnClickListener(clickListener);

        // Recycled only after every attribute above has been read, because the array cannot be
        // read after recycling.
        typedArray.recycle();

    }

    /**
     * Hiding uses GONE, so a hidden header takes no space in the row, and its text is still
     * updated.
     */
    public void seteHeader(boolean visible, String headerTitle) {

        tvHeaderTitle.setVisibility(visible ? VISIBLE : GONE);
        tvHeaderTitle.setText(headerTitle);

    }

    public void setTextColor(int color) {
        tvMenuTitle.setTextColor(color);
    }

    /**
     * Maps a style index onto a divider: 0 hides it, 1 shows it as a flat grey fill, 2 shows it
     * with the separator drawable, and any other value shows it with the background it already
     * has. For example, a top-line attribute of 2 makes lineTop visible with
     * bg_setting_sub_separator.
     */
    private void setLineStyle(View view, int index) {

        if (index == 0) {
            view.setVisibility(GONE);
            return;
        }

        view.setVisibility(VISIBLE);

        if (index == 1) {
            view.setBackgroundColor(0xFFE3E3E3);
        } else if (index == 2) {
            view.setBackgroundResource(R.drawable.bg_setting_sub_separator);
        }

    }

    /**
     * Nothing in this class toggles the box when the row is clicked, so the listener given to
     * setOnClickListener decides whether to call toggle or setChecked.
     */
    public boolean isChecked() {
        return cbMenuOnOff.isChecked();
    }

    public void setChecked(boolean checked) {
        cbMenuOnOff.setChecked(checked);
    }

    public void toggle() {
        cbMenuOnOff.toggle();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
        if (layoutMenu != null) {
            layoutMenu.setOnClickListener(clickListener);
        }
    }
}
