package com.sangfor.sdk.base;

/**
 * Stand-in for the Sangfor VPN SDK's logout listener (the SDK is not served).
 */
public interface SFLogoutListener {

    void onLogout(SFLogoutType type, SFBaseMessage message);
}
