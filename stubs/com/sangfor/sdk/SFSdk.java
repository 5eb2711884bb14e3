package com.sangfor.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sangfor.sdk.base.SFAuthResultListener;
import com.sangfor.sdk.base.SFBaseMessage;
import com.sangfor.sdk.base.SFLogoutListener;
import com.sangfor.sdk.base.SFLogoutType;
import com.sangfor.sdk.base.SFSDKMode;

/**
 * Stand-in for the Sangfor VPN SDK (not served). It builds no tunnel: a login succeeds when an
 * address, a user name and a password are given, and fails otherwise. Like the SDK, it answers
 * later, on the main thread, through the listeners handed to init (none before init); until then
 * it reports itself connecting or disconnecting.
 */
public final class SFSdk {

    private enum State { DISCONNECTED, CONNECTING, CONNECTED, DISCONNECTING }

    private static volatile State state = State.DISCONNECTED;

    private static SFAuthResultListener authListener;

    private static SFLogoutListener logoutListener;

    private SFSdk() {
    }

    public static void init(Context context, SFSDKMode mode, SFAuthResultListener authResultListener, SFLogoutListener logoutResultListener) {
        authListener = authResultListener;
        logoutListener = logoutResultListener;
    }

    public static void startPasswordAuth(String address, String username, String password) {
        state = State.CONNECTING;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(address) || TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                state = State.DISCONNECTED;
                if (authListener != null) {
                    authListener.onAuthFailed(new SFBaseMessage(1, "address, user name and password are required"));
                }
            } else {
                state = State.CONNECTED;
                if (authListener != null) {
                    authListener.onAuthSuccess(new SFBaseMessage(0, "connected to " + address));
                }
            }
        });
    }

    public static void logout() {
        state = State.DISCONNECTING;
        new Handler(Looper.getMainLooper()).post(() -> {
            state = State.DISCONNECTED;
            if (logoutListener != null) {
                logoutListener.onLogout(SFLogoutType.USER, new SFBaseMessage(0, "logged out"));
            }
        });
    }

    public static boolean isConnected() {
        return state == State.CONNECTED;
    }

    public static boolean isConnecting() {
        return state == State.CONNECTING;
    }

    public static boolean isDisconnecting() {
        return state == State.DISCONNECTING;
    }
}
