/*
 * Loads the legal notice of one seller by login, keeps it, and reports the call state as a flow.
 * The getters read fields from the stored notice and stay null until a successful fetch.
 */
package com.belnolin.buyerapp.feature.seller.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.repository.model.SellerLegalNoticeRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.seller.SellerLegal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class SellerLegalNoticeViewModel(
    private val sellerLogin: String,
    private val repository: SellerLegalNoticeRepository = SellerLegalNoticeRepository()
) : BaseViewModel() {

    private var legal: SellerLegal? = null

    fun fetchData(): Flow<PMWsCallStateEnum> = channelFlow {
        val wrapper = repository.getNotice(sellerLogin)
        when (wrapper.state) {
            PMWsCallStateEnum.SUCCESS -> {
                // A successful call with no body clears the stored notice but still emits SUCCESS.
                legal = wrapper.body
                trySend(PMWsCallStateEnum.SUCCESS)
            }
            else -> sendError(channel, wrapper)
        }
    }

    val companyName: String? get() = legal?.compagnyName
    val companyNumber: String? get() = legal?.compagnyNumber
    val companyVatNumber: String? get() = legal?.compagnyVatNumber
    val addressLine1: String? get() = legal?.address?.address1
    val postalCode: String? get() = legal?.address?.zip
    val city: String? get() = legal?.address?.city
    val phoneNumber: String? get() = legal?.address?.phoneNumber1
    /**
     * Drops blank entries and duplicates and joins the rest one per line; ["A", " ", "A", "B"]
     * gives "A\nB", and an empty or all-blank list gives null.
     */
    val companyIdentifiers: String? get() = legal?.compagnyIdu?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() }?.distinct()?.joinToString("\n")
}
