package com.nhn.android.videosdklib.util;

import android.content.Context;
import android.content.res.AssetManager;

/** Hands the app's assets (the filter tables) to the filter library. */
public class FilterAssetLoader {
	private FilterAssetLoader() {
	}

	public static void init(Context context) {
		nativeInit(context.getAssets());
	}

	private static native void nativeInit(AssetManager assetManager);
}
