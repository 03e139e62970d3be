/*
 * Contract for image strips whose images can be extracted, exposing the image views and their
 * wrapper layouts by index.
 */
package com.navercorp.android.smarteditor.componentViewHolderCore;

import android.widget.RelativeLayout;

import com.navercorp.android.smarteditor.customview.SEImageView;

public interface SEImageStripDraggable {

    boolean isSupportExtractItem();

    SEImageView[] allIndexedExtractableImages();

    RelativeLayout[] allIndexedExtractableImageWraps();
}
