package com.xiaojinzi.component.impl.application;

import androidx.annotation.NonNull;

/**
 * Stand-in for the Component framework's base of a host's generated module application (the
 * framework is not served): only the members the generated classes override.
 */
abstract class ModuleApplicationImpl {

    public void initList() {
    }

    @NonNull
    public abstract String getHost();

    public int getPriority() {
        return 0;
    }
}
