/*
 * Binds ITbsFileApi to TbsFileApi for host "tencent-tbs-file" on module create, and unregisters it
 * on destroy.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.velbevan.workplus.file.office.tbs.api.ITbsFileApi;
import com.velbevan.workplus.file.office.tbs.api.TbsFileApi;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class Tencent_tbs_fileServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(@NonNull Application module) {
        super.onCreate(module);
                // Registered without a name, so ITbsFileApi has a single unnamed entry, unlike the
                // APM and VPN services that add a name to the key.
                ServiceManager.register(ITbsFileApi.class, new SingletonCallable<TbsFileApi>() {

            @Override
            protected TbsFileApi getRaw() {
                return new TbsFileApi();
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
                // The no-name form matches the unnamed register call in onCreate.
                ServiceManager.unregister(ITbsFileApi.class);

    }

    @NonNull
    @Override
    public String getHost() {
        return "tencent-tbs-file";
    }

}
