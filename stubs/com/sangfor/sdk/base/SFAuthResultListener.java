package com.sangfor.sdk.base;

/**
 * Stand-in for the Sangfor VPN SDK's login listener (the SDK is not served).
 */
public interface SFAuthResultListener {

    void onAuthSuccess(SFBaseMessage message);

    void onAuthFailed(SFBaseMessage message);

    void onAuthProgress(SFAuthType type, SFBaseMessage message);
}
