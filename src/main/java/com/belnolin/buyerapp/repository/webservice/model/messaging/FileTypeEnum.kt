package com.belnolin.buyerapp.repository.webservice.model.messaging

/**
 * The kinds of file a conversation accepts, with their MIME type. The first four are the documents
 * offered by the file picker; pictures go through the photo picker.
 */
enum class FileTypeEnum(val type: String) {
    PDF("application/pdf"),
    DOC("application/msword"),
    DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    TXT("text/plain"),
    IMAGE("image/*")
}
