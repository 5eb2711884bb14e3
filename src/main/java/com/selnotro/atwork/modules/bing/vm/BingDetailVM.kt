/*
 * Holds one Bing as LiveData. Loading sets it straight from BingDaoService, and recalling writes
 * to the store and then loads again, so observers see the stored state.
 */
package com.selnotro.atwork.modules.bing.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selnotro.atwork.infrastructure.model.bing.BingRoom
import com.selnotro.atwork.modules.chat.dao.BingDaoService

/** The Bing a detail screen shows, read from the local Bing store. */
class BingDetailVM : ViewModel() {

    val bing = MutableLiveData<BingRoom?>()

    fun loadBing(context: Context, bingId: String) {
        // Sets the value on the calling thread, which LiveData requires to be the main thread; a
        // missing Bing sets null.
        bing.value = BingDaoService.getInstance().queryBing(context, bingId)
    }

    /** Marks the Bing recalled in the store; a null id changes nothing. */
    fun recallBing(context: Context, bingId: String?) {
        bingId ?: return
        BingDaoService.getInstance().recallBing(context, bingId)
        loadBing(context, bingId)
    }
}
