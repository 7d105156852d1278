/*
 * Classifies sales states and status strings. Fixed groups of StateTypeEnum values count as
 * cancelled or claimed. A status string counts as refused when its French-locale lowercase form
 * equals the literal refusé. getStatusIconRes turns that check into a check or cross drawable.
 */
package com.belnolin.buyerapp.util

import androidx.annotation.DrawableRes
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum
import java.util.Locale

object SalesManagementUtils {

    private val claimedStates = arrayListOf(
        StateTypeEnum.CLAIMED,
        StateTypeEnum.CLAIMED_NOT_AMICABLE,
        StateTypeEnum.CLAIMED_AMICABLE,
        StateTypeEnum.CLAIMED_PENDING
    )

    @DrawableRes
    fun getStatusIconRes(status: String?): Int {
        // A null status is not refused, so it gets the check icon.
        val notRefused = !isRefused(status)
        return getIconRes(notRefused)
    }

    @DrawableRes
    fun getIconRes(notRefused: Boolean): Int {
        return if (notRefused) {
            R.drawable.ic_check
        } else {
            R.drawable.ic_cross
        }
    }

    fun isCancelledState(state: StateTypeEnum?): Boolean {
        // Any other state, including null, is not cancelled.
        return when (state) {
            StateTypeEnum.CANCELLED_POSTERIORI,
            StateTypeEnum.COMMITTED_CLAIMED_ACCEPTED_WITHOUT_TRANSACTION,
            StateTypeEnum.COMMITTED_CLAIMED_WITHOUT_TRANSACTION -> true

            else -> false
        }
    }

    fun isClaimedState(state: StateTypeEnum?): Boolean {
        // A null state is not in the list, so it returns false.
        return claimedStates.contains(state)
    }

    fun isRefused(status: String?): Boolean {
        return "refusé" == status?.lowercase(Locale.FRANCE)
    }
}
