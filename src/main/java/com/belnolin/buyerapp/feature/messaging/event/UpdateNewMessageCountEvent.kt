package com.belnolin.buyerapp.feature.messaging.event

/**
 * Posted on the Rx bus by RootActivity.
 * Handled in MyAccountFragment, SellingHomeFragment.
 */
class UpdateNewMessageCountEvent
