/*
 * Extensions on nullable ActionParameters: normalize rewrites empty string fields to null in
 * place, letting isEmpty treat them as unset.
 */
package com.valvilio.tech.mobile.analytics.geo.data

/**
 * apply returns the receiver itself, null included.
 */
fun ActionParameters?.normalize() = apply {
    this?.actionDuration = if (this?.actionDuration.isNullOrEmpty()) null else this?.actionDuration
    this?.actionId = if (this?.actionId.isNullOrEmpty()) null else this?.actionId
    this?.additionalLog = if (this?.additionalLog.isNullOrEmpty()) null else this?.additionalLog
    this?.actionType = if (this?.actionType.isNullOrEmpty()) null else this?.actionType
    this?.actionLog = if (this?.actionLog.isNullOrEmpty()) null else this?.actionLog
}

/**
 * A null receiver makes every safe call yield null, so isEmpty returns true.
 */
fun ActionParameters?.isEmpty() =
    this?.actionDuration == null &&
            this?.actionId == null &&
            this?.additionalLog == null &&
            this?.actionType == null &&
            this?.actionLog == null
