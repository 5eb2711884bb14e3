/*
 * Stand-in for the app's server (see BackendServer): the organisation tree of each org (its
 * departments and employees), pages of a department's children, every employee under a
 * department, the search of employees by name and by the remark the asking user gave them. Each
 * call needs a logged-in user's access token.
 */
package backend

import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** A department or an employee (whose id is its user id) under the department [parentId]. */
class OrgNode(val orgCode: String, val id: String, val name: String, val parentId: String?, val employee: Boolean)

private class OrgTreeState {
    val nodes: MutableList<OrgNode> = Collections.synchronizedList(ArrayList())
    val remarks = ConcurrentHashMap<String, MutableMap<String, String>>()
}

private val orgTreeStateOf = WeakHashMap<BackendServer, OrgTreeState>()

private val BackendServer.orgTreeState: OrgTreeState get() = synchronized(orgTreeStateOf) { orgTreeStateOf.getOrPut(this) { OrgTreeState() } }

/** Every department and employee of every org; an org's root department has the org code as id. */
val BackendServer.orgNodes: MutableList<OrgNode> get() = orgTreeState.nodes

/** User id -> the remarks that user gave others, by their user ids. */
val BackendServer.remarks: MutableMap<String, MutableMap<String, String>> get() = orgTreeState.remarks

internal fun BackendServer.orgTreeEndpoints() {
    fun nodes() = synchronized(orgNodes) { orgNodes.toList() }

    fun children(orgCode: String, parentId: String) = nodes().filter { it.orgCode == orgCode && it.parentId == parentId }.sortedBy { it.employee }

    fun employeesUnder(orgCode: String, nodeId: String): List<OrgNode> =
        children(orgCode, nodeId).flatMap { if (it.employee) listOf(it) else employeesUnder(orgCode, it.id) }

    fun json(node: OrgNode) = mapOf("id" to node.id, "name" to node.name, "type" to if (node.employee) "employee" else "org")

    fun employeeJson(nodes: List<OrgNode>) = nodes.distinctBy { it.id }.map { mapOf("user_id" to it.id, "name" to it.name) }

    // GET org-tree/{orgCode}/nodes/{nodeId}/children?skip=&limit=, GET org-tree/{orgCode}/nodes/{nodeId}/employees
    route("/org-tree/") { call ->
        call.query["access_token"]?.let { users[it] } ?: return@route call.refuse(401, "invalid access token")
        val (orgCode, nodeId, what) = call.path.split('/').let { Triple(it[2], it[4], it[5]) }
        val node = nodes().find { it.orgCode == orgCode && it.id == nodeId && !it.employee }
            ?: return@route call.refuse(404, "no such department")
        if (what == "employees") {
            return@route call.answer(employeeJson(employeesUnder(orgCode, nodeId)))
        }
        val page = children(orgCode, nodeId).drop(call.query["skip"]!!.toInt()).take(call.query["limit"]!!.toInt())
        call.answer(json(node) + ("children" to page.map(::json)))
    }
    // GET org-tree-search?org_codes=&key=
    route("/org-tree-search") { call ->
        call.query["access_token"]?.let { users[it] } ?: return@route call.refuse(401, "invalid access token")
        val orgCodes = call.query["org_codes"].orEmpty().split(',')
        val key = call.query["key"].orEmpty()
        call.answer(employeeJson(nodes().filter { it.employee && it.orgCode in orgCodes && it.name.contains(key, ignoreCase = true) }))
    }
    // GET user-remarks/search?org_code=&key=
    route("/user-remarks/search") { call ->
        val userId = call.query["access_token"]?.let { users[it] } ?: return@route call.refuse(401, "invalid access token")
        val key = call.query["key"].orEmpty()
        val remarked = remarks[userId].orEmpty().filterValues { it.contains(key, ignoreCase = true) }.keys
        call.answer(employeeJson(nodes().filter { it.employee && it.orgCode == call.query["org_code"] && it.id in remarked }))
    }
}
