/*
 * A ListView adapter over a list that the screen replaces whole; every setter calls
 * notifyDataSetChanged so the rows redraw at once. Selection lives in selectedList and is matched
 * with equals, so it survives setFavoritesList and setSelectMode. Nothing in the adapter clears
 * it; callers read it and may empty it directly, since it is public and mutable.
 */
package com.velbevan.workplus.module.favorite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import com.bluewhale.windtalk.R
import com.velbevan.workplus.module.favorite.component.displaySource
import com.w6s.model.favorite.Favorite

/** The favorites' rows: what each holds and where it came from, with a check box in select mode. */
class FavoritesAdapter(private val context: Context) : BaseAdapter() {

    interface OnFavoriteListItemLongClickListener {
        fun onLongClick(favorite: Favorite?)
    }

    private var favorites: List<Favorite> = emptyList()

    private var selectMode = false

    val selectedList: MutableList<Favorite> = ArrayList()

    /** Told of long presses that a row's own views take; these rows leave them to the list. */
    private var longClickListener: OnFavoriteListItemLongClickListener? = null

    fun setOnFavoriteListItemLongClickListener(listener: OnFavoriteListItemLongClickListener) {
        longClickListener = listener
    }

    fun setFavoritesList(list: List<Favorite>) {
        favorites = list
        notifyDataSetChanged()
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        notifyDataSetChanged()
    }

    /** Selects the favorite, or unselects it when it is selected. */
    fun setSelectFavorite(favorite: Favorite) {
        // remove returns false when the favorite was not selected, so one call toggles it: tapping
        // the same favorite twice leaves it unselected.
        if (!selectedList.remove(favorite)) {
            selectedList.add(favorite)
        }
        notifyDataSetChanged()
    }

    override fun getCount() = favorites.size

    override fun getItem(position: Int) = favorites[position]

    /**
     * Ids are positions, so they do not stay with a favorite when the list changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Rows are recycled through convertView, so every field of the row is set on each call;
        // skipping one would leave the previous row's value showing.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_favorite, parent, false)
        val favorite = favorites[position]
        view.findViewById<CheckBox>(R.id.cb_favorite_select).apply {
            visibility = if (selectMode) View.VISIBLE else View.GONE
            // The tick comes from selectedList, not from the recycled box, so a reused row never
            // keeps another favorite's state.
            isChecked = favorite in selectedList
        }
        view.findViewById<TextView>(R.id.tv_favorite_content).text = favoriteText(context, favorite.dataMessage)
        view.findViewById<TextView>(R.id.tv_favorite_source).displaySource(favorite)
        return view
    }
}
