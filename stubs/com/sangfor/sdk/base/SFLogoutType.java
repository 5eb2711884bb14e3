package com.sangfor.sdk.base;

/**
 * Stand-in for the Sangfor VPN SDK's logout causes (the SDK is not served).
 */
public enum SFLogoutType {
    USER
}
