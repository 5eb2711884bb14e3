package com.velbevan.workplus.module.favorite.component.detail

import android.content.Context

/** The detail of a favorite reply that quotes a voice message. */
class FavoriteReferenceVoiceDetailView(context: Context) : FavoriteReferenceDetailBasicView(context)
