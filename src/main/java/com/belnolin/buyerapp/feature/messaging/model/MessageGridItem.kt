package com.belnolin.buyerapp.feature.messaging.model

/**
 * A cell of the grid of files a message holds.
 */
sealed class MessageGridItem {

    sealed class FileItem : MessageGridItem() {
        class Document(val fileName: String?, val fileSize: Long) : FileItem()
        class Image(val imageUrl: String?) : FileItem()
    }
}
