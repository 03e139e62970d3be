/*
 * Feeds an SEImageUrlFields to the base NetworkImageView bindTo as its thumbnail URL, width and
 * height.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.document.SEFieldParseException;

public class SENetworkImageView extends NetworkImageView implements DataBindedView<SEImageUrlFields> {
	public SENetworkImageView(Context context) {
		super(context);
	}

	public SENetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SENetworkImageView(Context context, AttributeSet attrs,
							  int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean bindTo(SEImageUrlFields imageUrlFields) {
		// A null hides the view and returns true. A field parse failure prints the error and
		// returns false, and the view stays VISIBLE.
		setVisibility((imageUrlFields != null) ? View.VISIBLE : View.GONE);
		if (imageUrlFields == null) return true;
		try {
			return super.bindTo(imageUrlFields.getThumbnailSrc(), imageUrlFields.getWidth(), imageUrlFields.getHeight());
		} catch (SEFieldParseException e) {
			e.printStackTrace();
		}
		return false;
	}
}
