/*
 * Writes an encoded image from a Fresco data source to a target file. When a result arrives, the
 * buffer reference is cloned, streamed into the file and then released; write errors are logged
 * and the partial file is deleted. A failed fetch is only logged.
 */
package sticker.naver.com.nsticker.imageloader.subscriber;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sticker.naver.com.nsticker.logger.Logger;
import sticker.naver.com.nsticker.utils.IOUtils;

public class StickerPackSubscriber extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {
    /**
     * Destination path; FileOutputStream overwrites any existing file there.
     */
    private final File targetFile;

    public StickerPackSubscriber(File targetFile) {
        this.targetFile = targetFile;
    }

    @Override
    protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        OutputStream outputStream = null;
        InputStream inputStream = null;

        // The result can be null when the source has nothing yet, in which case no file is
        // written.
        CloseableReference<PooledByteBuffer> imageReference = dataSource.getResult();
        if (imageReference == null) {
            return;
        }

        // The clone holds its own count on the pooled buffer, so the memory stays valid while it
        // is streamed to disk.
        CloseableReference<PooledByteBuffer> clonedFrameRef = imageReference.clone();

        try {
            PooledByteBuffer buffer = clonedFrameRef.get();
            inputStream = new PooledByteBufferInputStream(buffer);

            // Write errors are logged and the partial file is removed, so the callback never throws
            // back into the pipeline.
            try {
                outputStream = new FileOutputStream(targetFile);
                IOUtils.copy(inputStream, outputStream);
            } catch (IOException ioe2) {
                Logger.error(StickerPackSubscriber.class, targetFile + " create failed", ioe2);
                // The stream is closed before delete so the open handle does not keep the partial
                // file in use.
                IOUtils.closeQuietly(outputStream);
                targetFile.delete();
            }

        } finally {
            // Streams are closed before the references are released, because the input stream
            // reads straight from the pooled buffer.
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(inputStream);

            CloseableReference.closeSafely(clonedFrameRef);
            CloseableReference.closeSafely(imageReference);

            imageReference.close();
            clonedFrameRef.close();
        }
    }

    /**
     * Nothing is written or deleted here, so an earlier copy of the target file is left in place.
     */
    @Override
    protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        Logger.error(StickerPackSubscriber.class, targetFile + " create onFailureImpl");
    }
}
