// Stand-in for Firebase In-App Messaging's message model (firebase-inappmessaging is not served here).
package com.google.firebase.inappmessaging.model

enum class MessageType { BANNER, MODAL, IMAGE_ONLY, CARD, UNSUPPORTED }

class Text(val text: String?, val hexColor: String? = null)

class Action(val actionUrl: String?)

abstract class InAppMessage(val messageType: MessageType, val data: Map<String, String>?)

class BannerMessage(
    val title: Text,
    val body: Text?,
    val action: Action?,
    data: Map<String, String>?
) : InAppMessage(MessageType.BANNER, data)
