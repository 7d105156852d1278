/*
 * Converts the telephony cell list into CellularData for the LTE, WCDMA and GSM cells the device
 * is registered on, and drops other cell types. It returns an empty list without
 * ACCESS_FINE_LOCATION, without a telephony service, or when the system refuses the call with a
 * SecurityException. Each record's cgi joins MCC, MNC, area code and cell id with no separator.
 */
package com.valvilio.tech.mobile.analytics.rat

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager

/**
 * Reads the registered (serving) cells, one a SIM; empty without location permission.
 */
internal class CellularUtil(context: Context) {
    private val appContext = context.applicationContext

    @SuppressLint("MissingPermission")
    fun getSimData(): List<CellularData> {
        // Checked before allCellInfo is read; the MissingPermission suppression depends on this
        // check.
        if (appContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) return emptyList()
        val telephony = appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val cells: List<CellInfo> = try {
            // A null result from allCellInfo becomes an empty list.
            telephony?.allCellInfo.orEmpty()
        } catch (e: SecurityException) {
            emptyList()
        }
        // isRegistered keeps the serving cells and drops neighbour cells.
        return cells.filter { it.isRegistered }.mapNotNull { toData(it) }
    }

    private fun toData(cell: CellInfo): CellularData? = when (cell) {
        is CellInfoLte -> cell.cellIdentity.let { id ->
            val signal = cell.cellSignalStrength
            // For LTE, the PCI goes to pcellId, the TAC to locId, RSRP to signalPow and RSRQ to
            // signalQual; ecno stays null.
            CellularData(
                id.mccString, id.mncString, id.pci, id.ci.toLong(), id.tac,
                "${id.mccString}${id.mncString}${id.tac}${id.ci}", signal.rsrp, signal.rsrq, null, signal.rssi, signal.rssnr
            )
        }
        is CellInfoWcdma -> cell.cellIdentity.let { id ->
            val signal = cell.cellSignalStrength
            // For WCDMA, the PSC goes to pcellId, the LAC to locId, dbm to signalPow and Ec/No to
            // ecno.
            CellularData(
                id.mccString, id.mncString, id.psc, id.cid.toLong(), id.lac,
                "${id.mccString}${id.mncString}${id.lac}${id.cid}", signal.dbm, null, signal.ecNo, null, null
            )
        }
        is CellInfoGsm -> cell.cellIdentity.let { id ->
            val signal = cell.cellSignalStrength
            // GSM has no physical cell id or quality value, so those stay null. As a cgi example,
            // MCC "123", MNC "45", LAC 67 and CID 89 give "123456789".
            CellularData(
                id.mccString, id.mncString, null, id.cid.toLong(), id.lac,
                "${id.mccString}${id.mncString}${id.lac}${id.cid}", signal.dbm, null, null, signal.rssi, null
            )
        }
        else -> null
    }
}
