/*
 * A list adapter over temporarily saved posts, backed by postList and, in edit mode, by
 * selectedList, which holds one checkbox flag per index. getView fills each row with a title, a
 * page count and the formatted modify date. It then shows either the action buttons or a check
 * mark that reflects the row's flag. In edit mode a row click toggles that flag, redraws the list,
 * and asks the owning fragment to refresh its list and selection count. Call setPostList before
 * setEditMode(true), so that selectedList gets one entry per post.
 */
package com.nhn.android.post.sub.fragment.temp;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.ViewHolder;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.write.temp.database.TempSavedTemplateType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TempSavedPostAdapter extends BaseAdapter {

    /**
     * The modify date is shown as year.month.day. followed by 24-hour hour:minute, in the device's
     * default locale.
     */
    public static final String TEMP_DATE_FORMAT = "yyyy.MM.dd. HH:mm";

    private List<TempSavedPostVO> postList = new ArrayList<TempSavedPostVO>();

    private boolean isEditMode;

    /**
     * Selection flags that share postList's indices. They are created by setEditMode(true) and are
     * null before that; getView reads them only in edit mode.
     */
    private List<Boolean> selectedList;

    private TempSavePostListFragment mFragment;

    public TempSavedPostAdapter(TempSavePostListFragment tempSavePostListFragment) {
        this.mFragment = tempSavePostListFragment;
    }


    @Override
    public int getCount() {
        return postList.size();
    }

    @Override
    public Object getItem(int position) {
        return postList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID, so an ID identifies a slot and not a particular post
        // once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is, and a new one is inflated only when none is given. So
        // every field below must be set again for each position.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.layout_temp_saved_post_list_item, null);
        }

        final TempSavedPostVO vo = postList.get(position);

        // 제목과 페이지
        setTitle(convertView, vo.getTitle(), vo.getClipCount(), TempSavedTemplateType.find(vo.getTemplateType()).isSimple());
        SimpleDateFormat sdf = new SimpleDateFormat(TEMP_DATE_FORMAT, Locale.getDefault());
        TextView modifyDate = ViewHolder.get(convertView, R.id.tv_date);
        // modifyDate is passed to Date(long), so it is read as milliseconds since the epoch.
        modifyDate.setText(sdf.format(new Date(vo.getModifyDate())));

        View btnCheck = ViewHolder.get(convertView, R.id.btn_check);
        View layoutBtn = ViewHolder.get(convertView, R.id.layout_btn);

        // Edit mode swaps the action buttons for a check mark whose selected state mirrors this
        // row's flag.
        if (isEditMode()) {
            layoutBtn.setVisibility(View.GONE);
            btnCheck.setVisibility(View.VISIBLE);
            btnCheck.setSelected(selectedList.get(position));
        } else {
            layoutBtn.setVisibility(View.VISIBLE);
            btnCheck.setVisibility(View.GONE);
        }

        setBtnEvent(convertView, position, vo);

        return convertView;

    }


    private void setTitle(View convertView, String title, int clipCount, boolean isSimple) {

        TextView titleTextView = ViewHolder.get(convertView, R.id.tv_title);
        TextView pageTextView = ViewHolder.get(convertView, R.id.tv_title_page);

        // On the mobile tab a title is shown as plain text. On the other tab it goes through
        // Html.fromHtml, so markup renders instead of appearing literally. A blank title shows the
        // title placeholder string.
        if (StringUtils.isNotBlank(title)) {
            if(mFragment.isTabMobile()){
                titleTextView.setText(title);
            }else{
                titleTextView.setText(Html.fromHtml(title));
            }
        } else {
            titleTextView.setText(mFragment.getString(R.string.post_editor_cover_please_input_title));
        }

        if (isSimple) {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.p_temp_swipe, 0, 0, 0);
        }

        // The page suffix is shown only for non-simple templates with a positive clip count; for
        // example, clipCount 5 shows " (5p)".
        if (!isSimple && clipCount > 0) {
            pageTextView.setVisibility(View.VISIBLE);
            pageTextView.setText(" (" + clipCount + "p)");
        } else {
            pageTextView.setVisibility(View.GONE);
        }


    }


    private void setBtnEvent(View convertView, final int position, final TempSavedPostVO postVO) {

        final View btnModify = ViewHolder.get(convertView, R.id.btn_modify);
        final View btnSendPc = ViewHolder.get(convertView, R.id.btn_send_pc);

        View viewBtnSplit = ViewHolder.get(convertView, R.id.view_btn_split);
        // The separator and the send-to-PC button are visible only on the mobile tab.
        viewBtnSplit.setVisibility(mFragment.isTabMobile() ? View.VISIBLE : View.GONE);

        btnSendPc.setVisibility(!mFragment.isTabMobile() ? View.GONE : View.VISIBLE);
        btnSendPc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragment.clickSendPc(postVO.getPostNo());
            }
        });

        btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.clickTempSavedPost(postVO);
            }
        });

        // Listeners are set again on every getView because rows are recycled. Each listener
        // captures the current position and post, not those of an earlier bind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside edit mode a row click does nothing, and opening a post goes through the
                // modify button.
                if (!isEditMode) {
                    return;
                }

                togglePosition(position);
                // Redraw so that the check mark shows the toggled flag, then let the fragment
                // refresh and show the new selection count.
                notifyDataSetChanged();

                if(mFragment != null){
                    mFragment.refreshList();
                    refreshSelectCount();
                }

            }

            private void togglePosition(final int position) {
                if (selectedList.get(position)) {
                    selectedList.set(position, false);
                } else {
                    selectedList.set(position, true);
                }
            }
        });
    }

    public void refreshSelectCount() {
        if (mFragment == null) {
            return;
        }
        mFragment.refreshSelectCount(getSelectCount());
    }

    public int getSelectCount() {
        // Returns 0 when flags were never created or the list is empty; otherwise it counts the
        // true entries.
        if (selectedList == null || selectedList.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (Boolean isSelected : selectedList) {
            if (isSelected) {
                count++;
            }
        }
        return count;
    }

    public List<TempSavedPostVO> getSelectedTempPosts() {
        List<TempSavedPostVO> result = new ArrayList<TempSavedPostVO>();
        // Walks from the last index down, so selected posts come out in reverse list order. For
        // example, flags [true, false, true] give post 2, then post 0.
        for (int i = selectedList.size() - 1 ; i >= 0 ;i-- ) {
            if (selectedList.get(i)) {
                result.add(postList.get(i));
            }
        }
        return result;
    }

    public void deleteTempSavedPost(List<TempSavedPostVO> selectedPostList) {
        for (TempSavedPostVO selectedPost : selectedPostList) {
            // List.remove matches with equals, which TempSavedPostVO does not override. So only
            // the same instances that are in postList are removed.
            postList.remove(selectedPost);
        }
        // After deletion the flags are replaced by an empty list, so getSelectCount returns 0.
        selectedList = new ArrayList<Boolean>(postList.size());
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        if (isEditMode) {
            // The flags are rebuilt with one false per post, so entering edit mode always starts
            // with nothing selected.
            selectedList = new ArrayList<Boolean>(postList.size());
            for (int i = 0; i < postList.size(); i++) {
                selectedList.add(Boolean.valueOf(false));
            }
        }
        notifyDataSetChanged();
    }

    public boolean toggleEditMode() {
        // The count is reported before the mode switches, so it reflects the selection of the mode
        // being left.
        refreshSelectCount();
        if (isEditMode) {
            setEditMode(false);
            return false;
        }

        setEditMode(true);
        return true;
    }

    public void setPostList(List<TempSavedPostVO> postList) {
        // Replaces the backing list without notifying observers. The rows redraw only on a later
        // notifyDataSetChanged, for example through setEditMode.
        this.postList = postList;
    }
}
