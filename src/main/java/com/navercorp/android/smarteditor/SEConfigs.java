package com.navercorp.android.smarteditor;

import com.navercorp.android.smarteditor.componentModels.component.SEAnniversarySection;
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.SmartEditorToken;

import org.apache.commons.lang3.StringUtils;

/**
 * Host configuration of the editor. The host app subclasses it and hands the instance to
 * SEInitializer.setConfig; until then getInstance throws.
 */
public abstract class SEConfigs {
	public static SEConfigs getInstance() throws SEConfigNotDefinedException {
		SEConfigs configs = SEInitializer.getInstance().getConfig();
		if (configs == null) {
			throw new SEConfigNotDefinedException();
		}
		return configs;
	}

	/**
	 * Blank codes and calls made before the configs are set are dropped.
	 */
	public static void sendNclicks(String nclicks) {
		nclicks = StringUtils.trim(nclicks);
		if (StringUtils.isEmpty(nclicks)) {
			return;
		}
		try {
			getInstance().onSendNclicks(nclicks);
		} catch (SEConfigNotDefinedException e) {
		}
	}

	protected abstract void onSendNclicks(String nclicks);

	public abstract String getTempFileLocation();

	public abstract String getTakenPictureLocation();

	public abstract String getUserId();

	public abstract String getNaverFullId();

	public abstract String getCookie();

	public abstract String getAppName();

	public abstract String getVersionName();

	public abstract String getUserAgent();

	public abstract int getImageMaxWidthDefault();

	public abstract String getAppCode();

	public abstract String getServiceId();

	public abstract SmartEditorToken fetchEditorAccessToken(boolean isRefresh);

	public abstract boolean isGroupId();

	public abstract boolean isLogging();

	public abstract String getImageEditorDefaultSign();

	public abstract SEAnniversarySection.SeasonResource getAnniversarySeasonResource(SEAnniversarySection.Season season);

	/**
	 * Total bytes one pick of the gallery may attach; 0 leaves the total unchecked.
	 */
	public long getMaxAttachesUploadSize() {
		return 0;
	}
}
