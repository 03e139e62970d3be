/*
 * Turns a stream of path strings into a stream of File objects, one per path, for use with
 * compose(). A null or empty path, or a path with nothing on disk, ends the stream with a
 * FileNotFoundException instead.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.lang3.StringUtils;

public class FileUtils {

    public static FlowableTransformer<String, File> verifyFileExist() {
        return rxFilePath -> rxFilePath
                .flatMap(path -> {
                    if (StringUtils.isEmpty(path))
                        return Flowable.error(new FileNotFoundException("Empty Path"));

                    File file = new File(path);
                    if (!file.exists())
                        return Flowable.error(new FileNotFoundException("File doesn't exist."));

                    return Flowable.just(file);
                });
    }

}
