/*
 * Holds only the start offset, which begins at 0, so a fresh range asks for the first children.
 */
package com.selnotro.atwork.api.sdk.organization.requstModel

/**
 * Which part of a department's children a query asks for: the next page starts at [skip], and
 * each page read moves it on, so a node's range says where its next page starts.
 */
class OrganizationViewRangeAction {

    var skip = 0
}
