/*
 * Base for image-strip view holders that size each image wrapper in a horizontal LinearLayout by
 * its image's width-to-height ratio. calcRatios turns image sizes into ratios.
 * arrangeImagesByRatio clamps those ratios, sets them as layout weights, and derives one shared
 * row height from the screen width minus both side margins. Subclasses implement arrangeImages.
 */
package com.navercorp.android.smarteditor.componentViewHolderCore;

import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.customview.SEImageView;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;

public abstract class SEImageStripViewHolderBase extends RecyclerView.ViewHolder {

    public SEImageStripViewHolderBase(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void arrangeImages(int maxCount);

    /**
     * Fills calculatedRatios with one entry per size, in the same order, and returns their
     * unclamped sum. A size with a non-positive dimension, or one that makes SEImageUrlFields
     * throw, contributes 0.
     */
    public static float calcRatios(ArrayList<Point> imageSizes, ArrayList<Float> calculatedRatios) {
        // The output list must start empty so its indexes line up with imageSizes; a non-empty
        // list is treated as a logic error.
        if (calculatedRatios.size() > 0) {
            throw new AssertionError("Logical Error");
        }

        float sum = 0;
        for (int i = 0; i < imageSizes.size(); i++) {
            Point size = imageSizes.get(i);
            float ratio = 0;
            if (size.x > 0 && size.y > 0) {
                try {
                    ratio = SEImageUrlFields.getWidthHeightRatio(size.x, size.y);
                } catch (SEImageUrlFields.WidthHeightIsNotSpecifiedException e) {
                    e.printStackTrace();
                }
            }
            // If the image size is not known yet, its ratio stays 0
            calculatedRatios.add(ratio);
            sum += ratio;
        }
        return sum;
    }

    /**
     * Both arrays are read by the same index, so imageWrapsOfImageStrip needs at least as many
     * entries as imageViewsOfImageStrip. A GONE wrapper gets size 0x0, so its ratio and weight
     * become 0.
     */
    protected void arrangeImagesByRatio(RelativeLayout[] imageWrapsOfImageStrip, SEImageView[] imageViewsOfImageStrip, int imageStripWrapId, int marginHorizontal) {
        ArrayList<Point> imageSizes = new ArrayList<>();
        for (int i = 0; i < imageViewsOfImageStrip.length; i++) {
            SEImageUrlFields imageUrlFields = imageViewsOfImageStrip[i].bindedImageUrlFields;
            imageSizes.add(imageWrapsOfImageStrip[i].getVisibility() != View.GONE ?
                    new Point(imageUrlFields.getWidth(), imageUrlFields.getHeight()) :
                    new Point(0, 0));
        }

        ArrayList<Float> ratios = new ArrayList<>();
        calcRatios(imageSizes, ratios);

        float sum = 0;
        for (int i = 0; i < ratios.size(); i++) {
            // Each ratio is clamped and the total is summed again, because the sum returned by
            // calcRatios is taken before clamping.
            float ratioLimited = limitedRatio(ratios.get(i));
            ratios.set(i, ratioLimited);
            sum += ratioLimited;
        }

        // 전체 비중 설정
        LinearLayout parent = itemView.findViewById(imageStripWrapId);
        // The weight sum is set before the zero check, so the parent is updated even when no image
        // has a known size.
        parent.setWeightSum(sum);

        Point screenSize = SEUtils.getScreenSize(itemView.getContext());
        int maxWidth = screenSize.x - (marginHorizontal * 2);
        // When every ratio is 0 there is nothing to divide by, and the wrapper layout params are
        // left as they were.
        if (sum == 0) {
            return;
        }
        // Example: with maxWidth 1000 and clamped ratios 1.5 and 0.5, sum is 2.0 and every wrapper
        // is 500 px tall.
        int maxHeight = Math.round(maxWidth / sum);

        for (int i = 0; i < ratios.size(); i++) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageWrapsOfImageStrip[i].getLayoutParams();
            layoutParams.weight = ratios.get(i);
            // Continuing the example: round(1000 * 1.5 / 2 * 1.2) = 900 and round(1000 * 0.5 / 2 *
            // 1.2) = 300.
            layoutParams.width = Math.round(maxWidth * ratios.get(i) / sum * 1.2f);
            layoutParams.height = maxHeight;
        }
    }

    /**
     * Keeps 0 so unknown or hidden images stay weightless, and otherwise clamps to the range 0.5
     * to 2. For example, 0.3 becomes 0.5, 3.0 becomes 2, and 1.2 is unchanged.
     */
    private float limitedRatio(float ratio) {
        if (ratio == 0) {
            return 0;
        }
        if (ratio < 0.5f) {
            return 0.5f;
        } else if (ratio > 2) {
            return 2f;
        }
        return ratio;
    }

}
