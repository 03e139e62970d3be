/*
 * Holds a singleton's properties loaded from the classpath resource variable.properties and
 * reports whether the flavor is stage or real.
 */
package com.navercorp.android.smarteditor;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class SEVariableProperties {

    public static final String FLAVOR = "flavor";
    public static final String STAGE = "stage";
    public static final String REAL = "real";

    private Properties properties = new Properties();

    private static SEVariableProperties variantProperties = new SEVariableProperties();

    public void init() {
        try (InputStream in = SEInitializer.class.getClassLoader().getResourceAsStream("variable.properties")) {
            // If the resource is missing, load receives null and throws; that exception and any
            // other are swallowed, which leaves the properties empty.
            properties.load(in);
        } catch (Exception e) {
        }
    }

    /**
     * 개발 단계에 사용되는  stage, 실서비스단계의 real 중에 flavor 값이 설정되어 있으면 true
     *
     * @return stage , real 인 경우에만 true
     */
    public boolean isServiceEnvironmentFlavor() {
        // Null-safe and case-insensitive: "Stage" or "REAL" give true, while an absent flavor or
        // "dev" give false.
        return StringUtils.equalsIgnoreCase(properties.getProperty(FLAVOR), STAGE)
                || StringUtils.equalsIgnoreCase(properties.getProperty(FLAVOR), REAL);
    }

    public static SEVariableProperties getInstance() {
        return variantProperties;
    }

}
