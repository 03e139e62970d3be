/*
 * Builds RecyclerView DiffUtil results that turn an old list into a new one, for stickers and for
 * sticker packs. A sticker is identified by its code and a pack by its key. Content equality means
 * code plus image URL for stickers, and the pack's own equals for packs. Both methods compute the
 * diff synchronously on the calling thread, so large lists cost time on that thread.
 */
package sticker.naver.com.nsticker.utils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import sticker.naver.com.nsticker.network.model.Sticker;
import sticker.naver.com.nsticker.network.model.StickerPack;

public class StickerDiffUtils {

  /**
   * The new list is the first parameter. Passing the arguments in the wrong order would reverse
   * every insert and removal.
   */
  public static DiffUtil.DiffResult getStickerListDiffResult(final List<Sticker> newStickerList,
      final List<Sticker> originStickerList) {
    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
      @Override
      public int getOldListSize() {
        return originStickerList.size();
      }

      @Override
      public int getNewListSize() {
        return newStickerList.size();
      }

      @Override
      public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return StringUtils.equals(originStickerList.get(oldItemPosition).getStickerCode(),
            newStickerList.get(newItemPosition).getStickerCode());
      }

      @Override
      public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Sticker newSticker = newStickerList.get(newItemPosition);
        Sticker originSticker = originStickerList.get(oldItemPosition);
        // Checking the code again keeps this consistent with areItemsTheSame, so a changed image
        // URL shows as an update of the same row.
        return StringUtils.equals(newSticker.getStickerCode(), originSticker.getStickerCode())
            && StringUtils.equals(newSticker.getImageUrl(), originSticker.getImageUrl());
      }
    });
    return diffResult;
  }

  public static DiffUtil.DiffResult getStickerPackListDiffResult(final List<StickerPack> newStickerPackList,
      final List<StickerPack> originStickerPackList) {
    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
      @Override
      public int getOldListSize() {
        return originStickerPackList.size();
      }

      @Override
      public int getNewListSize() {
        return newStickerPackList.size();
      }

      @Override
      public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return StringUtils.equals(originStickerPackList.get(oldItemPosition).getKey(),
            newStickerPackList.get(newItemPosition).getKey());
      }

      @Override
      public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Any difference that StickerPack.equals detects marks the row as changed and causes it to
        // be rebound.
        return originStickerPackList.get(oldItemPosition).equals(newStickerPackList.get(newItemPosition));
      }
    });
    return diffResult;
  }

}
