/*
 * Resolves each logging setting through three tiers. The first tier is a value stored by a setter
 * at runtime. The second is the matching element of the NeloConf annotation given to the
 * constructor. The third is a built-in default, mostly taken from Nelo2Constants. A value set once
 * always shadows the annotation, and the getters re-read their fields on every call without
 * caching. protocolFactory() is the one exception: it creates its factory once and keeps it. A
 * null NeloConf is allowed; the value getters then go straight to their defaults, while
 * protocolFactory() throws.
 */
package com.navercorp.nelo2.android;

import android.util.Log;

import com.navercorp.nelo2.annotation.NeloConf;

import java.lang.annotation.Annotation;

public class Nelo2Configuration {

    /**
     * Resource ids use 0 for "not set". The getters treat only values above 0 as set, so 0 or a
     * negative id falls through to the annotation.
     */
    private int resDialogIcon = 0;
    private int resDialogTitle = 0;
    private int resDialogText = 0;
    /**
     * Second lookup tier; may be null, in which case every getter skips it.
     */
    private NeloConf neloConf;

    /**
     * Reference-typed fields use null to mean "not set", so only a null moves the lookup on to the
     * annotation.
     */
    private String collectorUrl = null;

    private String projectName = null;
    private String projectVersion = null;
    private String logType = null;
    private String logSource = null;
    private CrashReportMode mode = null;
    private NeloSendMode sendMode = null;
    /**
     * Boxed Boolean rather than boolean so that null can mean "not set"; once a setter stores
     * false, that false wins over the annotation.
     */
    private Boolean enableSendLogCatMain = null;
    private Boolean enableSendLogCatRadio = null;
    private Boolean enableSendLogCatEvents = null;
    private Boolean debug = null;
    private NeloSessionMode sendInitLog = null;
    private Nelo2LogLevel logLevel = null;
    /**
     * Cached instance created by protocolFactory() on first use and returned unchanged afterwards.
     */
    private ProtocolFactory protocolFactory;

    public Nelo2Configuration(NeloConf neloConf) {
        this.neloConf = neloConf;
    }

    public Class<? extends Annotation> annotationType() {
        return null;
    }

    /**
     * Nelo2 Collector Host
     *
     */
    String collectorUrl() {
        // Example: with no setter call and an annotation present, the annotation's collectorUrl()
        // is returned as is, even if it is empty; the fixed default is reached only when neither
        // tier exists.
        if (collectorUrl != null) return collectorUrl;
        if (neloConf != null) return neloConf.collectorUrl();
        return "log-collector.example";
    }

    /**
     * Yields null when there is no annotation, which protocolFactory() turns into an exception.
     */
    private Class<? extends ProtocolFactory> protocolFactoryClass() {
        return neloConf != null ? neloConf.protocolFactoryClass() : null;
    }

    ProtocolFactory protocolFactory() {
        // Lazily builds the factory once; later calls skip this block and return the same object.
        if (this.protocolFactory == null) {
            Class<? extends ProtocolFactory> factoryClass = this.protocolFactoryClass();
            // Without an annotation, or with one that gives no class, no connector can ever be
            // built, so configuration fails loudly here.
            if (factoryClass == null) {
                throw new RuntimeException("Required a ProtocolFactoryClass value in NeloConf annotation.");
            } else {
                try {
                    // Reflective creation needs an accessible no-argument constructor. Otherwise
                    // Class.newInstance() throws InstantiationException or IllegalAccessException,
                    // which are logged and rethrown unchecked.
                    protocolFactory = factoryClass.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    Log.e("[NELO2] NeloLog", "[Init] : " + e.getMessage());
                    // After a failure the field stays null, so the next call attempts the
                    // instantiation again.
                    throw new RuntimeException("[Init]" + e.getMessage());
                }
            }
        }
        return protocolFactory;
    }

    /**
     * Nelo2 Project
     *
     */
    public String projectName() {
        if (projectName != null) return projectName;
        if (neloConf != null) return neloConf.projectName();
        return "nelo2-android-test";
    }

    /**
     * Nelo2 Projectversion
     *
     */
    public String projectVersion() {
        if (projectVersion != null) return projectVersion;
        if (neloConf != null) return neloConf.projectVersion();
        return "1.0.0";
    }

    /**
     * Nelo2 Logtype
     *
     */
    public String logType() {
        if (logType != null) return logType;
        if (neloConf != null) return neloConf.logType();
        return "nelo2-log";
    }

    /**
     * Nelo2 LogSource
     *
     */
    public String logSource() {
        if (logSource != null) return logSource;
        if (neloConf != null) return neloConf.logSource();
        return "nelo2-android";
    }

    /**
     * Nelo2 Crash Report Mode
     *
     */
    public CrashReportMode mode() {
        if (mode != null) return mode;
        if (neloConf != null) return neloConf.mode();
        return Nelo2Constants.defaultNelo2CrashReportMode;
    }

    /**
     * Nelo2 Send Mode
     *
     */
    NeloSendMode sendMode() {
        if (sendMode != null) return sendMode;
        if (neloConf != null) return neloConf.sendMode();
        return Nelo2Constants.defaultNelo2SendMode;
    }

    /**
     * Nelo2 Filter by LogLevel
     *
     */
    Nelo2LogLevel logLevel() {
        if (logLevel != null) return logLevel;
        if (neloConf != null) return neloConf.logLevel();
        return Nelo2Constants.defaultLogLevelFilter;
    }

    /**
     * Nelo2 Dialog Icon Resource
     *
     */
    int resDialogIcon() {
        // Example: setResDialogIcon(0) leaves the icon unset, so the annotation's icon is used if
        // present, else the platform alert icon.
        if (resDialogIcon > 0) return resDialogIcon;
        if (neloConf != null) return neloConf.resDialogIcon();
        return android.R.drawable.ic_dialog_alert;
    }

    /**
     * Nelo2 Crash Dialog Default Description Text Resource
     *
     */
    int resDialogText() {
        if (resDialogText > 0) return resDialogText;
        if (neloConf != null) return neloConf.resDialogText();
        // Without annotation or setter this returns 0, the same "no resource" value used for the
        // unset field.
        return 0;
    }

    /**
     * Nelo2 Crash Dialog Default Title Resource
     *
     */
    int resDialogTitle() {
        if (resDialogTitle > 0) return resDialogTitle;
        if (neloConf != null) return neloConf.resDialogTitle();
        return 0;
    }

    /**
     * Nelo2 Send Logcat - Main Buffer
     */
    boolean enableSendLogCatMain() {
        // The null check must come first because unboxing a null Boolean throws
        // NullPointerException.
        if (enableSendLogCatMain != null) return enableSendLogCatMain;
        if (neloConf != null) return neloConf.enableSendLogCatMain();
        return Nelo2Constants.defaultNelo2EnableLogcat;
    }

    /**
     * Nelo2 Send Logcat - Radio Buffer
     */
    boolean enableSendLogCatRadio() {
        if (enableSendLogCatRadio != null) return enableSendLogCatRadio;
        if (neloConf != null) return neloConf.enableSendLogCatRadio();
        return Nelo2Constants.defaultNelo2EnableLogcat;
    }

    /**
     * Nelo2 Send Logcat - Event Buffer
     */
    boolean enableSendLogCatEvents() {
        if (enableSendLogCatEvents != null) return enableSendLogCatEvents;
        if (neloConf != null) return neloConf.enableSendLogCatEvents();
        return Nelo2Constants.defaultNelo2EnableLogcat;
    }

    /**
     * Nelo2 Enable Debug log
     */
    public boolean debug() {
        if (debug != null) return debug;
        if (neloConf != null) return neloConf.debug();
        return Nelo2Constants.defaultNelo2Debug;
    }

    NeloSessionMode sendInitLog() {
        if (sendInitLog != null) return sendInitLog;
        if (neloConf != null) return neloConf.sendInitLog();
        return Nelo2Constants.defaultNelo2SendInitLog;
    }

    /**
     * Passing null clears the runtime value, so the annotation or default applies again. This
     * holds for every reference-typed setter.
     */
    public void setCollectorUrl(String collectorUrl) {
        this.collectorUrl = collectorUrl;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public void setMode(CrashReportMode mode) {
        this.mode = mode;
    }

    /**
     * Storing 0 or less has the same effect as never calling this setter.
     */
    public void setResDialogIcon(int resDialogIcon) {
        this.resDialogIcon = resDialogIcon;
    }

    public void setResDialogTitle(int resDialogTitle) {
        this.resDialogTitle = resDialogTitle;
    }

    public void setResDialogText(int resDialogText) {
        this.resDialogText = resDialogText;
    }

    /**
     * Takes a primitive, so the flag can be forced on or off but never reset to "not set".
     */
    public void setEnableSendLogCatMain(boolean enable) {
        this.enableSendLogCatMain = enable;
    }

    public void setEnableSendLogCatRadio(boolean enable) {
        this.enableSendLogCatRadio = enable;
    }

    public void setEnableSendLogCatEvents(boolean enable) {
        this.enableSendLogCatEvents = enable;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setSendInitLog(NeloSessionMode sessionMode) {
        this.sendInitLog = sessionMode;
    }

    public void setLogLevel(Nelo2LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public String toString() {
        // Prints the stored fields, not the resolved values, so a null here means "not set" rather
        // than what the getters would return.
        return "Nelo2Configuration{" +
                "resDialogIcon=" + resDialogIcon +
                ", resDialogTitle=" + resDialogTitle +
                ", resDialogText=" + resDialogText +
                ", neloConf=" + neloConf +
                ", collectorUrl='" + collectorUrl + '\'' +
                ", projectName='" + projectName + '\'' +
                ", projectVersion='" + projectVersion + '\'' +
                ", logType='" + logType + '\'' +
                ", logSource='" + logSource + '\'' +
                ", mode=" + mode +
                ", sendMode=" + sendMode +
                ", enableSendLogCatMain=" + enableSendLogCatMain +
                ", enableSendLogCatRadio=" + enableSendLogCatRadio +
                ", enableSendLogCatEvents=" + enableSendLogCatEvents +
                ", debug=" + debug +
                ", sendInitLog=" + sendInitLog +
                ", logLevel=" + logLevel +
                '}';
    }
}
