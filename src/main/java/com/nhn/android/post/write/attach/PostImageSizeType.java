/*
 * Lists the selectable photo widths, each with a lookup index, a pixel width (0 for original size)
 * and a string resource for its label. findIndex matches on the stored index, e.g. 7 matches
 * nothing; findWidth matches on width, where 0 gives SIZE_ORG and 700 matches nothing. Both fall
 * back to SIZE_900 when nothing matches.
 */
package com.nhn.android.post.write.attach;

import com.nhn.android.post.R;

public enum PostImageSizeType {
    SIZE_480(0, 480, R.string.post_editor_meta_info_photo_size_480),
    SIZE_550(1, 550, R.string.post_editor_meta_info_photo_size_550),
    SIZE_650(2, 650, R.string.post_editor_meta_info_photo_size_650),
    SIZE_900(3, 900, R.string.post_editor_meta_info_photo_size_900),
    SIZE_ORG(4, 0, R.string.post_editor_meta_info_photo_size_original);

    private int width;
    private int descripResId;
    private int index;

    PostImageSizeType(int index, int width, int descripResId) {
        this.width = width;
        this.index = index;
        this.descripResId = descripResId;
    }

    public static PostImageSizeType findIndex(int index) {
        for (PostImageSizeType p : PostImageSizeType.values()) {
            if (p.getIndex() == index) {
                return p;
            }
        }

        return SIZE_900;
    }

    public static PostImageSizeType findWidth(int width) {
        for (PostImageSizeType p : PostImageSizeType.values()) {
            if (p.getWidth() == width) {
                return p;
            } else if (p.getWidth() == -1) {
                return SIZE_ORG;
            }
        }

        return SIZE_900;
    }

    public int getDescripResId() {
        return descripResId;
    }

    public int getIndex() {
        return index;
    }

    public int getWidth() {
        return width;
    }
}
