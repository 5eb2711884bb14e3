package com.velbevan.ktx.viewbinding.nonreflection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** Inflates the binding's layout into this view group and attaches it. */
fun <VB : ViewBinding> ViewGroup.inflate(inflate: (LayoutInflater, ViewGroup, Boolean) -> VB): VB {
    return inflate(LayoutInflater.from(context), this, true)
}
