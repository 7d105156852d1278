/*
 * Renders up to three offer cards (new, used, refurbished) and turns taps on them into bus events.
 * bind stores the data in filtersData for the click handlers to read later. It then fills or hides
 * each card through bindSalesLayout, and only after that recomputes the cards' gone margins,
 * because those margins depend on which cards ended up hidden. Tapping the card of the currently
 * selected type posts a clear event, and tapping any other card posts a click event for that
 * card's type.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.view.View
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemMoreOffersBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsMoreOffersBinding
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum
import com.belnolin.buyerapp.feature.product.model.MoreOffersFiltersData
import com.belnolin.buyerapp.feature.product.view.event.MoreOffersClearEvent
import com.belnolin.buyerapp.feature.product.view.event.MoreOffersClickEvent
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class MoreOffersFiltersViewHolder(
    private val binding: ItemProductDetailsMoreOffersBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first bind, and until then every click handler posts nothing.
     */
    private var filtersData: MoreOffersFiltersData? = null

    init {
        binding.firstOffer.root.setOnClickListener(::onNewClick)
        binding.secondOffer.root.setOnClickListener(::onUsedClick)
        binding.thirdOffer.root.setOnClickListener(::onRefurbishedClick)
    }

    private fun onNewClick(view: View) {
        // A tap on the type that is already selected posts MoreOffersClearEvent, so the filter
        // toggles off; the used and refurbished handlers below follow the same rule for their own
        // type.
        filtersData?.let { data ->
            val event = if (data.selectedAdvertType == PMAdvertTypeEnum.NEW)
                MoreOffersClearEvent() else MoreOffersClickEvent(PMAdvertTypeEnum.NEW, data.isFromMoreOffersDetails)

            PMRxBusHelper.postEvent(event)
        }
    }

    private fun onUsedClick(view: View) {
        filtersData?.let { data ->
            val event = if (data.selectedAdvertType == PMAdvertTypeEnum.USED)
                MoreOffersClearEvent() else MoreOffersClickEvent(PMAdvertTypeEnum.USED, data.isFromMoreOffersDetails)

            PMRxBusHelper.postEvent(event)
        }
    }

    private fun onRefurbishedClick(view: View) {
        filtersData?.let { data ->
            val event = if (data.selectedAdvertType == PMAdvertTypeEnum.REFURBISHED)
                MoreOffersClearEvent() else MoreOffersClickEvent(PMAdvertTypeEnum.REFURBISHED, data.isFromMoreOffersDetails)

            PMRxBusHelper.postEvent(event)
        }
    }

    // The spacing between the new and refurbished cards only applies while the used card is hidden
    private fun updateCardMargins() = with(itemView) {
        val condensedMargin = resources.getDimensionPixelSize(R.dimen.spacing_s)
        (binding.firstOffer.root.layoutParams as ConstraintLayout.LayoutParams).apply {
            // ConstraintLayout applies goneEndMargin only when the view this card's end is
            // constrained to is gone. It is spacing_s only when the used card is hidden and the
            // refurbished card is shown: new and refurbished visible gives spacing_s, all three
            // visible gives 0, and new alone gives 0.
            goneEndMargin = if (binding.secondOffer.root.isGone) {
                if (binding.thirdOffer.root.isGone) 0 else condensedMargin
            } else 0
        }
        (binding.thirdOffer.root.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Mirrors the rule above: the refurbished card gets a spacing_s start gap only when
            // the used card is hidden and the new card is shown.
            goneStartMargin = if (binding.secondOffer.root.isGone) {
                if (binding.firstOffer.root.isGone) 0 else condensedMargin
            } else 0
        }
    }

    private fun bindSalesLayout(
        data: MoreOffersFiltersData,
        advertType: PMAdvertTypeEnum,
        @ColorRes tintRes: Int,
        binding: ItemMoreOffersBinding,
    ) = with(binding) {
        // Takes the first advert of this type with a positive count and a non-null price, treating
        // a null count as 0; if none exists, the final else hides the whole card.
        val advert = data.moreSellersAdverts.find { it.advertType == advertType && (it.count ?: 0) > 0 && it.price != null }
        if (advert != null) {
            priceText.text = itemView.context.getString(R.string.price_from, NumberUtils.formatPrice(advert.price, true))

            val color = ContextCompat.getColor(root.context, tintRes)
            countText.setTextColor(color)
            priceText.setTextColor(color)

            // Counts adverts of every type whose count is positive, whatever their price.
            val advertsCount = data.moreSellersAdverts.count { (it.count ?: 0) > 0 }
            // With more than one such advert, the card shows the bare count plus the type label.
            // With just one, it shows a pluralised phrase and hides the label; for example, a
            // single USED advert with count 3 gives the used_offer plural for 3.
            if (advertsCount > 1) {
                countText.text = advert.count.toString()
                labelText.text = advertType.value
                labelText.setTextColor(color)
                labelText.isVisible = true
                hintView.isGone = true
            } else {
                // Any type other than NEW or USED falls through to the refurbished plural.
                countText.text = itemView.resources.getQuantityString(
                    when (advert.advertType) {
                        PMAdvertTypeEnum.NEW -> R.plurals.new_offer
                        PMAdvertTypeEnum.USED -> R.plurals.used_offer
                        else -> R.plurals.refurbished_offer
                    },
                    advert.count ?: 0,
                    advert.count ?: 0
                )
                labelText.isGone = true
                hintView.isVisible = !data.isFromMoreOffersDetails
            }

            // The selection highlight is drawn only on the more-offers details screen; elsewhere
            // the card is always left unactivated.
            if (data.isFromMoreOffersDetails) {
                if (data.selectedAdvertType == advertType) {
                    selectedMark.isVisible = true
                    root.isActivated = true
                } else {
                    selectedMark.isGone = true
                    root.isActivated = false
                }
            } else {
                root.isActivated = false
            }

            // Set explicitly because a recycled holder may have hidden this card in an earlier
            // bind.
            root.isVisible = true
        } else root.isGone = true
    }

    fun bind(data: MoreOffersFiltersData) {
        filtersData = data
        binding.moreOffersText.isVisible = !data.isFromMoreOffersDetails
        val advertsCount = data.moreSellersAdverts.count { (it.count ?: 0) > 0 }
        // On the details screen, when at most one advert has a positive count, all three cards are
        // hidden instead of bound.
        if (data.isFromMoreOffersDetails && advertsCount <= 1) {
            binding.firstOffer.root.isGone = true
            binding.secondOffer.root.isGone = true
            binding.thirdOffer.root.isGone = true
        } else {
            bindSalesLayout(data, PMAdvertTypeEnum.NEW, R.color.brand_600, binding.firstOffer)
            bindSalesLayout(data, PMAdvertTypeEnum.USED, R.color.gray_700, binding.secondOffer)
            bindSalesLayout(data, PMAdvertTypeEnum.REFURBISHED, R.color.gray_700, binding.thirdOffer)
        }
        // Runs last so the margins see the final visibility of all three cards.
        updateCardMargins()
    }
}
