package com.valvilio.tech.mobile.analytics.utils

import java.security.MessageDigest

object Extensions {
    /**
     * The SHA-256 of an identifier, in hex, so the raw id never leaves the device.
     */
    fun hashIdentifier(identifier: String): String =
        MessageDigest.getInstance("SHA-256").digest(identifier.toByteArray())
            .joinToString("") { "%02x".format(it) }
}
