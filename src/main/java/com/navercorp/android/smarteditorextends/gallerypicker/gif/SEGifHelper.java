/*
 * Provides bitmap utilities and GIF encoding for the GIF flow: static helpers crop, pad, resize
 * and rotate bitmaps (with optional recycling of the source) and map EXIF orientation to degrees.
 * An instance bound to an activity runs one background CreateGif task that writes frames with
 * AnimatedGifEncoder into a timestamped file under DCIM/SmartEditor while reporting percent
 * progress. On success it returns the file path to the activity as its result, finishes it,
 * triggers a media scan and recycles the frames a second later; on cancel or encoder failure the
 * partial file is deleted.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gif;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SEGifHelper {
	public static final String GIF_PREFIX = "se3_ani_";
	public static final String GIF_SUFFIX = "_a.gif";
	/**
	 * Frame counts, sizes and durations below are public limits read elsewhere in the flow.
	 */
	public static final int FrameDelay = 100;
	

	public final static int SE_GIF_BITMAP_COUNT_MAX_PICK = 20;
	public final static int SE_GIF_BITMAP_COUNT_MAX_CAPTURE = 10;
	public final static int SE_GIF_BITMAP_COUNT_MAX_SELECT_VIDEO = 24;
	public final static int SE_GIF_BITMAP_COUNT_MIN = 2;
	public final static int SE_GIF_BITMAP_SIZE_500 = 500;
	public final static int SE_GIF_DURATION = 3000;
	public final static int SE_GIF_DURATION_MIN = 500;
	public static final String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
	public static final String SE_DIRECTORY = DCIM + "/SmartEditor";
	private Activity mActivity;
	private SEGifProgressListener mProgressListener;
	private CreateGif mCreateGifAsyncTask;
	/**
	 * Written by the task before it runs and read when it completes; shared by every task of this
	 * helper.
	 */
	long startTime = 0;
	
	/**
	 * References to the caller's frames, recycled later by releaseBitmaps.
	 */
	private ArrayList<Bitmap> mOriginalBitmaps = new ArrayList<Bitmap>();
	
	
	public SEGifHelper(Activity activity) {
		mActivity = activity;
	}
	
	
	public interface SEGifProgressListener {
		public void onProgress(int percent);
	}
	
	public interface SEGifSelectListener {
		public void onCompleteSelectBitmaps(int duration);
	}
	
	public static File getNewGifFile() {
		// mkdir creates only the last directory level; DCIM itself must already exist.
		File dir = new File(SE_DIRECTORY, "");
		if (!dir.exists()) {
			dir.mkdir();
		}
		return new File(dir, getNewGifFileName());
	}
	
	public static String getNewGifFileName() {
		// Names follow prefix + current milliseconds + suffix, so two calls in the same
		// millisecond give the same name.
		return GIF_PREFIX + System.currentTimeMillis() + GIF_SUFFIX;
	}
	
	/**
	 * Crops the centered square of the bitmap.
	 */
	public static Bitmap makeSquareSizeBitmap(Bitmap bitmap, boolean recycleOnlySrc) {
		Bitmap bitmapReturn = null;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w > h) {
			// For 600x400 the crop starts at x = (600 - 400) / 2 = 100 and takes 400x400.
			bitmapReturn = Bitmap.createBitmap(bitmap,
					(w - h) / 2, 0, h, h); 
		}else{
			bitmapReturn = Bitmap.createBitmap(bitmap,
					0, (h - w) / 2, w, w); 
		}
		
		// createBitmap may return the source itself (for example when it is already square), so
		// the source is recycled only when a new bitmap came back.
		if (recycleOnlySrc && bitmapReturn != bitmap) {
			bitmap.recycle();
		}
		return bitmapReturn;
	}

	/**
	 * Crops the centered area of the given size.
	 */
	public static Bitmap cropBitmap(Bitmap bitmap, int width, int height, boolean recycleOnlySrc) {
		int adjX = 0;
		int adjY = 0;
		
		// Centres the crop: a 600x400 bitmap cropped to 400x400 starts at x 100, y 0; a width or
		// height larger than the source makes createBitmap throw.
		if (bitmap.getWidth() != width) {
			adjX = (bitmap.getWidth() - width) / 2;
		}
		
		if (bitmap.getHeight() != height) {
			adjY = (bitmap.getHeight() - height) / 2;
		}
		
		Bitmap bitmapReturn = Bitmap.createBitmap(bitmap, adjX, adjY, width, height);
		
		if (recycleOnlySrc && bitmapReturn != bitmap) {
			bitmap.recycle();
		}
		return bitmapReturn;
	}

	/**
	 * Scales the bitmap to fit the given size and centers it on a plain background.
	 */
	public static Bitmap extendsBitmap(Bitmap bitmap, int width, int height, boolean recycleOnlySrc) {
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dest = new Rect();
		float scaleRatio;
		// The longer side is scaled to its target: 800x400 into 500x500 gives ratio 0.625, a
		// 500x250 image drawn at top 125, with the rest filled by the background colour.
		if (bitmap.getWidth() > bitmap.getHeight()) {
			scaleRatio = (float) width / bitmap.getWidth();
		} else {
			scaleRatio = (float) height / bitmap.getHeight();
		}
		int resizeWidth = (int) (bitmap.getWidth() * scaleRatio + 0.5f);
		int resizeHeight = (int) (bitmap.getHeight() * scaleRatio + 0.5f);
		dest.left = resizeWidth == width ? 0 : (width - resizeWidth) / 2;
		dest.top = resizeHeight == height ? 0 : (height - resizeHeight) / 2;
		dest.right = dest.left + resizeWidth;
		dest.bottom = dest.top + resizeHeight;
		
		Bitmap bitmapReturn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas can = new Canvas(bitmapReturn);
		can.drawColor(Color.parseColor("#f3f3f3"));
		can.drawBitmap(bitmap, src, dest, null);
		
		// The result is always a new bitmap, so the source can be recycled without the identity
		// check the crop methods make.
		if (recycleOnlySrc) {
			bitmap.recycle();
		}
		
		return bitmapReturn;
	}
	
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height, boolean recycleOnlySrc) {
		// A zero target size returns null; the source is then left alive and unrecycled.
		if (width == 0 || height == 0) {
			return null;
		}

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) (width) / bitmapWidth, (float) (height) / bitmapHeight);
		
		Bitmap bitmapReturn = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
		if (recycleOnlySrc) {
			bitmap.recycle();
		}
		return bitmapReturn;
		
	}
	
	public static Bitmap rotate(Bitmap bitmap, int degree) {
		// This overload recycles the source when a rotated copy is made and applies no mirroring.
		return rotate(bitmap, degree, true, false);
	}
	
	public static Bitmap rotate(Bitmap bitmap, int degree, boolean recycle, boolean mirror) {
		// Zero degrees or a null bitmap returns the input unchanged.
		if ((degree != 0) && (bitmap != null)) {
			Matrix m = new Matrix();
			// Rotation is about the bitmap's centre; mirroring is applied after it as a horizontal
			// flip.
			m.setRotate(degree, bitmap.getWidth() / 2F, bitmap.getHeight() / 2F);
			if (mirror) {
				m.postScale(-1, 1);
			}
			try {
				Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				
				if (bitmap != b2) {
					if (recycle) {
						bitmap.recycle();
					}
					bitmap = b2;
				}
			} catch (OutOfMemoryError ex) {
				// keep the original bitmap
			}
		}
		
		return bitmap;
	}



    public static int exifOrientationToDegrees(int orientation) {
        // Only the three pure rotations are mapped; every other orientation code, including flips,
        // counts as 0 degrees.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }
        return 0;
    }

	public static int getDegrees(String imgPath) {
		// getExifDegree returns the EXIF orientation code, not degrees; this converts it, so an
		// unreadable file gives normal orientation and 0.
		return exifOrientationToDegrees(getExifDegree(imgPath));
	}

	public static Bitmap rotateBitmap (int degrees, Bitmap bitmapOriginal) {
		// rotate already recycles the source when it makes a copy; the isRecycled check keeps the
		// second recycle from running again.
		Bitmap targetBitmap = SEGifHelper.rotate(bitmapOriginal, degrees);
		if (targetBitmap != null) {
			if (targetBitmap != bitmapOriginal && !bitmapOriginal.isRecycled()) {
				bitmapOriginal.recycle();
			}
			bitmapOriginal = targetBitmap;
		}
		return bitmapOriginal;
	}
	
	/**
	 * Reads the EXIF orientation of the file.
	 *
	 * @param filePath image file path
	 * @return EXIF orientation value, or normal orientation if it cannot be read
	 */
	public static int getExifDegree(String filePath) {
		// 1 is the EXIF code for normal orientation, kept when the file has no readable EXIF data.
		int returnDegree = 1;
		try {

			ExifInterface exif = new ExifInterface(filePath);
			returnDegree = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

		} catch (IOException e) {
		}
		return returnDegree;
	}

	
	/**
	 * Keeps references to the caller's bitmaps, not copies. While a task exists, another call
	 * replaces the frames but starts no new encode; the running encode keeps the frames it began
	 * with.
	 */
	public void createGif(ArrayList<Bitmap> bitmaps, int frameDuration, int quality, SEGifProgressListener listener) {
		mProgressListener = listener;
		
		// The frame list is replaced in place so the task constructed next copies the current
		// frames.
		mOriginalBitmaps.clear();
		mOriginalBitmaps.addAll(bitmaps);
		
		if (mCreateGifAsyncTask == null) {
			mCreateGifAsyncTask = new CreateGif();
			// Arguments are passed as frame delay in milliseconds, then encoder quality.
			mCreateGifAsyncTask.execute(frameDuration, quality);
		}
	}
	public void cancelCreateGif(){
		if (mCreateGifAsyncTask != null) {
			// Cancellation is cooperative: the loop in doInBackground checks isCancelled before
			// each frame, and onCancelled then deletes the partial file.
			mCreateGifAsyncTask.cancel(true);
			mCreateGifAsyncTask = null;
		}
		mProgressListener = null;
	}
	
	/**
	 * Encodes the GIF in the background.
	 */
	private class CreateGif extends AsyncTask<Integer, Void, String> {
		
		File file;
		/**
		 * Snapshot taken when the task is constructed, so later createGif calls cannot change the
		 * frames being encoded.
		 */
		ArrayList<Bitmap> frames = new ArrayList<Bitmap>(mOriginalBitmaps);
		
		@Override
		protected void onPreExecute() {
			startTime = System.currentTimeMillis();
		};
		
		@Override
		protected void onPostExecute(String result) {
			// A null result means encoder start or finish failed; the activity is then left open
			// with no result set.
			if (result != null) {
				long endTime = System.currentTimeMillis();
				long time = endTime - startTime;
				sendGifPathAndFinish(result);
			}
		}
		
		@Override
		protected void onCancelled() {
			if (file != null && file.exists()) {
				file.delete();
			}
			super.onCancelled();
		}
		
		@Override
		protected String doInBackground(Integer... params) {
			int frameDuration = params[0];
			int n = params[1];
			AnimatedGifEncoder e = new AnimatedGifEncoder();
			final File dir = new File(SE_DIRECTORY, "");
			if (!dir.exists()) {
				dir.mkdir();
			}
			file = getNewGifFile();
			if (!e.start(file.getAbsolutePath())) {
				if (file != null && file.exists()) {
					file.delete();
				}
				return null;
			}
			e.setRepeat(0);
			e.setDelay(frameDuration);
			e.setQuality(n);
			int count = frames.size();
			for (int i = 0; i < count; i++) {
				// finish closes the encoder's output before returning, so onCancelled can delete
				// the file.
				if (isCancelled()) {
					boolean resultF = e.finish();
					return null;
				}
				// Read once into a local because cancelCreateGif may clear the field from another
				// thread.
				SEGifProgressListener listener = mProgressListener;
				if (listener != null) {
					// With 3 frames progress goes 33, 66, then is forced to exactly 100 on the
					// last frame.
					int progress = (int) (100F / count * (i + 1));
					if (i == count - 1) {
						progress = 100;
					}
					listener.onProgress(progress);
				}
				e.addFrame(frames.get(i));
				e.setDelay(frameDuration);
			}
			boolean result = e.finish();
			if (!result) {
				if (file != null && file.exists()) {
					file.delete();
				}
				return null;
			}
			return file.getAbsolutePath();
		}
	}
	
	/**
	 * Recycles the frames shared with the caller, so any other holder of these bitmaps must not
	 * draw them afterwards.
	 */
	public void releaseBitmaps() {
		if (mOriginalBitmaps != null) {
			Bitmap bitmap;
			int size = mOriginalBitmaps.size();
			for (int i = 0; i < size; i++) {
				bitmap = mOriginalBitmaps.get(i);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				
			}
			mOriginalBitmaps.clear();
		}
	}
	
	private void sendGifPathAndFinish(String imagePath) {
		// The caller reads the GIF's absolute path from the result under this key.
		Intent intent = new Intent();
		intent.putExtra("gp_gif_path", imagePath);
		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish();
		
		// release the frames a little after the activity has finished
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				releaseBitmaps();
			}
		}, 1000);
		
		try {
			// Scanning makes the new file visible to gallery apps; failures are ignored because
			// the result is already delivered.
			MediaScannerConnection.scanFile(mActivity, new String[] {imagePath}, null, null);
		} catch (Exception e) {
		}
	}
}
