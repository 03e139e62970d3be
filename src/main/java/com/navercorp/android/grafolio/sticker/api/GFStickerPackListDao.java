package com.navercorp.android.grafolio.sticker.api;

import com.navercorp.android.grafolio.tools.GrafolioUrl;

import org.apache.commons.lang3.StringUtils;

public class GFStickerPackListDao {

    public final static String stickerListUrl;

    static {
        GrafolioUrl.load();
        String url = StringUtils.trim(GrafolioUrl.properties.getProperty("stickerList"));

        stickerListUrl = url;
    }

    public interface Listener {

    }
}
