/*
 * Abstract filter clip that records where its resource description comes from: a key, which is the
 * default, or a JSON file given by a path and a flag telling whether that path is an app asset or
 * a filesystem path. All three values are Gson-exposed and marked @Comparable.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;

/**
 * 리소스를 기반으로 관련 기능을 제공하는 FilterClip
 */
public abstract class ResourceBasedFilterClipModel extends FilterClipBaseModel {
    public enum ResourceTypes {
        Key,
        File
    }

    /**
     * Leaves the resource type as Key and the JSON path null, with the asset flag false.
     */
    public ResourceBasedFilterClipModel(long startTime, long duration) {
        super(startTime, duration);
    }

    public ResourceBasedFilterClipModel(long startTime, long duration, String resJsonFilePath, boolean resJsonFromAsset) {
        super(startTime, duration);
        // Field initializers run before this body, so this assignment replaces the Key default
        // with File.
        mResourceType = ResourceTypes.File;
        mResourceJsonPath = resJsonFilePath;
        mResourceJsonFromAsset = resJsonFromAsset;
    }

    /**
     * 리소스 JSON 파일의 경로가 Assets에 있는 경우는 true, 파일시스템에 있는 경우는 false
     */
    @Expose
    @SerializedName("ResourceJsonFromAsset")
    @Comparable
    private boolean mResourceJsonFromAsset;
    public boolean getResourceJsonFromAsset(){return mResourceJsonFromAsset;}

    /**
     * 리소스의 Json 파일 경로
     */
    @Expose
    @SerializedName("ResourceJsonPath")
    @Comparable
    private String mResourceJsonPath;
    public String getResourceJsonPath(){return mResourceJsonPath;}


    /**
     * 리소스 타입
     */
    @Expose
    @SerializedName("ResourceType")
    @Comparable
    private ResourceTypes mResourceType = ResourceTypes.Key;
    public ResourceTypes getResourceType(){return mResourceType;}
}
