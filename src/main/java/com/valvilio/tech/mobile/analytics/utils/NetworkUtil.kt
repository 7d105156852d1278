/*
 * Keeps the default network's capabilities in a volatile field. registerCallback seeds that field
 * and lets the system callback keep it current. getNetworkCapabilities returns null before then,
 * after the network is lost, or when there is no connectivity service.
 */
package com.valvilio.tech.mobile.analytics.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Follows the default network and its capabilities.
 */
@SuppressLint("MissingPermission")
class NetworkUtil(context: Context) {
    private val connectivity =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    @Volatile
    private var capabilities: NetworkCapabilities? = null

    fun registerCallback() {
        val manager = connectivity ?: return
        // Seeded so a value is present before the first callback arrives.
        capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // Each call adds another callback; none is unregistered here.
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                capabilities = networkCapabilities
            }

            override fun onLost(network: Network) {
                // Clears the value; a new default network fills it again through
                // onCapabilitiesChanged.
                capabilities = null
            }
        })
    }

    fun getNetworkCapabilities(): NetworkCapabilities? = capabilities

    /**
     * Asks the system on every call instead of using the cached capabilities, and returns false
     * without a connectivity service.
     */
    fun isMetered(): Boolean = connectivity?.isActiveNetworkMetered ?: false
}
