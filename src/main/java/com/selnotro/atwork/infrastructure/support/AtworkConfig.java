package com.selnotro.atwork.infrastructure.support;

/**
 * The app's configuration, read by the request models and the managers.
 */
public class AtworkConfig {

    public static String DOMAIN_ID;

    public static String DEVICE_ID;

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
