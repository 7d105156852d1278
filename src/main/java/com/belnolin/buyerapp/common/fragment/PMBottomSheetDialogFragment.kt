package com.belnolin.buyerapp.common.fragment

import android.view.View
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.common.helper.ViewBindingHelper
import com.belnolin.buyerapp.common.interfaces.ViewBindingInterface

/**
 * Material bottom sheet dialog of the app that keeps its view binding, from initBinding until
 * releaseBinding (called when the view is destroyed).
 */
abstract class PMBottomSheetDialogFragment<T : ViewBinding> :
    com.google.android.material.bottomsheet.BottomSheetDialogFragment(),
    ViewBindingInterface<T> {

    private val viewBindingHelper = ViewBindingHelper<T>()

    override fun findViewInBinding(binding: T, viewName: String, actions: (T.() -> Unit)?): View =
        viewBindingHelper.findViewInBinding(binding, viewName, actions)

    /**
     * Keeps the binding under the given name and returns its root.
     */
    fun initBinding(binding: T, viewName: String): View = findViewInBinding(binding, viewName)

    /**
     * Runs the actions on the binding and returns it; throws outside initBinding..releaseBinding.
     */
    fun requireBinding(actions: (T.() -> Unit)? = null): T = viewBindingHelper.requireBinding(actions)

    open val binding: T?
        get() = viewBindingHelper.binding

    open fun releaseBinding() {
        viewBindingHelper.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseBinding()
    }
}
