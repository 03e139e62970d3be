/*
 * Feeds the horizontal filter strip from the item list the presenter builds, choosing one of three
 * row layouts by each item's view type. Filter rows take their thumbnail from the presenter's
 * cache or, failing that, from an asynchronous load delivered on the main thread. They report taps
 * back to the presenter along with a click statistic. The list is replaced wholesale by
 * renewFilterList or after a reorder, and each replacement is followed by a full data-set refresh.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.utils.NClicks;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

class LutFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements LutFilterSubMenuContract.Adapter {
    /**
     * View-type codes stored on each submenu item and switched on when creating and binding rows.
     */
    public static final int LUT_FILTER = 0;
    public static final int LUT_SETTING = 1;
    public static final int LUT_FAVORITE_DIVIDER = 2;

    private LutFilterSubMenuContract.Presenter mPresenter;
    private List<LutFilterSubMenuItem> submenuItems;

    LutFilterAdapter(LutFilterSubMenuContract.Presenter presenter) {
        mPresenter = presenter;
        renewFilterList();
    }

    @Override
    public int getItemViewType(int position) {
        return submenuItems.get(position).getViewType();
    }

    /**
     * Linear search for the first item with both the given type and the given favorite flag, since
     * a type can appear twice, once as a favorite and once in the normal list. With no match it
     * returns 0, so a smooth scroll heads to the first row.
     */
    @Override
    public int getPositionByFilterType(LutType filterType, boolean isFavorite) {
        int itemCount = submenuItems.size();
        for (int i = 0; i < itemCount; i++) {
            LutFilterSubMenuItem lutFilterSubMenuItem = submenuItems.get(i);
            if (lutFilterSubMenuItem.getLutType() == filterType &&
                    lutFilterSubMenuItem.isFavorite() == isFavorite) {
                return i;
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case LUT_SETTING:
                return new LutFilterSettingViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lut_filter_setting, parent, false));
            case LUT_FAVORITE_DIVIDER:
                return new LutFilterDividerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lut_filter_divider, parent, false));
            // Unknown view types also get a filter row.
            case LUT_FILTER:
            default:
                return new LutFilterViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lut_filter_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Divider rows match no case and are left as inflated.
        switch (holder.getItemViewType()) {
            case LUT_FILTER:
                LutFilterViewHolder lutFilterViewHolder = (LutFilterViewHolder) holder;
                LutFilterSubMenuItem submenuItem = submenuItems.get(position);

                lutFilterViewHolder.setFavoriteMarkVisibility(submenuItem.isFavorite());

                LutType lutType = submenuItem.getLutType();
                bindThumbnail(lutFilterViewHolder, lutType, position);
                // The listener captures this item and type at bind time, so a tap reports the row
                // as it was last bound. The statistic is sent only when the type has a non-empty
                // code.
                lutFilterViewHolder.itemView.setOnClickListener(v -> {
                    mPresenter.onFilterSelected(submenuItem, true);
                    String nclickCode = lutType.getNclickCode();
                    if (!TextUtils.isEmpty(nclickCode)) {
                        NClicks.broadcastNclicks(holder.itemView.getContext(), nclickCode);
                    }
                });
                lutFilterViewHolder.setSelect(submenuItem.isSelected());
                break;
            case LUT_SETTING:
                ((LutFilterSettingViewHolder) holder).itemView.setOnClickListener(v -> {
                    mPresenter.onFilterSettingSelected();
                    NClicks.broadcastNclicks(holder.itemView.getContext(), "3fi.order");
                });
                break;
        }

    }

    private void bindThumbnail(LutFilterViewHolder lutFilterViewHolder, LutType lutType, int pos) {
        Bitmap bitmap = mPresenter.getCachedThumbnail(lutType, pos);
        if (bitmap != null) {
            lutFilterViewHolder.bindLutFilterItem(bitmap, lutType.getNameRes());
            return;
        }

        // On a cache miss the load runs asynchronously, results are applied on the main thread,
        // and a failed load leaves the row as it is.
        mPresenter.loadThumbnailsOnLutList(lutType, pos)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    // Holders are recycled, so the result is applied only if this holder still
                    // sits at the requested position; otherwise a late thumbnail would land on
                    // another filter's row.
                    if (lutFilterViewHolder.getAdapterPosition() == pos) {
                        lutFilterViewHolder.bindLutFilterItem(it.getSecond(), lutType.getNameRes());
                    }
                }, throwable -> {
                });
    }

    @Override
    public int getItemCount() {
        return submenuItems.size();
    }

    @Override
    public void renewFilterList() {
        submenuItems = mPresenter.createNewLutFilterSubMenuItems();
        notifyDataSetChanged();
    }

    /**
     * A freshly built list would lose the selection, so the selected flag is copied to the first
     * item whose type matches, whether or not that item is a favorite entry.
     */
    void updateFilterListForFilterOrderChanges(LutFilterSubMenuItem recentSelected) {
        submenuItems = mPresenter.createNewLutFilterSubMenuItems();
        for (LutFilterSubMenuItem it : submenuItems) {
            if (it.getLutType() == recentSelected.getLutType()) {
                it.setSelected(recentSelected.isSelected());
                break;
            }
        }
        notifyDataSetChanged();
    }
}
