package com.nhn.webkit;

import android.content.Context;
import android.content.pm.PackageManager;

public class WebViewSettings {
	
	/**
	 * 브라우저 서비스 코드
	 */
	public static final int BROWSER_SERVICE_CODE = 390;
	/**
	 * higgs 엔진용 User-Agent 형식
	 */
	private static final String NAVER_USER_AGENT_KEY_HIGGS = "NAVER(higgs; %s; %d; %s; %s)";
	/**
	 * 인앱 브라우저용 User-Agent 형식
	 */
	private static final String  NAVER_USER_AGENT_KEY = "NAVER(inapp; %s; %d; %s)";

    /**
    * 네이버 인앱브라우저의 User-Agent 값을 반환합니다.
    * @param context 안드로이드 컨텍스트
    * @param serviceCode 서비스 코드
    * @param isHiggs true이면 higgs 형식을 사용하며 menuSrl 값이 추가됩니다.
    * @param menuSrl higgs 형식에 추가되는 값
    * @return User-Agent 값
    */
	public static String getNaverUserAgentKey(Context context, String serviceCode, boolean isHiggs, String menuSrl ) {
        // Stays empty if the package lookup throws.
        String userAgent = "";
        try {
        	if (isHiggs ) {
        		// Example: serviceCode "abc", versionName "1.2", menuSrl null gives "NAVER(higgs;
        		// abc; 390; 1.2; )".
        		userAgent = String.format(NAVER_USER_AGENT_KEY_HIGGS, serviceCode,
            		BROWSER_SERVICE_CODE,
            		context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName,
            		(menuSrl == null)?"":menuSrl);
        	} else {
        		// Same inputs give "NAVER(inapp; abc; 390; 1.2)".
        		userAgent = String.format(NAVER_USER_AGENT_KEY, serviceCode,
                    		BROWSER_SERVICE_CODE,
                    		context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        	}
    		
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return userAgent;
    }
}
