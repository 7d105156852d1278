/*
 * Supplies the wallet-creation flow with profile fields taken from the saved user and a call that
 * submits the creation request to the wallet service. The token, user, country of residence, mail
 * and pro status are re-read from preferences on every access, so they follow changes made after
 * construction.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.WalletService
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.wallet.CreateWalletResponse
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletCreationInput
import com.belnolin.buyerapp.util.WebserviceUtils

import io.reactivex.Single

class WalletCreationRepository(
    private val service: WalletService = PMRestClient.shared.walletService
) {
    private val token: String?
        get() = UserDataPreferences.getTokenLight()

    private val user: PMUser?
        get() = UserDataPreferences.getCurrentUser()

    val userCountryIdOfResidence: Long?
        get() = user?.address?.countryId


    fun createWallet(walletCreationData: WalletCreationInput?): Single<CreateWalletResponse> {
        return service.createWallet(WebserviceUtils.formatToken(token), walletCreationData)
    }

    /**
     * These editable fields copy the saved user only once, when the repository is built, and do
     * not follow later preference changes; a missing user, address or field gives an empty string.
     */
    var userFirstName: String = user?.firstName.orEmpty()

    var userLastName: String = user?.lastName.orEmpty()

    var userAddress: String = user?.address?.address1.orEmpty()

    var userZipCode: String = user?.address?.zipCode.orEmpty()

    var userCity: String = user?.address?.city.orEmpty()


    val userMail: String
        get() = user?.email.orEmpty()

    val isUserPro: Boolean
        get() = UserDataPreferences.isProSeller
}
