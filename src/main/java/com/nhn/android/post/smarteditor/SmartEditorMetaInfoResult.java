/*
 * Wraps a metadata response: a `MetaDataVO` result plus a status string, parsed by Jackson with
 * unknown keys ignored.
 */
package com.nhn.android.post.smarteditor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.write.metainfo.MetaDataVO;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SmartEditorMetaInfoResult {
    private MetaDataVO result;
    private String resultStatus;

    public MetaDataVO getResult() {
        return result;
    }

    public void setResult(MetaDataVO result) {
        this.result = result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
