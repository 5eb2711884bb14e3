/*
 * Declares IW6sEmailApi, a service key type with no members, under which W6sEmailApi is
 * registered.
 */
package com.velbevan.w6s.email.api

interface IW6sEmailApi
