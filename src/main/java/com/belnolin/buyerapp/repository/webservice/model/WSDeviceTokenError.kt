package com.belnolin.buyerapp.repository.webservice.model

/**
 * Error payload of a login that needs the device to be verified first
 */
data class WSDeviceTokenError(val verificationToken: String? = null, val verificationUrl: String? = null)
