package sticker.naver.com.nsticker.utils;

import java.io.File;
import java.nio.file.Files;

/**
 * Symbolic-link check through java.nio.file, which every supported runtime has.
 */
class Java7Support {
    static boolean isAtLeastJava7() {
        return true;
    }

    static boolean isSymLink(File file) {
        return file != null && Files.isSymbolicLink(file.toPath());
    }
}
