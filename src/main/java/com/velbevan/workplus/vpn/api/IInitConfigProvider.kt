/*
 * Marker type for the config passed to IW6sVpnApi.init; it declares no members.
 */
package com.velbevan.workplus.vpn.api

interface IInitConfigProvider
