/*
 * Binds fifteen app-level API interfaces to their concrete classes for host "app" when the module
 * is created, and unregisters the same fifteen on destroy. Each binding is keyed by interface
 * alone, with no name, so each interface holds one entry. Each gets its own anonymous singleton
 * wrapper whose getRaw builds the implementation, so instances are supplied through the wrapper
 * rather than created in onCreate. Any interface added to onCreate needs a matching unregister in
 * onDestroy to keep the two lists paired.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.velbevan.workplus.api.IAppstoreApi;
import com.velbevan.workplus.api.IFileMediaApi;
import com.velbevan.workplus.api.ILifecycleApi;
import com.velbevan.workplus.api.IW6sAppLifecycleApi;
import com.velbevan.workplus.api.contact.IContactApi;
import com.velbevan.workplus.api.discussion.IDiscussionApi;
import com.velbevan.workplus.api.login.ILoginFlowApi;
import com.velbevan.workplus.api.login.IPwdModifyApi;
import com.velbevan.workplus.api.meet.IMeetApi;
import com.velbevan.workplus.api.organization.IUserSelectScopeApi;
import com.velbevan.workplus.api.qrcode.IQrcodeApi;
import com.velbevan.workplus.api.route.IRouteApi;
import com.velbevan.workplus.api.w6s.IW6sApi;
import com.velbevan.workplus.api.zoom.IZoomApi;
import com.velbevan.workplus.email.api.IW6sAppEmailApi;
import com.selnotro.atwork.lifecycle.api.W6sAppLifecycleApi;
import com.selnotro.atwork.modules.appstore.api.AppstoreApi;
import com.selnotro.atwork.modules.contact.api.ContactApi;
import com.selnotro.atwork.modules.contact.api.UserSelectScopeApi;
import com.selnotro.atwork.modules.discussion.api.DiscussionApi;
import com.selnotro.atwork.modules.email.api.W6sAppEmailApi;
import com.selnotro.atwork.modules.file.api.FileMediaApi;
import com.selnotro.atwork.modules.login.api.LoginFlowApi;
import com.selnotro.atwork.modules.main.api.LifecycleApi;
import com.selnotro.atwork.modules.meeting.api.MeetApiHelper;
import com.selnotro.atwork.modules.meeting.api.ZoomApiHelper;
import com.selnotro.atwork.modules.qrcode.api.QrcodeApi;
import com.selnotro.atwork.modules.route.api.RouteActionApi;
import com.selnotro.atwork.modules.setting.api.PwdModifyApi;
import com.selnotro.atwork.utils.WorkplusApiHelper;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class AppServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(@NonNull Application module) {
        super.onCreate(module);
                // Each of the following blocks has the same shape: the interface as key, and a
                // wrapper whose getRaw calls the implementation's no-argument constructor.
                ServiceManager.register(IW6sAppLifecycleApi.class, new SingletonCallable<W6sAppLifecycleApi>() {

            @Override
            protected W6sAppLifecycleApi getRaw() {
                return new W6sAppLifecycleApi();
            }

        });

                // IW6sApi is served by WorkplusApiHelper, a class named as a helper rather than an
                // Api type, so a search for an Api class will not find it.
                ServiceManager.register(IW6sApi.class, new SingletonCallable<WorkplusApiHelper>() {

            @Override
            protected WorkplusApiHelper getRaw() {
                return new WorkplusApiHelper();
            }

        });

                ServiceManager.register(IContactApi.class, new SingletonCallable<ContactApi>() {

            @Override
            protected ContactApi getRaw() {
                return new ContactApi();
            }

        });

                ServiceManager.register(IUserSelectScopeApi.class, new SingletonCallable<UserSelectScopeApi>() {

            @Override
            protected UserSelectScopeApi getRaw() {
                return new UserSelectScopeApi();
            }

        });

                // IRouteApi maps to RouteActionApi, so the key and implementation names differ.
                ServiceManager.register(IRouteApi.class, new SingletonCallable<RouteActionApi>() {

            @Override
            protected RouteActionApi getRaw() {
                return new RouteActionApi();
            }

        });

                ServiceManager.register(IFileMediaApi.class, new SingletonCallable<FileMediaApi>() {

            @Override
            protected FileMediaApi getRaw() {
                return new FileMediaApi();
            }

        });

                ServiceManager.register(IAppstoreApi.class, new SingletonCallable<AppstoreApi>() {

            @Override
            protected AppstoreApi getRaw() {
                return new AppstoreApi();
            }

        });

                ServiceManager.register(IQrcodeApi.class, new SingletonCallable<QrcodeApi>() {

            @Override
            protected QrcodeApi getRaw() {
                return new QrcodeApi();
            }

        });

                // The Zoom and Meet interfaces are both served by helper classes, ZoomApiHelper
                // and MeetApiHelper, not by Api-named types.
                ServiceManager.register(IZoomApi.class, new SingletonCallable<ZoomApiHelper>() {

            @Override
            protected ZoomApiHelper getRaw() {
                return new ZoomApiHelper();
            }

        });

                ServiceManager.register(IMeetApi.class, new SingletonCallable<MeetApiHelper>() {

            @Override
            protected MeetApiHelper getRaw() {
                return new MeetApiHelper();
            }

        });

                ServiceManager.register(IPwdModifyApi.class, new SingletonCallable<PwdModifyApi>() {

            @Override
            protected PwdModifyApi getRaw() {
                return new PwdModifyApi();
            }

        });

                ServiceManager.register(IDiscussionApi.class, new SingletonCallable<DiscussionApi>() {

            @Override
            protected DiscussionApi getRaw() {
                return new DiscussionApi();
            }

        });

                ServiceManager.register(ILifecycleApi.class, new SingletonCallable<LifecycleApi>() {

            @Override
            protected LifecycleApi getRaw() {
                return new LifecycleApi();
            }

        });

                ServiceManager.register(ILoginFlowApi.class, new SingletonCallable<LoginFlowApi>() {

            @Override
            protected LoginFlowApi getRaw() {
                return new LoginFlowApi();
            }

        });

                // IW6sAppEmailApi is a different key from the IW6sEmailApi registered by the
                // w6s-email-v1 module, so the two bindings do not overwrite each other.
                ServiceManager.register(IW6sAppEmailApi.class, new SingletonCallable<W6sAppEmailApi>() {

            @Override
            protected W6sAppEmailApi getRaw() {
                return new W6sAppEmailApi();
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
                // The unregister calls follow the same order as the register calls in onCreate,
                // one per interface, with no name argument, matching the unnamed registration.
                ServiceManager.unregister(IW6sAppLifecycleApi.class);

                ServiceManager.unregister(IW6sApi.class);

                ServiceManager.unregister(IContactApi.class);

                ServiceManager.unregister(IUserSelectScopeApi.class);

                ServiceManager.unregister(IRouteApi.class);

                ServiceManager.unregister(IFileMediaApi.class);

                ServiceManager.unregister(IAppstoreApi.class);

                ServiceManager.unregister(IQrcodeApi.class);

                ServiceManager.unregister(IZoomApi.class);

                ServiceManager.unregister(IMeetApi.class);

                ServiceManager.unregister(IPwdModifyApi.class);

                ServiceManager.unregister(IDiscussionApi.class);

                ServiceManager.unregister(ILifecycleApi.class);

                ServiceManager.unregister(ILoginFlowApi.class);

                ServiceManager.unregister(IW6sAppEmailApi.class);

    }

    @NonNull
    @Override
    public String getHost() {
        // This host ties the service class to the "app" module.
        return "app";
    }

}
