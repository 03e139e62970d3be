/*
 * Turns a MediaStore-derived media list into a display list with header rows.
 * createSeperatedImageFileInfoList picks the folder filter and the media kind, then fetches a
 * newest-first list through PreviewHelper. It then hands that list to one of two converters: one
 * inserts a header for each calendar day, and the other puts a single header over everything.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.preference;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 날짜나 폴더 구분선을 추가할 수 있는 SeperatedImageFileInfoList 를 생성하는 Factory 입니다.
 */
public class SeperatedImageFileInfoListFactory {

    /**
     * Folder, kind and align values are plain int flags compared by value in
     * createSeperatedImageFileInfoList.
     */
    public static final int FOLDER_ALL = 1;
    public static final int FOLDER_NAVER_CAMERA = 2;

    public static final int KIND_ALL = 0;
    public static final int KIND_PICTURE = 1;
    public static final int KIND_VIDEO = 2;

    public static final int ALIGN_ALL = 1;
    public static final int ALIGN_DATE_DESC = 2;

    /**
     * 기기의 갤러리에 있는 이미지 정보에서 날짜별 혹은 전체적으로 나누어, 이미지 리스트를 반환합니다.
     * @param folder  all, naverCamera
     * @param kind    all, picture, video
     * @param align   align_all, align_date_desc
     */
    public static ArrayList<SeperatedImageFileInfo> createSeperatedImageFileInfoList(Context context, int folder, int kind, int align) {
        // Returns null without a context, since the content resolver is needed.
        if (context == null) return null;

        ArrayList<CollageImageFileInfo> imageFileInfoList = null;
        // Only FOLDER_NAVER_CAMERA narrows the query to a fixed bucket name; any other folder
        // value queries all buckets.
        String folderName = folder == FOLDER_NAVER_CAMERA ? "NaverCamera" : null;

        // A kind outside the three constants leaves the list null, so either converter then
        // returns null.
        if (kind == KIND_ALL) {
            imageFileInfoList = PreviewHelper.getImageListInThumbnailInGalleryDB(context.getContentResolver(), "image/jpeg", folderName, PreviewHelper.SORT_TYPE_DESC);
        } else if (kind == KIND_PICTURE) {
            imageFileInfoList = PreviewHelper.getImageOnlyListInThumbnailInGalleryDB(context.getContentResolver(), "image/jpeg", folderName, PreviewHelper.SORT_TYPE_DESC);
        } else if (kind == KIND_VIDEO) {
            imageFileInfoList = PreviewHelper.getVideoOnlyListInThumbnailInGalleryDB(context.getContentResolver(), "image/jpeg", folderName, PreviewHelper.SORT_TYPE_DESC);
        }

        // Any align value other than ALIGN_DATE_DESC gets the single-header layout.
        return align == ALIGN_DATE_DESC ? convertToSeperatedImageFileInfoListAlignDate(imageFileInfoList) : convertToSeperatedImageFileInfoListAlignAll(context, imageFileInfoList);
    }

    /**
     * Inserts a header before each run of same-day items, with the count of that run. For example,
     * items on days A, A and B give [header A (2), a1, a2, header B (1), b1].
     */
    public static ArrayList<SeperatedImageFileInfo> convertToSeperatedImageFileInfoListAlignDate(List<CollageImageFileInfo> imageFileInfoList) {
        if (imageFileInfoList == null) return null;

        ArrayList<SeperatedImageFileInfo> seperatedImageFileInfoList = new ArrayList<SeperatedImageFileInfo>();
        SeperatedImageFileInfo seperator = null;
        String titleSaved = "";
        for (CollageImageFileInfo info : imageFileInfoList) {
            Date date = new Date(info.getDateTaken());
            String title = new SimpleDateFormat("yyyy. MM. dd").format(date);
            // Relies on the input being sorted by date. A day that reappears after another day
            // starts a new header rather than extending the earlier one.
            if (titleSaved.equals(title)) {
                if (seperator != null) {
                    seperator.setCount(seperator.getCount() + 1);
                }
            } else {
                seperator = new SeperatedImageFileInfo();
                seperator.setCount(1);
                seperator.setTitle(title);
                seperator.setSeperator(true);
                seperator.setDateTaken(info.getDateTaken());
                seperatedImageFileInfoList.add(seperator);
                titleSaved = title;
            }
            seperatedImageFileInfoList.add(new SeperatedImageFileInfo(info));
        }
        return seperatedImageFileInfoList;
    }


    /**
     * One header, whose count is the total number of items, followed by every item in input order.
     */
    public static ArrayList<SeperatedImageFileInfo> convertToSeperatedImageFileInfoListAlignAll(Context context, List<CollageImageFileInfo> imageFileInfoList) {
        if (imageFileInfoList == null) return null;

        ArrayList<SeperatedImageFileInfo> seperatedImageFileInfoList = new ArrayList<SeperatedImageFileInfo>();
        SeperatedImageFileInfo seperator = new SeperatedImageFileInfo();
        seperator.setTitle("모아 보기");
        seperator.setCount(imageFileInfoList.size());
        seperator.setSeperator(true);
        seperatedImageFileInfoList.add(seperator);
        for (CollageImageFileInfo info : imageFileInfoList) {
            seperatedImageFileInfoList.add(new SeperatedImageFileInfo(info));
        }
        return seperatedImageFileInfoList;
    }
}
