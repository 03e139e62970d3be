/*
 * Supplies the two tabs of a tab strip for temporarily saved posts: position 0 is the mobile tab
 * and position 1 is the PC tab. getView inflates a tab layout, takes the title from getTitle, and
 * shows a count badge for that position's saved posts. onTabSelected and onTabUnselected only
 * switch the title's selected state. Set the counts before the strip asks for views, because
 * getView reads them when it builds a tab. selectedPosition is only stored and returned here.
 */
package com.nhn.android.post.sub.fragment.temp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.ViewHolder;
import com.nhn.android.post.home.PagerSlidingTabStrip;

public class TempSavePostListTabAdapter implements PagerSlidingTabStrip.CustomViewTabProvider, PagerSlidingTabStrip.TabAdapter {
    /**
     * Badge counts, read only inside getView. A tab view that is already built does not change
     * when these are set, unless getView runs again.
     */
    private int tempListCountPC = 0;
    private int tempListCountMobile = 0;
    private int selectedPosition = 0;

    private Context context;

    public TempSavePostListTabAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, ViewGroup container) {
        //탭 뷰 지정
        View view = View.inflate(container.getContext(), R.layout.layout_post_list_custom_tab_item, null);
        TextView title = ViewHolder.get(view, R.id.tab_title);
        TextView count = ViewHolder.get(view, R.id.tab_count);

        title.setText(getTitle(position));

        //모바일
        if(position == 0){
            setTempListCount(tempListCountMobile, count);
        }else if(position == 1){
            setTempListCount(tempListCountPC, count);
        }

        return view;
    }

    /**
     * The badge is shown only for a positive count; for example, 3 is shown as "3". For 0 or a
     * negative count the badge is left as the layout inflates it, not hidden here.
     */
    private void setTempListCount(int tempListCount, TextView count){
        if (tempListCount > 0) {
            count.setVisibility(View.VISIBLE);
            count.setText(tempListCount + "");
        }
    }

    @Override
    public void onTabSelected(View tab, ViewGroup container, int position) {
        // Only the title's selected state changes; the count badge is left as it is.
        TextView title = ViewHolder.get(tab, R.id.tab_title);
        title.setSelected(true);
    }

    @Override
    public void onTabUnselected(View tab, ViewGroup container, int position) {
        TextView title = ViewHolder.get(tab, R.id.tab_title);
        title.setSelected(false);
    }

    @Override
    public String getTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.post_editor_temp_save_list_tab_mobile);
            case 1:
                return context.getString(R.string.post_editor_temp_save_list_tab_pc);
        }
        // Any position other than 0 or 1 has no title; getCount keeps the strip to those two
        // positions.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setTempListCountMobile(int tempListCountMobile) {
        this.tempListCountMobile = tempListCountMobile;
    }

    public void setTempListCountPC(int tempListCountPC) {
        this.tempListCountPC = tempListCountPC;
    }
}
