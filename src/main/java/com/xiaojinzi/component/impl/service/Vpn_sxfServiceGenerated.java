/*
 * Registers SxfVpnApi as an IW6sVpnApi implementation under the name "vpn-sxf" when the module is
 * created, and removes that entry on destroy.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.velbevan.workplus.vpn.api.IW6sVpnApi;
import com.velbevan.workplus.vpn.sxf.api.SxfVpnApi;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class Vpn_sxfServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(@NonNull Application module) {
        super.onCreate(module);
                // The name equals the module host, and getRaw supplies the instance through the
                // singleton wrapper instead of building it here.
                ServiceManager.register(IW6sVpnApi.class, "vpn-sxf", new SingletonCallable<SxfVpnApi>() {

            @Override
            protected SxfVpnApi getRaw() {
                return new SxfVpnApi();
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
                // This call must repeat the same class and name as the register call; changing one
                // without the other leaves them unpaired.
                ServiceManager.unregister(IW6sVpnApi.class, "vpn-sxf");

    }

    @NonNull
    @Override
    public String getHost() {
        return "vpn-sxf";
    }

}
