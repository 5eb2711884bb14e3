/*
 * Returns the ViewModelStore held by the given VMStore, read from it again on each call.
 */
package com.selnotro.atwork.modules.bing.fragment

import androidx.lifecycle.ViewModelStore

import com.selnotro.atwork.infrastructure.vm.VMStore

class ViewModelStoreSupplier(private val store: VMStore) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return store.viewModelStore
    }
}
