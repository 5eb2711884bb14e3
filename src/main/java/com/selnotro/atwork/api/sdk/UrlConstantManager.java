/*
 * Builds endpoint URL templates by joining the config's base URL, read on every call, to a
 * relative path. Callers fill each "%s" or "%d" with String.format, in the order the getter's
 * comment gives, and send the request through HttpURLConnectionComponent. A template with no
 * placeholders, such as the wallet ones, is used as it is.
 */
package com.selnotro.atwork.api.sdk;

import com.selnotro.atwork.infrastructure.support.AtworkConfig;

/**
 * The server's URLs, built on the base URL of the app's config; "%s" are String.format arguments.
 */
public class UrlConstantManager {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static final UrlConstantManager sInstance = new UrlConstantManager();

    public static UrlConstantManager getInstance() {
        return sInstance;
    }

    /**
     * Every other getter starts with this value. The paths added after it have no leading slash,
     * so the base needs a trailing one to keep the segments apart.
     */
    public String getApiUrl() {
        return AtworkConfig.API_URL;
    }

    /** Arguments: the login user id, the access token. */
    public String getUserDevicePublicKeyUrl() {
        // For example, user id u1 and token t give base +
        // "auth/users/u1/public-key?access_token=t".
        return getApiUrl() + "auth/users/%s/public-key?access_token=%s";
    }

    /** Arguments: the device id, the domain id. */
    public String getDevicePublicKeyUrl() {
        return getApiUrl() + "auth/devices/%s/public-key?domain_id=%s";
    }

    /** Both steps of the device-secret ticket exchange post here. */
    public String getDeviceSecretUrl() {
        return getApiUrl() + "auth/devices/secret";
    }

    /** Argument: the access token. */
    public String getUserDomainAuthUrl() {
        return getApiUrl() + "auth/domain-auth?access_token=%s";
    }

    /**
     * Same path as getUserDomainAuthUrl but without the token query, so it takes no format
     * arguments.
     */
    public String getDomainAuthUrl() {
        return getApiUrl() + "auth/domain-auth";
    }

    /** Argument: the domain id. */
    public String getBossVerifyDomainUrl() {
        return getApiUrl() + "boss/domains/%s/verify";
    }

    /** Arguments: the domain id, the access token. */
    public String getDomainSettingsUrl() {
        return getApiUrl() + "domains/%s/settings?access_token=%s";
    }

    /** Arguments: the org code, the access token; the app-list request goes in the body. */
    public String getAppListUrl() {
        // The format arguments fill only the query; String.format inserts them as given, with no
        // URL encoding.
        return getApiUrl() + "apps?org_id=%s&access_token=%s";
    }

    /** Arguments: the app id, the access token. */
    public String getServiceAppMenuUrl() {
        return getApiUrl() + "apps/%s/menus?access_token=%s";
    }

    /** Argument: the access token. */
    public String getInstallOrRemoveAppUrl() {
        return getApiUrl() + "apps/entrances?access_token=%s";
    }

    /** Arguments: the org code, the access token. */
    public String getMyAppsUrl() {
        return getApiUrl() + "apps/my?org_id=%s&access_token=%s";
    }

    /** Arguments: the org code, the access token. */
    public String getNewAppsUrl() {
        return getApiUrl() + "apps/new?org_id=%s&access_token=%s";
    }

    /** Argument: the access token. */
    public String getAppSearchLogUrl() {
        return getApiUrl() + "apps/search-logs?access_token=%s";
    }

    /** Argument: the access token. */
    public String getOrganizationsUrl() {
        return getApiUrl() + "organizations?access_token=%s";
    }

    /** Arguments: the org code, the user id, the access token. */
    public String getEmployeeUrl() {
        // Arguments go in path-then-query order: org o1, user u1 and token t give
        // "organizations/o1/employees/u1?access_token=t".
        return getApiUrl() + "organizations/%s/employees/%s?access_token=%s";
    }

    /** Arguments: the widget, the access token. */
    public String getWidgetReleaseUrl() {
        return getApiUrl() + "widgets/%s/release?access_token=%s";
    }

    /** Argument: the access token. */
    public String getCreateMeetUrl() {
        return getApiUrl() + "meet/meetings?access_token=%s";
    }

    /** Arguments: the meeting number, the access token. */
    public String getInviteMeetMembersUrl() {
        return getApiUrl() + "meet/meetings/%s/members?access_token=%s";
    }

    /** Argument: the meeting number. */
    public String getMeetEnterUrl() {
        // This template has no access token, unlike the invite URL for the same meeting.
        return getApiUrl() + "meet/meetings/%s/enter";
    }

    /** Argument: the meeting number. */
    public String getMeetViewUrl() {
        return getApiUrl() + "meet/meetings/%s/view";
    }

    /** Argument: the access token. */
    public String getSendTemplateMessageUrl() {
        return getApiUrl() + "messages/templates?access_token=%s";
    }

    /** Arguments: the voip meeting id, the access token. */
    public String getVoipInviteMembersUrl() {
        return getApiUrl() + "voip/meetings/%s/members?access_token=%s";
    }

    /** Arguments: the access token, the offset, the page size, the time after which favorites are new. */
    public String getFavoritesUrl() {
        // Four "%s" slots, so all four arguments are required and passing only three throws
        // MissingFormatArgumentException. For example, offset 0 and limit 20 fill
        // "offset=0&limit=20".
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

    /** Wallet calls are POSTs; an argument, where there is one, is the red packet's id. */
    public String getWalletAccountsUrl() {
        return getApiUrl() + "wallet/accounts";
    }

    public String getWalletAccountsInitUrl() {
        return getApiUrl() + "wallet/accounts/init";
    }

    public String getWalletAccountPreBindUrl() {
        return getApiUrl() + "wallet/accounts/pre-bind";
    }

    public String getWalletAccountBindUrl() {
        return getApiUrl() + "wallet/accounts/bind";
    }

    public String getWalletAccountUnBindUrl() {
        return getApiUrl() + "wallet/accounts/unbind";
    }

    public String getWalletKeepTransactionsUrl() {
        return getApiUrl() + "wallet/transactions/kept";
    }

    public String getWalletGiveRedPacketsUrl() {
        return getApiUrl() + "wallet/red-packets";
    }

    /** Arguments: the red packet's id, then one of confirm, cancel, grab, collect or detail. */
    public String getWalletRedPacketUrl() {
        // Two placeholders: id "p1" with "grab" gives base + "wallet/red-packets/p1/grab".
        return getApiUrl() + "wallet/red-packets/%s/%s";
    }

    public String getWalletPaySettingsUrl() {
        return getApiUrl() + "wallet/pay-settings";
    }

    public String getWalletCoversUrl() {
        return getApiUrl() + "wallet/covers";
    }

    public String getWalletBillingsUrl() {
        return getApiUrl() + "wallet/billings";
    }

    public String getWalletBillingStatisticsUrl() {
        return getApiUrl() + "wallet/billings/statistics";
    }

    /** Arguments: the org code, the department id, the skip, the limit, the access token. */
    public String getOrgTreeChildrenUrl() {
        // Skip and limit use "%d", so they must be integers; String.format throws
        // IllegalFormatConversionException for a String there, while "%s" slots accept any value
        // through toString.
        return getApiUrl() + "org-tree/%s/nodes/%s/children?skip=%d&limit=%d&access_token=%s";
    }

    /** Arguments: the org code, the department id, the access token. */
    public String getOrgTreeEmployeesUrl() {
        return getApiUrl() + "org-tree/%s/nodes/%s/employees?access_token=%s";
    }

    /** Arguments: the org codes (comma-separated), the key, the access token. */
    public String getSearchEmployeesUrl() {
        // Several org codes share one argument, joined by commas such as "o1,o2". The key is
        // inserted as given, so any URL encoding is left to the caller.
        return getApiUrl() + "org-tree-search?org_codes=%s&key=%s&access_token=%s";
    }

    /** Arguments: the org code, the key, the access token. */
    public String getSearchEmployeeRemarksUrl() {
        return getApiUrl() + "user-remarks/search?org_code=%s&key=%s&access_token=%s";
    }

    /** Arguments: the access token. */
    public String getFederationsUrl() {
        return getApiUrl() + "federations?access_token=%s";
    }
}
