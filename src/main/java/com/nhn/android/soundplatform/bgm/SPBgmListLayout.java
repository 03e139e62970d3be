/*
 * Renders one category as a titled row: inflates the row layout, shows the feeling label, and
 * attaches an SPBgmItemAdapter in a horizontal SPLinearLayoutManager. The setters and notifyItem
 * forward to that adapter, so a parent can pass shared listener and selection state to every row.
 */
package com.nhn.android.soundplatform.bgm;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nhn.android.soundplatform.R;

public class SPBgmListLayout extends LinearLayout {
    private TextView tvBgmType;
    private RecyclerView recyclerView;

    private SPBgmFeeling feelingList;
    private SPBgmItemAdapter bgmAdapter;
    private View bottomLine;

    public SPBgmListLayout(Context context) {
        super(context);
        initView();
    }

    public SPBgmListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SPBgmListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SPBgmListLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setBgmItemClickListener(SPBgmItemListener bgmItemClickListener) {
        if(bgmAdapter != null) {
            bgmAdapter.setBgmItemClickListener(bgmItemClickListener);
        }
    }

    public void setBgmVO(SPBgmVO selected, SPBgmVO focused) {
        if(bgmAdapter != null) {
            bgmAdapter.setBgmVO(selected, focused);
        }
    }

    /**
     * The last row hides its divider by making it transparent; the others draw it in a light gray.
     */
    public void setLastPosition(boolean isLast) {
        bottomLine.setBackgroundColor(isLast ? Color.TRANSPARENT : Color.parseColor("#e8e8e8"));
    }

    /**
     * Replaces the adapter's list with the category's tracks and calls notifyDataSetChanged so
     * that every item is bound again.
     */
    public void setFeelingList(SPBgmFeeling feelList) {
        this.feelingList = feelList;

        if(tvBgmType != null) {
            tvBgmType.setText(feelingList.getFeeling());
        }

        if(bgmAdapter != null) {
            bgmAdapter.setList(feelingList.getList());
            bgmAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from every constructor, so the views and the adapter exist before any setter is used.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_bgm_list_item, this);

        tvBgmType = findViewById(R.id.tv_select_bgm_type);
        recyclerView = findViewById(R.id.h_list_bgm_list);
        bottomLine = findViewById(R.id.view_bottom_line);

        bgmAdapter = new SPBgmItemAdapter(getContext());

        SPLinearLayoutManager horizontalLayout = new SPLinearLayoutManager(getContext());
        horizontalLayout.setOrientation(SPLinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(horizontalLayout);
        recyclerView.setAdapter(bgmAdapter);
    }

    /**
     * Refreshes the previously focused item in this row when the categories match; the adapter
     * ignores other categories.
     */
    public void notifyItem(SPBgmVO bgmVO) {
        bgmAdapter.notifyItem(bgmVO);
    }
}
