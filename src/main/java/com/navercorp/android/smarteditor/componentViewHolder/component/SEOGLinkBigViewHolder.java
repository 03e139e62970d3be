/*
 * Reuses the link card holder unchanged. Only the class type differs.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.view.View;

public class SEOGLinkBigViewHolder extends SEOGLinkViewHolder {

	public SEOGLinkBigViewHolder(View itemView) {
		super(itemView);
	}

}
