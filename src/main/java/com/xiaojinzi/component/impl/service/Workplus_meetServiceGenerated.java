/*
 * Binds three meeting interfaces for host "workplus_meet" on module create and unregisters the
 * same three on destroy. The controller interface maps to WpMeetControllerPlugin, the plugin
 * interface maps to MeetPresenter, and the task-manager interface maps to WpMeetTaskManager. Each
 * is unnamed and wrapped in its own singleton, so each interface resolves to a distinct object.
 * The host uses an underscore, unlike the hyphenated hosts of the other modules here.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.velbevan.meet.manager.WpMeetTaskManager;
import com.velbevan.meet.plugin.MeetPresenter;
import com.velbevan.meet.plugin.WpMeetControllerPlugin;
import com.selnotro.meet.api.IMeetPlugin;
import com.selnotro.meet.api.IWpMeetController;
import com.selnotro.meet.api.IWpMeetTaskManager;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class Workplus_meetServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(@NonNull Application module) {
        super.onCreate(module);
                // IWpMeetController is implemented by a class named as a plugin, so the interface
                // and class names do not line up.
                ServiceManager.register(IWpMeetController.class, new SingletonCallable<WpMeetControllerPlugin>() {

            @Override
            protected WpMeetControllerPlugin getRaw() {
                return new WpMeetControllerPlugin();
            }

        });

                // IMeetPlugin is served by MeetPresenter rather than by a class named as a plugin.
                ServiceManager.register(IMeetPlugin.class, new SingletonCallable<MeetPresenter>() {

            @Override
            protected MeetPresenter getRaw() {
                return new MeetPresenter();
            }

        });

                ServiceManager.register(IWpMeetTaskManager.class, new SingletonCallable<WpMeetTaskManager>() {

            @Override
            protected WpMeetTaskManager getRaw() {
                return new WpMeetTaskManager();
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
                // These unregister in the same order as the registrations, each by interface
                // alone.
                ServiceManager.unregister(IWpMeetController.class);

                ServiceManager.unregister(IMeetPlugin.class);

                ServiceManager.unregister(IWpMeetTaskManager.class);

    }

    @NonNull
    @Override
    public String getHost() {
        return "workplus_meet";
    }

}
