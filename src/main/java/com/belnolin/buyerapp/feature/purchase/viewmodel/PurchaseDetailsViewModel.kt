/*
 * Holds what a purchase details screen takes from the URL it opened: the URL itself, the item and
 * invoice ids read from its query parameters, and the referrer. updateFromUrl must run before the
 * getters carry data, and it overwrites all four fields on each call.
 */
package com.belnolin.buyerapp.feature.purchase.viewmodel

import com.belnolin.buyerapp.extension.queryParam
import com.belnolin.buyerapp.repository.model.PurchaseDetailsRepository

class PurchaseDetailsViewModel(
    private val repository: PurchaseDetailsRepository = PurchaseDetailsRepository()
) {
    private var urlField: String? = null
    val url: String? get() = urlField

    private var itemIdField: String? = null
    /**
     * Empty string until updateFromUrl finds an itemid query parameter; invoiceId behaves the same
     * way for invoiceid.
     */
    val itemId: String get() = itemIdField ?: ""

    private var invoiceIdField: String? = null
    val invoiceId: String get() = invoiceIdField ?: ""

    var referrer: String? = null
        private set

    /**
     * Plain substring match, so the marker counts wherever it appears in the URL.
     */
    fun isInvoiceFileDownloadUrl(url: String) =
        url.contains("/purchase?action=iteminvoicefiledownload")

    fun isReinsuranceEnabled() = repository.isReinsuranceEnabled()

    fun updateFromUrl(url: String, referrer: String?) {
        this.urlField = url
        this.itemIdField = url.queryParam(ITEM_ID_QUERY)
        invoiceIdField = url.queryParam(INVOICE_ID_QUERY)
        this.referrer = referrer
    }

    companion object {
        private const val ITEM_ID_QUERY = "itemid"
        private const val INVOICE_ID_QUERY = "invoiceid"
    }
}
