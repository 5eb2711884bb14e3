/*
 * Lists the two session kinds: User and FederationDiscussion.
 */
package com.selnotro.atwork.infrastructure.model

enum class SessionType {
    User,
    FederationDiscussion
}
