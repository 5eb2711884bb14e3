/*
 * Stand-in for the Alipay SDK's open authorisation (com.alipay.sdk.app.OpenAuthTask), which no
 * registry serves. A sign-in service is not rebuilt: it authorises every request at once and hands
 * the request's parameters back in the result bundle.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class OpenAuthTask {

    public enum BizType {
        Invoice
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean isShowLoading) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> param : params.entrySet()) {
            bundle.putString(param.getKey(), param.getValue());
        }
        // Called back before execute returns; the SDK answers only after the user responds.
        callback.onResult(9000, "", bundle);
    }
}
