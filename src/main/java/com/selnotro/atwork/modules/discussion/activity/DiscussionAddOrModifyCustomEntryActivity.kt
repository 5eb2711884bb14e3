/*
 * Builds the launch intent for a single-fragment screen. The discussion always goes in as an
 * extra, and the entry goes in only when given. Both keys are made from the classes' names, so the
 * hosted fragment must read them back with the same keys.
 */
package com.selnotro.atwork.modules.discussion.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.selnotro.atwork.infrastructure.model.discussion.Discussion
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.selnotro.atwork.modules.discussion.fragment.DiscussionAddOrModifyCustomEntryFragment
import com.selnotro.atwork.support.SingleFragmentActivity

/** Hosts DiscussionAddOrModifyCustomEntryFragment; opened with a feature, it edits that entry. */
class DiscussionAddOrModifyCustomEntryActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = DiscussionAddOrModifyCustomEntryFragment()

    companion object {

        @JvmStatic
        fun getIntent(context: Context, discussion: Discussion, feature: DiscussionFeature? = null): Intent {
            return Intent(context, DiscussionAddOrModifyCustomEntryActivity::class.java).apply {
                // The key is the Class's toString(), which is "class " followed by the full class
                // name, not a short constant.
                putExtra(Discussion::class.java.toString(), discussion)
                // With no feature the extra is left out altogether rather than stored as null.
                feature?.let { putExtra(DiscussionFeature::class.java.toString(), it) }
            }
        }
    }
}
