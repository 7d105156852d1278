/*
 * Shows a bottom sheet listing the actions for one inventory advert and reports the choice over
 * the Rx bus. getInstance reduces the product to two arguments: its list position, and whether a
 * competitor suggests an aligned price. onCreateView rebuilds the option rows from those
 * arguments, so the sheet keeps no product reference. Each row posts an
 * InventoryBottomSheetClickEvent carrying its label and that position.
 */
package com.belnolin.buyerapp.feature.sales.inventory.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.sales.inventory.view.event.InventoryBottomSheetClickEvent
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The options of an advert of the inventory: see the product, edit, remove, and align on the best
 * price when a competitor suggests one. A choice posts an InventoryBottomSheetClickEvent with the
 * option's label and the advert's position.
 */
class InventoryBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws if the sheet was created without getInstance, since only
        // getInstance sets the bundle.
        val position = requireArguments().getInt(ARG_POSITION)
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_loose)
        val options = mutableListOf(
            getString(R.string.inventory_option_product_details),
            getString(R.string.inventory_option_edit),
            getString(R.string.inventory_option_remove)
        )
        // The fourth option exists only when getInstance stored true, that is, when the product's
        // bestCompetitor had a non-null suggestedAlignedPrice.
        if (requireArguments().getBoolean(ARG_CAN_ALIGN)) options.add(getString(R.string.inventory_option_align_price))
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            options.forEach { option ->
                addView(TextView(context).apply {
                    text = option
                    setPadding(padding, padding, padding, padding)
                    TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Subhead)
                    // The event names the choice by its label text itself, not by an index, and
                    // every row posts the same position.
                    setOnClickListener { PMRxBusHelper.postEvent(InventoryBottomSheetClickEvent(option, position)) }
                })
            }
        }
    }

    companion object {
        const val TAG = "InventoryBottomSheetDialogFragment"
        private const val ARG_POSITION = "INVENTORY_POSITION"
        private const val ARG_CAN_ALIGN = "INVENTORY_CAN_ALIGN"

        fun getFragmentTag() = TAG

        fun getInstance(product: PMProduct, position: Int) = InventoryBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_POSITION, position)
                putBoolean(ARG_CAN_ALIGN, product.bestCompetitor?.suggestedAlignedPrice != null)
            }
        }
    }
}
