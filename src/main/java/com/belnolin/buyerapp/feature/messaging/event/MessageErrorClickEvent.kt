package com.belnolin.buyerapp.feature.messaging.event

import com.belnolin.buyerapp.feature.messaging.model.SelectedFileData

/**
 * Handled in ChannelMessageFragment.
 */
class MessageErrorClickEvent(val text: String?, val files: List<SelectedFileData>)
