package com.valvilio.tech.mobile.analytics.rat

/**
 * The connected Wi-Fi network.
 */
internal class WifiData {
    var rssi: Int = 0
    var ssid: String = ""
    var wifiStandard: Int = 0
}
