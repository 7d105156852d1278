package com.belnolin.buyerapp.repository.webservice.model.messaging

/**
 * Values: FileTypeEnum. type is the file's MIME type (the download receiver opens a file with it).
 */
enum class FileTypeEnum(val type: String) {
    PDF("application/pdf"),
    IMAGE("image/*")
}
