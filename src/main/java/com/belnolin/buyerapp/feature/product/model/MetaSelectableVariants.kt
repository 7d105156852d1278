package com.belnolin.buyerapp.feature.product.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The variants the variant selection offers.
 */
@Parcelize
class MetaSelectableVariants(val variants: List<MetaVariant>) : Parcelable
