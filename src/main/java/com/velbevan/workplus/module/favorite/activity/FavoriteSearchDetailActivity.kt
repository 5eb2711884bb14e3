/*
 * Loads the favorites once and asynchronously through FavoriteManager.queryFavorites, which
 * replies to the main-thread handler. Both that reply and every text change rerun search against
 * the loaded list. results always mirrors what the adapter shows, so a tapped position indexes it
 * directly.
 */
package com.velbevan.workplus.module.favorite.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import com.bluewhale.windtalk.R
import com.selnotro.atwork.manager.FavoriteManager
import com.velbevan.workplus.module.favorite.FavoritesAdapter
import com.velbevan.workplus.module.favorite.favoriteText
import com.velbevan.workplus.module.favorite.showFavoriteByType
import com.w6s.model.favorite.Favorite

/** Searches the favorites kept on the device by the words they show; a tap opens the favorite. */
class FavoriteSearchDetailActivity : AppCompatActivity() {

    private var favorites: List<Favorite> = emptyList()

    private var results: List<Favorite> = emptyList()

    private lateinit var adapter: FavoritesAdapter

    private lateinit var etSearch: EditText

    /**
     * Runs on the main thread; msg.obj must be a List<Favorite>. Each message replaces the whole
     * list and then filters again, so text typed before the load finished is still applied.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        @Suppress("UNCHECKED_CAST")
        favorites = msg.obj as List<Favorite>
        search()
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_search_detail)
        adapter = FavoritesAdapter(this)
        etSearch = findViewById(R.id.et_search)
        etSearch.doAfterTextChanged { search() }
        findViewById<ListView>(R.id.lv_search_result).apply {
            adapter = this@FavoriteSearchDetailActivity.adapter
            setOnItemClickListener { _, _, position, _ -> showFavoriteByType(this@FavoriteSearchDetailActivity, supportFragmentManager, results[position]) }
        }
        FavoriteManager.getInstance().queryFavorites(this, handler)
    }

    private fun search() {
        val key = etSearch.text.toString().trim()
        // An empty or blank key shows nothing rather than everything. Matching is a
        // case-insensitive substring test on the same text the rows show, so a quoted message's
        // description counts too. Example: "Ab " trims to "Ab" and matches "tab".
        results = if (key.isEmpty()) emptyList() else favorites.filter { favoriteText(this, it.dataMessage).contains(key, true) }
        adapter.setFavoritesList(results)
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context?): Intent = Intent(context, FavoriteSearchDetailActivity::class.java)
    }
}
