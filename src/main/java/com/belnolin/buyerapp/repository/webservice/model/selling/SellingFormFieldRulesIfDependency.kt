/*
 * Holds nullable dependency rule parameters: two attribute name keys, a value, a minimum and
 * maximum kept as strings rather than numbers, and an empty flag.
 */
package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SellingFormFieldRulesIfDependency(
    val dependencyIfNotFilledAttributeNameKey: String?,
    val dependencyIfFilledAttributeNameKey: String?,
    val dependencyValue: String?,
    val dependencyMinValue: String?,
    val dependencyMaxValue: String?,
    val empty: Boolean?
) : Parcelable
