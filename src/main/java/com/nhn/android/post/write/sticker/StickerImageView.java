/*
 * An ImageView for a sticker in the post editor. It forwards visibility callbacks to the listener
 * given at construction and changes its look during drag and drop.
 */
package com.nhn.android.post.write.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nhn.android.posteditor.PostEditorRenderMode;
import com.nhn.android.posteditor.childview.PostEditorViewDragListener;
import com.nhn.android.posteditor.childview.PostEditorVisible;

public class StickerImageView extends ImageView implements PostEditorVisible, PostEditorViewDragListener {

	private PostEditorVisible listener;

	private boolean dragSelected;

	public StickerImageView(Context context, PostEditorVisible listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void onVisible() {
		listener.onVisible();
	}

	@Override
	public void onInvisible(PostEditorRenderMode renderMode) {
		listener.onInvisible(renderMode);
	}

	@Override
	public void onDragSelected() {
		// The int overload of ImageView.setAlpha uses 0-255, so 30 dims the image to about 12%
		// while it is dragged; onDrop restores 255.
		setAlpha(30);
		dragSelected = true;
	}

	@Override
	public Bitmap onDragImageChanged(final float scale) {
		if (getDrawable() == null || !(getDrawable() instanceof BitmapDrawable)) {
			return null;
		}

		try {
			BitmapDrawable drawable = (BitmapDrawable) getDrawable();
			Bitmap bitmap = drawable.getBitmap();
			if (bitmap == null || bitmap.isRecycled()) {
				return null;
			}

			// Scales the current bitmap to the view's size times scale, so a 200x100 view at 0.5
			// gives 100x50. Any Throwable, such as one from a zero size, yields null.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(getWidth() * scale),(int)(getHeight() * scale),true);

			return scaledBitmap;
		} catch (Throwable e) {
			return null;
		}
	}

	@Override
	public void onDrop() {
		setAlpha(255);
	}

}
