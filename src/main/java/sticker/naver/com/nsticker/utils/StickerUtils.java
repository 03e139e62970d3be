/*
 * Maps sticker packs and stickers to files under grafolio/stickers2 in the app's external files
 * directory, or in shared external storage when no context is given. It also chooses between local
 * files and remote URLs for images. getStickerPackDir creates pack directories on demand, and the
 * methods built on it return null when that creation fails. Image lookups prefer a downloaded file
 * and fall back to the server URL, so callers get a usable Uri both before and after download.
 */
package sticker.naver.com.nsticker.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sticker.naver.com.nsticker.network.model.Sticker;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.network.model.StickerPackKey;

public class StickerUtils {

  private static final String STICKER_PACK_TAB_ON_FILE_NAME = "tab_on.png";
  private static final String STICKER_PACK_TAB_OFF_FILE_NAME = "tab_off.png";

  /**
   * Creates the directory chain on first use. A null result means the directory was absent and
   * mkdirs failed.
   */
  public static File getStickerPackDir(Context context, String pack) {
    File externalRootDir = getExternalRootDir(context);
    String stickerPackPath = getStickerPackPath(pack);
    File stickerPackDir = new File(externalRootDir, stickerPackPath);
    if (!stickerPackDir.exists()) {
      boolean result = stickerPackDir.mkdirs();
      if (!result) {
        return null;
      }
    }
    return stickerPackDir;
  }

  public static File getStickerFilePath(Context context, String pack, String fileName) {
    File packFile = getStickerPackDir(context, pack);
    if (packFile == null) {
      return null;
    }
    return new File(packFile, fileName);
  }

  public static boolean deleteFile(File stickerFile) {
    return stickerFile.delete();
  }

  /**
   * Unlike getStickerPackDir, this does not create the directory, so the returned file may point
   * into a folder that does not exist.
   */
  public static File getStickerInfoFile(Context context, String pack) {
    File externalRootDir = getExternalRootDir(context);
    String stickerFilePath = getStickerPackPath(pack) + File.separator + "info.txt";
    return new File(externalRootDir, stickerFilePath);
  }

  public static File getExternalStickerFile(Context context, String fileName) {
    File externalRootDir = getExternalRootDir(context);
    // Places the file directly in stickers2, beside the pack directories, so
    // getStickerPackDirectoryList lists it as well.
    String stickerFilePath = createFilePath("grafolio", "stickers2");
    File parentFile = new File(externalRootDir, stickerFilePath);

    if (!parentFile.exists()) {
      boolean result = parentFile.mkdirs();
      if (!result) {
        return null;
      }
    }

    return new File(parentFile, fileName);
  }

  public static File getStickerZipFile(Context context, String pack) {
    // For pack abc, the zip is named abc.zip inside that pack's directory.
    return getStickerFilePath(context, pack, appendToZipExtension(pack));
  }

  public static String getStickerPackPath(String pack) {
    return createFilePath("grafolio", "stickers2", pack);
  }

  public static String createFilePath(String... pathName) {
    return StringUtils.join(Arrays.asList(pathName), File.separatorChar);
  }

  /**
   * Builds the stickers2 root path by string concatenation. If the folder is missing or
   * unreadable, listFiles returns null and an empty list is returned. Entries are not filtered, so
   * plain files in the root are included alongside pack directories.
   */
  public static List<File> getStickerPackDirectoryList(Context context) {
    StringBuilder fileBuilder = new StringBuilder();
    fileBuilder.append(getExternalRootDir(context));
    fileBuilder.append(File.separator);
    fileBuilder.append("grafolio");
    fileBuilder.append(File.separator);
    fileBuilder.append("stickers2");

    File[] files = new File(fileBuilder.toString()).listFiles();
    if (files == null) {
      return Collections.emptyList();
    }
    return Arrays.asList(files);
  }

  public static boolean isGifSticker(Sticker sticker) {
    // A sticker counts as animated when it is flagged as animated, or when it names an animated
    // file even without the flag.
    return sticker.isAnimated() || StringUtils.isNotEmpty(sticker.getImageAnimatedFileName());
  }

  public static String getSupportResolutionOfDevice(WindowManager windowManager) {
    DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(metrics);
    // Densities from DENSITY_XXHIGH (480 dpi) upward use xxhdpi assets; every lower density,
    // including hdpi, gets xhdpi.
    if (metrics.densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
      return "xxhdpi";
    }
    return "xhdpi";
  }

  public static String getTabFileName(boolean isClicked) {
    return isClicked ? STICKER_PACK_TAB_ON_FILE_NAME : STICKER_PACK_TAB_OFF_FILE_NAME;
  }

  public static Uri getStickerTabImageUri(Context context, StickerPack stickerPack, boolean isClicked) {
    String tabFileName = getTabFileName(isClicked);
    File stickerTabImageFile = getStickerFilePath(context, stickerPack.getPack(), tabFileName);
    if (stickerTabImageFile != null && stickerTabImageFile.exists()) {
      return Uri.fromFile(stickerTabImageFile);
    }
    // If no tab image has been downloaded, falls back to the pack's remote on or off tab image
    // URL.
    return Uri.parse(isClicked ? stickerPack.getTabOnImageUrl() : stickerPack.getTabOffImageUrl());
  }

  public static Uri getStickerOriginalImageUri(Context context, Sticker sticker) {
    // Uses the animated file name for animated stickers and the original image name otherwise.
    String stickerOriginalImageFileName =
        sticker.isAnimated() ? sticker.getImageAnimatedFileName() : sticker.getImageOriginalFileName();

    if (StringUtils.isNotBlank(stickerOriginalImageFileName)) {
      File stickerFile = getStickerFilePath(context, sticker.getPackCode(), stickerOriginalImageFileName);
      if (FileUtils.isExistFile(stickerFile)) {
        return Uri.fromFile(stickerFile);
      }
    }

    // The second choice is the matching remote URL.
    String imageUrl = sticker.isAnimated() ? sticker.getAnimatedImageUrl() : sticker.getImageUrl();

    if (StringUtils.isNotBlank(imageUrl)) {
      return Uri.parse(imageUrl);
    }

    // Last resort: the static original file, if it has been downloaded. This matters for an
    // animated sticker that has neither an animated file nor a URL; for a static sticker it
    // repeats the first lookup.
    if (sticker.getImageOriginalFileName() == null) {
      return null;
    }
    File stickerFile = getStickerFilePath(context, sticker.getPackCode(), sticker.getImageOriginalFileName());
    if (FileUtils.isExistFile(stickerFile)) {
      return Uri.fromFile(stickerFile);
    }

    return null;
  }

  private static String appendToZipExtension(String fileName) {
    return fileName + ".zip";
  }

  private static File getExternalRootDir(Context context) {
    // A null context falls back to the shared external storage root instead of the app-specific
    // directory, so the resulting paths depend on what the caller passes.
    if (context == null) {
      return Environment.getExternalStorageDirectory();
    }
    return context.getExternalFilesDir(null);
  }

  /**
   * Matches on the key, or on the pack name when the keys differ, so either identifier alone is
   * enough.
   */
  public static boolean isMatchingStickerPack(StickerPack stickerPack, StickerPackKey stickerPackKey) {
    return StringUtils.equals(stickerPack.getKey(), stickerPackKey.getKey())
        || StringUtils.equals(stickerPack.getPack(), stickerPackKey.getPackName());
  }

}
