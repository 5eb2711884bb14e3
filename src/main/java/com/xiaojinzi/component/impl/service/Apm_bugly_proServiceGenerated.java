/*
 * Registers BuglyProApi as an IW6sAPMApi implementation under the name "apm-bugly-pro" when the
 * module is created, and removes that same entry on destroy. Because the name is part of the key,
 * this can sit beside the xcrash module's IW6sAPMApi registration.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.velbevan.workplus.apm.api.IW6sAPMApi;
import com.velbevan.workplus.apm.bugly.pro.api.BuglyProApi;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class Apm_bugly_proServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(@NonNull Application module) {
        super.onCreate(module);
                // The instance is built in getRaw, so registration hands over a singleton factory
                // rather than a ready object.
                ServiceManager.register(IW6sAPMApi.class, "apm-bugly-pro", new SingletonCallable<BuglyProApi>() {

            @Override
            protected BuglyProApi getRaw() {
                return new BuglyProApi();
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
                // This is the same class and name pair used in onCreate; renaming the key means
                // changing both calls.
                ServiceManager.unregister(IW6sAPMApi.class, "apm-bugly-pro");

    }

    @NonNull
    @Override
    public String getHost() {
        return "apm-bugly-pro";
    }

}
