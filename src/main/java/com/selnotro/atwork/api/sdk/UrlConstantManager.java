package com.selnotro.atwork.api.sdk;

import com.selnotro.atwork.infrastructure.support.AtworkConfig;

/**
 * The server's URLs, built on the base URL of the app's config; "%s" are String.format arguments.
 */
public class UrlConstantManager {

    private static final UrlConstantManager sInstance = new UrlConstantManager();

    public static UrlConstantManager getInstance() {
        return sInstance;
    }

    public String getApiUrl() {
        return AtworkConfig.API_URL;
    }

    /** Arguments: the login user id, the access token. */
    public String getUserDevicePublicKeyUrl() {
        return getApiUrl() + "auth/users/%s/public-key?access_token=%s";
    }

    /** Arguments: the device id, the domain id. */
    public String getDevicePublicKeyUrl() {
        return getApiUrl() + "auth/devices/%s/public-key?domain_id=%s";
    }

    /** Both steps of the device-secret ticket exchange post here. */
    public String getDevicePublicKeyUrl1() {
        return getApiUrl() + "auth/devices/secret";
    }

    /** Argument: the access token. */
    public String getUserDomainAuthUrl() {
        return getApiUrl() + "auth/domain-auth?access_token=%s";
    }

    public String getDomainAuthUrl() {
        return getApiUrl() + "auth/domain-auth";
    }

    /** Argument: the domain id. */
    public String getBossVerifyDomainUrl() {
        return getApiUrl() + "boss/domains/%s/verify";
    }

    /** Arguments: the access token, the offset, the page size, the time after which favorites are new. */
    public String getFavoritesUrl() {
        return getApiUrl() + "favorites?access_token=%s&offset=%s&limit=%s&refresh_time=%s";
    }

    /** Argument: the access token. */
    public String getFavoriteUsageUrl() {
        return getApiUrl() + "favorites/usage?access_token=%s";
    }

    /** Argument: the access token. */
    public String getDeleteFavoritesUrl() {
        return getApiUrl() + "favorites/delete?access_token=%s";
    }

    /** Arguments: the login user id, the access token. */
    public String getUserCustomizationUrl() {
        return getApiUrl() + "users/%s/customization?access_token=%s";
    }
}
