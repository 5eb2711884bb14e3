package com.selnotro.atwork.infrastructure.utils.extension

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A colour resource id to its colour. */
@ColorInt
fun @receiver:ColorRes Int.toColor(context: Context): Int = ContextCompat.getColor(context, this)

/** A colour to a drawable of that colour. */
fun @receiver:ColorInt Int.toColorDrawable(): Drawable = ColorDrawable(this)
