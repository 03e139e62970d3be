/*
 * Exposes the id and local path of a representative attachment.
 */
package com.nhn.android.post.write.attach;

public interface RepsentativeInfo {
    public String getAttachId();

    public String getAttachPath();
}
