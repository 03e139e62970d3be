/*
 * Builds a multipart POST from string parts and file parts, sends it with a new DefaultHttpClient
 * and reports completion to an optional progress listener. Parts collect in partArray in call
 * order and become the MultipartEntity in execute. Headers from requestHeader are applied,
 * followed by a User-Agent. setProgressListener must come before setFilePart for a file part to
 * report progress, since the listener is attached only when the part is created. The lengths come
 * from the last file part set.
 */
package com.nhn.android.post.network.helper;

import com.nhn.android.post.network.http.HttpConstants;
import com.nhn.android.post.network.multipart.FilePart;
import com.nhn.android.post.network.multipart.MultipartEntity;
import com.nhn.android.post.network.multipart.Part;
import com.nhn.android.post.network.multipart.ProgressListener;
import com.nhn.android.post.network.multipart.StringPart;
import com.nhn.android.post.tools.UserAgentFinder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 멀티파트를 전송하기 위한 과정을 구분화 해 놓은 클래스.
 * 
 */
public class MultipartHelper extends AbstractHttpHelper {
    private static final int FILE_INDEX = 0;

    private final HttpPost methodPost;
    /**
     * Parts are kept in the order they were added, and each execute sends all of them; nothing
     * clears the list.
     */
    private final ArrayList<Part> partArray = new ArrayList<Part>();
    /**
     * Holds the most recently added file part, and only this part is used for the length queries.
     */
    private FilePart filePart;
    private HttpClient httpClient;

    private ProgressListener progressListener;

    /**
     * @param uri
     *            전송할 URI.
     */
    public MultipartHelper(URI uri) {
        methodPost = new HttpPost(uri);
    }

    private HttpClient createHttpClient() {
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectionTimeout);

        return client;
    }

    private void setHeaders() {
        // requestHeader must have been set to a non-null map, or this throws.
        Iterator<String> iterator = requestHeader.keySet().iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            String value = requestHeader.get(name);
            if (value != null) {
                methodPost.setHeader(name, value);
            }
        }

        // ua 추가
        methodPost.setHeader("User-Agent",
                StringUtils.trim(UserAgentFinder.getUserAgentForInApp("")));
    }

    /**
     * @param name
     *            요청 key.
     * @param data
     *            요청 value.
     */
    public void setParameterPart(String name, String data) {
        // A null name or value is skipped silently, and no part is added.
        if (name == null || data == null) {
            return;
        }

        partArray.add(new StringPart(name, data));
    }

    /**
     * 전송할 파일을 설정해준다.
     *
     * @param name request의 파라미터 옵션명
     * @param filePath 대상 파일의 경로
     */
    public void setFilePart(String name, String filePath) {
        try {
            File file = new File(filePath);
            // A missing file adds no part and gives no signal; filePart keeps whatever value it
            // had before.
            if (!file.exists()) {
                return;
            }
            filePart = new FilePart(name, file);
            if (progressListener != null) {
                filePart.setProgressListener(progressListener);
            }

            partArray.add(filePart);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpResponse execute() throws IOException {
        setHeaders();

        // The array is sized to the list, so toArray fills it in order and returns it.
        Part[] parts = new Part[partArray.size()];
        MultipartEntity multipartEntity = new MultipartEntity(partArray.toArray(parts));
        methodPost.setEntity(multipartEntity);

        httpClient = createHttpClient();
        HttpResponse response = httpClient.execute(methodPost);

        // 업로드가 끝나면 progress를 100프로로 만든다.
        if (progressListener != null) {
            // Runs once the response has returned, whatever its status; with no file part, both
            // reported lengths are 0.
            progressListener.update(0, getSendigFileLength(), getTotalFileLength(), HttpConstants.UploadStatus.FILE_UPLOAD_COMPLETED);
        }

        return response;
    }

    /**
     * 전송할 파일의 전체 길이를 계산한다. setFilePart를 통해 설정하지 않았을 경우는 0을 반환한다.
     * 
     * @return 전송할 파일의 전체 길이.
     */
    public long getTotalFileLength() {
        final FilePart part = filePart;
        if (part == null) {
            return 0;
        }

        return part.getTotalLength();
    }

    /**
     * 전송할 파일의 전송된 길이를 계산한다. setFilePart를 통해 설정하지 않았을 경우는 0을 반환한다.
     * 
     * @return 전송할 파일의 길이
     */
    public long getSendigFileLength() {
        final FilePart part = filePart;
        if (part == null) {
            return 0;
        }

        return part.getSendingDataLength();
    }

    /* (non-Javadoc)
     * @see com.nhn.android.post.network.helper.AbstractHttpHelper#getHttpClient()
     */
    @Override
    protected HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Only file parts created after this call receive the listener; the completion update in
     * execute uses whatever listener is set at that time.
     */
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

}
