/*
 * Supplies FavoriteFragment through createFragment, so the fragment holds the whole favorites
 * screen; getIntent builds the intent that opens it.
 */
package com.velbevan.workplus.module.favorite.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.selnotro.atwork.support.SingleFragmentActivity
import com.velbevan.workplus.module.favorite.fragment.FavoriteFragment

/** The user's favorites. */
class FavoriteActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return FavoriteFragment()
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context): Intent = Intent(context, FavoriteActivity::class.java)
    }
}
