/*
 * Backs a list of one sender's Bings. Each row is a BingSearchListItemView, reused when one is
 * offered, and is refreshed with its item and the current search key.
 */
package com.selnotro.atwork.modules.bing.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.selnotro.atwork.infrastructure.model.bing.SearchBingItem
import com.selnotro.atwork.modules.contact.component.BingSearchListItemView

/** The Bings of one sender, each row with the search key coloured. */
class BingMessageListAdapter(private val context: Context) : BaseAdapter() {

    private val items = ArrayList<SearchBingItem>()

    /**
     * Starts empty. setKey changes it without a redraw, so rows already shown keep the old
     * colouring until their next getView, for example after addBingItems.
     */
    private var key = ""

    fun setKey(key: String) {
        this.key = key
    }

    /**
     * Appends rather than replaces, so adding the same list twice shows each Bing twice. The
     * redraw that follows applies the current key.
     */
    fun addBingItems(bingItems: List<SearchBingItem>) {
        items.addAll(bingItems)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    /**
     * The position serves as the id, so an id names a row, not a Bing.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row of the right type is refreshed in place; any other view, or none, gets a
        // new row.
        val view = convertView as? BingSearchListItemView ?: BingSearchListItemView(context)
        view.refreshView(items[position], key, true)
        return view
    }
}
