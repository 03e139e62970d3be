/*
 * Backs a list of series that a post can be filed under. Each row shows the series name, a
 * selection marker, and icons for a non-zero open type and series type. The adapter holds a single
 * selected index, -1 meaning none. The index is set directly or found by series number through
 * init. Each change calls notifyDataSetChanged so rows are redrawn.
 */
package com.nhn.android.post.write.board;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.ViewHolder;
import com.nhn.android.post.tools.ScreenUtility;
import com.nhn.android.post.write.metainfo.MetaDataVO;

import java.util.List;

public class PostSeriesListAdapter extends BaseAdapter {

    private List<MetaDataVO.Series> seriesList;

    private Context context;

    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public PostSeriesListAdapter(Context context, List<MetaDataVO.Series> seriesList) {
        this.context = context;
        this.seriesList = seriesList;
    }

    @Override
    public int getCount() {
        return seriesList.size();
    }

    @Override
    public Object getItem(int position) {
        return seriesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the series number, not the position.
        return seriesList.get(position).getSeriesNo();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_post_board_list_item, null);
        }

        TextView title = ViewHolder.get(convertView, R.id.textview_post_board_list_item);
        ImageView selectedIndi = ViewHolder.get(convertView, R.id.imageview_post_board_list_item);
        ImageView secretIndi = ViewHolder.get(convertView, R.id.imageview_post_board_secret_type);
        ImageView groupIndi = ViewHolder.get(convertView, R.id.imageview_post_board_group_type);

        title.setText(seriesList.get(position).getName());
        // Selection is reset on every bind, because recycled views would otherwise keep another
        // row's state.
        selectedIndi.setSelected(selectedPosition == position);

        // An open type of 0 hides the secret icon. Any other value shows it.
        if (seriesList.get(position).getOpenType() == 0) {
            secretIndi.setVisibility(View.GONE);
        } else {
            secretIndi.setVisibility(View.VISIBLE);
        }

        if (seriesList.get(position).getSeriesType() == 0) {
            groupIndi.setVisibility(View.GONE);
        } else {
            groupIndi.setVisibility(View.VISIBLE);
        }

        // Reserves right padding for the visible icons: 18dp for secret only, 44dp for group only,
        // 62dp for both, 0 for none. It is recomputed on every bind so recycled rows don't keep
        // old padding.
        int paddingRight = 0;
        if (secretIndi.getVisibility() == View.VISIBLE) {
            paddingRight = (int) ScreenUtility.getPixelFromDP(18);
        }
        if (groupIndi.getVisibility() == View.VISIBLE) {
            paddingRight += (int) ScreenUtility.getPixelFromDP(44);
        }
        title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), paddingRight, title.getPaddingBottom());

        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * A series number of 0 leaves the selection unchanged. With no match the selection is also
     * unchanged. If several entries match, the last one wins, and each match triggers a redraw.
     */
    public void init(int seriesNo) {
        if (seriesNo == 0) {
            return;
        }

        for (int index = 0; index < seriesList.size(); index++) {
            if (seriesNo == seriesList.get(index).getSeriesNo()) {
                setSelectedPosition(index);
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


}
