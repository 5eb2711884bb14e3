package com.velbevan.workplus.module.favorite.component.detail

import android.content.Context

/** The detail of a favorite reply that quotes a text. */
class FavoriteReferenceTextDetailView(context: Context) : FavoriteReferenceDetailBasicView(context)
