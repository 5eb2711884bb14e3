package com.velbevan.workplus.module.favorite.component.detail

import android.content.Context

/** The detail of a favorite reply that quotes a picture with a note. */
class FavoriteReferenceAnnoImageDetailView(context: Context) : FavoriteReferenceDetailBasicView(context)
