/*
 * Registers TbsFileApi as the service behind ITbsFileApi; it adds nothing of its own.
 */
package com.velbevan.workplus.file.office.tbs.api

import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(ITbsFileApi::class)
class TbsFileApi : ITbsFileApi
