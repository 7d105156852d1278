package com.belnolin.buyerapp.feature.wallet.helper

import android.content.Context
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperation

/**
 * Reads the wallet operations: the label of each operation type and the compensation details.
 */
object WalletHelper {

    private const val CREDIT_COMPENSATION = "CREDIT_COMPENSATION"

    fun isCompensation(operation: WalletOperation): Boolean = operation.operationType == CREDIT_COMPENSATION

    /**
     * The compensation is named by its operation number.
     */
    fun getCompensationDetail(operation: WalletOperation): String = operation.operationNumber.orEmpty()

    /**
     * An unknown type is shown as it is sent.
     */
    fun getOperationLabel(operation: WalletOperation, context: Context): String = when (operation.operationType) {
        "SALE" -> context.getString(R.string.wallet_operation_type_sale)
        "TRANSFER" -> context.getString(R.string.wallet_operation_type_transfer)
        "REFUND" -> context.getString(R.string.wallet_operation_type_refund)
        CREDIT_COMPENSATION -> context.getString(R.string.wallet_operation_type_compensation)
        else -> operation.operationType.orEmpty()
    }
}
