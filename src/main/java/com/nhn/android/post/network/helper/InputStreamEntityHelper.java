/*
 * Uploads one slice of a file as a raw octet-stream POST body. Callers set the ChunkFile with its
 * offset and length, optional query parameters, headers and timeouts, and then call execute.
 * execute applies the headers and parameters to the one HttpPost, opens the file at the offset and
 * streams chunkLength bytes through a new DefaultHttpClient. The client is kept in a field so that
 * cancel in the base class can shut it down.
 */
package com.nhn.android.post.network.helper;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

/**
 * 파일의 일부 구간(ChunkFile)을 InputStreamEntity로 전송하기 위한 클래스.
 * 
 * 전송 시 GET 파라미터를 URL에 함께 붙일 수 있다.
 * 
 */
public class InputStreamEntityHelper extends AbstractHttpHelper {
    private final static String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    private HttpPost methodPost;
    private URI baseUri;
    private List<NameValuePair> params;
    private ChunkFile file;

    private HttpClient httpClient;

    /**
     * @param uri
     *            전송할 URI.
     */
    public InputStreamEntityHelper(URI uri) {

        methodPost = new HttpPost(uri);
        baseUri = uri;
    }

    /**
     * @param file
     *            전송할 파일. 기본적으로 파일이 제대로 있는 지 판단하지만 만약 파일이 존재하지않는다면
     *            FileNotFoundException를 날려준다.
     */
    public void setFile(ChunkFile file) throws FileNotFoundException {
        // Only existence is checked; the file must not be null.
        if (!file.exists()) {
            throw new FileNotFoundException();
        }

        this.file = file;
    }

    /**
     * setRequestHeader must have been given a non-null map and setFile a file before this runs,
     * because both are dereferenced without checks.
     */
    public HttpResponse execute() throws Exception {
        // 헤더 설정
        setHeaders();

        // URL에 GET파라미터 설정
        setParams();

        // InputStream를 만듦. 이 때 파일을 읽기위해 file의 offset을 이용
        FileInputStream fis = new FileInputStream(this.file);
        // Skipping to the offset makes the body start at the chunk; for example, offset 1048576
        // with chunk length 524288 sends bytes 1048576 through 1572863.
        fis.skip(file.getOffset()); // 파일의 현재위치를 스킵
        BufferedInputStream bis = new BufferedInputStream(fis, 2048);
        DataInputStream dis = new DataInputStream(bis);

        // The length given here is the chunk length, so the body stops at the chunk end instead of
        // the file end.
        InputStreamEntity inputStreamEntity = new InputStreamEntity(dis, file.getChunkLength());
        inputStreamEntity.setContentType(DEFAULT_CONTENT_TYPE);
        methodPost.setEntity(inputStreamEntity);

        httpClient = this.createHttpClient();
        try {
            return httpClient.execute(methodPost);
        } finally {
            // Closing in finally releases the file whether the request returns or throws; closing
            // the outer stream also closes the buffered and file streams.
            dis.close();
        }
    }

    /* (non-Javadoc)
     * @see com.nhn.android.post.network.helper.AbstractHttpHelper#getHttpClient()
     */
    @Override
    protected HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Timeouts are read when the client is created, so the setters must be called before execute;
     * in HttpClient, a value of 0 means no timeout.
     */
    private HttpClient createHttpClient() {
        HttpClient client = new DefaultHttpClient();

        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectionTimeout);

        return client;
    }

    private void setParams() throws URISyntaxException {
        if (params != null && params.size() > 0) {
            // The URI is rebuilt from baseUri each time, so repeated execute calls do not stack
            // parameters. It uses "?" when the base has no query and "&" when it does, so a base
            // ending in ?a=1 with parameter b=2 becomes ...?a=1&b=2, UTF-8 encoded.
            String uriString = baseUri.toString() + (baseUri.getRawQuery() == null ? "?" : "&")
                    + URLEncodedUtils.format(params, HTTP.UTF_8);
            methodPost.setURI(new URI(uriString));
        }
    }

    private void setHeaders() {
        Iterator<String> iterator = requestHeader.keySet().iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            String value = requestHeader.get(name);
            // Null values are skipped, and setHeader replaces any earlier header with the same
            // name.
            if (value != null) {
                methodPost.setHeader(name, value);
            }
        }
    }

    /**
     * @param params
     *            GET파라미터
     */
    public void setRequestParams(List<NameValuePair> params) {
        this.params = params;
    }

}
