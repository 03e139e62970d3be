/*
 * Builds two-state tab icons for sticker packs. Volley's ImageLoader, built on the fragment's
 * shared static queue with an LRU bitmap cache, fetches each pack's on and off images. The two
 * listeners store each arriving bitmap in bitmapCache keyed by its URL. Whichever image of the
 * pair arrives second finds its partner in the map and calls applyTabImages, which sets a
 * selected/unselected StateListDrawable on the tab's ImageView.
 */
package com.navercorp.android.grafolio.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.navercorp.android.grafolio.sticker.model.GFStickerPack;
import com.navercorp.android.grafolio.tools.GFLogger;
import com.navercorp.android.grafolio.tools.GFLruBitmapCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GFStickerTabImageLoader {

    public ImageLoader imageLoader;
    /**
     * ConcurrentHashMap rejects null keys and values, so a pack with a null tab image URL makes
     * put throw. Null bitmaps are filtered out earlier by the listeners.
     */
    public Map<String, Bitmap> bitmapCache = new ConcurrentHashMap<String, Bitmap>();
    public String tag = GFStickerTabImageLoader.class.getSimpleName();

    public GFStickerTabImageLoader(Context context) {
        this.imageLoader = new ImageLoader(GFStickerSelectBoxFragment.requestQueue, new GFLruBitmapCache(context));
    }

    /**
     * All three arguments are required; if any is null the image view keeps its current drawable.
     * The selected state is added first, so a selected view shows selectedIcon and any other view
     * shows normalIcon.
     */
    public void applyTabImages(ImageView imageView, Bitmap normalIcon, Bitmap selectedIcon) {
        StateListDrawable drawable = new StateListDrawable();
        
        if(imageView != null && normalIcon != null && selectedIcon != null) {
        	drawable.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(imageView.getResources(), selectedIcon)); 
        	drawable.addState(new int[]{-android.R.attr.state_selected}, new BitmapDrawable(imageView.getResources(), normalIcon));    		
        	imageView.setImageDrawable(drawable);
        }
    }

    public static class TabOffImageListener implements ImageLoader.ImageListener {

        public final GFStickerTabImageLoader loader;
        public final GFStickerPack pack;
        public final ImageView imageView;

        public TabOffImageListener(GFStickerTabImageLoader loader, GFStickerPack pack, ImageView imageView) {
            this.loader = loader;
            this.pack = pack;
            this.imageView = imageView;
        }

        /**
         * Failures are only logged, so the tab keeps whatever image it had.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            GFLogger.warn(loader.tag, error.getMessage());
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley may call back immediately with a null bitmap when the image is not cached
            // yet; that call is skipped and the later call with the bitmap does the work.
            if (response.getBitmap() == null) {
                return;
            }

            loader.bitmapCache.put(pack.getTabOffImageUrl(), response.getBitmap());
            // If the off image arrives first, its partner is missing and nothing is applied. When
            // the on image arrives later, TabOnImageListener finds both and applies them.
            if (loader.bitmapCache.get(pack.getTabOnImageUrl()) != null) {
                loader.applyTabImages(imageView, loader.bitmapCache.get(pack.getTabOffImageUrl()), loader.bitmapCache.get(pack.getTabOnImageUrl()));
            }
        }
    }

    public static class TabOnImageListener implements ImageLoader.ImageListener {

        public final GFStickerTabImageLoader loader;
        public final GFStickerPack pack;
        public final ImageView imageView;

        public TabOnImageListener(GFStickerTabImageLoader loader, GFStickerPack pack, ImageView imageView) {
            this.loader = loader;
            this.pack = pack;
            this.imageView = imageView;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            GFLogger.warn(loader.tag, error.getMessage());
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            if (response.getBitmap() == null) {
                return;
            }

            loader.bitmapCache.put(pack.getTabOnImageUrl(), response.getBitmap());
            // Mirrors TabOffImageListener, so the icons are applied once, by whichever image
            // arrives last.
            if (loader.bitmapCache.get(pack.getTabOffImageUrl()) != null) {
                loader.applyTabImages(imageView, loader.bitmapCache.get(pack.getTabOffImageUrl()), loader.bitmapCache.get(pack.getTabOnImageUrl()));
            }
        }
    }
}
