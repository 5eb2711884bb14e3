/*
 * Registers XCrashApi as an IW6sAPMApi implementation under the name "apm-crash-xcrash" on module
 * create, and unregisters that pair on destroy. The name keeps this entry apart from the bugly
 * module's IW6sAPMApi registration.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.velbevan.workplus.apm.api.IW6sAPMApi;
import com.velbevan.workplus.apm.crash.xcrash.api.XCrashApi;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class Apm_crash_xcrashServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(@NonNull Application module) {
        super.onCreate(module);
                // Construction is deferred to getRaw inside the singleton wrapper, so nothing is
                // built during registration itself.
                ServiceManager.register(IW6sAPMApi.class, "apm-crash-xcrash", new SingletonCallable<XCrashApi>() {

            @Override
            protected XCrashApi getRaw() {
                return new XCrashApi();
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
                // This is the same class and name pair as in onCreate; both calls must change
                // together if the key changes.
                ServiceManager.unregister(IW6sAPMApi.class, "apm-crash-xcrash");

    }

    @NonNull
    @Override
    public String getHost() {
        return "apm-crash-xcrash";
    }

}
