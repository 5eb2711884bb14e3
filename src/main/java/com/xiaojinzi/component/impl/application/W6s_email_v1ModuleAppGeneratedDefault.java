/*
 * Module application entry for host "w6s-email-v1". It adds nothing to the inherited list and
 * reports priority 0, and its host string matches the one returned by the same module's service
 * class.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class W6s_email_v1ModuleAppGeneratedDefault extends ModuleApplicationImpl {

    @Override
    public void initList() {
        super.initList();
    }

    @NonNull
    @Override
    public String getHost() {
        return "w6s-email-v1";
    }

    @Override
    public int getPriority() {
        return 0;
    }

}
