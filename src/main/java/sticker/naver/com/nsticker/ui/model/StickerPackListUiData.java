/*
 * Mutable holder for the sticker pack list screen's state: a loading flag, a settings-visibility
 * flag, the usable packs and the names of packs that can't be used. The setters store the given
 * list references as they are. The flags start false and the lists null until set.
 */
package sticker.naver.com.nsticker.ui.model;

import java.util.List;

import sticker.naver.com.nsticker.network.model.StickerPack;

public class StickerPackListUiData {

    private boolean isLoadSticker;
    private boolean isShownSetting;
    /**
     * Unusable packs are kept only by name, while usable packs are held as StickerPack objects.
     */
    private List<String> unusableStickerPackNameList;
    private List<StickerPack> usableStickerPackList;

    public List<String> getUnusableStickerPackNameList() {
        return unusableStickerPackNameList;
    }

    public List<StickerPack> getUsableStickerPackList() {
        return usableStickerPackList;
    }

    public boolean isLoadSticker() {
        return isLoadSticker;
    }

    public boolean isShownSetting() {
        return isShownSetting;
    }

    public void setLoadSticker(boolean loadSticker) {
        isLoadSticker = loadSticker;
    }

    public void setShownSetting(boolean shownSetting) {
        isShownSetting = shownSetting;
    }

    public void setUnusableStickerPackNameList(List<String> unusableStickerPackNameList) {
        this.unusableStickerPackNameList = unusableStickerPackNameList;
    }

    public void setUsableStickerPackList(List<StickerPack> usableStickerPackList) {
        this.usableStickerPackList = usableStickerPackList;
    }
}
