/*
 * onCreate reads the user from the intent and fills the avatar and name from it. It shows the
 * federation's name from the local store, falling back to the raw federation id.
 */
package com.selnotro.atwork.modules.federation.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.federation.FederationUser
import com.selnotro.atwork.modules.federation.manager.FederationManager
import com.selnotro.atwork.utils.AvatarHelper

/** The profile of a federation user: avatar, name and the federation's name. */
class FederationPersonalInfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_federation_personal_info)
        // The !! throws when the screen is started without the user extra; getIntent always puts
        // one.
        val user = intent.getParcelableExtra<FederationUser>(FederationUser::class.java.toString())!!
        AvatarHelper.setFederationUserAvatarById(findViewById<ImageView>(R.id.iv_federation_user_avatar), user.federationUserId, user.federationId, true, true)
        findViewById<TextView>(R.id.tv_federation_user_name).text = user.title
        // This reads every stored federation synchronously on the main thread. Before the store
        // has this federation, for example when no update has run yet, the id itself is shown.
        findViewById<TextView>(R.id.tv_federation_name).text =
            FederationManager.queryLocalFederationOrNull(this, user.federationId)?.showName ?: user.federationId
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context, user: FederationUser): Intent =
            Intent(context, FederationPersonalInfoActivity::class.java).putExtra(FederationUser::class.java.toString(), user)
    }
}
