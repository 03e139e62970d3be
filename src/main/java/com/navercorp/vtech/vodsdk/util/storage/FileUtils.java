package com.navercorp.vtech.vodsdk.util.storage;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Lists the files of a resource directory, in the assets or on the file system. */
public final class FileUtils {

    public interface FilenameFilter {
        boolean accept(String filename);
    }

    private FileUtils() {
    }

    /**
     * Returns the names of the files in directory that the filter accepts, sorted by name, or
     * Collections.EMPTY_LIST when there are none. With an AssetManager the directory is an asset
     * path, without one a file path. With fullPath each name is prefixed with the directory.
     */
    @SuppressWarnings("unchecked")
    public static List<String> listFiles(String directory, AssetManager assetManager, boolean fullPath, FilenameFilter filter) {
        String[] names;
        if (assetManager != null) {
            try {
                names = assetManager.list(directory);
            } catch (IOException e) {
                names = null;
            }
        } else {
            names = new File(directory).list();
        }
        if (names == null) {
            return Collections.EMPTY_LIST;
        }
        List<String> result = new ArrayList<>();
        for (String name : names) {
            if (filter == null || filter.accept(name)) {
                result.add(name);
            }
        }
        if (result.isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        Collections.sort(result);
        if (fullPath) {
            String prefix = directory.endsWith("/") ? directory : directory + "/";
            for (int i = 0; i < result.size(); i++) {
                result.set(i, prefix + result.get(i));
            }
        }
        return result;
    }
}
