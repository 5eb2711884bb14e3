package com.selnotro.atwork.modules.discussion.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.discussion.Discussion
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionDefinition
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.velbevan.db.service.repository.AppRepository

/**
 * Lists the app bundles of an org from the local app store; the tapped one comes back as an app
 * entry (its id the bundle's) under the extra DiscussionFeature::class.java.toString().
 */
class DiscussionFeatureSelectAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discussion_feature_select_app)
        val orgCode = intent.getStringExtra(DATA_ORG_CODE).orEmpty()
        val bundles = AppRepository.getInstance().searchAppBundles("", orgCode)
        val listView = findViewById<ListView>(R.id.lv_apps)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, bundles.map { it.mName })
        listView.setOnItemClickListener { _, _, position, _ ->
            val bundle = bundles[position]
            val feature = DiscussionFeature(
                bundle.id, bundle.mName, feature = DiscussionFeature.FEATURE_APP,
                definitions = DiscussionDefinition(appId = bundle.mAppId, entryId = bundle.id, orgCode = orgCode)
            )
            setResult(Activity.RESULT_OK, Intent().putExtra(DiscussionFeature::class.java.toString(), feature))
            finish()
        }
    }

    companion object {
        private const val DATA_ORG_CODE = "DATA_ORG_CODE"

        @JvmStatic
        fun startActivityForResult(fragment: Fragment, discussion: Discussion, feature: DiscussionFeature?, orgCode: String, requestCode: Int) {
            val intent = Intent(fragment.requireContext(), DiscussionFeatureSelectAppActivity::class.java)
                .putExtra(Discussion::class.java.toString(), discussion)
                .putExtra(DiscussionFeature::class.java.toString(), feature)
                .putExtra(DATA_ORG_CODE, orgCode)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
