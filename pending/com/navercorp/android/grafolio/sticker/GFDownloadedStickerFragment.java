/*
 * Sticker picker for packs stored on the device: each pack is a directory named after the pack
 * under grafolio/stickers2, holding an info.txt JSON list of stickers and the image files it
 * names. Both paths start from the string returned by R$layout.g for the current context.
 */
package com.navercorp.android.grafolio.sticker;

import android.content.Context;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.linecorp.linesdk.R$layout;
import com.navercorp.android.grafolio.sticker.model.GFSticker;
import com.navercorp.android.grafolio.tools.GFLogger;
import com.navercorp.android.grafolio.tools.GFNeloHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 다운로드한 스티커 정보를 보여주는 스티커 선택 Fragment.
 *
 */
public class GFDownloadedStickerFragment extends GFBaseStickerPickFragment {
    public static final String TAG = GFDownloadedStickerFragment.class.getSimpleName();

    public static String getInfoFilePath(Context con, String packName) {
        StringBuilder path = new StringBuilder();
        path.append(R$layout.g(con));
        // Example: pack basic gives that string followed by /grafolio/stickers2/basic/info.txt;
        // the pack name is inserted as is.
        path.append("/grafolio/stickers2/" + packName + "/info.txt");
        return path.toString();
    }

    @Override
    public GFSticker[] loadStickers(String packName) {
        String infoFilePath = getInfoFilePath(getActivity(), packName);
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Jackson reads the whole file as a JSON array of GFSticker.
            return mapper.readValue(new File(infoFilePath), GFSticker[].class);
        } catch (JsonParseException e) {
            GFNeloHelper.initialize(getActivity());
            GFNeloHelper.logError(TAG, "JsonParseException");
            GFLogger.error(TAG, "JsonParseException", e);
        } catch (JsonMappingException e) {
            GFNeloHelper.initialize(getActivity());
            GFNeloHelper.logError(TAG, "JsonMappingException");
            GFLogger.error(TAG, "JsonMappingException", e);
        } catch (IOException e) {
            GFNeloHelper.initialize(getActivity());
            GFNeloHelper.logError(TAG, "IOException");
            GFLogger.error(TAG, "IOException", e);
        } catch (Exception e) {
            GFNeloHelper.initialize(getActivity());
            GFNeloHelper.logError(TAG, "Exception");
            GFLogger.error(TAG, "Exception", e);
        }

        // A read or parse failure ends here with an empty array, so the grid shows nothing instead
        // of failing.
        return new GFSticker[0];
    }

    @Override
    public InputStream openStickerStream(String fileName) throws FileNotFoundException {
        // Same directory as info.txt, with the pack name taken from the fragment arguments; a
        // missing file throws FileNotFoundException to the adapter, which reports the error.
        String path = new StringBuilder().append(R$layout.g(getActivity())).append("/grafolio").append("/stickers2/")
                .append(getArguments().getString("com.nhn.android.blog.comment.StickerPackName"))
                .append("/" + fileName)
                .toString();

        InputStream is = new FileInputStream(new File(path));
        return is;
    }
}
