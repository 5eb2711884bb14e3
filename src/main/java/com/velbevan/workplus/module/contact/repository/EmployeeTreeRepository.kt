/*
 * Every page query first tries the server and writes what it gets into org_tree.db. It then always
 * reads the page back from the database, so the emitted page comes from the same source whether
 * the app is online or offline. Child rows are keyed by org code, parent and absolute position, so
 * fetching a page again overwrites it in place. Searches and whole-subtree employee queries go
 * straight to the server and are not stored.
 */
package com.velbevan.workplus.module.contact.repository

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.selnotro.atwork.api.sdk.organization.OrgTreeNodeJson
import com.selnotro.atwork.api.sdk.organization.queryEmployeeRecursionSync
import com.selnotro.atwork.api.sdk.organization.queryOrgTreeChildrenSync
import com.selnotro.atwork.api.sdk.organization.requstModel.OrganizationViewRangeAction
import com.selnotro.atwork.api.sdk.organization.searchEmployeesSync
import com.selnotro.atwork.infrastructure.model.ContactModel
import com.selnotro.atwork.infrastructure.model.Employee
import com.selnotro.atwork.infrastructure.model.orgization.data.EmployeeResult
import com.selnotro.atwork.infrastructure.model.orgization.data.OrganizationResult
import com.selnotro.atwork.infrastructure.utils.extension.getAppContext
import com.velbevan.db.writeInTransaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The organisation tree. Pages of a department's children are kept in a local SQLite store,
 * filled from the server; without the server, the pages already stored are read from it.
 */
class EmployeeTreeRepository {

    /**
     * Emits the next page of the department's children (at [range]'s skip, at most [limit]),
     * as the department with those children, and moves [range] on past them.
     */
    fun queryUserOrgAndEmployeeCompat(
        orgCode: String,
        nodeId: String,
        limit: Int,
        range: OrganizationViewRangeAction
    ): Flow<Pair<OrganizationViewRangeAction, ArrayList<OrganizationResult>>> = flow {
        val context = getAppContext()
        // A failed fetch is only logged; the read below then returns whatever was stored for that
        // page, which may be nothing.
        try {
            saveChildren(context, orgCode, range.skip, queryOrgTreeChildrenSync(context, orgCode, nodeId, range.skip, limit))
        } catch (e: Exception) {
            Log.e(TAG, "org tree not fetched, the stored one is read: $e")
        }
        val node = queryChildren(context, orgCode, nodeId, range.skip, limit)
        // The caller's range is changed in place and emitted, and skip grows by the rows actually
        // read. At skip 20 with 7 stored children it returns 7 and moves to 27; an empty page
        // leaves skip unchanged.
        range.skip += node.contactModels.size
        emit(range to arrayListOf(node))
    }

    fun searchEmployeesRemote(
        context: Context,
        orgCodes: ArrayList<String>,
        key: String,
        range: OrganizationViewRangeAction
    ): Flow<List<Employee>> = flow {
        // Emits the server's matches as one list; a failure is not caught here, so it reaches the
        // collector.
        emit(searchEmployeesSync(context, orgCodes, key))
    }

    /** Every employee under the department; the whole sub-tree is asked for, so the range's skip is not. */
    fun queryEmployeeRecursion(orgCode: String, nodeId: String, range: OrganizationViewRangeAction): Flow<List<Employee>> = flow {
        // Unlike the page query, this has no stored fallback, so a failure reaches the collector.
        emit(queryEmployeeRecursionSync(getAppContext(), orgCode, nodeId))
    }

    private fun saveChildren(context: Context, orgCode: String, skip: Int, node: OrgTreeNodeJson) {
        // The department's own row is replaced on every save, which refreshes its name, and each
        // child replaces whatever row was at its key.
        OrgTreeDbHelper(context).writeInTransaction { db ->
            db.insertWithOnConflict("org_node", null, ContentValues().apply {
                put("org_code", orgCode)
                put("node_id", node.id)
                put("name", node.name)
            }, SQLiteDatabase.CONFLICT_REPLACE)
            node.children.orEmpty().forEachIndexed { index, child ->
                db.insertWithOnConflict("org_child", null, ContentValues().apply {
                    put("org_code", orgCode)
                    put("parent_id", node.id)
                    // Positions are absolute: a page fetched at skip 20 stores its children at
                    // positions 20, 21 and on, which the OFFSET in queryChildren relies on.
                    put("position", skip + index)
                    put("child_id", child.id)
                    put("name", child.name)
                    // Stored as a 1 or 0 flag: only a child of type "employee" counts as an
                    // employee, and every other type is read back as a department.
                    put("employee", child.type == "employee")
                }, SQLiteDatabase.CONFLICT_REPLACE)
            }
        }
    }

    private fun queryChildren(context: Context, orgCode: String, nodeId: String, skip: Int, limit: Int): OrganizationResult {
        // The helper is opened and closed on every call, and the department's name falls back to
        // its id when it was never stored.
        OrgTreeDbHelper(context).use { helper ->
            val db = helper.readableDatabase
            val name = db.rawQuery("SELECT name FROM org_node WHERE org_code = ? AND node_id = ?", arrayOf(orgCode, nodeId)).use {
                if (it.moveToFirst()) it.getString(0) else nodeId
            }
            val children = ArrayList<ContactModel>()
            // Rows are read in position order, limited by count: with skip 20 and limit 20 it
            // reads the 21st through 40th children.
            db.rawQuery(
                "SELECT child_id, name, employee FROM org_child WHERE org_code = ? AND parent_id = ? ORDER BY position LIMIT ? OFFSET ?",
                arrayOf(orgCode, nodeId, limit.toString(), skip.toString())
            ).use {
                while (it.moveToNext()) {
                    // An employee child becomes an EmployeeResult carrying only its id and name;
                    // any other child becomes an OrganizationResult with no children loaded.
                    children.add(
                        if (it.getInt(2) != 0) EmployeeResult(Employee(it.getString(0), it.getString(1)))
                        else OrganizationResult(it.getString(0), it.getString(1))
                    )
                }
            }
            return OrganizationResult(nodeId, name, children)
        }
    }

    /**
     * Opened with the application context at schema version 1, so onCreate makes the tables only
     * on first open.
     */
    private class OrgTreeDbHelper(context: Context) : SQLiteOpenHelper(context.applicationContext, "org_tree.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // Keyed by org code and node id, so the same node id in two organisations is kept
            // apart.
            db.execSQL("CREATE TABLE org_node (org_code TEXT, node_id TEXT, name TEXT, PRIMARY KEY (org_code, node_id))")
            db.execSQL(
                "CREATE TABLE org_child (org_code TEXT, parent_id TEXT, position INTEGER, child_id TEXT, name TEXT, employee INTEGER, " +
                    "PRIMARY KEY (org_code, parent_id, position))"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    companion object {
        private const val TAG = "EmployeeTreeRepository"
    }
}
