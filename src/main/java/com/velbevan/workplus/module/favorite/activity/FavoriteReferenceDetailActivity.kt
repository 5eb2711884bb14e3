/*
 * Hosts FavoriteReferenceDetailFragment for one favorite, which comes in as an intent extra under
 * ARGUMENT_FAVORITE and is copied into the fragment's arguments under the same key.
 */
package com.velbevan.workplus.module.favorite.activity

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.selnotro.atwork.support.SingleFragmentActivity
import com.velbevan.workplus.module.favorite.fragment.FavoriteReferenceDetailFragment
import com.w6s.model.favorite.Favorite

/** The detail of a favorite reply and the message it quotes. */
class FavoriteReferenceDetailActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return FavoriteReferenceDetailFragment().apply {
            // The favorite is read back as a Parcelable, so Favorite has to be one; if the extra
            // is missing, the fragment gets null under the key.
            arguments = bundleOf("ARGUMENT_FAVORITE" to intent.getParcelableExtra<Favorite>("ARGUMENT_FAVORITE"))
        }
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context, favorite: Favorite): Intent =
            Intent(context, FavoriteReferenceDetailActivity::class.java).putExtra("ARGUMENT_FAVORITE", favorite)
    }
}
