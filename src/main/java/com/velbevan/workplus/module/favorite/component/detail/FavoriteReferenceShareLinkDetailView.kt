package com.velbevan.workplus.module.favorite.component.detail

import android.content.Context

/** The detail of a favorite reply that quotes a shared link. */
class FavoriteReferenceShareLinkDetailView(context: Context) : FavoriteReferenceDetailBasicView(context)
