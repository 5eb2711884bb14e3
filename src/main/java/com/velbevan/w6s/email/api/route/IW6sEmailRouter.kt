/*
 * Declares IW6sEmailRouter, a service key type with no members, under which W6sEmailRouter is
 * registered.
 */
package com.velbevan.w6s.email.api.route

interface IW6sEmailRouter
