/*
 * ViewBinding helpers that avoid reflection: callers pass the generated inflate or bind function.
 * The fragment delegate binds lazily from the fragment's view and forgets the binding when that
 * view is destroyed. A later view then gets a fresh binding.
 */
package com.velbevan.ktx.viewbinding.nonreflection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Inflates the binding's layout into this view group and attaches it. */
fun <VB : ViewBinding> ViewGroup.inflate(inflate: (LayoutInflater, ViewGroup, Boolean) -> VB): VB {
    // attachToParent is true, so the inflated root is already added to this group.
    return inflate(LayoutInflater.from(context), this, true)
}

/** The fragment's view binding: bound on first use, dropped when the fragment's view is destroyed. */
fun <VB : ViewBinding> Fragment.binding(bind: (View) -> VB): ReadOnlyProperty<Fragment, VB> =
    object : ReadOnlyProperty<Fragment, VB> {
        private var binding: VB? = null

        // requireView throws if the property is read before onCreateView has returned a view or
        // after that view is destroyed.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): VB = binding ?: bind(thisRef.requireView()).also {
            binding = it
            thisRef.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    binding = null
                }
            })
        }
    }
