/*
 * An empty interface: implementing it adds no methods to a type.
 */
package com.selnotro.meet.api

interface IMeetPlugin
