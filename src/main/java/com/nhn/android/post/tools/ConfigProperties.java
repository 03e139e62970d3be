package com.nhn.android.post.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Property sets loaded once from classpath resources when the class is initialized. Getters return
 * null for any key that is absent or not loaded.
 */
public class ConfigProperties {

    // 전역 설정
    private static final Properties CONFIG = new Properties();
    private static final String EDITOR_APPCODE = "editorAppCode";

    public static final String APP_SCHEME = "appScheme";
    public static final String DEFAULT_CHARTSET = "UTF-8";
    private static final String VIDEO_SID = "videoSid";


    // 공통 설정
    private static final Properties CONFIG_COMMON = new Properties();

    // 레거시
    private static final Properties CONFIG_DEPRECATED = new Properties();

    static {
        loadConfigs();
    }

    private static void loadConfigs() {
        // 전역 설정
        try {
            // All three loads share one try. A failure in any of them, including a missing
            // resource, retries all three. Reloading an already loaded set only overwrites the
            // same keys.
            loadAndClose(CONFIG, ConfigProperties.class.getClassLoader().getResourceAsStream("config.properties"));

            // 공통 설정
            loadAndClose(CONFIG_COMMON, ConfigProperties.class.getClassLoader().getResourceAsStream("config_common.properties"));

            // 레거시 설정
            loadAndClose(CONFIG_DEPRECATED, ConfigProperties.class.getClassLoader().getResourceAsStream("config_deprecated.properties"));

        } catch (Throwable throwable) {
            retryLoadConfigs();
        }
    }

    /**
     * 최초 로드 시 에러가 발생하면 Class를 통해 로드하도록 재처리 한다.
     */
    private static void retryLoadConfigs() {
        // 전역 설정
        try {
            // Class.getResourceAsStream resolves these names relative to this class's package. The
            // deprecated file is still looked up through the class loader.
            loadAndClose(CONFIG, ConfigProperties.class.getResourceAsStream("config.properties"));

            // 공통 설정
            loadAndClose(CONFIG_COMMON, ConfigProperties.class.getResourceAsStream("config_common.properties"));

            // 레거시 설정
            loadAndClose(CONFIG_DEPRECATED, ConfigProperties.class.getClassLoader().getResourceAsStream("config_deprecated.properties"));

        } catch (Throwable throwable) {
            // Ignore. 더 이상 시도할 방법 없음.
        }
    }

    private static void loadAndClose(Properties properties, InputStream in) throws IOException {
        try {
            properties.load(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    // [ 속성 가져오는 부분 ]

    /**
     * 속성값 읽어오는 함수
     */
    public static String getProperty(String key) {
        return CONFIG.getProperty(key);
    }

    /**
     * 공통 속성값 읽어오는 함수
     */
    public static String getPropertyCommon(String key) {
        return CONFIG_COMMON.getProperty(key);
    }

    /**
     * 레거시 속성값 읽어오는 함수
     */
    public static String getPropertyDeprecated(String key) {
        return CONFIG_DEPRECATED.getProperty(key);
    }


    // [페이즈 관련 부분]

    public static boolean isCallGateway() {
        // True in every phase except dev, including when no phase is configured.
        return !isDevPhase();
    }

    /* debug,beta(stage),release(real) 단계 체크를 위한 부분임 */

    //전체 서비스 환경에 따른 Phase 설정
    public final static String PHASE_REAL = "real"; // 배포
    public final static String PHASE_DEV = "dev"; // 개발
    public final static String PHASE_QA = "qa"; // QA
    public final static String PHASE_STAGE = "stage"; // 배포전 검수 (개발서버와 real서버 사이)

    public static String getPhase() {
        String lRetValue = PHASE_REAL;
        try {
            // When "phase" is absent, this returns null rather than PHASE_REAL. In that case every
            // isXxxPhase check returns false.
            lRetValue = (String) CONFIG.getProperty("phase");
        } catch (Exception e) {

        }
        return lRetValue;

    }

    /* Phase체크 하는 함수 */
    public static boolean isRealPhase() {
        return PHASE_REAL.equals(getPhase()) ;
    }

    public static boolean isQAPhase() {
        return PHASE_QA.equals(getPhase()) ;
    }

    public static boolean isStagePhase() {
        return PHASE_STAGE.equals(getPhase());
    }

    public static boolean isDevPhase() {
        return PHASE_DEV.equals(getPhase());
    }

    public static String getVideoSID() {
        return CONFIG.getProperty(VIDEO_SID);
    }

    public static String getEditorAppcode() {
        return CONFIG.getProperty(EDITOR_APPCODE);
    }
}
