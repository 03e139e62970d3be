/*
 * Defines string constants for use as keys, each built by appending a dotted suffix to one shared
 * prefix. They carry no logic. Code that stores a value under one of these keys and code that
 * reads it must use the same constant, because matching is on the full literal text.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

public class GalleryPickerExtraConstant {

    /**
     * Every key below starts with this text, so changing it changes all of them at once. A value
     * stored or sent under the old text would then no longer match.
     */
    private static final String PREFIX = "com.navercorp.android.ugceditor.";

    public static final String GALLERY_MAX_ATTACH_UPLOAD_SIZE = PREFIX + "gallery.max.attach.upload.size";

    public static final String GALLERY_ITEM = PREFIX + "gallery.item";

    public static final String GALLERY_ALLOW_DECODE = PREFIX + "ImageFragment.galleryAllowDecode";

    public static final String GALLERY_AVAILABLE_FILE_SIZE_LIMIT = PREFIX + "write.galleyAvailableFileSize";

    public static final String POST_IMAGE_SIZE_TYPE = PREFIX + "PostImageSizeType";

    /**
     * The suffix here is write.postImageSizeTypeIndex, not the PostImageSizeType suffix of
     * POST_IMAGE_SIZE_TYPE, so the two keys are distinct.
     */
    public static final String POST_IMAGE_WIDTH_SIZE = PREFIX + "write.postImageSizeTypeIndex";

    public static final String GRID_CELL_SIZE = PREFIX + "grid.cell.size";

    public static final String GALLERY_GRID_POSITION = PREFIX + "gallery.grid.position";

    public static final String GALLERY_INITIAL_BUCKET = PREFIX + "gallery.initial.bucket";

    public static final String GALLERY_IMAGE_URL = PREFIX + "gallery.image.url";

    public static final String GALLERY_ATTACH_ONLY_ONE = PREFIX + "write.attachOnlyOne";

    public static final String GALLERY_ATTACH_TYPE = PREFIX + "write.attachType";

    /**
     * This key is the GALLERY_AVAILABLE_FILE_SIZE_LIMIT text plus .overmessage, so the two stay
     * paired only while both suffixes are kept exactly as written.
     */
    public static final String GALLERY_AVAILABLE_FILE_SIZE_OVER_MESSAGE = PREFIX + "write.galleyAvailableFileSize.overmessage";

    public static final String GALLERY_ATTACH_VIDEO_LINK = PREFIX + "galley.attach.videoLink";

    public static final String GALLERY_LAZY_RESIZE = PREFIX + "gallerypicker.lazy.resize";

    public static final String RESIZE_LIST_SIZE = PREFIX + "resize.list.size";

    public static final String GALLERY_PRE_SELECT = PREFIX + "gallery.pre.select";

    public static final String CLIP_EDITOR_ATTACH_IMAGE_COUNT = PREFIX + "media.gallerypicker.clipEditorAttachImageCount";

    public static final String COLLAGE_DEST_IMAGE_PATHS = PREFIX + "collage.destImagePaths";

    public static final String COLLAGE_IMAGE_REQUEST_LIST = PREFIX + "collage.requestImages";

    public static final String GALLERY_GRID_ITEMS_KEY = PREFIX + "gallery.grid.items.holderkey";

    public static final String GALLERY_ATTACH_LIST = PREFIX + "attachList";

    /**
     * Shares the gallery.grid.items stem with GALLERY_GRID_ITEMS_KEY but ends differently, so the
     * two keys never collide.
     */
    public static final String GALLERY_GRID_PICKED_ITEMS = PREFIX + "gallery.grid.items.picked";

    public static final String IMAGE_EDITOR_START_CROP_ON_CREATE = PREFIX + "image.editor.crop.on.create";

    public static final String IMAGE_EDITOR_CROP_RATIO_FIXED = PREFIX + "image.editor.crop.ratio.fixed";

    public static final String IMAGE_EDITOR_REQUEST_IMAGES = PREFIX + "itemeditor.requestimages";

    public static final String IMAGE_EDITOR_DEST_IMAGE_PATHS = PREFIX + "itemeditor.destImagePaths";

    public static final String GALLERY_WITH_EDITOR = PREFIX + "gallerypicker.with.editor";



    public static final String SMART_EDITOR_TART_FROM_VIDEO_LINK = PREFIX + "smarteditor.start.from.gallery.videolink";

}
