/*
 * Deletes local sticker pack directories whose names match neither a usable pack nor an entry of
 * the second name list. execute builds a list of names to keep from both inputs and lists the pack
 * directories via StickerUtils. It then force-deletes each directory not on that list, logging
 * success or failure per directory. An empty usable list aborts before anything is deleted.
 */
package sticker.naver.com.nsticker.file;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sticker.naver.com.nsticker.GlobalContext;
import sticker.naver.com.nsticker.logger.Logger;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.utils.CollectionUtils;
import sticker.naver.com.nsticker.utils.FileUtils;
import sticker.naver.com.nsticker.utils.StickerUtils;
import sticker.naver.com.nsticker.utils.StringUtils;

public class LocalStickerPackRemover {

    private final List<StickerPack> usableStickerPackList;
    /**
     * Names in this list are also kept: they seed the list of names spared from deletion.
     */
    private final List<String> unUsableStickerPackNameList;

    public LocalStickerPackRemover(@NonNull List<StickerPack> usableStickerPackList,
                                   @Nullable List<String> unUsableStickerPackNameList) {
        this.usableStickerPackList = usableStickerPackList;
        this.unUsableStickerPackNameList = unUsableStickerPackNameList;
    }

    /**
     * Synchronized on the instance, so concurrent calls on one remover run one after another.
     */
    public synchronized void execute() {
        // Without this check, only the second list's names would be kept and every other pack
        // directory would be deleted.
        if (CollectionUtils.isEmpty(usableStickerPackList)) {
            Logger.warn(LocalStickerPackRemover.class, "이용 가능한 StickerPack List 가 존재하지 않습니다.");
            return;
        }
        // Usable & UnUsable Sticker Pack Name List
        List<String> usableStickerPackNameList;
        if (unUsableStickerPackNameList == null) {
            usableStickerPackNameList = Collections.synchronizedList(new ArrayList<String>());
        } else {
            // Copies the second list so that adding usable names leaves the caller's list
            // unchanged.
            usableStickerPackNameList = Collections.synchronizedList(new ArrayList<>(unUsableStickerPackNameList));
        }
        for (StickerPack usableStickerPack : usableStickerPackList) {
            // getPack values are compared with directory names; for example, a pack whose getPack
            // is "abc" keeps the directory named abc.
            usableStickerPackNameList.add(usableStickerPack.getPack());
        }
        // Local Sticker Pack Directory List
        List<File> localStickerPackDirectoryList = StickerUtils.getStickerPackDirectoryList(GlobalContext.INSTANCE.getContext());
        if (CollectionUtils.isEmpty(localStickerPackDirectoryList)) {
            return;
        }
        // Compare Usable Sticker Pack Name, Local Sticker Pack Name - Remove
        for (File localStickerPackDirectory : localStickerPackDirectoryList) {
            if (localStickerPackDirectory == null) {
                continue;
            }
            boolean usable = false;
            // The loop does not stop at the first match; a duplicate name only sets the flag
            // again.
            for (String usableStickerPackName : usableStickerPackNameList) {
                if (StringUtils.equals(usableStickerPackName, localStickerPackDirectory.getName())) {
                    usable = true;
                }
            }
            if (!usable) {
                try {
                    // A failed delete is logged and the loop moves on to the next directory.
                    FileUtils.forceDelete(localStickerPackDirectory);
                    Logger.info(StickerUtils.class, localStickerPackDirectory.getName() + " directory remove to succeed");
                } catch (IOException e) {
                    Logger.error(StickerUtils.class, localStickerPackDirectory.getName() + " directory remove to fail", e);
                }
            }
        }
    }

}
