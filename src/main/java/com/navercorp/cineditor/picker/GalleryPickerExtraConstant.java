/*
 * Holds the string keys for extras passed into and out of the gallery picker, each built from one
 * shared prefix: initial bucket, preselected paths, media type, attachment results and limits, and
 * flags that switch optional features on or off.
 */
package com.navercorp.cineditor.picker;

/**
 * 라이브러리에서 사용되는 전체 상수값은 PREFIX 로 시작한다.
 * Activity간 넘나드는 값등은 이 상수를 이용하면 된다.
 */
public class GalleryPickerExtraConstant {
    /**
     * Every key below is this prefix plus a suffix, evaluated once at class load, so changing it
     * changes every key at once; both sender and receiver must take the keys from this class.
     */
    private static final String PREFIX = "com.navercorp.gallerypicker.";

    public static final String GALLERY_INITIAL_BUCKET = PREFIX + "gallery.initial.bucket";
    public static final String GALLERY_PRE_SELECTED_PATHS = PREFIX + "gallery.selected.paths";
    public static final String GALLERY_MEDIA_TYPE = PREFIX + "media.type";

    public static final String GALLERY_ATTACH_LIST = PREFIX + "attachList";
    public static final String GALLERY_ATTACHABLE_COUNT = PREFIX + "attachablecount";
    public static final String IMAGE_WIDTH_PIXEL_SIZE = PREFIX + "image.width.pixel.size";

    /* 특수기능 제공을 위한 플래그값 */
    public static final String GALLERY_ATTACH_FROM = PREFIX + "attachFrom";
    /**
     * 기능을 선택적으로 활성/비활성화 하기 위한 값이다.
     */
    public static final String GALLERY_FEATURE_CAMERA = PREFIX + "feature.camera";
    public static final String GALLERY_FEATURE_CREATING_GIF = PREFIX + "feature.creating.gif";
    public static final String GALLERY_FEATURE_IMAGE_EDITOR = PREFIX + "feature.image.editor";
    public static final String GALLERY_FEATURE_VIDEO_EDITOR = PREFIX + "feature.video.editor";
    public static final String GALLERY_FEATURE_MERGING_VIDEOS = PREFIX + "feature.merging.videos";
    public static final String GALLERY_FEATURE_ATTACH_VIDEO_LINK = PREFIX + "feature.video.link";
    public static final String GALLERY_FEATURE_ATTACH_FROM_SNS = PREFIX + "feature.sns";
    public static final String GALLERY_FEATURE_GROUP_IMAGE = PREFIX + "feature.group.image";
}
