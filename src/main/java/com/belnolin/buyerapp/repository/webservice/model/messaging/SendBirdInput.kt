/*
 * Bundles the inputs for messaging calls into one immutable value: user and session identifiers,
 * channel and message selectors, paging sizes, prebuilt query objects, a MessagingService, files
 * to send and report details.
 */
package com.belnolin.buyerapp.repository.webservice.model.messaging

import com.belnolin.buyerapp.repository.webservice.MessagingService
import com.sendbird.android.channel.ReportCategoryInfo
import com.sendbird.android.channel.query.GroupChannelListQuery
import com.sendbird.android.message.query.PreviousMessageListQuery
import java.io.File

/**
 * Every field but refreshTokenAllowed is nullable and defaults to null, so callers set only what a
 * call needs with named arguments; refreshTokenAllowed is true unless passed false, and copy() can
 * derive variants.
 */
data class SendBirdInput(
    val userId: String? = null,
    val sessionToken: String? = null,
    val channelUrl: String? = null,
    val limit: Int? = null,
    val nextResultSize: Int? = null,
    val isReverse: Boolean? = null,
    val firstUser: String? = null,
    val secondUser: String? = null,
    val forceNewChannel: Boolean? = null,
    val jsonData: String? = null,
    val message: String? = null,
    val lastMessageId: String? = null,
    val channelOrderReversed: Boolean? = null,
    val channelLimit: Int? = null,
    val prevMessageListQuery: PreviousMessageListQuery? = null,
    val channelListQuery: GroupChannelListQuery? = null,
    val service: MessagingService? = null,
    val rakutenToken: String? = null,
    val files: List<File>? = null,
    val reportedUserId: String? = null,
    val reportedCategoryInfo: ReportCategoryInfo? = null,
    val reportedMessage: String? = null,
    val refreshTokenAllowed: Boolean = true
)
