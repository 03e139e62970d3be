/*
 * Keeps an ordered list of file descriptors to send. The File overload wraps a bare file with the
 * default field name and the octet-stream type.
 */
package com.navercorp.android.smarteditor.upload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SEHttpRequestFiles {

    private List<SEHttpRequestFile> files = new ArrayList<SEHttpRequestFile>();

    private SEHttpRequestFiles() {

    }

    public static SEHttpRequestFiles newInstance() {
        return new SEHttpRequestFiles();
    }

    public void addFile(SEHttpRequestFile file) {
        files.add(file);
    }

    public void clear() {
        files.clear();
    }

    public void addFile(File file) {
        addFile(new SEHttpRequestFile(file));
    }

    /**
     * Returns the live backing list, not a copy, so caller changes or a later clear show through.
     */
    public List<SEHttpRequestFile> getList() {
        return files;
    }

}
