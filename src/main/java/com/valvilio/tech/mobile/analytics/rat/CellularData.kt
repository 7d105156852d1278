package com.valvilio.tech.mobile.analytics.rat

/**
 * The serving cell of one SIM.
 */
internal data class CellularData(
    val mcc: String?,
    val mnc: String?,
    val pcellId: Int?,
    val cellId: Long?,
    val locId: Int?,
    val cgi: String?,
    val signalPow: Int?,
    val signalQual: Int?,
    val ecno: Int?,
    val rssi: Int?,
    val sinr: Int?
)
