package com.velbevan.workplus.module.favorite.component.detail

import android.content.Context

/** The detail of a favorite reply that quotes several messages passed on as one. */
class FavoriteReferenceMultipartDetailView(context: Context) : FavoriteReferenceDetailBasicView(context)
