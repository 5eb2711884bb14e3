/*
 * Blocking organisation-tree queries: each fills a UrlConstantManager template with URL-encoded
 * values, with the login user's access token last, and passes it to requestSync. That GET returns
 * once the answer is in. It parses the body into the given response class and throws an
 * HttpResultException built from the result when the request did not succeed. The list queries
 * turn an absent result into an empty list.
 */
package com.selnotro.atwork.api.sdk.organization

import android.content.Context
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.NetGsonHelper
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler
import com.selnotro.atwork.infrastructure.model.Employee
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import java.net.URLEncoder

/** A department and a page of its children; a child's type is "org" or "employee". */
class OrgTreeNodeJson(val id: String, val name: String, val type: String?, val children: List<OrgTreeNodeJson>?)

class OrgTreeResponse : BasicResponseJSON() {
    var result: OrgTreeNodeJson? = null
}

class EmployeeListResponse : BasicResponseJSON() {
    var result: List<Employee>? = null
}

/** A page of the department's children, departments first; throws when the server gives none. */
fun queryOrgTreeChildrenSync(context: Context, orgCode: String, nodeId: String, skip: Int, limit: Int): OrgTreeNodeJson {
    // The template must take its placeholders in this order: org code, node id, skip, limit,
    // token.
    val url = String.format(UrlConstantManager.getInstance().orgTreeChildrenUrl, encode(orgCode), encode(nodeId), skip, limit, token(context))
    return requestSync(url, OrgTreeResponse::class.java).result!!
}

/** Every employee under the department, in its sub-departments too. */
fun queryEmployeeRecursionSync(context: Context, orgCode: String, nodeId: String): List<Employee> {
    val url = String.format(UrlConstantManager.getInstance().orgTreeEmployeesUrl, encode(orgCode), encode(nodeId), token(context))
    return requestSync(url, EmployeeListResponse::class.java).result.orEmpty()
}

fun searchEmployeesSync(context: Context, orgCodes: List<String>, key: String): List<Employee> {
    // The org codes go as one encoded value, so ["a", "b"] is sent as a%2Cb.
    val url = String.format(UrlConstantManager.getInstance().searchEmployeesUrl, encode(orgCodes.joinToString(",")), encode(key), token(context))
    return requestSync(url, EmployeeListResponse::class.java).result.orEmpty()
}

fun searchEmployeeRemarksSync(context: Context, key: String, orgCode: String): List<Employee> {
    // The template takes the org code before the key, the reverse of this function's parameter
    // order.
    val url = String.format(UrlConstantManager.getInstance().searchEmployeeRemarksUrl, encode(orgCode), encode(key), token(context))
    return requestSync(url, EmployeeListResponse::class.java).result.orEmpty()
}

private fun <T : BasicResponseJSON> requestSync(url: String, clazz: Class<T>): T {
    val result = HttpURLConnectionComponent.getInstance().getHttp(url)
    // The body is parsed and handed to the HttpResult before the success check and the cast below
    // read it; a body that is no such JSON hands over null.
    result.result(NetGsonHelper.fromNetJson(result.result, clazz))
    if (!result.isRequestSuccess) {
        throw NetworkHttpResultErrorHandler.toException(result)
    }
    return clazz.cast(result.resultResponse)!!
}

private fun token(context: Context) = encode(LoginUserInfo.getInstance().getLoginUserAccessToken(context).orEmpty())

/**
 * Form encoding, so "R&D team" becomes "R%26D+team".
 */
private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")
