/*
 * Base holder for form rows. bind stores the row's view model and then lets the subclass lock or
 * unlock itself for the loading state. sendTagEvent posts the view model's validator on the shared
 * bus. It needs bind to have run first, or the lateinit read throws.
 */
package com.belnolin.buyerapp.dynamicform.view.holder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.dynamicform.view.event.PMFormTagEvent
import com.belnolin.buyerapp.dynamicform.viewmodel.ItemFormViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper

abstract class FormFieldViewHolder(binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root) {

    lateinit var itemFormViewModel: ItemFormViewModel

    open fun bind(itemFormViewModel: ItemFormViewModel, loading: Boolean) {
        this.itemFormViewModel = itemFormViewModel
        lockField(loading)
    }

    /**
     * By default this does nothing; subclasses that show errors override it.
     */
    protected open fun setError(error: CharSequence?) {}

    internal abstract fun lockField(loading: Boolean)

    protected fun sendTagEvent() {
        PMRxBusHelper.postEvent(PMFormTagEvent(itemFormViewModel.validator))
    }
}
