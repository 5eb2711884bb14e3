/*
 * Binds two email interfaces for host "w6s-email-v1": IW6sEmailRouter to W6sEmailRouter, and
 * IW6sEmailApi to W6sEmailApi. Both are unnamed registrations added on create and removed on
 * destroy in the same order. Each uses its own singleton wrapper, so the router and the API object
 * are separate instances.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.velbevan.w6s.email.W6sEmailApi;
import com.velbevan.w6s.email.api.IW6sEmailApi;
import com.velbevan.w6s.email.api.route.IW6sEmailRouter;
import com.velbevan.w6s.email.route.W6sEmailRouter;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class W6s_email_v1ServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(@NonNull Application module) {
        super.onCreate(module);
                // The router is registered before the API; onDestroy keeps that order when
                // unregistering.
                ServiceManager.register(IW6sEmailRouter.class, new SingletonCallable<W6sEmailRouter>() {

            @Override
            protected W6sEmailRouter getRaw() {
                return new W6sEmailRouter();
            }

        });

                // IW6sEmailApi is a separate key from the app module's IW6sAppEmailApi.
                ServiceManager.register(IW6sEmailApi.class, new SingletonCallable<W6sEmailApi>() {

            @Override
            protected W6sEmailApi getRaw() {
                return new W6sEmailApi();
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
                ServiceManager.unregister(IW6sEmailRouter.class);

                ServiceManager.unregister(IW6sEmailApi.class);

    }

    @NonNull
    @Override
    public String getHost() {
        return "w6s-email-v1";
    }

}
