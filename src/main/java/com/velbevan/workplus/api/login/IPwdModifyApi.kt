/*
 * Declares IPwdModifyApi, a service key type that declares no members of its own.
 */
package com.velbevan.workplus.api.login

interface IPwdModifyApi
