package com.selnotro.atwork.utils

import androidx.core.content.FileProvider

/**
 * FileProvider keeps each authority's roots for the whole process, while Robolectric gives each
 * test new folders: tests that hand files out forget them first.
 */
fun forgetFileProviderRoots() {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}
