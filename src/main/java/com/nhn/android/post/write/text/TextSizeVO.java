/*
 * Describes one entry in the text size picker: a size value, its icon drawable, and the left and
 * right padding TextSizeAdapter applies to that icon. Padding is 0 until set; size and drawable
 * come from the constructor.
 */
package com.nhn.android.post.write.text;

public class TextSizeVO {

    private int size;
    private int paddingLeft;
    private int paddingRight;
    private int drawableResourceId;

    public TextSizeVO(int size, int drawableResourceId) {
        this.size = size;
        this.drawableResourceId = drawableResourceId;
    }

    public int getDrawableResourceId() {
        return drawableResourceId;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getSize() {
        return size;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
