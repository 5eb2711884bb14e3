/*
 * A singleton whose one call builds the customization URL from the login user's id and access
 * token, fetches it on a new thread and posts the raw body back to the main looper. A null context
 * returns before any request, and a failed request or a missing listener reports nothing.
 */
package com.selnotro.atwork.api.sdk.users;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.selnotro.atwork.api.sdk.UrlConstantManager;
import com.selnotro.atwork.api.sdk.net.HttpResult;
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;

/** The user's calls to the server that answer on the main thread. */
public class UserAsyncNetService {

    public interface OnCustomizationInfoListener {
        /** The server's answer: the user's customization, as JSON. */
        void onCustomizationInfo(String customizationJson);
    }

    private static final UserAsyncNetService sInstance = new UserAsyncNetService();

    public static UserAsyncNetService getInstance() {
        return sInstance;
    }

    /** Fetches the login user's customization; the listener, if any, gets the answer. */
    public void getCustomizationInfo(@Nullable Context context, @Nullable OnCustomizationInfoListener listener) {
        if (context == null) {
            return;
        }
        // The template takes the user id first, then the token.
        String url = String.format(UrlConstantManager.getInstance().getUserCustomizationUrl(),
                LoginUserInfo.getInstance().getLoginUserId(context), LoginUserInfo.getInstance().getLoginUserAccessToken(context));
        new Thread(() -> {
            HttpResult result = HttpURLConnectionComponent.getInstance().getHttp(url);
            // Only isNetSuccess is checked, not isRequestSuccess, so the listener gets the body
            // exactly as it came.
            if (result.isNetSuccess() && listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onCustomizationInfo(result.result));
            }
        }).start();
    }
}
