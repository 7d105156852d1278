package com.belnolin.buyerapp.extension

import android.view.View
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Sets a [View.OnClickListener] on [view] that sends [Unit] through [ProducerScope.trySend]
 * for each click, and removes the listener when the channel is closed.
 */
private suspend fun ProducerScope<Unit>.clicksProducer(
    view: View,
) {
    val listener = View.OnClickListener {
        // trySend never suspends; a click is dropped when the channel cannot accept it.
        trySend(Unit)
    }
    view.setOnClickListener(listener)

    // This suspends until the channel closes, then clears the listener so the view stops sending
    // clicks.
    awaitClose { view.setOnClickListener(null) }
}
