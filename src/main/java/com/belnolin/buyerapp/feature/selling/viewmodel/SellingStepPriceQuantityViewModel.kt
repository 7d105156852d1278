/*
 * Holds the state of the price-and-quantity step for one advert quality, checks the entered values
 * and fetches a price suggestion for that quality. Suggestions live in a list handed in by the
 * caller, with each entry paired to a quality. suggestion reads the entry for advertQuality, and
 * fetchSuggestedPrices writes it through the repository while reporting call states on a flow. The
 * has* checks and canFetchSuggestion read that same entry, so their answers change once a fetch
 * completes.
 */
package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.repository.model.SellingStepPriceQuantityRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAdvertQualityEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingPriceSuggestion
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class SellingStepPriceQuantityViewModel(
    private val _suggestedPricesList: MutableList<Pair<SellingPriceSuggestion, SellingAdvertQualityEnum>>,
    private val advertQuality: SellingAdvertQualityEnum?,
    isLocked: Boolean,
    canEdit: Boolean,
    private val repository: SellingStepPriceQuantityRepository = SellingStepPriceQuantityRepository()
) : BaseViewModel() {

    /**
     * Editing is allowed only when the step is unlocked and canEdit is true, and this is fixed at
     * construction.
     */
    private val isEditable = !isLocked && canEdit

    /**
     * Only the first pair for advertQuality is removed, so any later duplicates stay. A null
     * suggestion or quality just removes, and SUCCESS is still sent.
     */
    private fun SendChannel<PMWsCallStateEnum>.updateSuggestion(suggestion: SellingPriceSuggestion?) {
        // Remove any existing suggestion for this quality option
        _suggestedPricesList.firstOrNull { it.second == advertQuality }?.let {
            _suggestedPricesList.remove(it)
        }

        // If we have a new suggestion, add it to the list
        if (suggestion != null && advertQuality != null) {
            _suggestedPricesList.add(Pair(suggestion, advertQuality))
        }
        trySend(PMWsCallStateEnum.SUCCESS)
    }

    fun isValidPrice(price: Double?): Boolean {
        // Null counts as 0.0 and fails. Both bounds are inclusive: 0.9 and 999999.0 pass, 0.89
        // fails.
        return (price ?: 0.0) in 0.9 .. 999999.00
    }

    fun isValidQuantity(quantity: Int?): Boolean {
        // until excludes 1000, so valid quantities are 1 to 999, and null becomes 0 and fails.
        return (quantity ?: 0) in 1 until 1000
    }

    fun fetchSuggestedPrices(quantity: Long?): Flow<PMWsCallStateEnum> = channelFlow {
        // A missing quantity or quality ends the flow with an error before any repository call.
        if (quantity == null || advertQuality == null) {
            sendError(channel, null)
            return@channelFlow
        }

        // Up to two attempts
        var retries = 2
        var response: ResponseWrapper<SellingPriceSuggestion?>
        do {
            response = repository.getSuggestedPrices(quantity, advertQuality)
            // A SUCCESS state with a null body still counts as a failed attempt.
            if (response.state == PMWsCallStateEnum.SUCCESS && response.body != null) {
                channel.updateSuggestion(response.body)
                return@channelFlow // Stop retrying
            }
        } while ((--retries) > 0)

        // If we failed to fetch suggestions after retries, store an empty suggestion and report the failure
        _suggestedPricesList.add(Pair(SellingPriceSuggestion(0.0, 0.0), advertQuality))
        // The zero-valued pair is stored before this error, so suggestion becomes non-null,
        // canFetchSuggestion returns false afterwards, and the has* checks return false.
        sendError(channel, response)
    }

    fun canFetchSuggestion(quantity: Long?): Boolean {
        // True only while no entry exists for advertQuality, so any stored suggestion, including
        // the zero one left by a failed fetch, blocks further fetches.
        return quantity != null && this.suggestion == null
    }

    fun sanitizeQuantity(quantity: Int?): Int {
        // Unlike isValidQuantity, there is no upper bound here: 1500 stays 1500.
        return if (quantity == null || quantity <= 0) {
            1 // Default to at least 1 if quantity is null or invalid
        } else {
            quantity
        }
    }

    val advertQualityValue: SellingAdvertQualityEnum?
        get() = advertQuality

    val suggestion: SellingPriceSuggestion?
        get() = _suggestedPricesList.firstOrNull { it.second == advertQuality }?.first

    val isEditableFlag: Boolean
        get() = isEditable

    fun hasHighestPrice(): Boolean = (suggestion?.highestPrice ?: 0.0) > 0.0
    fun hasLowestPrice(): Boolean = (suggestion?.lowestPrice ?: 0.0) > 0.0
    /**
     * Both bounds must be above zero and different, so lowest 10.0 with highest 10.0 gives false.
     */
    fun hasPriceRange(): Boolean = hasLowestPrice()
            && hasHighestPrice()
            && suggestion?.lowestPrice != suggestion?.highestPrice

    /**
     * Returns the constructor's list itself, so changes made through it are shared both ways.
     */
    val suggestions: MutableList<Pair<SellingPriceSuggestion, SellingAdvertQualityEnum>>
        get() = _suggestedPricesList
}
