/*
 * Declares IW6sApi, a service key type that declares no members of its own.
 */
package com.velbevan.workplus.api.w6s

interface IW6sApi
