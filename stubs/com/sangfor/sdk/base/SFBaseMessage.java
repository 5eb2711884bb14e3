package com.sangfor.sdk.base;

/**
 * Stand-in for the Sangfor VPN SDK's result message (the SDK is not served): 0 means success.
 */
public final class SFBaseMessage {

    public final int errCode;

    public final String errStr;

    public SFBaseMessage(int errCode, String errStr) {
        this.errCode = errCode;
        this.errStr = errStr;
    }

    @Override
    public String toString() {
        return "SFBaseMessage{errCode=" + errCode + ", errStr=" + errStr + "}";
    }
}
