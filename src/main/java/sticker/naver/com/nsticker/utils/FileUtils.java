/*
 * Deletes files and whole directory trees. forceDelete removes a plain file directly or hands a
 * directory to deleteDirectory. deleteDirectory empties the directory through cleanDirectory
 * unless it is a symbolic link, so a link is removed without deleting what it points to.
 * cleanDirectory calls forceDelete on each child, which makes the two recursive. It carries on
 * after failures and rethrows only the last one. isExistFile is an existence check that accepts
 * null.
 */
package sticker.naver.com.nsticker.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils {

  private static final char WINDOWS_SEPARATOR = '\\';
  private static final char SYSTEM_SEPARATOR = File.separatorChar;

  public static void forceDelete(final File file) throws IOException {
    if (file.isDirectory()) {
      deleteDirectory(file);
    } else {
      // Existence is checked before deleting so that a failed delete can be reported as a missing
      // file rather than a general error.
      boolean filePresent = file.exists();
      if (!file.delete()) {
        if (!filePresent) {
          throw new FileNotFoundException("File does not exist: " + file);
        }
        String message = "Unable to delete file: " + file;
        throw new IOException(message);
      }
    }
  }

  public static boolean isExistFile(final File file) {
    return file != null && file.exists();
  }

  private static void deleteDirectory(final File directory) throws IOException {
    if (!directory.exists()) {
      return;
    }

    if (!isSymlink(directory)) {
      cleanDirectory(directory);
    }

    if (!directory.delete()) {
      String message =
          "Unable to delete directory " + directory + ".";
      throw new IOException(message);
    }
  }

  /**
   * Uses Java7Support when its version check passes. Otherwise, off Windows, it canonicalizes only
   * the parent and compares that path with the canonical path. A difference can only come from the
   * last name component, or from a broken link.
   */
  private static boolean isSymlink(final File file) throws IOException {
    if (Java7Support.isAtLeastJava7()) {
      return Java7Support.isSymLink(file);
    }

    if (file == null) {
      throw new NullPointerException("File must not be null");
    }

    if (isSystemWindows()) {
      return false;
    }

    File fileInCanonicalDir;
    // A file with no parent has no directory to canonicalize, so it is compared as given.
    if (file.getParent() == null) {
      fileInCanonicalDir = file;
    } else {
      File canonicalDir = file.getParentFile().getCanonicalFile();
      fileInCanonicalDir = new File(canonicalDir, file.getName());
    }

    return !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile()) || isBrokenSymlink(file);
  }

  /**
   * Detects a dangling link: exists() is false for it, yet its canonical form is still listed in
   * its parent directory.
   */
  private static boolean isBrokenSymlink(final File file) throws IOException {
    boolean existsNonStrict = file.exists();
    if (existsNonStrict) {
      return false;
    }

    File canon = file.getCanonicalFile();
    File parentFile = canon.getParentFile();
    if (parentFile == null || !parentFile.exists()) {
      return false;
    }

    File[] fileInDir = parentFile.listFiles(new FileFilter() {
      @Override
      public boolean accept(File aFile) {
        return aFile.equals(canon);
      }
    });

    return fileInDir != null && fileInDir.length > 0;
  }

  private static void cleanDirectory(final File directory) throws IOException {
    File[] files = verifiedListFiles(directory);
    IOException exception = null;
    for (File file : files) {
      try {
        forceDelete(file);
      } catch (IOException ioe) {
        exception = ioe;
      }
    }

    if (null != exception) {
      throw exception;
    }
  }

  /**
   * Missing or non-directory input throws IllegalArgumentException, and a null from listFiles,
   * which signals a read error, throws IOException.
   */
  private static File[] verifiedListFiles(File directory) throws IOException {
    if (!directory.exists()) {
      String message = directory + " does not exist";
      throw new IllegalArgumentException(message);
    }

    if (!directory.isDirectory()) {
      String message = directory + " is not a directory";
      throw new IllegalArgumentException(message);
    }

    File[] files = directory.listFiles();
    if (files == null) {
      throw new IOException("Failed to list contents of " + directory);
    }
    return files;
  }

  /**
   * Detects Windows by its backslash path separator.
   */
  private static boolean isSystemWindows() {
    return SYSTEM_SEPARATOR == WINDOWS_SEPARATOR;
  }

}
