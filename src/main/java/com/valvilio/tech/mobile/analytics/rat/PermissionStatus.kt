/*
 * Mutable record of five permission statuses, each defaulting to NONE until a caller sets it.
 */
package com.valvilio.tech.mobile.analytics.rat

internal data class PermissionStatus(
    var location: PERMISSION = PERMISSION.NONE,
    var notification: PERMISSION = PERMISSION.NONE,
    var adid: PERMISSION = PERMISSION.NONE,
    var camera: PERMISSION = PERMISSION.NONE,
    var audio: PERMISSION = PERMISSION.NONE
)
