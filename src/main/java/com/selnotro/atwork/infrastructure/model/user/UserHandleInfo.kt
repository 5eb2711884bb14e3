package com.selnotro.atwork.infrastructure.model.user

/** A user as a message or a call names them. */
class UserHandleInfo(@JvmField var mUserId: String?, @JvmField var mShowName: String?, @JvmField var mDomainId: String?)
