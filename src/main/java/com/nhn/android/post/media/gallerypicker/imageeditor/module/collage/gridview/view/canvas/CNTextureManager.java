package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;

import com.nhn.android.post.imageviewer.tools.ImageUtils;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridViewInfo;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageTextureManager;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageTextureRegion;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas.CNDrawable;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas.CNTexture;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.CollagePolygon;
import com.nhn.android.post.write.attach.PostImageSizeType;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 콜라주 에디터 텍스처를 관리하기 위한 클래스
 * 
 * <pre>
 * polygon 추가시 bitmap 생성 및 메모리 관리를 위함.
 * </pre>
 * 
 */
public class CNTextureManager implements CollageTextureManager {

	protected final Context mContext;

	private final CollageGridViewInfo<CNDrawable> mGridInfo;

	/**
	 * One entry per added image: the target polygon, the source URI and the texture. The texture
	 * stays null if decoding failed.
	 */
	private class TextureInfo {
		Uri mImageUri = null;

		CollagePolygon mViewPolygon = null;
		CollageTextureRegion mTexture = null;

		TextureInfo(CollagePolygon viewPolygon, Uri imageUri) {
			mViewPolygon = viewPolygon;
			mImageUri = imageUri;
		};
	};

	protected Double mAreaOfCanvasPolygon = 0.0;

	private CollagePolygon mCanvasPolygon = null;

	@SuppressWarnings("serial")
	private ArrayList<TextureInfo> mTextureList = new ArrayList<CNTextureManager.TextureInfo>();

	/** Constants */

	protected static final int BYTE_PER_PIXEL = 4;

	public static final int DEFAULT_IMAGE_WIDTH = 480;
	public static final int DEFAULT_IMAGE_HEIGHT = 640;
	
	/**
	 * calculateAvailableMemory takes the first entry that fits, so this order decides which width
	 * is preferred.
	 */
	private static final int[] TEXTURE_BASKET_WIDTH_SIZE = { PostImageSizeType.SIZE_900.getWidth(), PostImageSizeType.SIZE_650.getWidth(), PostImageSizeType.SIZE_550.getWidth(), PostImageSizeType.SIZE_480.getWidth() };

	protected int mImageBasketWidth, mImageBasketHeight;

	/** Constants end */

	/**
	 * TextureManager constructor
	 * 
	 * @param gridInfo
	 */
	public CNTextureManager(final CollageGridViewInfo<CNDrawable> gridInfo) {
		mContext = gridInfo.getContext();
		mGridInfo = gridInfo;
	}

	/**
	 * Must be called before any texture is added. Decoding throws without a canvas polygon, and
	 * this area scales every texture size.
	 */
	public void setCanvasPolygon(final CollagePolygon polygon) {
		mCanvasPolygon = polygon;
		mAreaOfCanvasPolygon = mCanvasPolygon.getArea();
	}

	/**
	 * 텍스처 이미지(bitmap)을 추가한 후 CNTexture 객체로 관리한다.
	 * 
	 * @param viewPolygon
	 * @param imageUri
	 * @return
	 */
	@Override
	public CollageTextureRegion addTextureInfo(final CollagePolygon viewPolygon, final Uri imageUri) {
		// Memory is measured only for the first texture of a batch, that is, when the list is
		// empty after deletes or dispose.
		if (mTextureList.size() == 0) {
			calculateAvailableMemory();
		}

		TextureInfo texInfo = new TextureInfo(viewPolygon, imageUri);
		generateTexture(texInfo);
		mTextureList.add(texInfo);

		return texInfo.mTexture;
	}

	/**
	 * 미리 만들어진 텍스처 객체를 삭제한다.
	 * 
	 * @param region
	 */
	@Override
	public void deleteTextureInfo(final CollageTextureRegion region) {
		final int addTextureSize = mTextureList.size();

		// Only the first matching entry is removed; returning at once keeps the index loop valid
		// after the removal.
		for (int i = 0; i < addTextureSize; i++) {
			TextureInfo texInfo = mTextureList.get(i);
			if (texInfo != null && texInfo.mTexture != null) {
				if (texInfo.mTexture.equals(region)) {
					TextureInfo removeTexInfo = mTextureList.remove(i);
					removeTexInfo.mTexture.dispose();
					removeTexInfo.mTexture = null;
					return;
				}
			}
		}
	}

	/**
	 * CollageTextureRegion, CNTexture를 생성한다.
	 * 
	 * @param info
	 */
	private void generateTexture(TextureInfo info) {
		// Any failure, including a null bitmap when no size could be read, leaves mTexture null,
		// so addTextureInfo then returns null.
		try {
			Bitmap bitmap = getBitmapFitInAvailableMemory(info.mViewPolygon, info.mImageUri);
			info.mTexture = new CollageTextureRegion(new CNTexture(mGridInfo, bitmap), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		} catch (final Throwable e) {
			// 생성에 실패하면 텍스처 없이 진행한다.
		}
	}

	/**
	 * 가용 메모리 내에서 uri로부터 bitmap을 생성한다.
	 * 
	 * @param viewPolygon
	 * @param imageUri
	 * @return
	 * @throws Throwable
	 */
	private Bitmap getBitmapFitInAvailableMemory(CollagePolygon viewPolygon, Uri imageUri) throws Throwable {
		if (mCanvasPolygon == null) {
			throw new RuntimeException("MainPolygon is null");
		}

		/** file 의 패스를 가져와 조작한다. **/
		String filePath = null;
		// file 스킴이면 실제 파일경로.
		if (StringUtils.contains(imageUri.getScheme(), "file")) {
			filePath = imageUri.getPath();
		} else {
			filePath = ImageUtils.getImageRealPathFromURI(mContext.getContentResolver(), imageUri);
		}

		/** Image 사이즈 설정 **/
		BitmapFactory.Options imageOpt = ImageUtils.getBitmapSize(filePath);
		int degree = ImageUtils.getExifDegree(filePath);

		// When no size info is available, this returns a null bitmap.
		if (imageOpt == null)
			return null;

		// 이미지 뷰 사이즈로 Scale하기 위한 Size 추출
		Rect destRect = getScaleImageSize(viewPolygon, imageOpt, degree);
		/** Decoding BitmapFactory */
		imageOpt.inJustDecodeBounds = false;
		// inSampleSize makes the decoder drop pixels first; the matrix below then scales to
		// exactly destRect.
		imageOpt.inSampleSize = calculateInSampleSize(imageOpt, destRect.width(), destRect.height(), degree);
		imageOpt.inScaled = false;
		imageOpt.inPurgeable = true;
		// 기본 설정이다. ARGB_8888
		imageOpt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		Bitmap rst = null;

		Bitmap src = null;

		try {
			src = BitmapFactory.decodeFile(filePath, imageOpt);
			if (src == null) {
				throw new FileNotFoundException("file can't be open!");
			}

			// 이미지 사이즈와 회전에 따른 실제 비율로 Resize 처리
			boolean isUprightOrUpsideDown = (degree == ExifInterface.ORIENTATION_UNDEFINED)
					|| (degree == ExifInterface.ORIENTATION_NORMAL) || (degree == ExifInterface.ORIENTATION_ROTATE_180);
			// Here isUprightOrUpsideDown is true for no rotation or 180°, the opposite of
			// isVertical(). In that case the source is scaled straight to destRect; otherwise it
			// is scaled to destRect's swapped width and height.
			Matrix m = new Matrix();
			m.reset();

			// 회전한 이미지 설정
			if (isUprightOrUpsideDown) {
				float sx = (float) destRect.width() / (float) src.getWidth();
				float sy = (float) destRect.height() / (float) src.getHeight();

				m.setScale(sx, sy, 0, 0);
				// Centering the scaled image on the origin lets postRotate turn it in place. The
				// last translate then moves its center to the middle of destRect.
				m.postTranslate(-destRect.width() / 2f, -destRect.height() / 2f); // height
														// & w
													// (0,0)
													// 기준으로
			} else {
				float sx = (float) destRect.height() / (float) src.getWidth();
				float sy = (float) destRect.width() / (float) src.getHeight();

				m.setScale(sx, sy, 0, 0);
				m.postTranslate(-destRect.height() / 2f, -destRect.width() / 2f); // height
														// & w
													// (0,0)
													// 기준으로
			}

			// 회전을 정상으로
			m.postRotate(getDegree(degree), 0, 0);

			// 회전한 이미지 기준을 중심으로 재설정
			m.postTranslate(destRect.width() / 2, destRect.height() / 2);

			// Create an empty bitmap the same size as the frame
			rst = Bitmap.createBitmap(destRect.width(), destRect.height(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(rst);
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setFilterBitmap(true);
			p.setDither(false);

			c.drawBitmap(src, m, p);

			// 원본 메모리 해제
			src.recycle();

		} catch (Throwable th) {
			// The error is rethrown so generateTexture sees the failure.
			DataManagerUtils.getFreeMemoryForBitmapDefault(mContext);

			throw th;
		}

		return rst;
	}

	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,	int reqHeight, int degree) {
		// 실제 이미지 사이즈 추출
		int width = isVertical(degree) ? options.outHeight : options.outWidth;
		int height = isVertical(degree) ? options.outWidth : options.outHeight;

		int inSampleSize = 1;

		if (width > reqWidth || height > reqHeight) {
			final int halfWidth = width;
			final int halfHeight = height;

			// 짧은 변을 기준으로 요청 크기 대비 비율을 구한다.
			if (halfWidth > halfHeight) {
				inSampleSize = Math.round((float) halfHeight / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) halfWidth / (float) reqWidth);
			}
		}

		// round() gives 0 when the shorter side is under half its request, so the result is
		// clamped to 1.
		return inSampleSize < 1 ? 1 : inSampleSize;
	}

	/**
	 * 디스플레이 해상도 기준 이미지 사이즈 비율을 구해 Scale 된
	 * 이미지 사이즈를 계산한다.
	 * 
	 * @param destPolygon
	 * @param srcImageOpt
	 * @param degree
	 * @return
	 */
	public Rect getScaleImageSize(CollagePolygon destPolygon, BitmapFactory.Options srcImageOpt, int degree) {

		// 총 면적과 이미지 1장의 면적을 수치화 한다.
		if (mImageBasketWidth == 0 || mImageBasketHeight == 0)
			calculateAvailableMemory();

		// The basket is the pixel budget for all textures together.
		double areaOfEntireBitmaps = mImageBasketWidth * mImageBasketHeight;
		// totalScale maps canvas units to basket pixels, and each texture gets area in proportion
		// to its polygon's share. With a 600x800 basket (480000) and a canvas area of 120000, the
		// scale is 2. A 30000 polygon then gets 120000 pixels, so a 4000x3000 image scales by
		// sqrt(0.01) = 0.1 to 400x300.
		double totalScale = Math.sqrt(areaOfEntireBitmaps / mAreaOfCanvasPolygon);

		double areaOfTexture = destPolygon.getArea() * totalScale * totalScale;
		double areaOfImage = srcImageOpt.outWidth * srcImageOpt.outHeight;

		double scaleByArea = Math.sqrt(areaOfTexture / areaOfImage);

		// Capped at 1, so images smaller than their share are never enlarged.
		if (scaleByArea > 1)
			scaleByArea = 1;

		if (isVertical(degree)) {
			return new Rect(0, 0, (int) (srcImageOpt.outHeight * scaleByArea), (int) (srcImageOpt.outWidth * scaleByArea));
		} else {
			return new Rect(0, 0, (int) (srcImageOpt.outWidth * scaleByArea), (int) (srcImageOpt.outHeight * scaleByArea));
		}
	}

	/**
	 * 가용 메모리를 계산한다.
	 * 
	 * <pre>
	 * 1. 가용 메모리의 40%를 BYTE_PER_PIXEL로 나눠서 possiblePixels를 구한다. (BYTE_PER_PIXEL is 4)
	 * 2. TEXTURE_BASKET_WIDTH_SIZE에 따라 possiblePixels내에 들어가는 사이즈를 찾아 mImageBasketWidth, mImageBasketHeight, maxTexturePixelCount를 구함.
	 * 3. 적절한 사이즈가 검색되지 않은 경우 가용 메모리로부터 직접 계산
	 * </pre>
	 */
	private void calculateAvailableMemory() {
		/** 가용 메모리 구함 */
         final double fetchedFreeMemory  =(double) DataManagerUtils.getFreeMemoryForBitmapDefault(mContext);
         // Takes 40% of free memory at 4 bytes per pixel; for example, 40,000,000 bytes allows
         // 4,000,000 pixels.
         long possiblePixels = (long) (fetchedFreeMemory * 0.4 / (double)BYTE_PER_PIXEL);
         long maxTexturePixelCount = 0;

         // 가로 값을 기준으로 가능하다면 화면비율에 맞게 세로의 넓이를 결정하며, 그 texture가 전체 메모리에 할당 될 수 있는
         // 최대한으로 큰 텍스쳐 사이즈가 무엇인지 찾아낸다.
         for(int tempWidth : TEXTURE_BASKET_WIDTH_SIZE) {
             // Height follows the 480:640 ratio, i.e. 4/3 of the width, so 600 gives 800.
             int tempHeight = (int)(tempWidth * (double) DEFAULT_IMAGE_HEIGHT / (double) DEFAULT_IMAGE_WIDTH); 
             int pixelCount = tempWidth * tempHeight; 
             if (pixelCount <= possiblePixels) {
            	 // Only compared with 0 below, to tell whether a listed size fit.
            	 maxTexturePixelCount = pixelCount * BYTE_PER_PIXEL;
            	 mImageBasketWidth = tempWidth;
            	 mImageBasketHeight = tempHeight;
            	 break;
             }
         }


         // 목록의 어떤 사이즈도 메모리에 들어가지 않으면 기본 비율로 가용 메모리에 맞는 사이즈를 계산한다.
         if (maxTexturePixelCount == 0) {
        	 // This fallback keeps the 480:640 ratio and scales it to the pixel budget. For
        	 // example, 153600 pixels gives sqrt(0.5) ≈ 0.707, so 339x452.
        	 double devidedKerbel = Math.sqrt(((int)((long) (fetchedFreeMemory * 0.4) / BYTE_PER_PIXEL)) / ((double) DEFAULT_IMAGE_WIDTH * (double) DEFAULT_IMAGE_HEIGHT));
        	 
        	 mImageBasketWidth = (int)(DEFAULT_IMAGE_WIDTH * devidedKerbel);
        	 mImageBasketHeight = (int)(DEFAULT_IMAGE_HEIGHT * devidedKerbel);
         }

	}

	/**
	 * Canvas에서 사용한 모든 텍스처 메모리를 해제한다.
	 */
	@Override
	public void dispose() {
		// Runs backwards so each removal does not shift entries still to visit.
		for (int i = mTextureList.size() - 1; i >= 0; i--) {
			TextureInfo texInfo = mTextureList.remove(i);
			if (texInfo != null && texInfo.mTexture != null) {
				texInfo.mTexture.dispose();
				texInfo.mTexture = null;
			}
		}
	}


	/**
	 * Maps an EXIF orientation code to degrees; undefined, normal and mirrored codes give 0.
	 */
	private float getDegree(int degree) {
		if(degree == ExifInterface.ORIENTATION_ROTATE_90){
			return 90f;
		}else if(degree == ExifInterface.ORIENTATION_ROTATE_180){
			return 180f;
		}else if(degree == ExifInterface.ORIENTATION_ROTATE_270){
			return 270f;
		}else{
			return 0f;
		}

	}


	/**
	 * True when EXIF says the image is stored turned by 90° or 270°, so its stored width and
	 * height are swapped.
	 */
	private boolean isVertical(int orientation){
		return ((orientation == ExifInterface.ORIENTATION_ROTATE_90) || (orientation == ExifInterface.ORIENTATION_ROTATE_270));
	}
}
