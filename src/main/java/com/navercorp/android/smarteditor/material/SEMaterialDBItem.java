/*
 * Read-only accessors for one material item: string attributes plus an integer directory sequence.
 */
package com.navercorp.android.smarteditor.material;

public interface SEMaterialDBItem {

    String getCode();
    String getMode();
    String getImage();
    String getFilePath();

    String getTitle();
    String getDate();

    String getBigImage();

    String getId();
    String getContentsUrl();

    int getDirectorySeq();
}
