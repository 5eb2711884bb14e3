/*
 * The switch hook that FederationMainActivity calls from onNewIntent.
 */
package com.selnotro.atwork.modules.federation.fragment

import com.selnotro.atwork.infrastructure.model.federation.Federation

/** A screen that shows one federation and can switch to another. */
interface IFederationRefresh {
    fun refreshFederation(federation: Federation)
}
