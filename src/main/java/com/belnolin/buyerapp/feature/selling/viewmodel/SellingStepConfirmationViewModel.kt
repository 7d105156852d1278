package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo

/**
 * The sheet confirming that an advert is on sale ([advertInfo]), from one of the selling funnels
 * ([funnelType], as tracked).
 */
data class SellingStepConfirmationViewModel(
    val advertInfo: SellingAdvertInfo?,
    val funnelType: String
) {
    val productType: String?
        get() = advertInfo?.productType

    /**
     * An advert put on sale from a product page was started outside the sell tab, so the sales
     * management opens on that tab ("fiche_produit" is the product page funnel, GTMHelper).
     */
    val salesManagementTarget: Boolean
        get() = funnelType == "fiche_produit"
}
