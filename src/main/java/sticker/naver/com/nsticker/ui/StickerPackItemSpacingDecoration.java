/*
 * Adds horizontal gaps around RecyclerView items: startSpacing left of the first item, endSpacing
 * right of the last, and itemSpacing left of every item after the first. The three values are
 * fixed at construction, and Parceler's @Parcel support rebuilds them through the
 * @ParcelConstructor constructor.
 */
package sticker.naver.com.nsticker.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class StickerPackItemSpacingDecoration extends RecyclerView.ItemDecoration {

    final int startSpacing;
    final int endSpacing;
    final int itemSpacing;

    @ParcelConstructor
    public StickerPackItemSpacingDecoration(int startSpacing, int endSpacing, int itemSpacing) {
        this.startSpacing = startSpacing;
        this.endSpacing = endSpacing;
        this.itemSpacing = itemSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {

        // Example with start 10, end 20, item 4 and 3 items: item 0 gets left 10, item 1 left 4,
        // item 2 left 4 and right 20; a single item gets left 10 and right 20.
        final int currentItemPosition = parent.getChildAdapterPosition(view);
        final boolean isFirstItem = currentItemPosition == 0;
        final boolean isLastItem = currentItemPosition == parent.getAdapter().getItemCount() - 1;

        if (isFirstItem) {
            outRect.left = startSpacing;
        }

        if (isLastItem) {
            outRect.right = endSpacing;
        }

        // first item 을 제외한 아이템과 아이템 사이의 공간 구분자
        if (currentItemPosition >= 1) {
            // Added with += so any value already set in outRect.left is kept.
            outRect.left += itemSpacing;
        }
    }

    /**
     * All-zero spacing, so items get no extra offsets.
     */
    public static final StickerPackItemSpacingDecoration getDefaultStickerPackItemSpacingDecoration() {
        return new StickerPackItemSpacingDecoration(0, 0, 0);
    }
}
