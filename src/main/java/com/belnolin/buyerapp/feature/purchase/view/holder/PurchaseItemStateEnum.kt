/*
 * Maps each purchase state name carried in PurchaseItem.itemState to the string resource shown as
 * that item's status label. PurchaseItemViewHolder resolves a state with valueOf, so entry names
 * must match the incoming text exactly and case-sensitively, and a state with no entry makes
 * valueOf throw IllegalArgumentException. Many states share one label, so the label on screen does
 * not tell which state an item is in.
 */
package com.belnolin.buyerapp.feature.purchase.view.holder

import androidx.annotation.StringRes
import com.belnolin.buyerapp.R

/**
 * Turns off the line-length check, which the long entry names and resource ids would trip.
 */
@Suppress("MaxLineLength")
enum class PurchaseItemStateEnum(@StringRes val labelId: Int) {
    /**
     * Lookup goes only by name, so renaming an entry changes which incoming state text resolves,
     * while reordering entries changes nothing.
     */
    RESERVED(R.string.my_purchase_reserved_label),
    REQUESTED(R.string.my_purchase_requested_label),
    NEGOTIATION_REQUESTED(R.string.my_purchase_negotiation_requested_label),
    CANCELLED(R.string.my_purchase_cancelled_label),
    /**
     * A reminder shows the same label as a plain request.
     */
    REMINDED(R.string.my_purchase_requested_label),
    /**
     * Timeouts, overwritten or refused negotiations and cancellations after the fact all fall back
     * to the generic cancelled label.
     */
    SYSTEM_COMMIT_TIMEOUT(R.string.my_purchase_cancelled_label),
    NEGOTIATION_REFUSED(R.string.my_purchase_negotiation_refused),
    NEGOTIATION_OVERWRITTEN(R.string.my_purchase_cancelled_label),
    NEGOTIATION_REFUSED_ADVERT_PRICE_LOWER(R.string.my_purchase_cancelled_label),
    CANCELLED_POSTERIORI(R.string.my_purchase_cancelled_label),
    CANCELLED_BY_BUYER(R.string.my_purchase_cancelled_label),
    COMMITTED(R.string.my_purchase_commited_label),
    COMMITTED_CLAIMED_ACCEPTED_WITHOUT_TRANSACTION(R.string.my_purchase_claim_accept_label),
    COMMITTED_CLAIMED_ACCEPTED_WITH_TRANSACTION(R.string.my_purchase_claim_accept_label),
    COMMITTED_REMINDED(R.string.my_purchase_commited_label),
    CLAIMED_NOT_AMICABLE(R.string.my_purchase_claimed_label),
    CLAIMED_AMICABLE(R.string.my_purchase_claimed_label),
    /**
     * A pending claim still reads as committed rather than claimed.
     */
    CLAIMED_PENDING(R.string.my_purchase_commited_label),
    COMMITTED_REMINDABLE(R.string.my_purchase_commited_label),
    CLOSED_CLAIMED_ACCEPTED_WITHOUT_TRANSACTION_FEEDBACK(R.string.my_purchase_claim_accept_label),
    CLOSED_CLAIMED_ACCEPTED_WITH_TRANSACTION_FEEDBACK(R.string.my_purchase_claim_accept_label),
    CLOSED_CLAIMED_ACCEPTED_WITHOUT_TRANSACTION_NO_FEEDBACK(R.string.my_purchase_claim_accept_label),
    CLOSED_CLAIMED_ACCEPTED_WITH_TRANSACTION_NO_FEEDBACK(R.string.my_purchase_claim_accept_label),
    COMMITTED_CLAIMED_REJECTED(R.string.my_purchase_claim_reject_label),
    CLOSED_SELLER_SCORE_COMMENTABLE(R.string.my_purchase_state_closed_seller_score_commentable),
    CLOSED_SELLER_SCORE_NO_COMMENTABLE(R.string.my_purchase_state_closed_seller_score_commentable),
    SELLER_SCORE_FEEDBACK(R.string.my_purchase_state_closed_seller_score_commentable),
    CLOSED_NO_FEEDBACK(R.string.my_purchase_state_closed_seller_score_commentable),
    /**
     * DELETED, not CANCELLED_BY_BUYER, is the entry that shows the cancelled-by-buyer label.
     */
    DELETED(R.string.my_purchase_cancelled_by_buyer_label),
    PENDING(R.string.my_purchase_pending_label),
    PREORDER_REQUESTED(R.string.my_purchase_preorder_requested_label),
    PREORDER_CANCELLED_BY_SYSTEM(R.string.my_purchase_preorder_cancelled_by_system_label),
    PREORDER_CANCELLED_BY_SELLER(R.string.my_purchase_preorder_cancelled_by_seller_label),
    PREORDER_CANCELLED_BY_BUYER(R.string.my_purchase_preorder_cancelled_by_buyer_label),
    SYSTEM_PREORDER_COMMIT_TIMEOUT(R.string.my_purchase_preorder_system_cancelled_label),
    SECURE_3D_REQUESTED(R.string.my_purchase_secure_3d_requested_label),
    CLAIMED(R.string.my_purchase_claimed_label),
}
