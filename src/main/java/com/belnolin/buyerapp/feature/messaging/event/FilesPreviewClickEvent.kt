package com.belnolin.buyerapp.feature.messaging.event

import com.belnolin.buyerapp.feature.messaging.model.MessageGridItem

/**
 * Handled in ChannelMessageFragment.
 */
class FilesPreviewClickEvent(val files: List<MessageGridItem.FileItem>, val position: Int, val authorName: String?, val date: Long?, val isOwnMessage: Boolean)
