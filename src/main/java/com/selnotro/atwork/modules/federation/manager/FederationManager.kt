package com.selnotro.atwork.modules.federation.manager

import android.content.Context
import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager

/** The user's federations: partner organisations whose contacts the user can reach. */
object FederationManager {

    /** Federations are on when the domain sets the env setting FEDERATION_ENABLED to "1". */
    fun isFederationReady(context: Context): Boolean {
        return "1" == DomainSettingsManager.getInstance().getEnvSettingValueOrNull("FEDERATION_ENABLED")
    }
}
