/*
 * Reaches the selected engine's cookie sync manager by reflection: createInstance calls the engine
 * class's static createInstance(Context) and keeps the result, and run and sync forward to it
 * through invoke. On any failure the stack trace is printed, the wrapper is still returned, and
 * later calls return null without effect.
 */
package com.nhn.webkit;

import android.content.Context;

import java.lang.reflect.Method;

/*
	CookieSyncManager를 동적으로 생성한다.
	 WebView와 연동되어서 사용된다. 
*/
public class CookieSyncManager {

	static String CLS_NAME[] = { "android.webkit.CookieSyncManager",
			"labs.naver.higgs.CookieSyncManager" };

	/**
	 * Fixed at class load: engine code 0 selects the android.webkit class and 1 the other, so the
	 * engine type must be set before this class is first used.
	 */
	static String mClass = CLS_NAME[WebEngine.mEngineType.getTypeCode()];

	// 현재 엔진의 CookieSyncManager를 리플렉션으로 생성한다.
	public static synchronized CookieSyncManager createInstance(Context context) {
		mInstance = new CookieSyncManager();

		try {
			Class cls = Class.forName(mClass);

			Method method = cls.getDeclaredMethod("createInstance",
					new Class[] { Context.class });
			mCookieSyncManager = method.invoke(cls, context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mInstance;
	}

	// CookieSyncManager를 반환 받는다.
	public static synchronized CookieSyncManager getInstance() {
		return mInstance;
	}

	static Object invoke(String name, Object... parameters) {
		if (mCookieSyncManager == null)
			return null;

		Object result = null;
		try {

			Class cls = null;
			Class[] argTypes = null;
			if (parameters != null) {
				argTypes = new Class[parameters.length];

				// Parameter types come from the arguments' runtime classes, so getDeclaredMethod
				// finds only methods declared with exactly those types.
				for (int i = 0; i < parameters.length; i++)
					argTypes[i] = Class.forName(parameters[i].getClass()
							.getName());
			}

			cls = Class.forName(mClass);
			Method method = cls.getDeclaredMethod(name, argTypes);
			result = method.invoke(mCookieSyncManager, parameters);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void run() {
		invoke("run");
	}

	// 엔진의 CookieSyncManager에 sync를 요청한다.
	public void sync() {
		invoke("sync");
	}

	static Object mCookieSyncManager = null;
	static CookieSyncManager mInstance = null;

}
