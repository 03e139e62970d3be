/*
 * Builds the Intent that opens GalleryPickerActivity and reads the picked items back from the
 * result. Each option method writes one or two extras into a single Intent kept for the helper's
 * life and returns this for chaining, so options can come in any order and a repeated option
 * overwrites its extra. Every start method runs prepareStart first. It installs the config, writes
 * the original-size width when maxWidth was never called, and hands the stored VideoLink to the
 * config. Static onActivityResult is used separately on the caller's result Intent.
 */
package com.navercorp.android.smarteditorextends.gallerypicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.navercorp.android.smarteditorextends.gallerypicker.gallery.GalleryPickerActivity;
import com.navercorp.android.smarteditorextends.gallerypicker.videolink.VideoLink;

import java.util.ArrayList;

public class GalleryPickerHelper {

    /**
     * Created once in the constructor; every option writes into it and every start method launches
     * this same instance.
     */
    private final Intent galleryIntent;

    private final GalleryPickerDefaultConfigs config;

    /**
     * Set only by maxWidth; prepareStart checks it to decide whether to write the original-size
     * width extra.
     */
    private boolean containMaxWidth = false;

    /**
     * Kept here rather than in the Intent and copied to the config in prepareStart; it stays null
     * unless withVideoLink is called.
     */
    private VideoLink videoLink = null;

    /**
     * galleryItems is filled from the result extra only when resultCode is RESULT_OK. For cancel
     * or any other code it stays null, so callers must check it before use.
     */
    public static PickResult onActivityResult(int resultCode, Intent result) {
        PickResult pickResult = new PickResult();

        if(resultCode == Activity.RESULT_OK) {
            pickResult.galleryItems =
                    result.getParcelableArrayListExtra("com.navercorp.android.ugceditor.attachList");
        }

        return pickResult;
    }

    /**
     * Result holder whose list is null unless the picker returned RESULT_OK.
     */
    public static class PickResult {
        public ArrayList<GalleryItem> galleryItems = null;
    }

    public GalleryPickerHelper(Context context, GalleryPickerDefaultConfigs config){
        this.galleryIntent = new Intent(context, GalleryPickerActivity.class);
        this.config = config;
    }

    /**
     * 사진만 선택할 수 있도록 함.
     */
    public GalleryPickerHelper photo(){
        // Attach type values are 0 for photo, 1 for video and 10 for both. photo, video and
        // allMedia share one key, so the last one called wins.
        this.galleryIntent.putExtra("com.navercorp.android.ugceditor.write.attachType", 0);
        return this;
    }

    /**
     * 비디오만 선택할 수 있도록 함.
     */
    public GalleryPickerHelper video(){
        this.galleryIntent.putExtra("com.navercorp.android.ugceditor.write.attachType", 1);
        return this;
    }

    /**
     * 사진 및 비디오 중 관계 없이 선택할 수 있도록 함.
     */
    public GalleryPickerHelper allMedia(){
        this.galleryIntent.putExtra("com.navercorp.android.ugceditor.write.attachType", 10);
        return this;
    }

    /**
     * 용량 사용량
     * @param availableSize 사용 가능 용량
     */
    public GalleryPickerHelper availableSize(long availableSize){
        // Delegates with a null message, so the message extra is still written, as null.
        return availableSize(availableSize, null);
    }

    /**
     * 용량 사용량
     * @param availableSize 사용 가능 용량
     * @param overmessage Gallery 에서 파일 선택 시 사용 가능 용량 초과 메시지
     */
    public GalleryPickerHelper availableSize(long availableSize, String overmessage){
        this.galleryIntent.putExtra("com.navercorp.android.ugceditor.write.galleyAvailableFileSize", availableSize);
        this.galleryIntent.putExtra("com.navercorp.android.ugceditor.write.galleyAvailableFileSize.overmessage", overmessage);
        return this;
    }

    /**
     * 이미지의 가로 최대 크기
     */
    public GalleryPickerHelper maxWidth(int sizeTypeIndex){
        this.containMaxWidth = true;
        // Uses the same key that prepareStart fills with the original-size width when this method
        // is never called.
        this.galleryIntent.putExtra("com.navercorp.android.ugceditor.write.postImageSizeTypeIndex", sizeTypeIndex);
        return this;
    }

    /**
     * 이미지 크롭 시 가로세로 비율 고정하여 크롭
     */
    public GalleryPickerHelper cropRatioFix(){
        this.galleryIntent.putExtra("com.navercorp.android.ugceditor.image.editor.crop.ratio.fixed", true);
        return this;
    }

    /**
     * 업로드 가능한 첨부 용량 설정
     */
    public GalleryPickerHelper maxAttachesUploadSize(long maxAttachesUploadSize){
        this.galleryIntent.putExtra("com.navercorp.android.ugceditor.gallery.max.attach.upload.size", maxAttachesUploadSize);
        return this;
    }

    /**
     * 하나의 아이템만 선택가능
     */
    public GalleryPickerHelper onlyOne(){
        // Also sets the pick count to 1. A later maxPickCount call replaces that count but leaves
        // the only-one flag set.
        this.galleryIntent.putExtra("com.navercorp.android.ugceditor.write.attachOnlyOne", true);
        this.galleryIntent.putExtra("com.navercorp.android.ugceditor.media.gallerypicker.clipEditorAttachImageCount", 1);
        return this;
    }

    /**
     * 최대로 선택할 수 있는 아이템 개수 설정
     */
    public GalleryPickerHelper maxPickCount(int count) {
        this.galleryIntent.putExtra("com.navercorp.android.ugceditor.media.gallerypicker.clipEditorAttachImageCount", count);
        return this;
    }

    public GalleryPickerHelper withImageEditor() {
        this.galleryIntent.putExtra("com.navercorp.android.ugceditor.gallerypicker.with.editor",
                true);
        return this;
    }

    public GalleryPickerHelper preSelect(ArrayList<String> items) {
        this.galleryIntent.putStringArrayListExtra("com.navercorp.android.ugceditor.gallery.pre.select", items);
        return this;
    }

    public GalleryPickerHelper initBucket(String bucketID, String bucketName) {
        // Wraps the id and name in a GalleryBucket so both travel in one extra.
        this.galleryIntent.putExtra("com.navercorp.android.ugceditor.gallery.initial.bucket", new GalleryBucket(bucketID, bucketName));
        return this;
    }

    /**
     * 갤러리를 호출
     */
    public void startActivityForResult(Activity activity, int requestCode){
        // prepareStart must run before the launch so the width extra and the config are in place
        // when the activity starts.
        prepareStart();
        activity.startActivityForResult(this.galleryIntent, requestCode);
    }

    /**
     * 갤러리를 호출
     */
    public void startActivityForResult(Fragment fragment, int requestCode){
        prepareStart();
        fragment.startActivityForResult(this.galleryIntent, requestCode);
    }

    /**
     * 갤러리를 호출
     */
    public void startActivityForResult(android.app.Fragment fragment, int requestCode){
        prepareStart();
        fragment.startActivityForResult(this.galleryIntent, requestCode);
    }

    protected void prepareStart(){
        // Installs this helper's config through the static init, so each launch applies the config
        // given to this helper.
        GalleryPickerDefaultConfigs.init(config);
        if (!containMaxWidth) {
            // SIZE_ORGINAL has width 0, so without maxWidth the extra is 0, the original-size
            // value.
            this.galleryIntent.putExtra("com.navercorp.android.ugceditor.write.postImageSizeTypeIndex", GalleryPickerImageSizeType.SIZE_ORGINAL.getWidth());
        }
        // Passes the stored link, or null if withVideoLink was never called, so the config's link
        // is replaced on every start.
        this.config.setVideoLink(videoLink);
    }

    /**
     * 지연 리사이즈 사용 설정
     */
    public GalleryPickerHelper lazyResize() {
        galleryIntent.putExtra("com.navercorp.android.ugceditor.gallerypicker.lazy.resize", true);
        return this;
    }

    public GalleryPickerHelper withVideoLink(VideoLink videoLink) {
        this.videoLink = videoLink;
        return this;
    }
}
