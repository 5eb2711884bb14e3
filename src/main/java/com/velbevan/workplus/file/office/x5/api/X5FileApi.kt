/*
 * Registers X5FileApi as the service behind IX5FileApi; it adds nothing of its own.
 */
package com.velbevan.workplus.file.office.x5.api

import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IX5FileApi::class)
class X5FileApi : IX5FileApi
