/*
 * Startup task that runs W6sAPM.init with the given context. Its flags ask the init framework to
 * block application and splash init but not attachBaseContext, and mark the task as needing the
 * privacy-policy check.
 */
package com.velbevan.workplus.apm.init

import android.content.Context
import com.velbevan.workplus.apm.W6sAPM
import com.velbevan.workplus.init.IInitTask

class W6sAPMInitTask: IInitTask {
    override fun action(context: Context) {
        W6sAPM.init(context)
    }

    override val blockApplicationAttachBaseContext: Boolean = false

    override val name: String = "[apm] apm 组件"

    override val priority: Int = Int.MAX_VALUE - 2

    override val needCheckPrivacyPolicy: Boolean = true

    override val blockApplicationInit: Boolean = true

    override val blockSplashInit: Boolean = true
}
