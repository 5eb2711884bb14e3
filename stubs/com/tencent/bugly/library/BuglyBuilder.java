package com.tencent.bugly.library;

/**
 * Stand-in for the Bugly Pro SDK's init settings (the SDK is not served).
 */
public final class BuglyBuilder {

    public final String appId;

    public final String appKey;

    /**
     * init reads none of these settings, where the SDK applies them.
     */
    public String deviceModel;

    public String appVersionType;

    public int logLevel;

    public boolean enableAllThreadStackCrash;

    public boolean enableAllThreadStackAnr;

    public boolean enableCrashProtect;

    public boolean debugMode;

    public BuglyBuilder(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
