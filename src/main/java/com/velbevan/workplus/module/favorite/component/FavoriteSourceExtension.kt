/*
 * Used by the list rows; a null source shows as an empty string inside favorite_source.
 */
package com.velbevan.workplus.module.favorite.component

import android.widget.TextView
import com.bluewhale.windtalk.R
import com.w6s.model.favorite.Favorite

/** Shows where the favorite came from. */
fun TextView.displaySource(favorite: Favorite) {
    text = context.getString(R.string.favorite_source, favorite.source.orEmpty())
}
