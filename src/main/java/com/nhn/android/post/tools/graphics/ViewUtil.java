/*
 * Static helpers for Android views: releasing view trees, capturing a view as a scaled JPEG file,
 * hit-testing screen points, and sizing a ListView to its content. The two release methods walk
 * the view tree depth-first and detach children after their subtrees are handled. The capture path
 * builds the drawing cache, scales a copy, then frees the cache and the copy after writing.
 */
package com.nhn.android.post.tools.graphics;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nhn.android.post.tools.FileHelper;

import java.io.IOException;

public class ViewUtil
{
    public static final int QUALITY_70 = 70;

    /**
     * Detaches each background drawable's callback so drawables stop referring back to their
     * views, then empties each ViewGroup bottom-up.
     */
    public static void unbindDrawables(View view)
    {
        if (view == null)
        {
            return;
        }

        if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup) view;
            int nChildCount = viewGroup.getChildCount();
            for (int i = 0; i < nChildCount; i++)
            {
                ViewUtil.unbindDrawables(viewGroup.getChildAt(i));
            }
            // AdapterView does not support removeAllViews, so its children are unbound but left
            // attached.
            if (view instanceof AdapterView<?>)
            {
                return;
            }

            viewGroup.removeAllViews();
        }

    }

    /**
     * Like unbindDrawables, but drops the background drawable entirely and also clears ImageView
     * content.
     */
    public static void recursiveRecycle(View view)
    {
        if (view == null)
        {
            return;
        }

        view.setBackgroundDrawable(null);
        if (view instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup) view;
            int nChildCount = viewGroup.getChildCount();
            for (int i = 0; i < nChildCount; i++)
            {
                ViewUtil.recursiveRecycle(viewGroup.getChildAt(i));
            }
            if (view instanceof AdapterView<?>)
            {
                return;
            }

            viewGroup.removeAllViews();
        }

        if (view instanceof ImageView)
        {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(null);
        }
    }

    public static boolean saveBitmapFromView(View view, String strFilePath, String strFileName, float scale)
    {
        boolean bResult = false;
        Bitmap resultBitmap = getBitmapFromView(view, scale);
        if (resultBitmap == null)
        {
            return bResult;
        }

        // The scaled bitmap is a separate copy, so the drawing cache built by getBitmapFromView
        // can be freed here before writing.
        view.destroyDrawingCache();

        try
        {
            FileHelper.saveBitmap(strFilePath, strFileName, Bitmap.CompressFormat.JPEG, resultBitmap, QUALITY_70);
            bResult = true;
        }
        catch (IOException e)
        {
            bResult = false;
        }
        finally
        {
            // Recycled on success and on failure alike, so the returned bitmap must not be reused
            // by callers of this method.
            resultBitmap.recycle();
        }

        return bResult;
    }

    /**
     * Leaves the drawing cache built; callers should destroy it once the scaled copy exists.
     */
    public static Bitmap getBitmapFromView(View view, float fScale)
    {
        view.buildDrawingCache(true);
        view.invalidate();

        Bitmap bitmap = view.getDrawingCache(true);
        if (bitmap == null)
        {
            return null;
        }
        // Sizes are truncated, e.g. 720x1280 at scale 0.5 gives 360x640, and 101 px at 0.5 gives
        // 50.
        Bitmap resultBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * fScale),
                (int) (bitmap.getHeight() * fScale), false);

        return resultBitmap;
    }

    /**
     * Compares against the view's on-screen bounds, so the hit point must be in screen
     * coordinates. Rect.contains includes left and top but excludes right and bottom: a 50x40 view
     * at (100,200) matches x 100 to 149 and y 200 to 239.
     */
    public static boolean isHitViewFromCoor(View targetView, int nHitPointX, int nHitPointY)
    {
        Rect rect = new Rect();
        int[] location2 = new int[2];
        targetView.getLocationOnScreen(location2);
        rect.left = location2[0];
        rect.top = location2[1];
        rect.right = rect.left + targetView.getWidth();
        rect.bottom = rect.top + targetView.getHeight();
        return rect.contains(nHitPointX, nHitPointY);

    }

    public static void setListViewHeightBasedOnChildren(ListView targetListView)
    {
        ListAdapter listAdapter = targetListView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }

        // for ListView.measure
        int desiredWidth = ListView.MeasureSpec.makeMeasureSpec(targetListView.getWidth(),
                ListView.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View item = null;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // Passing null as convertView makes the adapter build a fresh view for each row.
            item = listAdapter.getView(i, null, targetListView);
            item.measure(desiredWidth, ListView.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = targetListView.getLayoutParams();
        // Dividers sit only between rows, e.g. three 48 px rows with 2 px dividers give 144 + 2 *
        // 2 = 148.
        params.height = totalHeight + (targetListView.getDividerHeight() * (listAdapter.getCount() - 1));
        targetListView.setLayoutParams(params);
        targetListView.requestLayout();
    }
}
