/*
 * Binds a single partner-seller row and posts a PartnerSellerClickEvent with the bound seller when
 * the row is tapped. bind loads the seller image and sets the name. It shows either the seller's
 * description with the cashback icon hidden, or a cashback sentence built from the type and value.
 * buildHighlightedText then colours and bolds that sentence's leading words.
 */
package com.belnolin.buyerapp.feature.buysearch.view.holder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemPartnerSellerBinding
import com.belnolin.buyerapp.feature.buysearch.view.event.PartnerSellerClickEvent
import com.belnolin.buyerapp.repository.webservice.model.custom.PartnerSeller
import com.belnolin.buyerapp.repository.webservice.model.product.CashbackType
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class PartnerSellerViewHolder(private val binding: ItemPartnerSellerBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until bind, so an early click posts nothing.
     */
    private var partnerSeller: PartnerSeller? = null

    init {
        itemView.setOnClickListener(this::onItemClicked)
    }

    /**
     * Handles click when item is clicked.
     */
    private fun onItemClicked(view: View) {
        partnerSeller?.let {
            PMRxBusHelper.postEvent(PartnerSellerClickEvent(it))
        }
    }

    /**
     * Highlights the leading cashback words of the text in bold and color.
     */
    private fun buildHighlightedText(rawString: String, isMultiCashback: Boolean, hideCashbackTerm: Boolean): SpannableString {
        val string = if (isMultiCashback) {
            // The one-time prefix adds leading words, which is why the multi cases count more
            // words.
            itemView.context.getString(R.string.partner_seller_one_time) + " " + rawString
        } else {
            rawString
        }

        val splitted = string.split(" ")
        val end = if (isMultiCashback) {
            if (hideCashbackTerm) {
                splitted[0].length + splitted[1].length +
                    splitted[2].length + splitted[3].length + splitted[4].length + 4
            } else {
                splitted[0].length + splitted[1].length + splitted[2].length + 2
            }
        } else {
            if (hideCashbackTerm) {
                splitted[0].length + splitted[1].length +
                    splitted[2].length + splitted[3].length + 3
            } else {
                splitted[0].length + splitted[1].length + 1
            }
        }

        SpannableString(string).apply {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps both spans from growing over text inserted at their
            // edges.
            setSpan(ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.partner_cashback)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return this
        }
    }

    /**
     * Binds item with PartnerSeller data.
     */
    fun bind(partnerSeller: PartnerSeller) {
        this.partnerSeller = partnerSeller
        val context = itemView.context

        // The request targets the same image view that is passed to CustomRequestListener.
        Glide
            .with(context)
            .load(partnerSeller.imageUrl)
            .listener(
                CustomRequestListener(
                    binding.orderPartnerMarketplaceImage
                )
            )
            .into(binding.orderPartnerMarketplaceImage)

        // A description takes precedence over any cashback and hides the cashback icon.
        if (partnerSeller.description != null) {
            binding.orderPartnerShopText.text = partnerSeller.description
            binding.orderPartnerImage.visibility = View.GONE
        } else {
            val cashbackType = partnerSeller.cashback?.type
            val cashbackRawValue = partnerSeller.cashback?.value

            // A missing cashback or value sets the text to null, while the cashback icon stays
            // visible.
            binding.orderPartnerShopText.text = cashbackRawValue?.toDouble()?.let { cashbackValue ->

                val formattedCashback = if (cashbackType == CashbackType.EUROS) {
                    NumberUtils.formatPrice(cashbackValue, true, false)
                } else {
                    context.getString(R.string.partner_seller_percent_cashback, NumberUtils.formatPrice(cashbackValue, false))
                }

                val cashbackText = if (partnerSeller.cashback?.hideCashbackTerm == true) {
                    context.resources.getString(R.string.partner_seller_name, formattedCashback, partnerSeller.name)
                } else {
                    // The plural quantity is the value truncated to Int, so 1.5 selects the
                    // quantity 1.
                    context.resources.getQuantityString(R.plurals.partner_seller_name2, cashbackValue.toInt(), formattedCashback, partnerSeller.name)
                }

                // Missing flags count as false.
                val isMultiCashback = partnerSeller.cashback?.multi ?: false
                val hideCashbackTerm = partnerSeller.cashback?.hideCashbackTerm ?: false

                buildHighlightedText(cashbackText, isMultiCashback, hideCashbackTerm)
            }

            binding.orderPartnerImage.visibility = View.VISIBLE
        }

        binding.orderPartnerShowmore.text = partnerSeller.name
    }
}
