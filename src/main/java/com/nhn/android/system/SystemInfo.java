package com.nhn.android.system;

import android.os.Build;
import android.text.TextUtils;

import com.nhn.webkit.WebEngine;

public class SystemInfo {

	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_NOTE2 = "SHV-E250";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_NOTE3 = "SM-N900";	//전체 응답 String (SM-N900S, SM-N900K, SM-N900L)이 아니므로 주의
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S3_3G = "SHW-M440S";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S3_LTE = "SHV-E210";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S4="SHV-E300";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S4_LTEA="SHV-E330"; // 갤럭S4 LTE-A
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_G_PRO = "LG-F240";

    /**
     * Case-insensitive exact match. Prefix constants such as "SM-N900" do not match "SM-N900S".
     */
    public static boolean currentDeviceIsModelOf(String modelName) {
        return Build.MODEL.toLowerCase().equals(modelName.toLowerCase());
    }

    /**
     * Returns false for an empty array. Every element must be non-null.
     */
    public static boolean currentDeviceIsModelsOf(String[] modelNames) {
        for(String modelName : modelNames) {
            if (Build.MODEL.toLowerCase().equals(modelName.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isShopping(String url) {
        // The url must begin with the prefix at index 0. Any url containing "category.nhn" is
        // excluded.
        return TextUtils.indexOf(url, "https://m.shopping.example") == 0 && !url.contains("category.nhn");
    }

    private static boolean isWebToonHome(String url) {
        return TextUtils.indexOf(url,"https://m.comic.example") == 0;
    }
    private static boolean isCarHome(String url) {

        // Only the bare host matches, with or without a trailing slash. Any deeper path does not.
        return TextUtils.equals(url,"https://m.auto.example") ||
                TextUtils.equals(url,"https://m.auto.example/");
    }

    @Deprecated
    public static boolean hasResizeScrollProblem(String url) {
        // Always returns false, whatever url is passed.
        if (!isWebToonHome(url) && !isCarHome(url)) {
            isShopping(url);
        }
        return false;
    }

    /**
     * 비디오 가로 모드에서 자동차 홈 웹툰, 메인 페이지 등이 동영상 플레이 후 정상적으로 복원 되지 않음. 자동 스케일링 끄기 대상 폰 Galaxy
     * Note2, Galaxy Note3, Galaxy S3 3G, Galaxy S3 CDMA, Galaxy S4, Galaxy S4
     * LTE-A
     *
     * @return true 자동 스케일링을 꺼야함 false 일반적 상황 (켜도 됨)
     */
    public static boolean hasZoomProblemInVideoLandscape() {
        // SHV-E250S, SHV-E250K, SHV-E250L, --> Galaxy Note2
        // SHV-E250LM --> Galaxy Note2 LTE-A
        boolean isNote2 = currentDeviceIsModelsOf(
                new String[]{"SHV-E250S", "SHV-E250K", "SHV-E250L", "SHV-E250LM"});
        // SM-N900S, SM-N900K, SM-N900L --> Galaxy Note3
        boolean isNote3 = currentDeviceIsModelsOf(new String[]{"SM-N900S", "SM-N900K", "SM-N900L"});
        // SHW-M440S --> Galaxy S3 3G
        boolean isS3_3G = currentDeviceIsModelOf("SHW-M440S");
        // SHV-E210S, SHV-E210K, SHV-E210L --> Galaxy S3 CDMA
        boolean isS3_CDMA = currentDeviceIsModelsOf(new String[]{"SHV-E210S", "SHV-E210K", "SHV-E210L"});
        // SHV-E300S, SHV-E300K, SHV-E300L --> Galaxy S4
        boolean isS4 = currentDeviceIsModelsOf(new String[]{"SHV-E300S", "SHV-E300K", "SHV-E300L"});
        // SHV-E330S, SHV-E330K, SHV-E330L --> Galaxy S4 LTE-A
        boolean isS4_LTE_A = currentDeviceIsModelsOf(new String[]{"SHV-E330S", "SHV-E330K", "SHV-E330L"});
        // LG-F240S, LG-F240K, LG-F240L --> Optimus G Pro
        boolean isPRO = currentDeviceIsModelsOf(new String[]{"LG-F240S", "LG-F240K", "LG-F240L"});
        // Each full model string must be listed. "SHV-E250LM" matches, but a bare "SHV-E250" or an
        // unlisted suffix does not.
        return (isNote2 || isNote3 || isS3_3G || isS3_CDMA || isS4 || isS4_LTE_A || isPRO);
    }

    public static boolean isNaverWebView(){
    	return WebEngine.mEngineType == WebEngine.WEBVIEW_TYPE.NAVER_WEBVIEW;
    }
    
    /**
     * Always true, so AppActiveChecker.init always registers lifecycle callbacks.
     */
    public static boolean useLifeCycleCallbacks(){
    	return true;
    }
}
