/*
 * Stand-in for the Alipay SDK's account authorisation (com.alipay.sdk.app.AuthTask), which no
 * registry serves. A sign-in service is not rebuilt: it authorises every request and answers with
 * an auth code made from the request, for the project's server to take.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        // The SDK returns key=value pairs with auth_code; here, a UUID of authInfo.
        result.put("result", UUID.nameUUIDFromBytes(String.valueOf(authInfo).getBytes()).toString());
        result.put("memo", "");
        return result;
    }
}
