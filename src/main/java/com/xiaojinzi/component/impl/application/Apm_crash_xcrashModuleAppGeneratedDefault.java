/*
 * Module application entry for host "apm-crash-xcrash". It adds nothing to the inherited list and
 * reports priority 0, and its host string matches the one returned by the same module's service
 * class.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class Apm_crash_xcrashModuleAppGeneratedDefault extends ModuleApplicationImpl {

    @Override
    public void initList() {
        super.initList();
    }

    @NonNull
    @Override
    public String getHost() {
        return "apm-crash-xcrash";
    }

    @Override
    public int getPriority() {
        return 0;
    }

}
