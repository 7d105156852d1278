package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingFormRequestParameters, the body of an advert form sent: the product or
 * advert it is for, the form's alias, the values entered for each field key and the photos.
 */
@Parcelize
data class SellingFormRequestParameters(
    var productId: Long? = null,
    var advertId: Long? = null,
    var formAlias: String? = null,
    var values: MutableList<SellingFormRequestValue> = mutableListOf(),
    var photos: List<SellingFormPhoto>? = null
) : Parcelable {

    fun getValuesByKey(key: String?): SellingFormRequestValue? = values.firstOrNull { it.key == key }

    /** Sets the field's single value; a null value sets no value. */
    fun putValue(key: String?, value: String?) = putValues(key, value?.let { listOf(it) })

    fun putValues(key: String?, newValues: List<String>?) = putValuesWithUnit(key, newValues, getValuesByKey(key)?.unit)

    fun putValuesWithUnit(key: String?, newValues: List<String>?, unit: SellingFormFieldUnit?) {
        if (key == null) return
        deleteValue(key)
        values.add(SellingFormRequestValue(key, newValues?.toMutableList(), unit))
    }

    fun deleteValue(key: String?) {
        values.removeAll { it.key == key }
    }
}

/** The values entered for one field of the form, with their unit if the field has units. */
@Parcelize
data class SellingFormRequestValue(
    var key: String? = null,
    var values: MutableList<String>? = null,
    var unit: SellingFormFieldUnit? = null
) : Parcelable {

    /** The first value */
    val value: String?
        get() = values?.firstOrNull()
}
