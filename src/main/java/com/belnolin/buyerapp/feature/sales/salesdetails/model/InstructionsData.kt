package com.belnolin.buyerapp.feature.sales.salesdetails.model

import androidx.annotation.StringRes

/**
 * A step of the shipping instructions: its title and description, the drop-off address (dropOffId,
 * set on the step that leads to a drop-off point), a link, and its state.
 */
class InstructionsData(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    val dropOffId: String? = null,
    @StringRes val infoRes: Int? = null
) {
    var isValidated: Boolean = false
    var isCurrent: Boolean = false
}
