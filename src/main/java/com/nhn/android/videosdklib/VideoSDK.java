package com.nhn.android.videosdklib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.videosdklib.encoder.PholarEngine;
import com.nhn.android.videosdklib.policy.DevicePolicy;
import com.nhn.android.videosdklib.util.FilterApplyWrapper;
import com.nhn.android.videosdklib.util.FilterAssetLoader;
import com.nhn.android.videosdklib.util.Logger;
import com.nhn.android.videosdklib.util.Utils;

import java.io.File;
import java.io.FilenameFilter;

public class VideoSDK {
	public static boolean IS_DEBUG = false;

	private static final String BUILD_DATE = "20160427_1410";
	private static final String VERSION = "v0.6.1";

	private static final String TAG = "VideoSDK";

	private static boolean mInitialized = false;
	private static boolean mNotSupportedPlatform = false;
	private static Context mAppContext;

	/**
	 * Only the first call takes effect; later calls return at once, even with another context or
	 * debug flag. If either native library is missing, init still completes, but feature calls
	 * then return -2, or null for bitmaps.
	 */
	public static synchronized void init(Context context, boolean bDebug) {
		if (mInitialized) {
			return;
		}
		mAppContext = context;
		IS_DEBUG = bDebug;

		StringBuilder sb = new StringBuilder();
		sb.append("===============================================\n").append(" VideoEditor_SDK ").append(VERSION)
				.append(" ").append(BUILD_DATE).append("\n");
		if (bDebug) {
			sb.append(" debug enabled").append("\n");
		}
		sb.append("===============================================\n");
		Log.d(TAG, sb.toString());

		boolean hasEngineLib = false;
		boolean hasFiltercore = false;

		String libDir = mAppContext.getApplicationInfo().nativeLibraryDir;

		// Only names ending in .so are listed. Both the engine and the filter library must be
		// present for the platform to count as supported.
		File[] libs = new File(libDir).listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return !TextUtils.isEmpty(name) && name.endsWith(".so");
			}
		});

		for (File lib : (libs != null ? libs : new File[0])) {
			if (lib != null) {
				if (lib.getName().equals("libPholarEngine.so")) {
					hasEngineLib = true;
				} else if (lib.getName().equals("libPholarFilter.so")) {
					hasFiltercore = true;
				}
			}
		}

		if (!hasEngineLib || !hasFiltercore) {
			mNotSupportedPlatform = true;
			Log.w(TAG, "Not supported platform");
		} else {
			PholarEngine.getInstance().setLog(false);
			FilterAssetLoader.init(mAppContext);

			// The APK source path is passed to the engine as its app name. If the package lookup
			// fails, init returns before setting mInitialized, so isInitialized stays false and a
			// later init call runs the whole setup again.
			String path = null;
			PackageManager pm = mAppContext.getPackageManager();
			ApplicationInfo appinfo;
			try {
				appinfo = pm.getPackageInfo(mAppContext.getPackageName(), 0).applicationInfo;
				path = appinfo.sourceDir;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.e(TAG, e.toString());
				return;
			}

			if (path == null) {
				throw new IllegalStateException("ApplicationNotFound");
			}

			PholarEngine.getInstance().setAppName(path);
		}

		mInitialized = true;
	}

	public static Context getAppContext() {
		checkInitialized();
		return mAppContext;
	}

	/**
	 * 비디오 인코딩을 수행한다.
	 * 
	 * @param inPath
	 *            입력 비디오 파일 경로
	 * @param outPath
	 *            출력 비디오 파일 경로
	 * @param param
	 *            인코딩에 대한 설정 파라미터 {@link EncodeParam}
	 * @return 성공시 0, 실패시 음수값.
	 * @exception IllegalArgumentException
	 *                소스 비디오 경로나 타겟 비디오 경로가 설정되지 않았을때.
	 * @exception IllegalStateException
	 *                VideoSDK가 초기화되지 않았을때.
	 * @see EncodeParam
	 */
	public static int encode(String inPath, String outPath, EncodeParam param, SignatureInfo info) {
		checkInitialized();
		// -2 means init found the platform unsupported; the argument checks below are not reached
		// in that case.
		if (checkPlatform(1)) {
			return -2;
		}

		if (inPath == null || outPath == null) {
			throw new IllegalArgumentException("Source path or dest path is invalid.");
		}
		return PholarEngine.getInstance().encode(inPath, outPath, param, info);
	}

	/**
	 * 2개 이상의 비디오를 1개의 비디오로 만든다.
	 * 
	 * @param inPath
	 *            입력 비디오 파일 경로 배열. 2개 이상의 비디오 파일의 경로들을 배열에 담아서 넘겨줘야한다.
	 * @param outPath
	 *            출력 비디오 파일 경로
	 * @return 성공시 0, 실패시 음수값.
	 * @exception IllegalArgumentException
	 *                2개 이상의 소스 비디오 경로가 설정되지 않았을때.
	 * @exception IllegalStateException
	 *                VideoSDK가 초기화되지 않았을때.
	 */
	public static int combine(String[] inPath, String outPath) {
		checkInitialized();
		if (checkPlatform(0)) {
			return -2;
		}

		// A single path is rejected as well as null; combining needs at least two inputs.
		if (inPath == null || inPath.length <= 1) {
			throw new IllegalArgumentException("Source video is not enough. minimun 2 videos");
		}

		return PholarEngine.getInstance().combine(inPath, outPath);
	}

	/**
	 * 비디오 자르기 기능을 수행한다.
	 * 
	 * @param inPath
	 *            입력 비디오 파일 경로
	 * @param outPath
	 *            출력 비디오 파일 경로
	 * @param startMsec
	 *            짜르기 시작 위치
	 * @param endMsec
	 *            짜르기 끝 위치
	 * @return 성공시 0, 실패시 음수값.
	 * @exception IllegalArgumentException
	 *                소스 비디오 경로나 타겟 비디오 경로가 설정되지 않았을때.
	 * @exception IllegalStateException
	 *                VideoSDK가 초기화되지 않았을때.
	 */
	public static int truncateAt(String inPath, String outPath, long startMsec, long endMsec) {
		checkInitialized();
		if (checkPlatform(2)) {
			return -2;
		}

		if (inPath == null || outPath == null) {
			throw new IllegalArgumentException("Source video path or Target video path is null");
		}

		return PholarEngine.getInstance().truncate(inPath, outPath, startMsec, endMsec);
	}

	/**
	 * 비디오 자르기 기능을 수행한다.
	 * 
	 * @param inPath
	 *            입력 비디오 파일 경로
	 * @param outPath
	 *            출력 비디오 파일 경로
	 * @param lengthMsec
	 *            입력 비디오 파일의 시작 위치로부터 자르기할 구간의 길이.
	 * @return 성공시 0, 실패시 음수값.
	 * @exception IllegalArgumentException
	 *                소스 비디오 경로나 타겟 비디오 경로가 설정되지 않았을때.
	 * @exception IllegalStateException
	 *                VideoSDK가 초기화되지 않았을때.
	 */
	public static int truncateAt(String inPath, String outPath, int lengthMsec) {
		checkInitialized();
		if (checkPlatform(2)) {
			return -2;
		}

		if (inPath == null || outPath == null) {
			throw new IllegalArgumentException("Source video path or Target video path is null");
		}

		return PholarEngine.getInstance().truncate(inPath, outPath, lengthMsec);
	}

	/**
	 * 현재 동작 중인 encode나 combine 기능을 중단한다.
	 * 
	 * @exception IllegalStateException
	 *                VideoSDK가 초기화되지 않았을때.
	 */
	public static void stop() {
		checkInitialized();
		PholarEngine.getInstance().stop();
	}

	/**
	 * 비디오 SDK 라이브러리에 리스너를 설정한다. 리스너를 설정하면 비동기 비디오 인코딩/합치기에 대한 리스너를
	 * 받을 수 있다.
	 */
	public static void setVideoSDKListener(VideoSDKListener listener) {
		checkInitialized();
		PholarEngine.getInstance().setListener(listener);
	}

	/**
	 * gif형식의 imagecollection을 mp4로 변환한다.
	 * 
	 * @param inPath
	 *            입력 gif 파일 경로
	 * @param outPath
	 *            출력 mp4 파일 경로
	 * @param gifType
	 *            gif 종류
	 * @exception IllegalStateException
	 *                VideoSDK가 초기화되지 않았을때.
	 */
	public static void convertGif2Mp4(String inPath, String outPath, int gifType) {
		checkInitialized();
		PholarEngine.getInstance().convertGif(inPath, outPath, gifType);
	}

	/**
	 * 인코딩용 필터를 비트맵에 적용한다.
	 * 
	 * @param filterType
	 *            필터타입. {@link FilterType}
	 * @param source
	 *            필터를 적용할 이미지. ARGB_8888 포맷이 아니면, ARGB_8888 포맷으로 처리한 후, 리턴한다.
	 * @return filter를 적용한 이미지 bitmap. OutOfMemory 에러 발생시 null리턴
	 */
	public static Bitmap applyFilterToBitmap(FilterType filterType, Bitmap source) {
		checkInitialized();
		if (checkPlatform(3)) {
			return null;
		}

		Bitmap convertedBitmap = null;
		// A null source throws. NONE returns the caller's own bitmap, not a copy.
		if (source == null) {
			throw new IllegalArgumentException("source image is null");
		} else if (FilterType.NONE.equals(filterType)) {
			return source;
		}

		boolean isSourceMutable;
		// ARGB_8888 pixels are read straight from the caller's bitmap. Any other format is first
		// copied to ARGB_8888, and that copy can fail with OutOfMemoryError.
		if (Bitmap.Config.ARGB_8888.equals(source.getConfig())) {
			convertedBitmap = source;
			isSourceMutable = true;
		} else {
			try {
				convertedBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
			} catch (OutOfMemoryError e) {
				Logger.printStackTrace(e);
				return null;
			}
			isSourceMutable = false;
		}

		int width = convertedBitmap.getWidth();
		int height = convertedBitmap.getHeight();

		// Two full-frame int buffers are needed, e.g. 1920x1080 gives 2,073,600 ints, about 8 MB
		// each.
		int[] src = new int[width * height];
		int[] dest = new int[width * height];

		convertedBitmap.getPixels(src, 0, width, 0, 0, width, height);

		// The flag is false only for the copy made above, so only that copy is recycled once its
		// pixels are read. The caller's bitmap is never recycled.
		if (!isSourceMutable) {
			convertedBitmap.recycle();
			convertedBitmap = null;
		}

		FilterApplyWrapper.applyFilter(filterType.getType(), src, dest, width, height);

		Bitmap bitmap = null;

		try {
			// The result is always a new bitmap; the source pixels are left unchanged.
			bitmap = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			Logger.printStackTrace(e);
			return null;
		}

		return bitmap;
	}

	/**
	 * Feature calls throw IllegalStateException until init has stored a context.
	 */
	private static void checkInitialized() {
		if (mAppContext == null) {
			throw new IllegalStateException("VideoSDK not initialized, init first");
		}
	}

	public static void setDeviceBlackListUrl(String address) {
		DevicePolicy.INSTANCE.setDeviceBlackListUrl(address);
	}

	/**
	 * Without any network the listener gets false at once, on the calling thread. No init check is
	 * made here.
	 */
	public static void updateDeviceBlackList(DevicePolicy.DevicePolicyListener listener) {
		if (!Utils.isAnyNetworkAvailable()) {
			listener.onReceived(false);
		} else {
			DevicePolicy.INSTANCE.updateDevicePolicy(listener);
		}
	}

	private static boolean checkPlatform(int featureType) {
		return mNotSupportedPlatform;
	}

	public static boolean isInitialized() {
		return mInitialized;
	}
}
