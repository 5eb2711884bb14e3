/*
 * Checks that the main widget entry resolves to a fixed local ishare page.
 */
package com.selnotro.atwork.modules.main.manager

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainWidgetManagerTest {

    @Test
    fun startRegistersMainWidgetEntry() {
        assertEquals("local://ishare/index.html", MainWidgetManager.getMainWidgetEntry())
    }
}
