/*
 * Captures a CollageHorizontialListView's selection, scroll and layout fields so they can be
 * written to and restored from a Parcel. The view constructor copies the fields while holding the
 * view's monitor, and writeToParcel serialises them. The Parcel constructor, reached through
 * CREATOR, reads them back in exactly the same order. Changing a field means changing the write
 * and read sequences together.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

/**
 * Parcelable snapshot of the scroll and selection state of a CollageHorizontialListView.
 */
public class SavedStateParcelable implements Parcelable {
    /**
     * Holds the view's mCheckStates object itself; the constructor assigns the reference and does
     * not build a new array.
     */
    SparseBooleanArray checkState;

    boolean mAlwaysOverrideTouch;
    boolean mDataChanged;
    boolean isDrawFadingEdge;
    int mLeftViewIndex;
    int mRightViewIndex;
    int mLastItemPaddingRight;
    int mCurrentItemsCount;
    int mCurrentX;
    int mNextX;
    int mMaxX;
    int mDisplayOffset;
    int mChoiceMode;
    int mSolidColor;

    /**
     * With a null view every field keeps its Java default: null checkState, false flags and zero
     * ints.
     */
    public SavedStateParcelable(CollageHorizontialListView horizontialListView) {
    	if (horizontialListView == null) {
    		return;
    	}
		// Reads all fields under the view's own lock, so a thread that also synchronises on the
		// view cannot change them partway through the copy.
		synchronized (horizontialListView) {
			checkState = horizontialListView.mCheckStates;
			mAlwaysOverrideTouch = horizontialListView.mAlwaysOverrideTouch;
			mDataChanged = horizontialListView.mDataChanged;
			isDrawFadingEdge = horizontialListView.isDrawFadingEdge;

			mLeftViewIndex = horizontialListView.mLeftViewIndex;
			mRightViewIndex = horizontialListView.mRightViewIndex;
			mLastItemPaddingRight = horizontialListView.mLastItemPaddingRight;
			mCurrentItemsCount = horizontialListView.mCurrentItemsCount;
			mCurrentX = horizontialListView.mCurrentX;
			mNextX = horizontialListView.mNextX;
			mMaxX = horizontialListView.mMaxX;
			mDisplayOffset = horizontialListView.mDisplayOffset;
			mChoiceMode = horizontialListView.mChoiceMode;
			mSolidColor = horizontialListView.mSolidColor;
		}
    }

    public SavedStateParcelable(Parcel in){
        checkState = in.readSparseBooleanArray();

		// The three flags travel as one boolean array of length 3, in the order used by
		// writeToParcel: override-touch, data-changed, fading-edge.
		boolean[] b = new boolean[3];
		in.readBooleanArray(b);
		mAlwaysOverrideTouch = b[0];
		mDataChanged = b[1];
		isDrawFadingEdge = b[2];

		// The ints must be read in the same order they were written; swapping any two would
		// silently exchange their values.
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
	public void writeToParcel(Parcel out, int flags) {
		out.writeSparseBooleanArray(checkState);
		
		// The array order fixes b[0], b[1] and b[2] in the Parcel constructor.
		out.writeBooleanArray(new boolean[] { mAlwaysOverrideTouch, mDataChanged, isDrawFadingEdge });

		out.writeInt(mLeftViewIndex);
		out.writeInt(mRightViewIndex);
		out.writeInt(mLastItemPaddingRight);
		out.writeInt(mCurrentItemsCount);
		out.writeInt(mCurrentX);
		out.writeInt(mNextX);
		out.writeInt(mMaxX);
		out.writeInt(mDisplayOffset);

		out.writeInt(mChoiceMode);
		out.writeInt(mSolidColor);
	}

    /**
     * Returns 0 because the state carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SavedStateParcelable> CREATOR
            = new Parcelable.Creator<SavedStateParcelable>() {
        public SavedStateParcelable createFromParcel(Parcel in) {
            return new SavedStateParcelable(in);
        }

        public SavedStateParcelable[] newArray(int size) {
            return new SavedStateParcelable[size];
        }
    };

    @Override 
    public String toString() { 
        // Prints only the identity hash and checkState, not the scroll or index fields.
        return "ListView.SavedState{" 
            + Integer.toHexString(System.identityHashCode(this)) 
            + " checkState=" + checkState + "}"; 
    } 
}
