/*
 * An AsyncTaskLoader that runs FavoriteManager's synchronous query off the main thread and
 * delivers the list through the loader callbacks.
 */
package com.velbevan.workplus.module.favorite

import android.content.Context
import androidx.loader.content.AsyncTaskLoader
import com.selnotro.atwork.manager.FavoriteManager
import com.w6s.model.favorite.Favorite

/** Loads the favorites kept on the device, newest first. */
class FavoriteLoader(context: Context) : AsyncTaskLoader<List<Favorite>>(context) {

    override fun loadInBackground(): List<Favorite> = FavoriteManager.getInstance().queryFavoritesSync(context)
}
