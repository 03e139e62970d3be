/*
 * Loads local image files into ImageViews. displayImage shows a placeholder, records the path as
 * the view's current request, and starts a DecodeAsyncTask that either reads the memory cache or
 * decodes a downsampled, rotated bitmap off the main thread. When the task finishes, its result is
 * applied only if the view still maps to the same path in imageViews, so a recycled view never
 * shows a stale image. Cache use is a per-loader flag that each task copies when it is created;
 * displayImageWithNoCache clears it for one task, and the next task to finish turns it back on.
 */
package com.nhn.android.post.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.nhn.android.post.R;
import com.nhn.android.post.imageviewer.tools.ImageUtils;
import com.nhn.android.post.tools.PostAnimationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {
	
	/**
	 * Created with no Looper argument, so it posts to the thread that constructed this loader;
	 * BitmapDisplayer runs are queued here.
	 */
	Handler handler=new Handler();
	private boolean isEnableCache = true;
	private boolean isEnableCacheTemporary = false;
	private MemoryCache memoryCache = new MemoryCache();	
	private boolean isNoAniMode = false;
    /**
     * Weak keys let views that are no longer referenced drop out. Each view keeps only its latest
     * path, so a newer displayImage call on the same view overwrites the older one.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private int tempimage = R.drawable.default_img;
    
    
    public ImageLoader(Context context) {
    }
    
    public void removeCacheKey(String key) {
    	memoryCache.remove(key);
    }
    
    public void displayImage(String url, ImageView imageView) {
    	displayImage(url, imageView, 512);
    }
    
    public void displayImageWithNoCache(String url, ImageView imageView) {    	
    	// The cache flag is read when DecodeAsyncTask is constructed in displayImage, so it must
    	// be off before that call; the temporary flag tells onPostExecute to restore caching
    	// afterwards.
    	enableCache(false);
    	setEnableCacheTemporary(true);
    	displayImage(url, imageView, 512);
    }
    
    public void displayImage(String url, ImageView imageView, int thumbnailSize) {
    	// 로딩이미지 먼저 세팅    	
    	imageView.setImageResource(tempimage);
    	PhotoToLoad photoToLoad=new PhotoToLoad(url, imageView);    	    	
    	imageViews.put(imageView, url);
    	// Each call starts its own task; earlier tasks for the same view still run, and their
    	// results are discarded by the reuse check when they finish.
    	new DecodeAsyncTask(thumbnailSize).execute(photoToLoad);
    }
    
    private Bitmap getBitmap(String url, int thumbnailSize) throws Exception {
    	// Decoding may return null, which is passed on to rotateBitmap as is; any exception thrown
    	// here is caught in doInBackground.
    	Bitmap orgBm = decodeFile(new File(url), thumbnailSize);
		return ImageUtils.rotateBitmap(url, orgBm);
    }
    
    private Bitmap decodeFile(File f, int thumbnailSize) {
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, which
            // is why the file is opened twice.
            o.inJustDecodeBounds = true;
            FileInputStream stream1=new FileInputStream(f);
            BitmapFactory.decodeStream(stream1,null,o);
            stream1.close();
            
            //Find the correct scale value. It should be the power of 2.            
            int scale=1;
            int srcHeight = o.outHeight;
            int srcWidth = o.outWidth;
            // Halves both sides while both halves stay at or above thumbnailSize. Example with
            // 512: 4000x3000 goes to 2000x1500 (scale 2), then 1000x750 (scale 4); the next half,
            // 500, is below 512, so the loop stops and the image decodes at scale 4, about
            // 1000x750.
            while(true){
                if(srcWidth/2<thumbnailSize || srcHeight/2<thumbnailSize)
                    break;
                srcWidth/=2;
                srcHeight/=2;
                scale*=2;
            }
            
            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            FileInputStream stream2=new FileInputStream(f);
            Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {        	
        	e.printStackTrace();
        }
        return null;
    }   
    
    
    private class PhotoToLoad {
        public String url;
        public ImageView imageView;
        
        public PhotoToLoad(String u, ImageView i){
            url=u; 
            imageView=i;        	
        }
    }

    /**
     * Decodes the image file into a bitmap in the background
     */
    private class DecodeAsyncTask extends AsyncTask<String, Integer, Integer> {

    	final int thumbnailSize;
    	/**
    	 * Copied from the loader when the task is constructed, so later changes to isEnableCache
    	 * do not affect a task already created.
    	 */
    	final boolean useCache = isEnableCache;
    	    	    	
        public DecodeAsyncTask(int thumbnailSize) {
			super();
			this.thumbnailSize = thumbnailSize;
		}

    	PhotoToLoad photoToLoad;
        
		/**
		 * Stores the request in a field before starting, because doInBackground reads photoToLoad
		 * rather than its params; the empty String array only satisfies execute's signature.
		 */
		public void execute(PhotoToLoad photoToLoad) {
			this.photoToLoad = photoToLoad;
			super.execute(new String[0]);
        }


		@Override
        protected Integer doInBackground(String... params) {      
			bitmap = null;    		
    		// The path was registered in displayImage, marking this request as the view's current
    		// one, which imageViewReused later checks.
        	if ( useCache ) {
        		bitmap = memoryCache.get(photoToLoad.url);
        	} 
			// Result 0 means a cache hit. Result 1 means a fresh
			// decode, possibly null.
			if ( bitmap != null ) {
				return 0;
			}

    		try {
				bitmap = getBitmap(photoToLoad.url, thumbnailSize);
			} catch (Exception e) {
				// 에러 이미지 등록 처리
				// 처리가 없으면 Bitmap 은 default image 임
			}
			if ( useCache ) {
			    // A failed decode still reaches this put, with a null bitmap.
			    memoryCache.put(photoToLoad.url, bitmap);
			}
       		return 1;
        }
        
        @Override
		protected void onPostExecute(Integer result) {   
        	
        	// The first task to finish after displayImageWithNoCache restores caching, which need
        	// not be the task that call started.
        	if ( isEnableCacheTemporary() ) {
        		setEnableCacheTemporary(false);
        		enableCache(true);
        	} 
        	
			switch ( result.intValue() ) {
	 			// A cache hit is applied straight away on the main thread; fresh decodes go
	 			// through BitmapDisplayer.
	 			case 0:
	 				if(!imageViewReused(photoToLoad)) {
	 					photoToLoad.imageView.setImageBitmap(bitmap);
	 					if ( ! isNoAniMode ) {
	 						PostAnimationUtil.transAlpha(photoToLoad.imageView, 0.0f, 1.0f, 200);
	 					}
	 				}
	 				break;
				case 1:
					if(!imageViewReused(photoToLoad)) {
						// The displayer repeats the reuse check when it runs, since the view may
						// be given a new path between posting and running.
						BitmapDisplayer bd = new BitmapDisplayer(bitmap, photoToLoad);						 
						handler.post(bd);
					}
					break;
			}
	 							       	
       		// Drops the task's reference; the bitmap stays reachable through the displayer or the
       		// view.
       		clearAsyncBitmap();
			super.onPostExecute(result);
		}
        
        Bitmap bitmap = null;
        public void clearAsyncBitmap() {
        	bitmap = null;
        }
    }
    
    /**
     * Returns true when the view has no recorded path or a different one, meaning a newer request
     * owns it; a null request counts as not reused.
     */
    boolean imageViewReused(PhotoToLoad photoToLoad){
        if(photoToLoad == null) {
        	return false;
        }
        String tag=imageViews.get(photoToLoad.imageView);
        if(tag==null || !tag.equals(photoToLoad.url)) {
        	return true;
        } else {
        	return false;
        }
    }
    
    //Task for the queue
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;
        public BitmapDisplayer(Bitmap b, PhotoToLoad p){bitmap=b;photoToLoad=p;}
        @Override
        public void run()
        {
            if(imageViewReused(photoToLoad))
                return;
            // A null bitmap, from a missing or undecodable file, sets the placeholder again
            // instead of leaving an earlier image.
            if(bitmap != null) {
            	photoToLoad.imageView.setImageBitmap(bitmap);
	 			if ( ! isNoAniMode ) {
	 				PostAnimationUtil.transAlpha(photoToLoad.imageView, 0.0f, 1.0f, 200);
	 			}
            } else {
            	photoToLoad.imageView.setImageResource(tempimage);
            }
        }
    }

    public void clearCache() {
        memoryCache.clear();
    }
    
    public void enableCache(boolean enable) {
    	this.isEnableCache = enable;
    }

	public boolean isEnableCacheTemporary() {
		return isEnableCacheTemporary;
	}

	public void setEnableCacheTemporary(boolean isEnableCacheTemporary) {
		this.isEnableCacheTemporary = isEnableCacheTemporary;
	}

	public void setNoAniMode(boolean isNoAniMode) {
		this.isNoAniMode = isNoAniMode;
	}

	public void setTempimage(int tempimage) {
		this.tempimage = tempimage;
	}
	
}
