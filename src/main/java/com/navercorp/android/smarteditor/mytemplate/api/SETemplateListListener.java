/*
 * Receives either the parsed template list or a failure from the list loaders.
 */
package com.navercorp.android.smarteditor.mytemplate.api;

import java.util.List;

public interface SETemplateListListener {
	public void onComplete(List<SETemplateItem> templates);
	public void onFailed();
}
