/*
 * Drives a single MaterialButton row. bind copies the IconButtonData's label, icon and enabled
 * flag onto the button and keeps the data. The click listener, set once in init, reads that data
 * at click time to choose which event to post on the Rx bus, so it follows whatever was bound
 * last.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.feature.sales.salesdetails.model.IconButtonData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.IconButtonEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.DropOffButtonClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.ProceedButtonClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.google.android.material.button.MaterialButton

/**
 * A button row of the sale details: proceed with the shipping, or find a drop point.
 */
class SalesDetailsIconButtonViewHolder(private val button: MaterialButton) : RecyclerView.ViewHolder(button) {

    /**
     * This is null until the first bind, so a click before then posts nothing; any other action
     * also posts nothing.
     */
    private var data: IconButtonData? = null

    init {
        button.setOnClickListener {
            when (data?.action) {
                IconButtonEnum.PROCEED_BUTTON -> PMRxBusHelper.postEvent(ProceedButtonClickEvent())
                // This row passes no URL, so handlers receive null as dropOffUrl when the event
                // comes from here.
                IconButtonEnum.DROP_POINT -> PMRxBusHelper.postEvent(DropOffButtonClickEvent(null))
                else -> Unit
            }
        }
    }

    fun bind(data: IconButtonData) {
        this.data = data
        button.setText(data.labelRes)
        button.setIconResource(data.iconRes)
        button.isEnabled = data.isEnabled
    }
}
