/*
 * Holds the ordered list of files for one request. It is built through the static factory and
 * filled with addFile.
 */
package com.nhn.android.post.network.upload;

import java.util.ArrayList;
import java.util.List;

public class HttpRequestFiles {

    private List<HttpRequestFile> files = new ArrayList<HttpRequestFile>();

    private HttpRequestFiles() {
    }

    public static HttpRequestFiles newInstance() {
        return new HttpRequestFiles();
    }

    public void addFile(HttpRequestFile file) {
        files.add(file);
    }

    public void clear() {
        files.clear();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show here.
     */
    public List<HttpRequestFile> getList() {
        return files;
    }

}
