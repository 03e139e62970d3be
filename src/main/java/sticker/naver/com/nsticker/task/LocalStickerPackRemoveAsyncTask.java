/*
 * Runs LocalStickerPackRemover off the main thread with the usable packs and the names of unusable
 * packs, and returns no result, so callers get no completion signal from this task.
 */
package sticker.naver.com.nsticker.task;

import android.os.AsyncTask;

import java.util.List;

import sticker.naver.com.nsticker.file.LocalStickerPackRemover;
import sticker.naver.com.nsticker.network.model.StickerPack;

public class LocalStickerPackRemoveAsyncTask extends AsyncTask<Void, Void, Void> {
    private final List<StickerPack> usableStickerPackList;
    private final List<String> unUsableStickerPackNameList;

    public LocalStickerPackRemoveAsyncTask(List<StickerPack> usableStickerPackList, List<String> unUsableStickerPackNameList) {
        this.usableStickerPackList = usableStickerPackList;
        this.unUsableStickerPackNameList = unUsableStickerPackNameList;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A new remover is built per run, and the lists are passed on as given.
        new LocalStickerPackRemover(usableStickerPackList, unUsableStickerPackNameList).execute();
        return null;
    }
}
