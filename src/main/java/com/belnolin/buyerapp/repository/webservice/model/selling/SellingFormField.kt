/*
 * Holds one selling-form field's definition and state: type, check rules, offered values and
 * units, chosen values and unit, help and name-key links to other fields.
 */
package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property into the Parcel, so any property added here must be
 * a type Parcelize can write.
 */
@Parcelize
data class SellingFormField(
    var key: String?,
    val nameKey: String?,
    var label: String?,
    var type: SellingFormFieldTypeEnum?,
    val checkRules: SellingFormFieldCheckRules?,
    var valuesList: MutableList<SellingFormFieldValue>?,
    val unitsList: MutableList<SellingFormFieldUnit>?,
    val masterValueKeyByNameKeys: HashMap<String, String>?,
    val longValueList: Boolean?,
    val slaveNameKeys: MutableList<String>?,
    var values: MutableList<String>?,
    var unit: SellingFormFieldUnit?,
    val fieldHelp: SellingFormFieldHelp?
) : Parcelable
