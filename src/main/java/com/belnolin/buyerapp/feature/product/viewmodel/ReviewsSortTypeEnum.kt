/*
 * Lists the review sort options. Each option pairs a display string resource id with a string
 * code, and MOST_USEFUL is the view model's default.
 */
package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.R

enum class ReviewsSortTypeEnum(val labelId: Int, val value: String) {
    MOST_USEFUL(R.string.pbapp_avis_product_triplusutil,"FEEDBACK_USEFUL"),
    BEST_RATINGS(R.string.pbapp_avis_product_mieuxnoteplus, "NOTE_DESC"),
    WORST_RATINGS(R.string.pbapp_avis_product_mieuxnotemoins, "NOTE_ASC"),
    MORE_RECENT(R.string.pbapp_avis_product_recent,"FO_MODIFICATION_DATE_DESC")

}
