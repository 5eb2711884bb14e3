/*
 * Gives any object that holds it the role of ViewModelStoreOwner, so ViewModelProvider(store)
 * scopes view models to that holder. They are cleared only when viewModelStore.clear() is called.
 */
package com.selnotro.atwork.infrastructure.vm

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** A ViewModelStore of its own, for view models that live as long as whoever holds this store. */
class VMStore : ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()
}
