/*
 * onCreate reads the org code and asks the local app store for that org's bundles with an empty
 * search key. When some are found, it hands them straight to showBundles. Otherwise it syncs the
 * org's app list off the main thread, reads the store again and then shows the list. showBundles
 * builds the list rows and the tap handler from the same bundles list, so a row's position always
 * indexes the bundle it shows. The screen sets a result and finishes only on a tap.
 */
package com.selnotro.atwork.modules.discussion.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.app.AppBundles
import com.selnotro.atwork.infrastructure.model.discussion.Discussion
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionDefinition
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.selnotro.atwork.modules.app.manager.AppManager
import com.velbevan.db.service.repository.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists the app bundles of an org from the local app store, fetched from the server first when the
 * org has none kept; the tapped one comes back as an app entry (its id the bundle's) under the extra
 * DiscussionFeature::class.java.toString().
 */
class DiscussionFeatureSelectAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discussion_feature_select_app)
        // A missing org code becomes an empty string rather than null before it reaches the
        // repository and the sync.
        val orgCode = intent.getStringExtra(DATA_ORG_CODE).orEmpty()
        // This first read runs on the main thread, inside onCreate.
        val bundles = AppRepository.getInstance().searchAppBundles("", orgCode)
        // This returns showBundles' Unit from onCreate, so the coroutine below starts only when
        // nothing was found locally.
        if (bundles.isNotEmpty()) return showBundles(bundles, orgCode)
        // The org has no apps kept yet: its app list is fetched from the server and kept first.
        lifecycleScope.launch {
            // The sync and the second read both run on the IO dispatcher, and showBundles then
            // runs back on the lifecycle scope's main dispatcher. If the activity is destroyed
            // first, the coroutine is cancelled and nothing is shown. If the store is still empty
            // after the sync, the list stays empty.
            showBundles(withContext(Dispatchers.IO) {
                // The second read follows directly on this call, so it sees only what the sync had
                // stored by the time it returned.
                AppManager.getInstance().syncAppListSync(this@DiscussionFeatureSelectAppActivity, orgCode)
                AppRepository.getInstance().searchAppBundles("", orgCode)
            }, orgCode)
        }
    }

    private fun showBundles(bundles: List<AppBundles>, orgCode: String) {
        val listView = findViewById<ListView>(R.id.lv_apps)
        // Each row shows only the bundle's mName.
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, bundles.map { it.mName })
        listView.setOnItemClickListener { _, _, position, _ ->
            val bundle = bundles[position]
            // For example, bundle id b1 of app a1, picked in org o1, gives an entry with id b1,
            // the bundle's name, feature FEATURE_APP and definitions (appId a1, entryId b1,
            // orgCode o1).
            val feature = DiscussionFeature(
                bundle.id, bundle.mName, feature = DiscussionFeature.FEATURE_APP,
                definitions = DiscussionDefinition(appId = bundle.mAppId, entryId = bundle.id, orgCode = orgCode)
            )
            // The caller reads the picked entry from this intent under
            // DiscussionFeature::class.java.toString().
            setResult(Activity.RESULT_OK, Intent().putExtra(DiscussionFeature::class.java.toString(), feature))
            finish()
        }
    }

    companion object {
        private const val DATA_ORG_CODE = "DATA_ORG_CODE"

        @JvmStatic
        fun startActivityForResult(fragment: Fragment, discussion: Discussion, feature: DiscussionFeature?, orgCode: String, requestCode: Int) {
            // requireContext throws when the fragment is not attached to a context.
            val intent = Intent(fragment.requireContext(), DiscussionFeatureSelectAppActivity::class.java)
                .putExtra(Discussion::class.java.toString(), discussion)
                .putExtra(DiscussionFeature::class.java.toString(), feature)
                .putExtra(DATA_ORG_CODE, orgCode)
            // Starting from the fragment makes the result arrive in that fragment's
            // onActivityResult under requestCode.
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
