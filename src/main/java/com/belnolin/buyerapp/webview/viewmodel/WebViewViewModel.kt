/*
 * Exposes the device token and user token read from a WebViewRepository, which callers may supply
 * through the constructor.
 */
package com.belnolin.buyerapp.webview.viewmodel

import com.belnolin.buyerapp.repository.model.WebViewRepository

class WebViewViewModel(
    private val repository: WebViewRepository = WebViewRepository()
) {
    fun getDeviceToken(): String? = repository.getDeviceToken()
    fun getUserToken(): String? = repository.getUserToken()
}
