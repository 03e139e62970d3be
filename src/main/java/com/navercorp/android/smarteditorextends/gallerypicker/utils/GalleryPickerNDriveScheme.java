/*
 * Launches an external drive app through custom-scheme URIs, either to pick files, images or
 * videos under size and count limits or to hand over one image for upload. Each request builds two
 * URIs with the same query, myBoxScheme and nDriveScheme, and tries the first, falling back to the
 * second when no activity handles it. Limits and the configured user id go into the query string.
 * Each flow uses its own request code so onActivityResult can tell them apart, and
 * isNdriveAvailable and the install dialog let callers check for the app first.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.commons.lang3.StringUtils;

public class GalleryPickerNDriveScheme {
	private static final String LOG_TAG = "NDriveScheme";

	public static final String FILE_INFOS = "fileInfos";
	private static final String UPLOAD = "upfile";
	private static final String DOWNLOAD = "dnfile";

	/**
	 * Every URI is the scheme, then this fixed prefix, then the per-call parameters beginning with
	 * &.
	 */
	private static final String PARAM_BASE = "?version=16&servicetype=blog&authtype=1";
	private static final String SCHEME_MYBOX_DOWNLOAD = "navermybox://" + DOWNLOAD;
	private static final String SCHEME_MYBOX_UPLOAD = "navermybox://" + UPLOAD;
	private static final String SCHEME_NDRIVE_DOWNLOAD = "comnhnndrive://" + DOWNLOAD;
	private static final String SCHEME_NDRIVE_UPLOAD = "comnhnndrive://" + UPLOAD;

	public static void fetchFileFromNDrive(Activity activity, long usedTotalBytes, int usedCount) throws GalleryPickerConfigsNotDefinedException {
		// Remaining count and total are the fixed limits minus what is already used. With
		// usedCount 5 the app gets maxfilescount 15, and at 20 or more defaultSize sends -1.
		NDriveSchemes fetchFromNDrive = fetchFromNDrive(31, 20 - usedCount, 209715200L - usedTotalBytes, 10485760L);
		startNDrive(activity, fetchFromNDrive, 10118);
	}

	public static void fetchImageFromNDrive(Activity activity, long singleMaxBytes, long totalMaxBytes, int usedCurrentBytes, int maxBytes) throws GalleryPickerConfigsNotDefinedException {
		// The difference maxBytes - usedCurrentBytes is passed in the count position, so it
		// becomes maxfilescount in the URI.
		NDriveSchemes fetchFromNDrive = fetchFromNDrive(1, maxBytes-usedCurrentBytes, totalMaxBytes, singleMaxBytes);
		startNDrive(activity, fetchFromNDrive, 10119);
	}

	public static void fetchImageFromNDrive(Fragment fragment, long singleMaxBytes, long totalMaxBytes, int usedCurrentBytes, int maxBytes) throws GalleryPickerConfigsNotDefinedException {
		NDriveSchemes fetchFromNDrive = fetchFromNDrive(1, maxBytes-usedCurrentBytes, totalMaxBytes, singleMaxBytes);
		startNDrive(fragment, fetchFromNDrive, 10119);
	}

    /**
     * maxfilesize is left out entirely when not positive, while the other limits pass through
     * defaultSize. The configs lookup may throw GalleryPickerConfigsNotDefinedException, which
     * reaches the caller before any activity starts.
     */
    private static NDriveSchemes fetchFromNDrive(int permissionfiletype, int maxfilecount, long maxTotalfsize, long maxFileSize) throws GalleryPickerConfigsNotDefinedException {
    	String maxfilesize = "";
    	if (maxFileSize > 0) {
    		maxfilesize = "&maxfilesize=" + defaultSize(maxFileSize);
    	}

		String utilParam = "&permissionfiletype=" + permissionfiletype
                + "&maxtotalfilessize=" + defaultSize(maxTotalfsize)
                + "&maxfilescount=" + defaultSize(maxfilecount)
                + maxfilesize
                + "&userid=" + GalleryPickerDefaultConfigs.getInstance().getUserId()
                + "&copyright=N";

        NDriveSchemes retObj = new NDriveSchemes(
                SCHEME_MYBOX_DOWNLOAD + PARAM_BASE + utilParam,
                SCHEME_NDRIVE_DOWNLOAD + PARAM_BASE + utilParam);
        Log.d(LOG_TAG, "FromMyBox scheme :: " + retObj.myBoxScheme + ", FromNDrive Scheme :: " + retObj.nDriveScheme);

        return retObj;
    }

    public static boolean isNdriveAvailable(Activity activity) {
    	// Both conditions must hold: a launch intent for the package and a version of at least 83
    	// as judged by the wrapper. The version check runs even when the app is absent.
    	boolean isVersionSufficient = GalleryPickerPackageMangerWrapper.isMininumVersion(activity.getApplicationContext(), "com.nhn.android.ndrive", 83);
        return activity.getPackageManager().getLaunchIntentForPackage("com.nhn.android.ndrive") != null && isVersionSufficient;
    }

    /**
     * Returns the dialog without showing it. The positive button opens the package's store page
     * through a market URI and logs any failure; the negative button only dismisses.
     */
    public static AlertDialog makeNdriveInstallAlertDialog(final Activity activity) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    	builder.setMessage(R.string.gallerypicker_dialog_install_ncloud);

		builder.setPositiveButton(R.string.gallerypicker_dialog_install,
    			new DialogInterface.OnClickListener() {

    				public void onClick(DialogInterface dialog, int which) {
    					try {
    						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.ndrive"));
    						activity.startActivity(intent);
    					} catch (Throwable e) {
    						Log.e(LOG_TAG, "error while call ndrive", e);
    					}
    			}
    		});
    	builder.setNegativeButton(R.string.gp_cancel, null);

		return builder.create();
    }

    /**
     * If neither URI resolves, the second ActivityNotFoundException reaches the caller. Both
     * attempts use the same request code, so the result handler does not depend on which app
     * answered.
     */
    private static void startNDrive(Activity activity, NDriveSchemes nDriveschemes, int requestCode) {
    	try {
			activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(nDriveschemes.myBoxScheme)), requestCode);
		} catch (ActivityNotFoundException e) {
			activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(nDriveschemes.nDriveScheme)), requestCode);
		}
	}

    private static void startNDrive(Fragment fragment, NDriveSchemes nDriveschemes, int requestCode) {
    	try {
			fragment.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(nDriveschemes.myBoxScheme)), requestCode);
		} catch (ActivityNotFoundException e) {
			fragment.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(nDriveschemes.nDriveScheme)), requestCode);
		}
	}

	public static void fetchVideoFromNDrive(Activity activity, long totalMaxBytes, int usedCurrentBytes, int maxBytes) throws GalleryPickerConfigsNotDefinedException {
		// Videos use a fixed per-file cap instead of a caller-supplied one.
		NDriveSchemes fetchFromNDrive = fetchFromNDrive(4, maxBytes-usedCurrentBytes, totalMaxBytes, 314572800L);
		startNDrive(activity, fetchFromNDrive, 10120);
	};

	public static void fetchVideoFromNDrive(Fragment fragment, long totalMaxBytes, int usedCurrentBytes, int maxBytes) throws GalleryPickerConfigsNotDefinedException {
		NDriveSchemes fetchFromNDrive = fetchFromNDrive(4, maxBytes-usedCurrentBytes, totalMaxBytes, 314572800L);
		startNDrive(fragment, fetchFromNDrive, 10120);
	};

	public static void uploadSingleImageToNDrive(Activity activity, String fileUri, int fileSize){
		// An empty URI or a non-positive size ends the call without starting anything.
		if(StringUtils.isEmpty(fileUri) || fileSize <=0 ) return;

		String utilParam;

		try {
			utilParam = "&userid=" + GalleryPickerDefaultConfigs.getInstance().getUserId();
		} catch (GalleryPickerConfigsNotDefinedException e) {
			Log.e(LOG_TAG, "error while get config instance", e);
			return;
		}

		// fileName is the EUC-KR-decoded last path segment of fileUri, from makeDecodedFileName.
		String fileInfos = String.format("{\"files\":[{\"fileUri\": \"%s\",\"fileSize\": %d,\"fileName\": \"%s\"}]}",
                fileUri,
                fileSize,
                GalleryPickerFileInfoParser.makeDecodedFileName(fileUri));

		String encodedFileInfos;
		try {
			encodedFileInfos = URLEncoder.encode(fileInfos, GalleryPickerConstants.UTF8);
		} catch (UnsupportedEncodingException e) {
			Log.e(LOG_TAG, "error while uploadSingleImageToNDrive imageUrl : "+ fileUri + ", imageSize : "+ fileSize, e);
			return;
		}

        // Too long for the URL: hand the file info over through the clipboard instead
        if (encodedFileInfos.getBytes(Charset.forName("UTF-8")).length > 1024) {
            // In this branch the clipboard receives the unencoded JSON and the URI carries only
            // userid, so fileInfos is absent from it.
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(fileInfos);
        } else {
            utilParam += "&" + FILE_INFOS + "=" + encodedFileInfos;
        }

        final NDriveSchemes nDriveschemes = new NDriveSchemes(
                SCHEME_MYBOX_UPLOAD + PARAM_BASE + utilParam,
                SCHEME_NDRIVE_UPLOAD + PARAM_BASE + utilParam);

        // Uses request code 10121, distinct from the fetch flows.
        startNDrive(activity, nDriveschemes, 10121);
	}

	/**
	 * Maps any non-positive limit to -1, e.g. 0 or -5 become -1 while 512 stays 512.
	 */
	private static long defaultSize(long size) {
		if (size <= 0) {
			return -1;
		} else {
			return size;
		}
	}

    /**
     * Pairs the preferred URI with its fallback; startNDrive tries myBoxScheme before
     * nDriveScheme.
     */
    public static class NDriveSchemes {
        public String myBoxScheme;
        public String nDriveScheme;

        public NDriveSchemes(String myBoxScheme, String nDriveScheme) {
            this.myBoxScheme = myBoxScheme;
            this.nDriveScheme = nDriveScheme;
        }
    }

}
