/*
 * Development helpers that read files from the app's assets. overlapScreen lays an asset image,
 * with a given alpha, over the whole activity window inside a ScrollView, so a reference picture
 * can be compared with the live layout. getMockString reads an asset file as text through
 * convertStreamToString, for example to feed mock responses.
 */
package com.navercorp.android.smarteditor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DevUtils {

    /**
     * Builds the image from the asset stream, wraps it in a RelativeLayout inside a ScrollView,
     * and adds that on top of the window's decor view so it covers the existing content and
     * scrolls with its own height.
     */
    public static void overlapScreen(Activity activity, String fileName, int topMargin, int view_height, int alpha) {
        ImageView imageView = new ImageView(activity);
        InputStream inputStream = null;
        try {
            inputStream = activity.getAssets().open(fileName);
            Drawable bit = Drawable.createFromStream(
                    inputStream, null);
            imageView.setImageDrawable(bit);
            imageView.setImageAlpha(alpha);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (IOException e) {

            // If the asset cannot be opened, nothing is added to the window; the finally block
            // still closes any stream that was opened.
            return ;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        RelativeLayout overLayLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(0, topMargin, 0, 0);
        // The image is stretched by FIT_XY to a fixed 720 pixel width and the caller's
        // view_height, no matter the screen width.
        rlp.width = 720;
        rlp.height = view_height;
        overLayLayout.addView(imageView, rlp);

        ScrollView rootV = new ScrollView(activity);
        rootV.addView(overLayLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup)activity.getWindow().getDecorView()).addView(rootV, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overLayLayout.requestLayout();

        return ;
    }

    /**
     * Reads line by line and appends a newline after every line, including the last, so a stream
     * holding "a" and "b" lines yields "a\nb\n" and an empty stream yields an empty string. The
     * stream is closed only when reading succeeds.
     */
    public static String convertStreamToString(InputStream is)
            throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        is.close();
        return sb.toString();
    }

    /**
     * Returns null when the asset cannot be opened or read.
     */
    public static String getMockString(Context context, String mockFileName) {
        InputStream is;
        try {
            is = context.getAssets().open(mockFileName);
            return convertStreamToString(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
