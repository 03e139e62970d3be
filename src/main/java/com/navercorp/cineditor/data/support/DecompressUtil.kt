/*
 * Extracts each file entry of a zip archive, either into a folder named after the archive or flat
 * into the archive's own folder, and returns the written files. Every entry's target is checked
 * against the base folder before anything is written. The archive is deleted only after the
 * ZipFile is closed.
 */
package com.navercorp.cineditor.data.support

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

object DecompressUtil {
    fun isZip(file: File) = file.extension == "zip"

    /**
     * 주의, 입력한 file은 삭제된다.
     * @param flatten - unzip 폴더를 만들지 않기.
     * @return list of extracted files
     */
    fun unzip(originFile: File, flatten: Boolean = false): List<File> {
        val extractedFiles = mutableListOf<File>()

        ZipFile(originFile).use { zipFile ->
            /**
             * @param entry zipFile내 존재하는 각 파일. 폴더의 경우 실제로 추출안되니 filter해야함.
             */
            fun genUnzippedItem(entry: ZipEntry): ZipItem {
                // For /a/b/songs.zip, entry x/y.mp3 lands at /a/b/x/y.mp3 when flatten is set and
                // at /a/b/songs/x/y.mp3 otherwise.
                val unzipFilePath =
                    if (flatten) {
                        originFile.parentFile.path
                    } else {
                        originFile.absolutePath.removeSuffix(".${originFile.extension}")
                    }

                val output = File("${unzipFilePath}/${entry.name}")
                // Canonical paths resolve ".." segments, so an entry named ../x.txt resolves
                // outside the base and throws. This aborts the whole unzip and leaves the archive
                // in place.
                val baseDir = File(unzipFilePath).canonicalFile.toPath()
                if (!output.canonicalFile.toPath().startsWith(baseDir)) {
                    throw SecurityException("Zip entry is outside of the target directory: ${entry.name}")
                }

                return ZipItem(
                    entry = entry,
                    output = output
                )
            }

            // Mapping runs before the filter, so directory entries are path-checked too, even
            // though they are never written.
            zipFile.entries().asSequence()
                .map { genUnzippedItem(it) }
                .filter { !it.entry.isDirectory }
                .forEach { item ->
                    val (entry, output) = item

                    val outputParent = output.parentFile
                    // mkdirs creates every missing level, which covers entries whose folders have
                    // no directory entry of their own.
                    if (outputParent?.exists() == false) {
                        outputParent.mkdirs()
                    }

                    zipFile.getInputStream(entry).use { input ->
                        output.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }

                    extractedFiles.add(output)
                }
        }

        // Reached only if every entry was extracted without an exception.
        originFile.delete()
        return extractedFiles
    }

    data class ZipItem(val entry: ZipEntry, val output: File)
}
