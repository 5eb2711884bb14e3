/*
 * Declares an empty interface; implementing it adds no methods or state.
 */
package com.selnotro.meet.api

interface IWpMeetTaskManager
