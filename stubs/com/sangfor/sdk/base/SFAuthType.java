package com.sangfor.sdk.base;

/**
 * Stand-in for the Sangfor VPN SDK's login step types (the SDK is not served). The stand-in logs
 * in in one step, so it reports no progress and needs no type.
 */
public enum SFAuthType {
}
