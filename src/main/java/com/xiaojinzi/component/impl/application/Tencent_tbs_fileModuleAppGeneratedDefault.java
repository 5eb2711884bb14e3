/*
 * Module application entry for host "tencent-tbs-file". It adds nothing to the inherited list and
 * reports priority 0, and its host string matches the one returned by the same module's service
 * class.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class Tencent_tbs_fileModuleAppGeneratedDefault extends ModuleApplicationImpl {

    @Override
    public void initList() {
        super.initList();
    }

    @NonNull
    @Override
    public String getHost() {
        return "tencent-tbs-file";
    }

    @Override
    public int getPriority() {
        return 0;
    }

}
