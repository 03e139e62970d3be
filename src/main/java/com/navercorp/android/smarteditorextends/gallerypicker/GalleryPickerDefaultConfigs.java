/*
 * Holds the one process-wide gallery picker configuration, stored by init and read by getInstance,
 * which throws until init has run. Subclasses must supply the cookie, the user id and the sending
 * of click events. Other getters return defaults that subclasses may override: a 20 MB file size
 * limit, storage paths under external storage, and null SNS and TV cast APIs. sendNclicks trims
 * its input, drops empty values and forwards the rest to the configured instance. It does nothing
 * when init has not run.
 */
package com.navercorp.android.smarteditorextends.gallerypicker;

import android.os.Environment;

import com.navercorp.android.smarteditorextends.gallerypicker.sns.network.SESnsApi;
import com.navercorp.android.smarteditorextends.gallerypicker.tvcast.network.SETvCastAPI;
import com.navercorp.android.smarteditorextends.gallerypicker.videolink.VideoLink;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public abstract class GalleryPickerDefaultConfigs
{
	private static GalleryPickerDefaultConfigs configs;
	private VideoLink videoLink;
	/**
	 * 20 * 1024 * 1024 = 20,971,520 bytes; the product fits in int before widening to long.
	 */
	public static final long SIZE_20_MB = 20 * 1024 * 1024;

	public abstract String getCookie();

	public static GalleryPickerDefaultConfigs getInstance() throws GalleryPickerConfigsNotDefinedException
	{
		if (configs == null) {
			throw new GalleryPickerConfigsNotDefinedException();
		}
		return configs;
	}

	public String getImageEditorDefaultSign()
	{
		return "";
	}

	public long getMaxAttachesUploadSize()
	{
		return 0;
	}

	public long getAvailableFileSize()
	{
		return SIZE_20_MB;
	}

	public String getTempFileLocation()
	{
		// Dot-prefixed folder under the external storage root.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gallerypicker";
	}

	public String getTakenPictureLocation()
	{
		// For example "<external storage>/DCIM/NaverPost".
		return Environment.getExternalStorageDirectory() + File.separator + getRelativeTakenPictureLocation();
	}

	public String getRelativeTakenPictureLocation()
	{
		return Environment.DIRECTORY_DCIM + "/NaverPost";
	}

	public abstract String getUserId();

	/**
	 * The host's SNS photo requests. Without them the SNS picker closes at once.
	 */
	public SESnsApi getSnsApiRequest()
	{
		return null;
	}

	/**
	 * The host's TV cast search. Without it the TV cast screen closes at once.
	 */
	public SETvCastAPI getTvCastAPI()
	{
		return null;
	}

	public final VideoLink getVideoLink()
	{
		return videoLink;
	}

	/**
	 * Package-private, so only code in this package can set it; the final getter keeps subclasses
	 * from replacing it.
	 */
	final void setVideoLink(VideoLink videoLink)
	{
		this.videoLink = videoLink;
	}

	protected abstract void onSendNclicks(String nclicks);

	public static void sendNclicks(String nclicks)
	{
		// StringUtils.trim is null-safe; null stays null and isEmpty then returns early.
		nclicks = StringUtils.trim(nclicks);
		if (StringUtils.isEmpty(nclicks)) {
			return;
		}
		try {
			GalleryPickerDefaultConfigs.getInstance().onSendNclicks(nclicks);
		} catch (GalleryPickerConfigsNotDefinedException e) {
		}
	}

	public static void init(GalleryPickerDefaultConfigs configs)
	{
		// Replaces any earlier instance; passing null makes getInstance throw again.
		GalleryPickerDefaultConfigs.configs = configs;
	}
}
