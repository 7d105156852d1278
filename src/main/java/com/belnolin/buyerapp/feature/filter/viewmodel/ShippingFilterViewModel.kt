package com.belnolin.buyerapp.feature.filter.viewmodel

import android.os.Parcelable
import com.belnolin.buyerapp.feature.filter.model.FilterValueItem
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.webservice.model.search.ShippingValue

/**
 * The delivery filter: "all" first, then the shipping methods of the search ([values]); the one
 * labelled [selectedValue] (the label the filters screen hands in; "all" when none is) is checked. [location] is the address filter the
 * user can switch to: a last row named after it, showing its address when one is chosen, else [addressLabel].
 */
class ShippingFilterViewModel(
    private val firstValueLabel: String,
    val location: LocationAddress?,
    private val values: List<Parcelable>?,
    private val selectedValue: String?,
    private val addressLabel: String
) {
    fun getValues(): List<FilterValueItem> =
        listOf(FilterValueItem(firstValueLabel, null, selectedValue == null)) +
            values.orEmpty().filterIsInstance<ShippingValue>().map {
                FilterValueItem(it.label, it.name, it.label == selectedValue)
            } +
            FilterValueItem(location?.label ?: addressLabel, null, location != null, selectedValue = location?.buildAddress().orEmpty())
}
