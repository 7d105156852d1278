package com.belnolin.buyerapp.repository.webservice.model.messaging

/**
 * Values: FileTypeEnum
 */
enum class FileTypeEnum(val type: String) {
    PDF("application/pdf"),
    IMAGE("image/*")
}
