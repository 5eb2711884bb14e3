package com.velbevan.workplus.module.favorite.component.detail

import android.content.Context

/** The detail of a favorite reply that quotes an article. */
class FavoriteReferenceRichTextDetailView(context: Context) : FavoriteReferenceDetailBasicView(context)
