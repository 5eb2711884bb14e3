package com.selnotro.atwork.infrastructure.model.user

/** A user of the domain: the id and the name that the app shows. */
class User(val userId: String, val showName: String?)
