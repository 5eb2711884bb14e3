package com.velbevan.ktx.viewbinding.nonreflection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/** Inflates the binding's layout into this view group and attaches it. */
fun <VB : ViewBinding> ViewGroup.inflate(inflate: (LayoutInflater, ViewGroup, Boolean) -> VB): VB {
    return inflate(LayoutInflater.from(context), this, true)
}

/** The fragment's binding of its current view, made by [bind] on first use after each view is created. */
fun <VB : ViewBinding> Fragment.binding(bind: (View) -> VB): ReadOnlyProperty<Fragment, VB> {
    var binding: VB? = null
    return ReadOnlyProperty { fragment, _ ->
        binding?.takeIf { it.root === fragment.requireView() } ?: bind(fragment.requireView()).also { binding = it }
    }
}
