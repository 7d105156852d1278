package com.belnolin.buyerapp.feature.login.viewmodel

/**
 * Where the registration starts; value is the form's origin sent to the web service.
 */
enum class RegistrationSourceEnum(val value: Int) {
    STANDARD_REGISTRATION(0), CART_REGISTRATION(1)
}
