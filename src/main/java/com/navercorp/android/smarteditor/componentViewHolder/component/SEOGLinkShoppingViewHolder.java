/*
 * A link card holder that shows a fixed product label in place of the link's domain.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.view.View;

public class SEOGLinkShoppingViewHolder extends SEOGLinkViewHolder {

	public SEOGLinkShoppingViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	protected void setLink(String link) {
		super.setLink("상품 정보보기 >");
	}
}
