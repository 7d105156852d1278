package com.belnolin.buyerapp.feature.messaging.model

import java.io.File

/**
 * A file picked to send in a conversation.
 */
class SelectedFileData(val fileUrl: String, val mimeType: String?, val file: File) {
    val fileName: String get() = file.name
}
