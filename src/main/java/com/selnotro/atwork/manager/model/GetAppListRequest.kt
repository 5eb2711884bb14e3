/*
 * Request body for the app list query, serialized by Gson under the keys in the annotations;
 * getOrgCode falls back to the current organization when no org code was set.
 */
package com.selnotro.atwork.manager.model

import android.content.Context

import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.infrastructure.utils.StringUtils
import com.google.gson.annotations.SerializedName

class GetAppListRequest(@SerializedName("strategy") var strategy: Int = 0,
                        @SerializedName("limit") var limit: Int = -1,
                        @SerializedName("org_id")private var orgCode: String? = null,
                        @SerializedName("fixed_top_appbundles") var fixedTopAppBundleList: List<String>? = null) {

    companion object

    /**
     * Falls back to the current org for ctx when StringUtils.isEmpty reports orgCode empty, and
     * otherwise returns orgCode with a non-null assertion.
     */
    fun getOrgCode(ctx: Context): String {
        if (StringUtils.isEmpty(orgCode)) {
            return PersonalShareInfo.getInstance().getCurrentOrg(ctx)
        }

        return orgCode!!
    }
}
