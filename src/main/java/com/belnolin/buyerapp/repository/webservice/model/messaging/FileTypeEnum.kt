package com.belnolin.buyerapp.repository.webservice.model.messaging

/**
 * Values: FileTypeEnum
 */
enum class FileTypeEnum {
    PDF,
    IMAGE
}
