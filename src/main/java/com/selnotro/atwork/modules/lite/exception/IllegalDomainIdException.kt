/*
 * Defines an unchecked exception type for an illegal domain id, with no message of its own.
 */
package com.selnotro.atwork.modules.lite.exception

class IllegalDomainIdException: IllegalStateException()
