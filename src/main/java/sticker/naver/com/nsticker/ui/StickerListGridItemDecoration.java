/*
 * Spaces sticker images evenly in a grid. Horizontal gaps come from the width left after all
 * images in a row, and vertical gaps from a dimension resource, with the outer rows getting a full
 * gap at the edge. Any layout manager other than GridLayoutManager, or a view without a context,
 * gets zero offsets. It is Parcelable but writes no data; the creator makes a fresh instance,
 * which has the same values because every field is a fixed resource id.
 */
package sticker.naver.com.nsticker.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sticker.naver.com.nsticker.R;

public class StickerListGridItemDecoration extends RecyclerView.ItemDecoration implements Parcelable {
    private final int stickerImageWidthResId = R.dimen.sticker_image_width;
    private final int stickerImageHeightResId = R.dimen.sticker_image_height;
    private final int verticalSpacingResId = R.dimen.sticker_item_vertical_spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager gridLayoutManager = getGridLayoutManager(parent);
        if (gridLayoutManager == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        Context context = view.getContext();
        if (context == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        int stickerParentWidth = getParentWidth(gridLayoutManager);
        int stickerImageWidth = getStickerImageWidth(context);
        int columnCount = gridLayoutManager.getSpanCount(); //1줄당 block개수
        // Rounded up so a partly filled last row counts, e.g. 10 items in 4 columns give 3 rows,
        // and row index 2 is the last.
        int rowCount = (int) Math.ceil((double) gridLayoutManager.getItemCount() / columnCount);
        int position = parent.getChildAdapterPosition(view);
        int column = position % columnCount;
        int row = position / columnCount;
        // A single row counts as first row. If it is also the last row, its bottom gets the full
        // spacing.
        boolean isFirstRow = position < columnCount;
        boolean isLastRow = row == rowCount - 1;

        // The width left after the images is shared among the columnCount minus one gaps, e.g. 400
        // px inner width, 70 px images and 4 columns give (400 - 280) / 3 = 40.
        int horizontalSpace = getHorizontalSpace(stickerParentWidth, stickerImageWidth, columnCount);
        int verticalSpace = getVerticalSpacing(context);

        // Each item gets horizontalSpace times (columnCount - 1) / columnCount in total, split so
        // the two sides of each gap add up to horizontalSpace and the outer edges get 0: with 40
        // and 4 columns, left/right are 0/30, 10/20, 20/10 and 30/0.
        outRect.left = column * horizontalSpace / columnCount;
        outRect.right = horizontalSpace - (column + 1) * (horizontalSpace / columnCount);
        // Inner rows get half the spacing on each side, so two adjacent rows together make one
        // full gap, while the top and bottom edges get the full value.
        if (isFirstRow) {
            //맨 처음 행일 경우
            outRect.top = verticalSpace;
            outRect.bottom = isLastRow ? verticalSpace : verticalSpace / 2;
        } else if (isLastRow) {
            //맨 마지막 행일 경우
            outRect.top = verticalSpace / 2;
            outRect.bottom = verticalSpace;
        } else {
            //중간 list
            outRect.top = outRect.bottom = verticalSpace / 2;
        }
    }

    private int getHorizontalSpace(int stickerParentWidth, int stickerImageWidth, int columnCount) {
        return (stickerParentWidth - (stickerImageWidth * columnCount)) / (columnCount - 1);
    }

    private int getParentWidth(GridLayoutManager gridLayoutManager) {
        return gridLayoutManager.getWidth()
                - (gridLayoutManager.getPaddingStart() + gridLayoutManager.getPaddingEnd());
    }


    private int getStickerImageWidth(Context context) {
        return context.getResources().getDimensionPixelOffset(stickerImageWidthResId);
    }

    private int getVerticalSpacing(Context context) {
        return context.getResources().getDimensionPixelOffset(verticalSpacingResId);
    }

    /**
     * Returns null for any other layout manager, which getItemOffsets treats as no offsets.
     */
    protected final GridLayoutManager getGridLayoutManager(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected int getStickerImageHeightResId() {
        return stickerImageHeightResId;
    }

    protected int getStickerImageWidthResId() {
        return stickerImageWidthResId;
    }


    public static final Parcelable.Creator<StickerListGridItemDecoration> CREATOR = new Parcelable.Creator<StickerListGridItemDecoration>() {
        @Override
        public StickerListGridItemDecoration createFromParcel(Parcel source) {
            return new StickerListGridItemDecoration();
        }

        @Override
        public StickerListGridItemDecoration[] newArray(int size) {
            return new StickerListGridItemDecoration[size];
        }
    };
}
