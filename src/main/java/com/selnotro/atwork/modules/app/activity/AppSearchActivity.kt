/*
 * Runs app searches and shows the search history and the latest results. A search records the
 * keyword in the history, logs it and starts the search through AppSearchHistoryVM, tagged with a
 * fresh random key. The result observer shows only answers that carry the current key. The history
 * LiveData rebuilds its rows on every change.
 */
package com.selnotro.atwork.modules.app.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.bluewhale.windtalk.R
import com.selnotro.atwork.modules.app.vm.AppSearchHistoryVM
import java.util.UUID

/**
 * The app search: the search history (a tap searches a tag again, a long press deletes it) and the
 * apps of the current org that the latest search found.
 */
class AppSearchActivity : AppCompatActivity() {

    private lateinit var vm: AppSearchHistoryVM

    /**
     * Key of the latest search. A late answer for an earlier search carries an older key and is
     * ignored, so it can't overwrite newer results.
     */
    private var searchKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_search)
        vm = ViewModelProvider(this)[AppSearchHistoryVM::class.java]
        val history = findViewById<LinearLayout>(R.id.ll_search_history)
        vm.historyList.observe(this) { tags ->
            history.removeAllViews()
            tags.forEach { tag ->
                history.addView(TextView(this).apply {
                    text = tag
                    // The padding is in pixels, not dp.
                    setPadding(0, 16, 0, 16)
                    setOnClickListener { search(tag) }
                    // Returning true consumes the long press, so the tap listener doesn't also
                    // run.
                    setOnLongClickListener { vm.deleteSearchHistoryTag(tag); true }
                })
            }
        }
        val result = findViewById<TextView>(R.id.tv_search_result)
        vm.appSearchResultCompat.observe(this) {
            // If "mail" is searched and then "map", an answer for "mail" that comes after the
            // second search no longer matches and is dropped.
            if (it != null && it.searchKey == searchKey) {
                result.text = it.resultList.joinToString("\n") { bundle -> bundle.mName }
            }
        }
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { view, _, _ ->
            view.text.toString().trim().takeIf { it.isNotEmpty() }?.let { search(it) }
            // Consumes every editor action, whatever its id.
            true
        }
    }

    private fun search(keyword: String) {
        // Set before the search starts, so even an answer that comes at once already matches.
        searchKey = UUID.randomUUID().toString()
        vm.updateSearchHistoryTag(keyword)
        vm.appSearchLog(this, keyword)
        vm.searchApp(this, searchKey!!, keyword)
    }
}
