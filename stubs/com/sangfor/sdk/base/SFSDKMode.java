package com.sangfor.sdk.base;

/**
 * Stand-in for the Sangfor VPN SDK's modes (the SDK is not served); the stand-in works alike in
 * each.
 */
public enum SFSDKMode {
    MODE_VPN,
    MODE_SANDBOX,
    MODE_VPN_SANDBOX,
    MODE_SUPPORT_MUTABLE
}
