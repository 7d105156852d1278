package com.belnolin.buyerapp.feature.messaging.event

/**
 * Handled in ChannelMessageFragment.
 */
class FileClickEvent(val fileUrl: String?, val fileName: String?)
