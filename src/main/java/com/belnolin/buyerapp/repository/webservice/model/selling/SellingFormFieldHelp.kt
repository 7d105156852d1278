/*
 * Holds an optional help title and body for a selling form field, as a Parcelable.
 */
package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SellingFormFieldHelp (
    val title: String?,
    val body: String?
) : Parcelable
