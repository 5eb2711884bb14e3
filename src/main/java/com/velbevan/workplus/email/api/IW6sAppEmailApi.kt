/*
 * Declares IW6sAppEmailApi, a service key type that declares no members of its own.
 */
package com.velbevan.workplus.email.api

interface IW6sAppEmailApi
