package com.belnolin.buyerapp.feature.sales.chat.model

/**
 * A tap on a message of the sales chat, by its position.
 */
class ChatMessageClickEvent(val position: Int)
