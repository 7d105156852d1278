package com.belnolin.buyerapp.common.interfaces

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A screen that keeps its view binding: it stores the binding made in onCreateView, runs the
 * given actions on it and returns its root.
 */
interface ViewBindingInterface<T : ViewBinding> {
    fun findViewInBinding(binding: T, viewName: String, actions: (T.() -> Unit)? = null): View
}
