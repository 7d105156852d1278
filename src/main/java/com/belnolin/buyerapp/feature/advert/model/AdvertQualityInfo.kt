package com.belnolin.buyerapp.feature.advert.model

import android.os.Parcelable
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.repository.webservice.model.advert.Advert
import kotlinx.parcelize.Parcelize

/**
 * The state of an advert ("NEW", "USED", "REFURBISHED") and its quality, as the help pages and
 * the tracking take them.
 */
@Parcelize
class AdvertQualityInfo(val productState: String?, val quality: PMAdvertQualityEnum?) : Parcelable {

    companion object {
        /**
         * A refurbished advert reads "REFURBISHED"; any other reads its own type.
         */
        fun fromAdvert(advert: Advert): AdvertQualityInfo =
            AdvertQualityInfo(if (advert.refurbished) "REFURBISHED" else advert.type, advert.quality)
    }
}
