package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.repository.model.TinDeclarationWebViewRepository

/** The tax identification form (a web page): it needs a signed-in user. */
class TinDeclarationWebViewViewModel(
    private val repository: TinDeclarationWebViewRepository = TinDeclarationWebViewRepository()
) {
    fun isLoginRequired(): Boolean = !repository.isConnected()
}
