/*
 * Shows a sponsored seller header with the seller image, an optional label and a link view, and
 * posts an RAdShopClickEvent with the seller name when tapped. bind anchors the link either to the
 * bottom of rAdSellerInfo, when the label is hidden, or to the top of the label, when it is shown.
 * A shown label starts width-constrained, and a posted pass may then relax that constraint.
 */
package com.belnolin.buyerapp.feature.buysearch.view.holder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemRadHeadlineSellerBinding
import com.belnolin.buyerapp.feature.buysearch.model.RAdSeller
import com.belnolin.buyerapp.feature.buysearch.view.event.RAdShopClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class RAdHeadlineSellerViewHolder(
    private val binding: ItemRadHeadlineSellerBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        itemView.setOnClickListener {
            onSellerClick(this, it)
        }
    }

    /**
     * Holds the seller from the last bind, with null mapped to an empty string so the click check
     * can skip it.
     */
    private lateinit var sellerName: String

    private fun onSellerClick(holder: RAdHeadlineSellerViewHolder, source: View) {
        if (holder.sellerName.isNotEmpty()) {
            PMRxBusHelper.postEvent(RAdShopClickEvent(holder.sellerName))
        }
    }

    // Only constrain the label width when its text is ellipsized, otherwise let it wrap its content
    private fun updateLayoutForEllipsis(holder: RAdHeadlineSellerViewHolder) {
        val atLayoutParams = holder.binding.rAdSellerLabel.layoutParams as ConstraintLayout.LayoutParams
        // Only the first line's ellipsis count is checked. It is readable here because this runs
        // after the label has been laid out.
        if (holder.binding.rAdSellerLabel.layout.getEllipsisCount(0) > 0) {
            atLayoutParams.width = 0
            atLayoutParams.endToStart = R.id.rAdSellerLink
        } else {
            atLayoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            atLayoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET
        }
        holder.binding.rAdSellerLabel.layoutParams = atLayoutParams
        holder.binding.rAdSellerLabel.requestLayout()
    }

    fun bind(rAdSeller: RAdSeller) {
        sellerName = rAdSeller.seller ?: ""
        val label = rAdSeller.text

        // A missing or blank seller, or a blank label, hides the label with GONE. The link's top
        // constraint is cleared so it sits at the bottom of rAdSellerInfo instead.
        if (rAdSeller.seller.isNullOrBlank() || label.isNullOrBlank()) {
            val linkLayoutParams = binding.rAdSellerLink.layoutParams as ConstraintLayout.LayoutParams
            linkLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
            linkLayoutParams.bottomToBottom = R.id.rAdSellerInfo

            binding.rAdSellerLabel.visibility = View.GONE
        } else {
            binding.rAdSellerLabel.text = label

            val labelLayoutParams = binding.rAdSellerLabel.layoutParams as ConstraintLayout.LayoutParams
            // Width 0 makes the label fill up to the link's start, so long text is measured
            // against that limit before the posted check decides whether to keep the constraint.
            labelLayoutParams.width = 0
            labelLayoutParams.endToStart = R.id.rAdSellerLink

            // Posting defers the check until after the next layout pass, when the label's Layout
            // and its ellipsis count exist.
            binding.rAdSellerLabel.post {
                updateLayoutForEllipsis(this)
            }

            val linkLayoutParams = binding.rAdSellerLink.layoutParams as ConstraintLayout.LayoutParams
            linkLayoutParams.topToTop = R.id.rAdSellerLabel
            linkLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            binding.rAdSellerLabel.visibility = View.VISIBLE
        }

        Glide.with(itemView.context)
            .load(rAdSeller.image)
            .listener(CustomRequestListener(binding.rAdSellerImage, R.drawable.no_image))
            .into(binding.rAdSellerImage)
    }
}
