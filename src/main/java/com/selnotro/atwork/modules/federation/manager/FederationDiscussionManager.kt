package com.selnotro.atwork.modules.federation.manager

/** The discussions of the user's federations. */
object FederationDiscussionManager
