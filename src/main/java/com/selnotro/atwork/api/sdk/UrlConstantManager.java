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

    /** Arguments: the org code, the department id, the skip, the limit, the access token. */
    public String getOrgTreeChildrenUrl() {
        return getApiUrl() + "org-tree/%s/nodes/%s/children?skip=%d&limit=%d&access_token=%s";
    }

    /** Arguments: the org code, the department id, the access token. */
    public String getOrgTreeEmployeesUrl() {
        return getApiUrl() + "org-tree/%s/nodes/%s/employees?access_token=%s";
    }

    /** Arguments: the org codes (comma-separated), the key, the access token. */
    public String getSearchEmployeesUrl() {
        return getApiUrl() + "org-tree-search?org_codes=%s&key=%s&access_token=%s";
    }

    /** Arguments: the org code, the key, the access token. */
    public String getSearchEmployeeRemarksUrl() {
        return getApiUrl() + "user-remarks/search?org_code=%s&key=%s&access_token=%s";
    }
}
