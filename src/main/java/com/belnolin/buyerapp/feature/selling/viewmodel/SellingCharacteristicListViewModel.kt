package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.feature.selling.model.SellingSelectedAttribute
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAttribute
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAttributeValue

/**
 * The values of one characteristic of the advert ([attribute]), searchable; the value chosen
 * before is [selectedAttribute]. With no attribute, the optional characteristics to add ([optionalAttributes]).
 */
class SellingCharacteristicListViewModel(
    private val attribute: SellingAttribute?,
    val selectedAttribute: SellingSelectedAttribute?,
    val optionalAttributes: List<SellingAttribute>?
) {
    private var searchActive = false

    private var filteredItems: List<Any> = if (attribute == null) optionalAttributes.orEmpty() else attribute.values.orEmpty()

    fun getAttribute(): SellingAttribute? = attribute

    fun isSearchActive(): Boolean = searchActive

    fun setSearchActive(active: Boolean) {
        searchActive = active
    }

    /** Keeps the values whose label contains [query], whatever the case; an empty query keeps them all. */
    fun filter(query: String) {
        val values = attribute?.values.orEmpty()
        filteredItems = if (query.isEmpty()) values else values.filter { it.label.orEmpty().contains(query, ignoreCase = true) }
    }

    fun getFilteredItems(): List<Any> = filteredItems
}
