package com.belnolin.buyerapp.feature.sales.salesdetails.model

import androidx.annotation.StringRes

/**
 * A step of the shipping instructions: its title and description, an extra text and a link, and
 * its state. dropOffId is set on the step that leads to a drop-off point.
 */
class InstructionsData(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    val infoText: String? = null,
    @StringRes val infoRes: Int? = null
) {
    var isValidated: Boolean = false
    var isCurrent: Boolean = false
    var dropOffId: String? = null
}
