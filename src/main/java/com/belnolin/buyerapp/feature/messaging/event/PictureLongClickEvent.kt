package com.belnolin.buyerapp.feature.messaging.event

import android.view.View

/**
 * Handled in ChannelMessageFragment.
 */
class PictureLongClickEvent(val view: View, val pictureUrl: String?, val messageId: Long?)
