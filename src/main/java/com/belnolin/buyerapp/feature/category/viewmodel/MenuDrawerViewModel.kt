package com.belnolin.buyerapp.feature.category.viewmodel

import com.belnolin.buyerapp.repository.model.MenuDrawerRepository

/**
 * The category drawer of the home tab: the deals entry (its name and URL come from the remote
 * config) and whether the gift-card hub entry is shown.
 */
class MenuDrawerViewModel(
    private val repository: MenuDrawerRepository = MenuDrawerRepository()
) {
    fun getRakutenDealsName(): String = repository.getRakutenDealsName()

    fun getRakutenDealsUrl(): String = repository.getRakutenDealsUrl()

    val isGiftCardEnabled: Boolean
        get() = repository.isGiftCardEnabled
}
