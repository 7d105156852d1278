/*
 * Keeps a fragment's current binding. findViewInBinding stores it with a name and returns its
 * root, requireBinding runs a block on it or throws naming that view when it is absent, and clear
 * drops it.
 */
package com.belnolin.buyerapp.common.helper

import android.view.View
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.common.interfaces.ViewBindingInterface

/**
 * Wrapper to handle ViewBinding lifecycle
 */
class ViewBindingHelper<T : ViewBinding> : ViewBindingInterface<T> {

    var binding: T? = null
    private lateinit var name: String

    override fun findViewInBinding(
        binding: T,
        viewName: String,
        actions: (T.() -> Unit)?
    ): View {
        // Set and save current binding and viewName
        this.binding = binding
        this.name = viewName
        // Run actions
        actions?.let { binding.it() }
        // Return root view
        return binding.root
    }

    /**
     * Calling this before any findViewInBinding fails on the uninitialized lateinit name instead
     * of producing this message.
     */
    fun requireBinding(actions: (T.() -> Unit)?): T {
        return binding?.also {
            actions?.let { block -> it.block() }
        } ?: throw IllegalStateException("Accessing binding outside of Fragment lifecycle: $name")
    }

    fun clear() {
        binding = null
    }
}
