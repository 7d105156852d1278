package com.belnolin.buyerapp.feature.tfa.model

import android.os.Parcelable
import com.belnolin.buyerapp.repository.webservice.model.form.Field
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * What the two-factor setup needs to go on with the flow that asked for it (shop opening or
 * wallet). Each flow fills its own fields.
 */
@Parcelize
class TfaData(
    val case: TfaCaseEnum,
    val isUserPrefilled: Boolean? = null,
    val isCheckRequired: Boolean? = null,
    val fields: ArrayList<Field>? = null,
    val isEditMode: Boolean? = null,
    val requestKey: String? = null,
    val isAdvertFlow: Boolean? = null,
    val isNewShop: Boolean? = null,
    val categories: @RawValue ArrayList<*>? = null,
    val isPrivateSeller: Boolean? = null,
    val sellerName: String? = null,
    val isFromNse: Boolean? = null,
    val isFromFirstSale: Boolean? = null,
    val isFastSelling: Boolean? = null,
    val wallet: Wallet? = null
) : Parcelable
