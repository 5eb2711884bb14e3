/*
 * Declares IFileMediaApi, a service key type that declares no members of its own.
 */
package com.velbevan.workplus.api

interface IFileMediaApi
