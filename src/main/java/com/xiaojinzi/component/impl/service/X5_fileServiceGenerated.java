/*
 * Binds IX5FileApi to X5FileApi for host "x5-file" on module create, and unregisters it on
 * destroy.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.velbevan.workplus.file.office.x5.api.IX5FileApi;
import com.velbevan.workplus.file.office.x5.api.X5FileApi;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class X5_fileServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(@NonNull Application module) {
        super.onCreate(module);
                // This is an unnamed registration; X5FileApi is built only in getRaw through the
                // singleton wrapper.
                ServiceManager.register(IX5FileApi.class, new SingletonCallable<X5FileApi>() {

            @Override
            protected X5FileApi getRaw() {
                return new X5FileApi();
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
                // Removes the unnamed entry added in onCreate, using the matching no-name form.
                ServiceManager.unregister(IX5FileApi.class);

    }

    @NonNull
    @Override
    public String getHost() {
        return "x5-file";
    }

}
