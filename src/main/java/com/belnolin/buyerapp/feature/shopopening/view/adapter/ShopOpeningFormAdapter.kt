/*
 * Builds form rows through the shared form adapter, then restyles description rows for the shop
 * opening form with the floating color as background and white text. Every other row type is
 * returned exactly as the base adapter created it.
 */
package com.belnolin.buyerapp.feature.shopopening.view.adapter

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.dynamicform.model.FormFieldTypeEnum
import com.belnolin.buyerapp.dynamicform.view.adapter.FormAdapter
import com.belnolin.buyerapp.dynamicform.view.holder.FormDescriptionViewHolder
import com.belnolin.buyerapp.dynamicform.view.holder.FormFieldViewHolder
import com.belnolin.buyerapp.dynamicform.viewmodel.FormViewModel

class ShopOpeningFormAdapter(
    viewModel: FormViewModel,
    onFormFieldAction: ((action: Any?) -> Unit)?
) : FormAdapter(viewModel, onFormFieldAction) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormFieldViewHolder {
        val itemViewHolder = super.onCreateViewHolder(parent, viewType)
        // The view type is matched against the enum ordinal. The cast below throws
        // ClassCastException if a description view type ever yields a different holder class.
        if (viewType == FormFieldTypeEnum.DESCRIPTION.ordinal) {
            (itemViewHolder as FormDescriptionViewHolder).let { viewHolder ->
                viewHolder.binding.descriptionView.setBackgroundColor(
                    ContextCompat.getColor(
                        viewHolder.binding.descriptionView.context,
                        R.color.floating,
                    )
                )
                // Colors are resolved through the description view's own context. Because this
                // runs when the holder is created rather than when it is bound, each recycled
                // description holder keeps this styling.
                viewHolder.binding.descriptionView.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.binding.descriptionView.context,
                        android.R.color.white,
                    )
                )
            }
        }
        return itemViewHolder
    }
}
