/*
 * Backs the gallery RecyclerView with a flat list of GalleryItem. It picks a layout and view
 * holder for each item's view type and forces every cell into a square of cellSize pixels. Callers
 * fill the list through clear and addItems, which do not notify the RecyclerView, so the caller
 * has to trigger the refresh. Both listeners are handed over when a cell is inflated and its
 * holder built, so they must be set before holders are created. On bind, the item's pick order is
 * looked up in GalleryEventBus and passed to the holder, which draws its selected state from it.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryEventBus;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerScreenUtility;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 갤러리에서 사용되는 RecyclerView Adapter Class
 */
public class GalleryAdapter extends RecyclerView.Adapter<AbsGalleryViewHolder> {

    /**
     * Gives every cell a half-dp margin on all four sides, rounded to whole pixels. The context
     * must be an Activity because of the cast.
     */
    public static class GalleryItemDecoration extends RecyclerView.ItemDecoration {
        private final int SIDE_MARGIN;

        public GalleryItemDecoration(@NonNull Context context) {
            // If the utility returns 1.5 pixels for 0.5 dp, Math.round makes the margin 2.
            this.SIDE_MARGIN = Math.round(GalleryPickerScreenUtility.getPixelFromDP((Activity) context, 0.5f));
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // A view with no adapter position, such as one being removed, gets no offset.
            if (parent.getChildAdapterPosition(view) == RecyclerView.NO_POSITION)
                return; // adapter 위치가 없는 경우 무시
            outRect.set(SIDE_MARGIN, SIDE_MARGIN, SIDE_MARGIN, SIDE_MARGIN);
        }
    }


    /**
     * The same instance is returned by getItems, so changes made through that reference show up
     * here.
     */
    private final ArrayList<GalleryItem> items = new ArrayList<>();


    private View.OnClickListener itemClickListener;
    private AbsGalleryViewHolder.OnSelectClickListener itemSelectListener;
    private int cellSize;


    public GalleryAdapter(int cellSize) {
        this.cellSize = cellSize;
    }


    public void clear() {
        items.clear();
    }


    public void addItems(Collection<GalleryItem> newItems) {
        items.addAll(newItems);
    }


    @Override
    public long getItemId(int position) {
        // The id comes from the hash of the item's id, so items with equal ids share one.
        return items.get(position).getId().hashCode();
    }


    @Override
    public int getItemViewType(int position) {
        // The item's own view type selects the branch in onCreateViewHolder.
        return items.get(position).getViewType();
    }


    @Override
    public AbsGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbsGalleryViewHolder result = null;
        // Camera and GIF-camera cells get a null select listener, so they never take part in
        // selection. Plain video and GIF video share one layout but use different holders.
        switch(viewType) {
            case GalleryItem.VIEW_TYPE_IMAGE:
                result = new ImageGalleryViewHolder(inflateResizedItemView(R.layout.gp_gallery_item_base, parent), cellSize, itemSelectListener);
                break;
            case GalleryItem.VIEW_TYPE_VIDEO:
                result = new VideoGalleryViewHolder(inflateResizedItemView(R.layout.gp_gallery_video_item, parent), cellSize, itemSelectListener);
                break;
            case GalleryItem.VIEW_TYPE_GIF_VIDEO:
                result = new GifVideoGalleryViewHolder(inflateResizedItemView(R.layout.gp_gallery_video_item, parent), cellSize, itemSelectListener);
                break;
            case GalleryItem.VIEW_TYPE_CAMERA_GIF:
                result = new GifCameraViewHolder(inflateResizedItemView(R.layout.gp_gallery_gif_camera_item, parent), cellSize, null);
                break;
            case GalleryItem.VIEW_TYPE_CAMERA_IMAGE:
            case GalleryItem.VIEW_TYPE_CAMERA_VIDEO:
                result = new CameraViewHolder(inflateResizedItemView(R.layout.gp_gallery_camera_item, parent), cellSize, null);
                break;
            case GalleryItem.VIEW_TYPE_IMAGE_VR360:
                result = new ImageGalleryViewHolder(inflateResizedItemView(R.layout.gp_gallery_vr_image_item, parent), cellSize, itemSelectListener);
                break;
            case GalleryItem.VIEW_TYPE_IMAGE_GIF:
                result = new GifGalleryViewHolder(inflateResizedItemView(R.layout.gp_gallery_gif_item, parent), cellSize, itemSelectListener);
                break;
        }
        return result;
    }


    public View inflateResizedItemView( @LayoutRes int itemViewRes, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the view layout params built for the
        // parent, which the next two lines change.
        final View itemView =  LayoutInflater.from(parent.getContext())
                .inflate(itemViewRes, parent, false);
        // The layout's own size is overridden, so each cell is exactly cellSize by cellSize.
        itemView.getLayoutParams().width = cellSize;
        itemView.getLayoutParams().height = cellSize;
        // Some holders replace this listener later, either in their constructor or on bind.
        itemView.setOnClickListener(this.itemClickListener);
        return itemView;
    }


    @Override
    public void onBindViewHolder(@NonNull AbsGalleryViewHolder viewHolder, int position) {
        final GalleryItem galleryItem = items.get(position);
        // Stores the adapter position on the view, so code that receives only the View can read
        // the position back.
        viewHolder.itemView.setTag(R.id.gp_grid_position, position);
        viewHolder.bind(galleryItem, getPickedPosition(galleryItem));
    }

    /**
     * Gallery 에 표현될 아이템의 선택된 순서를
     * GalleryEventBus 로부터 가져온다.
     *
     * @param galleryItem 선택된 아이템
     */
    protected int getPickedPosition(GalleryItem galleryItem) {
        // Per the holder contract, -1 means not picked; any other value is the zero-based pick
        // order.
        return GalleryEventBus.findPickedPosition(galleryItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public int findPosition(GalleryItem galleryItem) {
        // Matches through GalleryItem.equals and returns -1 when the item is absent.
        return items.indexOf(galleryItem);
    }


    /**
     * @return 아이템 리스트 반환
     */
    public ArrayList<GalleryItem> getItems() {
        return items;
    }


    /**
     * 아이템 선택상태 변경이 가능한 adapter로 쓰일 경우 listener 설정
     *
     * @param onSelectClickListener 선택상태 변경 listener
     */
    public void setItemSelectListener(AbsGalleryViewHolder.OnSelectClickListener onSelectClickListener) {
        this.itemSelectListener = onSelectClickListener;
    }


    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
