/*
 * Lets a path that may be null ask FileUtil whether its file exists.
 */
package com.selnotro.atwork.infrastructure.utils.extension

import com.selnotro.atwork.infrastructure.utils.FileUtil

fun String?.isFileExist(): Boolean = FileUtil.isExist(this)
