package com.belnolin.buyerapp.feature.login.viewmodel

enum class RegistrationSourceEnum {
    STANDARD_REGISTRATION, CART_REGISTRATION
}
