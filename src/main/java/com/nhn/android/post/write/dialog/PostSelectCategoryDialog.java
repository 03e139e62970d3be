/*
 * Lets the user pick one series category from a list fetched from the server, inside a transparent
 * dialog fragment. initView sets up the list and buttons and posts requestCategory. That method
 * shows a loading view, loads categories through SeriesCategoryDAO, installs an adapter and
 * scrolls to the preset category. selectedNo is the state shared by the adapter and the complete
 * button: tapping a row sets or clears it and rebinds every row, and complete looks up the
 * matching category and hands it to the listener. Dismissing always notifies the listener's
 * onDismiss first.
 */
package com.nhn.android.post.write.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.comm.dialog.DialogHelper;
import com.nhn.android.post.comm.dialog.TransparentDialogFragment;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategory;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategoryDAO;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategoryResult;
import com.nhn.android.post.tools.ListUtils;
import com.nhn.android.post.write.publish.PublishError;

import java.util.ArrayList;
import java.util.List;

public class PostSelectCategoryDialog extends TransparentDialogFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private View btnClose;
    private View btnComplete;
    private List<SeriesCategory> list = new ArrayList<SeriesCategory>();
    /**
     * Category number of the current selection, or 0 after the user clears a row. It is read by
     * row binding, by the scroll after loading and by the complete button.
     */
    private int selectedNo = 0;

    private SelectCategoryListener listener;

    public interface SelectCategoryListener {
        void onSelectCategory(SeriesCategory category);
        void onDismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_editor_select_category_btn_close:
                dismiss();
                break;
            case R.id.post_editor_select_category_btn_complete:
                NClicksHelper.requestNClicks(NClicksData.SED_SUBJECTOK);

                // With no listener, the complete tap only logs the click and the dialog stays
                // open.
                if (listener != null) {
                    SeriesCategory selectedCategory = null;
                    for (SeriesCategory category : list) {
                        if (category.getCategoryNo() == selectedNo) {
                            selectedCategory = category;
                            break;
                        }
                    }
                    // When no loaded category matches selectedNo (nothing picked, or the list
                    // never loaded), a toast is shown and break leaves the switch with the dialog
                    // still open.
                    if (selectedCategory == null) {
                        PostToast.getInstance().showCenter(getActivity(), PublishError.EMPTY_SERIES_CATEGORY.getMessage());
                        break;
                    }
                    listener.onSelectCategory(selectedCategory);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        listener.onDismiss();
        super.dismiss();
    }

    /**
     * The Integer is unboxed, so null throws NullPointerException; set it before the list loads so
     * the first binding and the scroll after loading use it.
     */
    public void setSelectedCategoryNo(Integer categoryNo) {
        this.selectedNo = categoryNo;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_post_select_category_dialog);
        btnClose = findViewById(R.id.post_editor_select_category_btn_close);
        btnComplete = findViewById(R.id.post_editor_select_category_btn_complete);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        setViewsOnClickListeners(btnClose, btnComplete);

        // Deferred with post so the request, which uses the dialog window for its loading view,
        // runs after initView returns.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                requestCategory();
            }
        });
    }

    class SeriesCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View checkBox;

        public SeriesCategoryViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.tv_post_category_list_item);
            checkBox = itemView.findViewById(R.id.iv_post_category_list_item);
        }
    }

    private void requestCategory() {
        // The loading view is hidden when the response or the error arrives.
        DialogHelper.showSimpleLoading(getDialog().getWindow());

        new SeriesCategoryDAO().getSeriesCategory(new Response.Listener<SeriesCategoryResult>() {
            @Override
            public void onResponse(SeriesCategoryResult list) {
                // The response can arrive after the activity has finished; returning early avoids
                // touching the dialog window and views at that point.
                if (isActivityFinished()) return;

                // A null or empty result leaves list empty and the adapter unset.
                if (list == null || ListUtils.isEmpty(list.getResult())) {
                    DialogHelper.hideSimpleLoading(getDialog().getWindow());
                    return;
                } else {
                    DialogHelper.hideSimpleLoading(getDialog().getWindow());
                    // The callback parameter shadows the field, hence the qualified field name;
                    // the adapter keeps this same list.
                    PostSelectCategoryDialog.this.list = list.getResult();
                    recyclerView.setAdapter(getAdapter(PostSelectCategoryDialog.this.list));

                    // Example: with selectedNo 7 and categories numbered 3, 7, 9, index 1 matches,
                    // and the list scrolls there 100 ms later, after the new adapter has had a
                    // chance to lay out rows.
                    for (int i = 0; i < PostSelectCategoryDialog.this.list.size(); i++) {
                        if (selectedNo == PostSelectCategoryDialog.this.list.get(i).getCategoryNo()) {
                            final int finalI = i;
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollToPosition(finalI);
                                }
                            }, 100);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isActivityFinished()) {
                    return;
                }

                // The list stays empty, so tapping complete afterwards shows the empty-category
                // toast.
                DialogHelper.hideSimpleLoading(getDialog().getWindow());
                Toast.makeText(getActivity(), getString(R.string.message_retry_after_check_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStart() {
        // Prepares the loading view on the dialog window before the fragment starts;
        // requestCategory later shows and hides it on that same window.
        DialogHelper.initLoadingView(getDialog().getWindow());
        super.onStart();
    }

    /**
     * Builds an adapter over the given list; the selection is not stored per row but recomputed
     * from selectedNo on every bind.
     */
    private RecyclerView.Adapter<SeriesCategoryViewHolder> getAdapter(final List<SeriesCategory> list) {
        return new RecyclerView.Adapter<SeriesCategoryViewHolder>() {
            @Override
            public SeriesCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View inflate = inflater.inflate(R.layout.layout_post_category_list_item, parent, false);
                SeriesCategoryViewHolder holder = new SeriesCategoryViewHolder(inflate);
                return holder;
            }

            @Override
            public void onBindViewHolder(final SeriesCategoryViewHolder holder, int position) {
                holder.title.setText(list.get(position).getCategoryName());
                setSelected(holder, position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickItem(holder);
                    }
                });
            }

            private void onClickItem(SeriesCategoryViewHolder holder) {
                // Tapping the checked row clears selectedNo to 0, and tapping any other row makes
                // it the selection. notifyDataSetChanged rebinds all rows, so only the row
                // matching selectedNo shows as checked.
                if (holder.checkBox.isSelected()) {
                    holder.checkBox.setSelected(false);
                    selectedNo = 0;
                } else {
                    // Uses the holder's current adapter position rather than the position from
                    // binding, because the click can come after rows were rebound.
                    selectedNo = list.get(holder.getAdapterPosition()).getCategoryNo();
                }
                notifyDataSetChanged();
            }

            private void setSelected(SeriesCategoryViewHolder holder, int position) {
                boolean isSelected = false;
                if (list.get(position).getCategoryNo() == selectedNo)
                    isSelected = true;
                holder.checkBox.setSelected(isSelected);
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        };
    }

    @Override
    protected int getDialogAnimationResId() {
        return R.style.DialogSideSlideAnimationEnterFromBottom;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_post_select_category;
    }

    public void setSelectCategoryListener(SelectCategoryListener listener) {
        this.listener = listener;
    }
}
