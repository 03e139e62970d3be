/*
 * Parses the SNS image list JSON into a code, a next cursor, a found count and a flat list of
 * images. Non-200 codes keep only the message, and any JSONException turns the result into a parse
 * error. Each photo's attached medias become SnsImage entries, with their thumbnails as Media.
 * Both types are Parcelable and write fields in a fixed order that their Parcel constructors read
 * back in the same order. SnsImage can pick the thumbnail whose width is nearest a grid cell and
 * caches that choice.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.sns;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnsImageResult {

    private static final String MESSAGE = "message";
    private static final String ID = "id";
    private static final String SOURCE = "source";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String TYPE = "type";
    private static final String PHOTOS = "photos";
    private static final String PHOTO = "photo";
    private static final String ATTACHEDMEDIAS = "attachedMedias";
    private static final String THUMBNAILS = "thumbnails";
    private static final String PREVIOUS_CURSOR = "previousCursor";
    private static final String NEXT_CURSOR = "nextCursor";
    private static final String SEARCHED_DATA = "searchedData";
    private static final String CODE = "code";

    /**
     * 200 is the only code on which parse reads cursor, count and photos.
     */
    public static final int RESPONSE_CODE_OK = 200;
    public static final int RESPONSE_CODE_PARSE_ERROR = -1;
    public static final int RESPONSE_CODE_NOT_LINKING = 204;
    public static final int RESPONSE_CODE_NOT_VALID_LINKING = 401;

    private int code;
    private String nextCursor;
    private int searchedData;
    private String errorMessage;
    private ArrayList<SnsImage> snsImage;

    public static SnsImageResult parse(JSONObject json) {
        SnsImageResult result = new SnsImageResult();
        try {
            // A missing or non-numeric code throws and ends as RESPONSE_CODE_PARSE_ERROR.
            result.code = json.getInt(CODE);
            if (result.code != RESPONSE_CODE_OK) {
                result.errorMessage = json.optString(MESSAGE);
                return result;
            }

            // On success "message" is an object, while on failure it was read as a string above.
            JSONObject message = json.getJSONObject(MESSAGE);
            // optString gives "" when the key is absent, which the loader treats as the last page.
            result.nextCursor = message.optString(NEXT_CURSOR);
            result.searchedData = message.getInt(SEARCHED_DATA);
            JSONArray photosArr = message.getJSONArray(PHOTOS);
            result.snsImage = new ArrayList<>(photosArr.length());
            JSONObject objPhoto;
            JSONArray medias;
            for (int i = 0; i < photosArr.length(); i++) {
                objPhoto = photosArr.getJSONObject(i);
                medias = objPhoto.getJSONObject(PHOTO).getJSONArray(ATTACHEDMEDIAS);
                // One photo may hold several medias, each a separate image, so the list can be
                // longer than the photos array. A throw midway leaves earlier entries in the list
                // but sets the error code.
                Collections.addAll(result.snsImage, parseSnsMedia(medias));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.code = RESPONSE_CODE_PARSE_ERROR;
            if (StringUtils.isEmpty(result.getErrorMessage())) {
                result.errorMessage = "Cannot parse JsonObject.";
            }
        }

        return result;
    }

    /**
     * Each thumbnail needs source, width and height; a missing key throws and fails the whole
     * parse.
     */
    private static Media[] parseMedia(JSONArray ja) throws JSONException {
        Media[] mediaArr = new Media[ja.length()];
        JSONObject medias;
        Media media;
        for (int i = 0; i < ja.length(); i++) {
            medias = ja.getJSONObject(i);
            media = new Media();
            media.source = medias.getString(SOURCE);
            media.width = medias.getInt(WIDTH);
            media.height = medias.getInt(HEIGHT);
            mediaArr[i] = media;
        }

        return mediaArr;
    }

    private static SnsImage[] parseSnsMedia(JSONArray ja) throws JSONException {
        SnsImage[] photoArr = new SnsImage[ja.length()];
        JSONObject media;
        SnsImage snsImage;
        for (int i = 0; i < ja.length(); i++) {
            media = ja.getJSONObject(i);
            snsImage = new SnsImage();
            snsImage.type = media.getString(TYPE);
            snsImage.source = media.getString(SOURCE);
            snsImage.width = media.getInt(WIDTH);
            snsImage.height = media.getInt(HEIGHT);
            snsImage.thumbnails = parseMedia(media.getJSONArray(THUMBNAILS));
            photoArr[i] = snsImage;
        }

        return photoArr;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public int getSearchedData() {
        return searchedData;
    }

    public ArrayList<SnsImage> getSnsImage() {
        return snsImage;
    }

    /**
     * One image URL with its pixel size; it is also the base of SnsImage, so an image can stand in
     * for its own thumbnail.
     */
    public static class Media implements Parcelable {
        public String source;
        public int height;
        public int width;

        public Media() {
        }

        public static final Creator<Media> CREATOR = new Creator<Media>() {
            @Override
            public Media createFromParcel(Parcel source) {
                return new Media(source);
            }

            @Override
            public Media[] newArray(int size) {
                return new Media[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcelout, int flags) {
            // Order is source, height, width; the Parcel constructor must read in the same order.
            parcelout.writeString(source);
            parcelout.writeInt(height);
            parcelout.writeInt(width);
        }

        public Media(Parcel parcelin) {
            source = parcelin.readString();
            height = parcelin.readInt();
            width = parcelin.readInt();
        }
    }
    
    public static class SnsImage extends Media implements Parcelable {
        public String type;
        public Media[] thumbnails;

        /** 기본 미리보기 썸네일과 목록 화면의 썸네일 사이즈가 같다면, 계산된 값을 사용한다. */
        private int lastThumbCellWidth = -1;
        /**
         * Index into thumbnails chosen for lastThumbCellWidth; -1 until the first search.
         */
        private int lastThumbIndex = -1;

        /**
         * 화면에 맞는 사이즈의 썸네일을 반환한다.
         */
        public Media findSuitableThumbnail(int cellSize) {
            // With no thumbnails the full image is returned, and a single thumbnail is used
            // whatever its size.
            if (thumbnails == null || thumbnails.length == 0) {
                return this;
            } else if (thumbnails.length == 1) {
                return thumbnails[0];
            } else if (lastThumbCellWidth == cellSize && lastThumbIndex > -1 && lastThumbIndex < thumbnails.length) {
                return thumbnails[lastThumbIndex];
            }

            // Example: cell 357 and widths 150, 320, 640 give differences 207, 37 and 283, so
            // index 1 wins; ties keep the earlier index because the test is strict.
            int result = Integer.MAX_VALUE;
            int resultIdx = -1;
            int subtraction;
            for (int i = 0; i < thumbnails.length; i++) {
                subtraction = Math.abs(thumbnails[i].width - cellSize);
                if (subtraction < result) {
                    resultIdx = i;
                    result = subtraction;
                }
            }

            if (resultIdx != -1) {
                lastThumbCellWidth = cellSize;
                lastThumbIndex = resultIdx;
                return thumbnails[resultIdx];
            }

            return this;
        }

        public static final Creator<SnsImage> CREATOR
                = new Creator<SnsImage>() {

            @Override
            public SnsImage createFromParcel(Parcel source) {
                return new SnsImage(source);
            }

            @Override
            public SnsImage[] newArray(int size) {
                return new SnsImage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcelout, int flags) {
            // The parent writes source, height and width first; type and the thumbnail array
            // follow, matching the read order in the Parcel constructor.
            super.writeToParcel(parcelout, flags);

            parcelout.writeString(type);
            parcelout.writeTypedArray(thumbnails, flags);
        }

        public SnsImage(Parcel parcelin) {
            super(parcelin);
            type = parcelin.readString();
            thumbnails = parcelin.createTypedArray(Media.CREATOR);
        }

        public SnsImage() {
        }
    }
}
