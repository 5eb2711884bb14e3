package com.selnotro.atwork.modules.contact.service

import android.content.Context
import com.selnotro.atwork.api.sdk.organization.searchEmployeeRemarksSync
import com.selnotro.atwork.infrastructure.model.Employee
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The remarks the user gives other users. */
object UserRemarkService {

    /** The employees of the org whose remark holds [key]; asks the server off the main thread. */
    suspend fun searchEmployeeRemarksRemote(context: Context, key: String, orgCode: String): List<Employee> =
        withContext(Dispatchers.IO) { searchEmployeeRemarksSync(context, key, orgCode) }
}
