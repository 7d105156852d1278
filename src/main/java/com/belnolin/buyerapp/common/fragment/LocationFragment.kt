package com.belnolin.buyerapp.common.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.common.event.LocationResultEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

/**
 * Screen that asks for the device's current position: it requests the location permission when
 * needed, takes one fix from the fused location provider and posts it on the bus as a
 * [LocationResultEvent], which the screen handles (onLocationFound). A refused permission ends in
 * onLocationCancelled.
 */
abstract class LocationFragment<T : ViewBinding> : PMFragment<T>() {

    private var locationClient: FusedLocationProviderClient? = null
    private var isRequestingUpdates = false

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // One fix is enough: updates stop before the result is handed on.
            stopLocationUpdates()
            PMRxBusHelper.postEvent(LocationResultEvent(result))
        }
    }

    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { grants ->
        if (grants.values.any { it }) startLocationUpdates() else onLocationCancelled()
    }

    /**
     * Starts a location request, asking for the permission first when it is not granted.
     */
    fun requestCurrentLocation() {
        val context = context ?: return
        val granted = LOCATION_PERMISSIONS.any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (granted) {
            startLocationUpdates()
        } else {
            locationPermissionLauncher.launch(LOCATION_PERMISSIONS)
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        val context = context ?: return
        val client = locationClient ?: LocationServices.getFusedLocationProviderClient(context)
            .also { locationClient = it }
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L)
            .setMaxUpdates(1)
            .build()
        isRequestingUpdates = true
        client.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
    }

    /** True while location updates are being requested. */
    fun isLocating() = isRequestingUpdates

    fun stopLocationUpdates() {
        if (isRequestingUpdates) {
            isRequestingUpdates = false
            locationClient?.removeLocationUpdates(locationCallback)
        }
    }

    /**
     * Called with the position a request gave.
     */
    open fun onLocationFound(location: Location) {}

    /**
     * The user refused the permission: the pending request ends and the first row is refreshed.
     */
    open fun onLocationCancelled() {
        stopLocationUpdates()
        refreshFirstItem()
    }

    /**
     * Refreshes the first row of the screen's list (the current-position row).
     */
    open fun refreshFirstItem() {}

    override fun onPause() {
        super.onPause()
        stopLocationUpdates()
    }

    companion object {
        private val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }
}
