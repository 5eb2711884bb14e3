/*
 * Lists the roles a voip meeting member can have: Recipient.
 */
package com.selnotro.atwork.infrastructure.model.voip

enum class UserType {
    Recipient
}
