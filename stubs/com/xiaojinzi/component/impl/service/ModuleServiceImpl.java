package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * Stand-in for the Component framework's base of a host's generated service class (the framework
 * is not served): onCreate registers the host's services with ServiceManager, onDestroy removes
 * them.
 */
public abstract class ModuleServiceImpl {

    public void onCreate(@NonNull Application app) {
    }

    public void onDestroy() {
    }

    @NonNull
    public abstract String getHost();
}
