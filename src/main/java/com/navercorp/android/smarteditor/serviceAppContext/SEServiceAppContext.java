/*
 * Holds one process-wide instance that picks an editor settings strategy from an app name on first
 * use. Every public query is then forwarded to that strategy unchanged. The title state constants
 * defined here are what getDocumentTitleTopMargin compares against in the strategies.
 */
package com.navercorp.android.smarteditor.serviceAppContext;

import android.content.Context;

import com.navercorp.android.smarteditor.location.LocationModel;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEToolbarItem;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SEServiceAppContext {
	private static volatile SEServiceAppContext INSTANCE = null;

	private ISEServiceAppStrategy serviceApp;

	private SEServiceAppContext(String appName) {
		// The blog test comes first, so a name containing both words, such as "blogpost", gets the
		// blog strategy. Matching ignores case, so "MyBLOGApp" also selects it. A null or empty
		// name falls through to the demo strategy.
		if (!StringUtils.isEmpty(appName) && StringUtils.containsIgnoreCase(appName, BLOG_APPNAME)) {
			serviceApp = new SEBlogAppStrategy();
		} else if (!StringUtils.isEmpty(appName) && StringUtils.containsIgnoreCase(appName, POST_APPNAME)) {
			serviceApp = new SEPostAppStrategy();
		} else {
			//demo app
			serviceApp = new SEDemoAppStrategy();
		}
	}

	/**
	 * Double-checked locking on a volatile field creates the instance once. Only the first
	 * caller's appName is used, and later calls return that instance whatever name they pass.
	 */
	public static SEServiceAppContext getInstance(String appName) {
		if (INSTANCE == null) {
			synchronized (SEServiceAppContext.class) {
				if (INSTANCE == null) {
					INSTANCE = new SEServiceAppContext(appName);
				}
			}
		}
		return INSTANCE;
	}

	public static final String BLOG_APPNAME 			= "blog";
	public static final String POST_APPNAME 			= "post";


	/**
	 * Of these states, only TITLE_FOCUSED changes the result in the shown strategies; the other
	 * two get the same margin.
	 */
	public static final int TITLE_UNFOCUSED = 0;
	public static final int TITLE_FOCUSED = 1;
	public static final int TITLE_BACKGROUND = 2;

	public ArrayList<SEToolbarItem> getToolbarItems() {
		return serviceApp.getToolbarItems();
	}

	public int getDocumentTitleMaxLength() {
		return serviceApp.getDocumentTitleMaxLength();
	}

	public boolean isSupportTitleBackground() {
		return serviceApp.isSupportTitleBackground();
	}

	public ISEServiceAppStrategy.NewLinePolicy newLinePolicyForSectionTitle() {
		return serviceApp.newLinePolicyForSectionTitle();
	}

	public ISEServiceAppStrategy.NewLinePolicy newLinePolicyForDocumentTitle() {
		return serviceApp.newLinePolicyForDocumentTitle();
	}

	/**
	 * The strategy's font setup writes static SEFontSize fields, so the result lives there rather
	 * than in this object.
	 */
	public void initSupportFontSize(){
		serviceApp.initFontsize();
	}

	public boolean isSupportTheme() {
		return serviceApp.isSupportTheme();
	}

	public boolean isSupportRepresentativePlaceComponent() {
		return serviceApp.isSupportRepresentativePlaceComponent();
	}

	public boolean isNeededFileExtraInfo() {
		return serviceApp.isNeededFileExtraInfo();
	}

	public boolean isSupportAllFontSize() {
		return serviceApp.isSupportAllFontSize();
	};

	/**
	 * The name here differs from the strategy method it calls, needToCheckDomestic.
	 */
	public boolean needToCheckLocalLocation(LocationModel locationModel) { return serviceApp.needToCheckDomestic(locationModel); }

	public String getGoogleMapAPIReferer() { return serviceApp.getGoogleMapAPIReferer(); }

	public int getDocumentTitleTopMargin(Context context, int titleState) {
		return serviceApp.getDocumentTitleTopMargin(context, titleState);
	}

	public boolean canLinkDaumPotVideo() {
		return serviceApp.canLinkDaumPotVideo();
	}

	public int getParagraphPlaceHolder() {
		return serviceApp.getParagraphPlaceHolder();
	}
}
