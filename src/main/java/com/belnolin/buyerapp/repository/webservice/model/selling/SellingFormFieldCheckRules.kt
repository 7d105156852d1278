/*
 * Holds nullable validation limits for one selling form field, plus two optional dependency rules,
 * as a Parcelable value.
 */
package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SellingFormFieldCheckRules(
    val minValue: Double?,
    val maxValue: Double?,
    val maxLength: Int?,
    val mandatory: Boolean?,
    val maxNumOfValue: Int?,
    val mandatoryIfDependency: SellingFormFieldRulesIfDependency?,
    val authorizedIfDependency: SellingFormFieldRulesIfDependency?
) : Parcelable
