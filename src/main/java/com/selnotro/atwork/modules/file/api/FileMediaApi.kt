/*
 * Registers the IFileMediaApi service; all behaviour comes from the interface's default members.
 */
package com.selnotro.atwork.modules.file.api

import com.velbevan.workplus.api.IFileMediaApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IFileMediaApi::class)
class FileMediaApi : IFileMediaApi
