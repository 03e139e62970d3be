/*
 * Captures the scroll, selection and display fields of a CollageHorizontialListView so they can be
 * saved and handed back later. One constructor copies the fields from a live list view. The other
 * reads them back from a Parcel in exactly the order writeToParcel writes them: the check-state
 * array, then three booleans packed in one array, then ten ints. Adding or reordering a field
 * means changing writeToParcel and the Parcel constructor together, or values land in the wrong
 * fields.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

/**
 * 콜라쥬편집화면의 HorizontialListView State 설정및수복용
 */
public  class SavedStateParcelable implements Parcelable {
    /**
     * 标记了被选中项的index
     */
    SparseBooleanArray checkState;
    /**
     * 总是使用触点
     */
    boolean mAlwaysOverrideTouch;
    /**
     * 데이터 변경 여부
     */
    boolean mDataChanged;
    /**
     * fading edge 를 그리는지 여부
     */
    boolean isDrawFadingEdge;
    int mLeftViewIndex;
    int mRightViewIndex;
    int mLastItemPaddingRight;
    int mCurrentItemsCount;
    /** 현재 viewgroup 의 x 축이동량의 적용  */
    int mCurrentX;
    /** 다음 유지해야 하는 viewgroup 의 x 축이동량  */
    int mNextX;
    int mMaxX;
    int mDisplayOffset;
    int mChoiceMode;
    int mSolidColor;

    public SavedStateParcelable(CollageHorizontialListView listView) {

        // With a null list view every field keeps its default of null, false or 0.
        if (listView == null) {
            return;
        }

        // All fields are read while holding the list view's lock, so code that also synchronizes
        // on the list view can't change them partway through.
        synchronized (listView) {

            // The reference is shared with the list view until the state is written to a Parcel.
            checkState = listView.mCheckStates;
            mAlwaysOverrideTouch = listView.mAlwaysOverrideTouch;
            mDataChanged = listView.mDataChanged;
            isDrawFadingEdge = listView.isDrawFadingEdge;
            mLeftViewIndex = listView.mLeftViewIndex;
            mRightViewIndex = listView.mRightViewIndex;
            mLastItemPaddingRight = listView.mLastItemPaddingRight;
            mCurrentItemsCount = listView.mCurrentItemsCount;
            mCurrentX = listView.mCurrentX;
            mNextX = listView.mNextX;
            mMaxX = listView.mMaxX;
            mDisplayOffset = listView.mDisplayOffset;
            mChoiceMode = listView.mChoiceMode;
            mSolidColor = listView.mSolidColor;
            
        }
    }

    public SavedStateParcelable(Parcel in) {

        checkState = in.readSparseBooleanArray();
        // The array must have length 3 to match the three booleans writeToParcel writes;
        // readBooleanArray rejects an array of a different length.
        boolean[] booleans = new boolean[3];
        in.readBooleanArray(booleans);
        mAlwaysOverrideTouch = booleans[0];
        mDataChanged = booleans[1];
        isDrawFadingEdge = booleans[2];

        mLeftViewIndex = in.readInt();
        mRightViewIndex = in.readInt();
        mLastItemPaddingRight = in.readInt();
        mCurrentItemsCount = in.readInt();
        mCurrentX = in.readInt();
        mNextX = in.readInt();
        mMaxX = in.readInt();
        mDisplayOffset = in.readInt();
        mChoiceMode = in.readInt();
        mSolidColor = in.readInt();
        
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSparseBooleanArray(checkState);
        // The order here is mAlwaysOverrideTouch, mDataChanged, isDrawFadingEdge, which the Parcel
        // constructor unpacks by index 0, 1 and 2.
        dest.writeBooleanArray(new boolean[] {mAlwaysOverrideTouch,
                mDataChanged, isDrawFadingEdge});
      
        dest.writeInt(mLeftViewIndex);
        dest.writeInt(mRightViewIndex);
        dest.writeInt(mLastItemPaddingRight);
        dest.writeInt(mCurrentItemsCount);
        dest.writeInt(mCurrentX);
        dest.writeInt(mNextX);
        dest.writeInt(mMaxX);
        dest.writeInt(mDisplayOffset);
        dest.writeInt(mChoiceMode);
        dest.writeInt(mSolidColor);
        
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ListView.SavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " checkState=" + checkState + "}";
    }

    /**
     * Parcelable requires this field so the framework can rebuild instances from a Parcel.
     */
    public static final Creator<SavedStateParcelable> CREATOR = new Creator<SavedStateParcelable>() {
        @Override
        public SavedStateParcelable createFromParcel(Parcel in) {
            return new SavedStateParcelable(in);
        }

        @Override
        public SavedStateParcelable[] newArray(int size) {
            return new SavedStateParcelable[size];
        }
    };

}
