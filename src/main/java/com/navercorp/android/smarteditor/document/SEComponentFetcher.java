/*
 * Selects subsets of an SEDocument's components. Each public method asks the document for every
 * instance of one class through fieldsFast, then filters them into a new list that keeps the order
 * fieldsFast returned. Images are kept when they have a valid SEPosition location, or when their
 * URL field is local and not yet uploaded. Videos are kept when local and not uploaded, and files
 * and audio only when local. The private imageUrlsExceptVideo feeds toUploadLocalImageUrls, and
 * the only state is the document passed to the constructor.
 */
package com.navercorp.android.smarteditor.document;

import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.componentModels.component.SEAudio;
import com.navercorp.android.smarteditor.componentModels.component.SEFile;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEPosition;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class SEComponentFetcher {

    private SEDocument document;

    public SEComponentFetcher(SEDocument document){
        this.document = document;
    }


    /**
     * Keeps only images whose location field is not null, is an SEPosition and reports isValid; a
     * location of any other type is skipped rather than cast, so the second loop's cast always
     * succeeds.
     */
    public List<SEPosition> imageLocations() {
        List<SEImage> images = document.<SEImage>fieldsFast(SEImage.class);
        List<SEImage> localImages = new ArrayList<SEImage>();
        for (SEImage image : images) {
            if (!image.getLocationField().isNull())
                if (image.getLocationField() instanceof SEPosition && ((SEPosition) image.getLocationField()).isValid())
                    localImages.add(image);
        }

        List<SEPosition> locations = new ArrayList<SEPosition>();
        for (int i = 0; i < localImages.size(); i++) locations.add((SEPosition) localImages.get(i).getLocationField());
        return locations;
    }

    /**
     * Produces one string per paragraph, in fieldsFast order, from toString of the paragraph
     * value's field value.
     */
    public List<String> allParagrphTexts() {
        List<SEParagraph> paragraphs = document.<SEParagraph>fieldsFast(SEParagraph.class);
        List<String> texts = new ArrayList<String>();
        for (SEParagraph paragraph : paragraphs)
            texts.add(paragraph.getValue().fieldValue().toString());

        return texts;
    }

    public List<SEImage> toUploadLocalImages() {
        List<SEImage> images = document.<SEImage>fieldsFast(SEImage.class);
        List<SEImage> uploadImages = new ArrayList<SEImage>();
        for (SEImage image : images) {
            SEImageUrlFields urlField = image.getImageUrlField();
            // An image with no URL field object is dropped before hasLocal is called on it.
            if(urlField != null && urlField.hasLocal() && !urlField.isUploaded())
                uploadImages.add(image);
        }

        return uploadImages;
    }

    /**
     * @return 로컬 파일을 가지고 있으나 아직 업로드되지 않은 SEImageUrlFields 목록. SEVideo는 여기에서 배제한다.
     */
    public List<SEImageUrlFields> toUploadLocalImageUrls() {
        List<SEImageUrlFields> fields = imageUrlsExceptVideo();
        List<SEImageUrlFields> uploads = new ArrayList<SEImageUrlFields>();
        for (SEImageUrlFields urlFields : fields)
            if (urlFields.hasLocal() && !urlFields.isUploaded())
                uploads.add(urlFields);

        return uploads;
    }

    /**
     * Both conditions must hold, so a video that is already uploaded or has no local copy is left
     * out.
     */
    public List<SEVideo> toUploadLocalVideos() throws FileNotFoundException {
        List<SEVideo> videoList = document.<SEVideo>fieldsFast(SEVideo.class);
        List<SEVideo> uploadVideoList = new ArrayList<SEVideo>();
        for (SEVideo video : videoList)
            if (!video.isUploaded() && video.hasLocal())
                uploadVideoList.add(video);
        return uploadVideoList;
    }

    /**
     * Unlike the upload methods, files and audio are filtered on hasLocal alone, with no check of
     * upload state.
     */
    public List<SEFile> localFiles() {
        List<SEFile> files = document.<SEFile>fieldsFast(SEFile.class);
        List<SEFile> localFiles = new ArrayList<SEFile>();
        for (SEFile file : files)
            if (file.hasLocal())
                localFiles.add(file);
        return localFiles;
    }

    public List<SEAudio> localAudioFiles() {
        List<SEAudio> files = document.<SEAudio>fieldsFast(SEAudio.class);
        List<SEAudio> localFiles = new ArrayList<SEAudio>();
        for (SEAudio audio : files) {
            if (audio.hasLocal()) {
                localFiles.add(audio);
            }
        }
        return localFiles;
    }

    private List<SEImageUrlFields> imageUrlsExceptVideo() {
        List<SEImageUrlFields> urls = document.<SEImageUrlFields>fieldsFast(SEImageUrlFields.class);
        // Walks backwards so that removing index i never shifts an element not yet visited. For
        // [videoA, B, videoC] it removes index 2, keeps 1 and removes 0, leaving [B]; a forward
        // loop would skip the item after each removal. Items are removed in place from the list
        // fieldsFast returned.
        for (int i = urls.size() - 1; i >= 0; i--) {
            SEImageUrlFields imageUrl = urls.get(i);
            if (imageUrl.ownerViewComponent instanceof SEVideo)
                urls.remove(i);
        }
        return urls;
    }

}
