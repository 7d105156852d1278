package com.belnolin.buyerapp.util

import com.belnolin.buyerapp.repository.webservice.model.account.Kyc

/** The seller identity check (KYC) states, read from Kyc.kycStatus. */
object KycHelper {
    private const val VALIDATED = "VALIDATED"
    private const val PENDING = "PENDING"
    private const val INCOMPLETE = "INCOMPLETE"
    private const val REFUSED = "REFUSED"
    private const val REJECTED = "REJECTED"
    private const val EXPIRED = "EXPIRED"
    private const val LIMITED = "LIMITED"

    private fun Kyc?.isStatus(status: String) = this?.kycStatus.equals(status, ignoreCase = true)

    fun isKycCompleted(kyc: Kyc?) = kyc.isStatus(VALIDATED)
    /**
     * Whether the check asks the seller for documents before money moves: the wallet's herozone keeps the check's
     * button then (its incompleteKycRequired), and offers the transfer otherwise (a completed, pending or limited check).
     */
    fun isKycApproved(kyc: Kyc?) = requiresKyc(kyc) && !isKycLimited(kyc)
    fun isKycPending(kyc: Kyc?) = kyc.isStatus(PENDING)
    fun isKycIncomplete(kyc: Kyc?) = kyc.isStatus(INCOMPLETE)
    fun isKycRefused(kyc: Kyc?) = kyc.isStatus(REFUSED)
    fun isKycRejected(kyc: Kyc?) = kyc.isStatus(REJECTED)
    fun isKycExpired(kyc: Kyc?) = kyc.isStatus(EXPIRED)
    fun isKycLimited(kyc: Kyc?) = kyc.isStatus(LIMITED)

    /** True while the seller still has documents to send: no check yet, or one not validated nor under review. */
    fun requiresKyc(kyc: Kyc?) = !isKycCompleted(kyc) && !isKycPending(kyc)
}
