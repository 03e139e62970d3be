/*
 * Decorates an OkHttp response body: the type and length pass through, while the source is wrapped
 * so that each read reports the running byte total, the declared length and whether the end was
 * reached.
 */
package sticker.naver.com.nsticker.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import sticker.naver.com.nsticker.ui.model.StickerDownloadProgress;

/**
 * Response body that reports the bytes read so far while the body is read.
 */
public class ProgressResponseBody extends ResponseBody {

    public interface ProgressListener {
        void update(StickerDownloadProgress stickerDownloadProgress);
    }

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so the running total survives repeated source() calls and the
        // body is read only through the counting wrapper.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // -1 marks the end of the stream; it adds nothing to the total but still sends one
                // last update with done set. For example, reads of 8192, 8192 and 100 bytes
                // followed by -1 report 8192, 16384, 16484, and then 16484 with done set.
                boolean done = bytesRead == -1;
                totalBytesRead += done ? 0 : bytesRead;
                if (progressListener != null) {
                    progressListener.update(StickerDownloadProgress.newInstance(totalBytesRead, responseBody.contentLength(), done));
                }
                return bytesRead;
            }
        };
    }
}
