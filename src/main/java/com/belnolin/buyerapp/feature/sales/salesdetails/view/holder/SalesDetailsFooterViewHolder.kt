/*
 * Fills the footer row of the sales details list from a pair of an optional sale id and an
 * optional date, and lets the user copy either value. bind shows the id column, the date column or
 * both, and rewires layout constraints so a lone column reaches the parent edge while two columns
 * split at the divider. Tapping the label or the value of a column posts a
 * SalesDetailsCopyClickEvent through PMRxBusHelper with the text currently displayed, so whatever
 * bind last wrote is what gets copied.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.holder

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSalesDetailsFooterBinding
import com.belnolin.buyerapp.extension.setAccessibilityTextRes
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsCopyClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import java.text.SimpleDateFormat
import java.util.Locale

class SalesDetailsFooterViewHolder(private val binding: ItemSalesDetailsFooterBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Last pair given to bind: first is the sale id, second the date in milliseconds. Only bind
     * sets it, and the click handlers read the views rather than this field.
     */
    lateinit var data: Pair<Long?, Long?>

    /**
     * Listeners are attached once per holder. The handlers read the view text at tap time, so a
     * recycled holder copies the values of the item it currently shows.
     */
    init {
        binding.saleIdLabelText.setOnClickListener { onSaleIdButtonClick(it) }
        binding.fifthCardValueTextView.setOnClickListener { onSaleIdTextClick(it) }
        binding.sixthCardMaterialButton.setOnClickListener { onDateButtonClick(it) }
        binding.sixthCardValueTextView.setOnClickListener { onDateTextClick(it) }
        binding.saleIdLabelText.setAccessibilityTextRes(R.string.sales_details_dialog_copy_id_description)
    }

    /**
     * The label and the value text of the id column post the same event name with the same
     * displayed id. The two date handlers below do the same for the date column.
     */
    private fun onSaleIdButtonClick(view: View) {
        PMRxBusHelper.postEvent(
            SalesDetailsCopyClickEvent(
                eventName = "SALES_DETAILS_ID_CLIP",
                copyString = binding.fifthCardValueTextView.text.toString()
            )
        )
    }

    private fun onSaleIdTextClick(view: View) {
        PMRxBusHelper.postEvent(
            SalesDetailsCopyClickEvent(
                eventName = "SALES_DETAILS_ID_CLIP",
                copyString = binding.fifthCardValueTextView.text.toString()
            )
        )
    }

    private fun onDateButtonClick(view: View) {
        PMRxBusHelper.postEvent(
            SalesDetailsCopyClickEvent(
                eventName = "SALES_DETAILS_DATE_CLIP",
                copyString = binding.sixthCardValueTextView.text.toString()
            )
        )
    }

    private fun onDateTextClick(view: View) {
        PMRxBusHelper.postEvent(
            SalesDetailsCopyClickEvent(
                eventName = "SALES_DETAILS_DATE_CLIP",
                copyString = binding.sixthCardValueTextView.text.toString()
            )
        )
    }

    /**
     * Both date views are made visible first because bind may have hidden them for an earlier
     * item. SimpleDateFormat takes the Long as milliseconds since the epoch and formats it in the
     * default locale and time zone as day/month/four-digit year, a dash, the 24-hour hour, a
     * literal h and the minutes.
     */
    private fun setDateText(date: Long?) {
        binding.sixthCardMaterialButton.visibility = View.VISIBLE
        binding.sixthCardValueTextView.visibility = View.VISIBLE
        binding.sixthCardValueTextView.text =
            SimpleDateFormat("dd/MM/yyyy - HH'h'mm", Locale.getDefault()).format(date)
    }

    /**
     * Both id views are revealed again for the same reason, and the id is written as its decimal
     * string.
     */
    private fun setSaleIdText(id: Long?) {
        binding.saleIdLabelText.visibility = View.VISIBLE
        binding.fifthCardValueTextView.visibility = View.VISIBLE
        binding.fifthCardValueTextView.text = id.toString()
    }

    fun bind(data: Pair<Long?, Long?>) {
        this.data = data

        // With both values present, each column is shown with its inner edges tied to the divider.
        // fifthCardView is shown only in this case.
        if (data.first != null && data.second != null) {
            setSaleIdText(data.first)
            setDateText(data.second)

            // Sale id column ends before the shared anchor, date column starts after it
            ConstraintSet().apply {
                // clone copies the root layout's current constraints, so applyTo changes only the
                // listed edges. The other branches tie these same edges to the parent, so
                // whichever branch runs sets the edges of every column it shows.
                clone(binding.root)
                connect(
                    R.id.sale_id_label_text,
                    ConstraintSet.END,
                    R.id.divider,
                    ConstraintSet.START
                )
                connect(
                    R.id.fifth_card_value_text_view,
                    ConstraintSet.END,
                    R.id.divider,
                    ConstraintSet.START
                )
                connect(
                    R.id.sixth_card_material_button,
                    ConstraintSet.START,
                    R.id.divider,
                    ConstraintSet.END
                )
                connect(
                    R.id.sixth_card_value_text_view,
                    ConstraintSet.START,
                    R.id.divider,
                    ConstraintSet.END
                )
            }.applyTo(binding.root)
            binding.fifthCardView.visibility = View.VISIBLE
        } else if (data.second == null) {
            setSaleIdText(data.first)

            ConstraintSet().apply {
                clone(binding.root)
                connect(
                    R.id.sale_id_label_text,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                connect(
                    R.id.fifth_card_value_text_view,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
            }.applyTo(binding.root)
            binding.sixthCardMaterialButton.visibility = View.GONE
            binding.sixthCardValueTextView.visibility = View.GONE
            binding.fifthCardView.visibility = View.GONE

        } else {
            setDateText(data.second)

            ConstraintSet().apply {
                clone(binding.root)
                connect(
                    R.id.sixth_card_material_button,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
                connect(
                    R.id.sixth_card_value_text_view,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
            }.applyTo(binding.root)
            binding.saleIdLabelText.visibility = View.GONE
            binding.fifthCardValueTextView.visibility = View.GONE
            binding.fifthCardView.visibility = View.GONE
        }
    }
}
