/*
 * Binds the list of LUT filters to rows that show a filtered thumbnail, the filter name and a drag
 * handle. The list passed in is kept and changed in place when the drag callback reports a move,
 * and the activity reads it back through getFilterOrder to save it. Each row loads its thumbnail
 * from the presenter's Observable off the main thread. The subscription is stored in the image
 * view's tag so that a recycled row cancels its old load before starting a new one.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.setting;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutFilterSubMenuItem;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

class LutSettingAdapter extends RecyclerView.Adapter<LutSettingAdapter.LutSettingViewHolder> {
    /**
     * This is the caller's list, not a copy, so moves show up in whatever holds it.
     */
    private ArrayList<LutFilterSubMenuItem> mFilterOrder;
    private ItemTouchHelper mItemTouchHelper;
    private LutSettingContract.Presenter mPresenter;

    LutSettingAdapter(ArrayList<LutFilterSubMenuItem> filterOrder, ItemTouchHelper itemTouchHelper, LutSettingContract.Presenter presenter) {
        mFilterOrder = filterOrder;
        mItemTouchHelper = itemTouchHelper;
        mPresenter = presenter;
    }

    @Override
    public LutSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new LutSettingViewHolder(layoutInflater.inflate(R.layout.lut_filter_setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LutSettingViewHolder holder, int position) {
        // The thumbnail stream comes from the presenter for this row's filter type, and the label
        // comes from that type's name resource.
        LutType lutType = mFilterOrder.get(position).getLutType();

        holder.bindLutFilterSettingItem(
                mPresenter.getFilteredThumbnail(lutType),
                lutType.getNameRes());
    }

    @Override
    public int getItemCount() {
        return mFilterOrder.size();
    }

    public void onItemMove(int fromPosition, int toPosition) {
        // The two entries trade places rather than shifting the ones between them, and the move is
        // reported to the RecyclerView so it animates without a full rebind.
        Collections.swap(mFilterOrder, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public ArrayList<LutFilterSubMenuItem> getFilterOrder() {
        return mFilterOrder;
    }

    class LutSettingViewHolder extends RecyclerView.ViewHolder {
        private ImageView mFilterThumbnail;
        private TextView mFilterName;
        private ImageView mHandlerView;

        LutSettingViewHolder(View itemView) {
            super(itemView);
            mFilterThumbnail = itemView.findViewById(R.id.filter_thumbnail);
            mFilterName = itemView.findViewById(R.id.filter_name);
            mHandlerView = itemView.findViewById(R.id.filter_handler);
        }

        void bindLutFilterSettingItem(Observable<Bitmap> thumbBitmap, int filterNameResId) {
            // The tag holds this view's previous subscription. Disposing it stops an older load on
            // a recycled row from setting a stale thumbnail over the new one.
            Disposable beforeThumbBitmapSubscriber = (Disposable) mFilterThumbnail.getTag();
            if (beforeThumbBitmapSubscriber != null && !beforeThumbBitmapSubscriber.isDisposed()) {
                beforeThumbBitmapSubscriber.dispose();
            }

            // The thumbnail is produced on the io scheduler and set on the main thread. A failure
            // is only printed, and the image is left as it was.
            Disposable disposable = thumbBitmap
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> mFilterThumbnail.setImageBitmap(bitmap), e -> e.printStackTrace());

            mFilterThumbnail.setTag(disposable);
            mFilterName.setText(filterNameResId);

            // Touching the handle starts a drag at once. Returning false lets the touch event go
            // on to the views below.
            mHandlerView.setOnTouchListener((view, event) -> {
                if ((event.getActionMasked() == MotionEvent.ACTION_DOWN)) {
                    mItemTouchHelper.startDrag(this);
                }
                return false;
            });
        }

        /**
         * The drag callback calls this when the row is picked up, and it highlights the handle.
         */
        void onItemSelected() {
            mHandlerView.setSelected(true);
        }

        /**
         * The drag callback calls this when the drag or animation ends, and it clears the handle
         * highlight.
         */
        void onItemClear() {
            mHandlerView.setSelected(false);
        }
    }
}
