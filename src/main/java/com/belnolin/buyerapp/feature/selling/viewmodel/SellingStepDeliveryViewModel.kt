package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.feature.selling.model.SellingShippingEnum

/**
 * The delivery step of the advert form. Shipping alone needs nothing more; hand delivery needs a
 * phone number and the zip code of the meeting place.
 */
class SellingStepDeliveryViewModel {

    fun validate(shippingOption: SellingShippingEnum, phoneNumber: String?, zipcode: String?): Boolean =
        shippingOption == SellingShippingEnum.SHIPPING || (isPhoneValid(phoneNumber) && isZipcodeValid(zipcode))

    /** A French number: 0 or +33/0033, then nine digits (spaces, dots and dashes aside). */
    fun isPhoneValid(phoneNumber: String?): Boolean =
        phoneNumber?.replace(SEPARATORS, "")?.matches(PHONE) == true

    /** Five digits. */
    fun isZipcodeValid(zipcode: String?): Boolean = zipcode?.trim()?.matches(ZIPCODE) == true

    private companion object {
        val SEPARATORS = Regex("[\\s.-]")
        val PHONE = Regex("^(0|\\+33|0033)[1-9][0-9]{8}$")
        val ZIPCODE = Regex("^[0-9]{5}$")
    }
}
