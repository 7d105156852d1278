/*
 * Fills the confirmation header of the sales details: a title with the buyer login, an
 * expected-items line and the drop-off date or a no-date message, on a fixed green background with
 * a check icon. bind stores the data in headerData and then calls updateViews, which reads only
 * that field, so updateViews needs a prior bind.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSalesDetailsHeaderBinding
import com.belnolin.buyerapp.extension.prependDrawable
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsHeaderData
import java.text.SimpleDateFormat
import java.util.Locale

class SalesDetailsConfirmationHeaderViewHolder(private val binding: ItemSalesDetailsHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Public and lateinit, so reading it before the first bind throws.
     */
    lateinit var headerData: SalesDetailsHeaderData

    fun bind(data: SalesDetailsHeaderData) {
        headerData = data
        updateViews()
    }

    private fun updateViews() {
        binding.totalText.apply {
            // Text color
            setTextColor(ContextCompat.getColor(context, R.color.pm_text_primary_inverted))

            // Text content
            val buyerLogin = headerData.buyerLogin
            // The buyer's login is inserted as the format argument of the title string.
            text = resources.getString(R.string.sales_details_product_list_title_total, buyerLogin)
        }

        // Background color
        binding.backgroundView.setBackgroundTintRes(R.color.pm_green_confirmation)

        // Status icon
        binding.statusIcon.setImageResource(R.drawable.ic_check_v3)

        // Common padding for counter/date texts
        val paddingDp = itemView.resources.getDimensionPixelSize(R.dimen.spacing_micro)

        // Counter text (expected items)
        binding.countText.apply {
            val count = headerData.itemCount
            // The count only chooses the plural form; no format arguments are passed.
            text = resources.getQuantityString(R.plurals.sales_details_header_expected_items, count)
            setTextColor(ContextCompat.getColor(context, R.color.pm_grey_FDFDFD))
            // Keeps the other paddings and sets only the bottom one to spacing_micro.
            setPadding(paddingStart, paddingTop, paddingEnd, paddingDp)
        }

        // Date text (dropoff/booking date)
        binding.dateText.apply {
            // A null stateDate gives the no-drop-off text. Otherwise the date shows the weekday
            // name, a two-digit day, the full month name and the 24-hour time with a literal h
            // between hours and minutes, in the device locale.
            val bookingDate = headerData.stateDate?.let {
                val formattedDate = SimpleDateFormat("cccc dd MMMM HH'h'mm", Locale.getDefault()).format(it)
                resources.getString(R.string.sales_details_product_list_dropoff_date, formattedDate)
            } ?: resources.getString(R.string.sales_details_product_list_no_dropoff_date)

            text = bookingDate
            // The calendar icon goes before the text, with spacing_micro passed for both spacing
            // arguments.
            prependDrawable(R.drawable.ic_calendar, paddingDp, paddingDp)
            // Forced visible on every bind.
            visibility = View.VISIBLE
            setTextColor(ContextCompat.getColor(context, R.color.pm_text_primary_inverted))
        }
    }

}
