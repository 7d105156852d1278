package com.belnolin.buyerapp.common.fragment

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.common.helper.ViewBindingHelper
import com.belnolin.buyerapp.common.interfaces.ViewBindingInterface
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog

/**
 * Bottom sheet of the app that keeps its view binding: the managers, back handling, keyboard,
 * snackbar and notifications of [PMBottomSheetNoBindingFragment], plus the binding made in
 * onCreateView, released when the view is destroyed.
 */
abstract class PMBottomSheetFragment<T : ViewBinding> : PMBottomSheetNoBindingFragment(),
    ViewBindingInterface<T> {

    private val viewBindingHelper = ViewBindingHelper<T>()

    override fun findViewInBinding(binding: T, viewName: String, actions: (T.() -> Unit)?): View =
        viewBindingHelper.findViewInBinding(binding, viewName, actions)

    /**
     * Keeps the binding made in onCreateView under the given name and returns its root.
     */
    fun initBinding(binding: T, viewName: String): View = findViewInBinding(binding, viewName)

    /**
     * Runs the actions on the binding and returns it; throws outside initBinding..releaseBinding.
     */
    fun requireBinding(actions: (T.() -> Unit)? = null): T = viewBindingHelper.requireBinding(actions)

    /**
     * The binding, or null outside initBinding..releaseBinding.
     */
    open val binding: T?
        get() = viewBindingHelper.binding

    open fun releaseBinding() {
        viewBindingHelper.clear()
    }

    /**
     * A sheet answering true opens at the full screen height, expanded.
     */
    protected open fun isFullHeight(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isFullHeight()) {
            (dialog as? CustomBottomSheetDialog)?.apply {
                setHeightRatio(1f)
                setExpanded(true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseBinding()
    }
}
