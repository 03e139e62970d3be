/*
 * Placeholder attachment for content the editor shows but doesn't model. It keeps an id, a type
 * name, an alternate message and raw content as given, plus a size and an AttachParam that are set
 * separately.
 */
package com.nhn.android.post.write.attach;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.write.publish.AttachParam;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UndefinedAttach extends Attach {

    private String id;
    
    private String altMsg;
    
    private String content;
    
    private String typeName;
    
    /**
     * getSize reports this value as-is, and nothing here derives it from content. It stays 0 until
     * setSize is called.
     */
    private long size;
    
    private AttachParam attachParam;

    @Override
    public ATTACH_TYPE getType() {
        return Attach.ATTACH_TYPE.UNDEFINED;
    }
    
    public UndefinedAttach() {
        super();
    }

    /**
     * Size and attachParam are not set here.
     */
    public UndefinedAttach(String id, String altMsg, String content, String typeName) {
        super();
        this.id = id;
        this.altMsg = altMsg;
        this.content = content;
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        return "UndefinedAttach [id=" + id + ", typeName=" + typeName + ", altMsg=" + altMsg + ", content=" + content + ", size=" + size + "]";
    }

    public String getAltMsg() {
        return altMsg;
    }

    public AttachParam getAttachParam() {
        return attachParam;
    }

    @Override
    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    @Override
    public long getSize() {
        return size;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setAltMsg(String altMsg) {
        this.altMsg = altMsg;
    }

    public void setAttachParam(AttachParam attachParam) {
        this.attachParam = attachParam;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
