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

    private String getApiUrl() {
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
}
