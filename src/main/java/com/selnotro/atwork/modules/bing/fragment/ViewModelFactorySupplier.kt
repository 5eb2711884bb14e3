/*
 * Returns the given ViewModelProvider.Factory, or a new NewInstanceFactory on each call when none
 * was given.
 */
package com.selnotro.atwork.modules.bing.fragment

import androidx.lifecycle.ViewModelProvider

class ViewModelFactorySupplier(private val factory: ViewModelProvider.Factory?) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return factory ?: ViewModelProvider.NewInstanceFactory()
    }
}
