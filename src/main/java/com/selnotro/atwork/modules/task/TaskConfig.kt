/*
 * Java sees this file's top-level functions as static methods of TaskConfig.
 */
@file:JvmName("TaskConfig")

package com.selnotro.atwork.modules.task

import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager

/**
 * The task entry shows only when the domain turns tasks on with the env setting TASK_ENABLED "1".
 */
fun isTaskLegal(): Boolean {
    // Only an exact match counts: null or any value other than "1" gives false.
    return "1" == DomainSettingsManager.getInstance().getEnvSettingValueOrNull("TASK_ENABLED")
}
