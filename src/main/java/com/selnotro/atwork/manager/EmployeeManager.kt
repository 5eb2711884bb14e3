/*
 * Looks up one user's employee record in an org over HTTP, through an eager singleton.
 */
package com.selnotro.atwork.manager

import android.content.Context
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.resultAs
import com.selnotro.atwork.infrastructure.model.Employee
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo

/** The employees of the user's organisations, from the server. */
class EmployeeManager private constructor() {

    /** The user as an employee of the org, asked of the server on the calling thread; null when it can't say. */
    fun queryEmpInSync(context: Context, userId: String, orgCode: String): Employee? {
        // The URL template's placeholders take the org code, the user id and the access token, in
        // that order.
        val url = String.format(UrlConstantManager.getInstance().employeeUrl, orgCode, userId, LoginUserInfo.getInstance().getLoginUserAccessToken(context))
        // resultAs reads the HTTP result as the Employee type asked for by the return.
        return HttpURLConnectionComponent.getInstance().getHttp(url).resultAs()
    }

    companion object {
        private val instance = EmployeeManager()

        @JvmStatic
        fun getInstance(): EmployeeManager = instance
    }
}
