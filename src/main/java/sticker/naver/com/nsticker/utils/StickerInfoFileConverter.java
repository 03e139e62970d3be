/*
 * Reads a pack's info.txt, a JSON array of stickers, into a list. It returns an empty list when
 * the file is absent or cannot be parsed.
 */
package sticker.naver.com.nsticker.utils;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sticker.naver.com.nsticker.network.model.Sticker;

public class StickerInfoFileConverter {

  public static List<Sticker> getStickerList(Context context, String stickerPackName) {
    File stickerInfoFile = StickerUtils.getStickerInfoFile(context, stickerPackName);
    if (!stickerInfoFile.isFile()) {
      return Collections.emptyList();
    }

    Sticker[] stickers = JsonUtils.parseObjectFrom(stickerInfoFile, Sticker[].class);
    if (stickers == null) {
      return Collections.emptyList();
    }

    // Arrays.asList returns a fixed-size view over the parsed array, so calling add or remove on
    // it throws.
    return Arrays.asList(stickers);
  }

}
