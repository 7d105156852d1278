/*
 * Reads the device token from app preferences and the light user token from user data preferences,
 * on every call with nothing cached.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences

class WebViewRepository (
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val appPreferences: AppPreferences = AppPreferences
){
    fun getDeviceToken() = appPreferences.getDeviceToken()

    fun getUserToken() = userDataPreferences.getTokenLight()
}
