/*
 * Registers the device with a push server by collecting app and device details into a string map
 * and sending it through PushRegisterService as a suspend call. A null or blank token skips
 * registration entirely. Errors thrown by the service call are caught by runCatching and only
 * logged, so callers never receive an exception from registration.
 */
package com.belnolin.buyerapp.util

import android.os.Build
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.PushRegisterService
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object PushNotificationsUtils {

    private val TAG: String = PushNotificationsUtils::class.java.name

    /**
     * Joins manufacturer and model with a space and URL-encodes the result as UTF-8; an encoding
     * failure yields an empty string, which the caller treats as a signal to omit deviceModel.
     */
    fun getEncodedDeviceModel(): String {
        return try {
            URLEncoder.encode(Build.MANUFACTURER + " " + Build.MODEL, "UTF-8")
        } catch (ignore: UnsupportedEncodingException) {
            ""
        }
    }

    suspend fun registerDeviceToPushServer(
        deviceToken: String?,
        pushRegisterService: PushRegisterService = PMRestClient.shared.pushRegisterService
    ) {
        if (deviceToken.isNullOrBlank()) {
            return
        }

        val parameters = HashMap<String, String>()
        parameters["appName"] = "BuyerApp"
        parameters["appVersion"] = "10.11.0"
        parameters["deviceToken"] = deviceToken
        parameters["deviceName"] = Build.PRODUCT ?: ""
        val encodedDeviceModel = getEncodedDeviceModel()
        if (encodedDeviceModel.isNotBlank()) {
            parameters["deviceModel"] = encodedDeviceModel
        }
        parameters["deviceVersion"] = Build.VERSION.RELEASE ?: ""
        parameters["enabledNotifications"] = "true"
        parameters["devicePlatform"] = "Android"
        // userId is added only when preferences return a non-null id; otherwise the key is left
        // out.
        UserDataPreferences.getUserIdString()?.let { parameters["userId"] = it }

        val path = PMConstants.pushServerUrl + "/register/v1/device"
        kotlin.runCatching {
            LogUtils.log(TAG, LogEnum.INFO, "Registering device to Push server")
            pushRegisterService.registerDevice(path, parameters)
        }.onSuccess { LogUtils.log(TAG, LogEnum.INFO, "Device registered") }
            .onFailure { LogUtils.log(TAG, LogEnum.INFO, "Failed to register device") }
    }
}
