/*
 * Reports a user in two chained steps. It first fetches the chat channel that has the collaborator
 * as second user, then files the report on that channel with the given URL, category and
 * description.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.belnolin.buyerapp.repository.webservice.model.messaging.ReportUserSuccess
import com.belnolin.buyerapp.repository.webservice.model.messaging.SendBirdInput
import com.sendbird.android.channel.GroupChannel
import com.sendbird.android.channel.ReportCategoryInfo
import io.reactivex.Single

class ReportUserRepository(
        private val sendBirdManager: SendBirdManager = SendBirdManager
) {

  fun sendReport(collaboratorId: String?, channelUrl: String?, categoryReport: ReportCategoryInfo?, description: String?):
          Single<ReportUserSuccess> {
    // If the fetched channel's library object is not a GroupChannel, the cast throws inside
    // flatMap. That exception reaches subscribers as an error of the Single.
    return sendBirdManager.getChannel(SendBirdInput(secondUser = collaboratorId))
            .flatMap { channelChat ->
              sendBirdManager.reportUser(channelChat.channelFromLibrary as GroupChannel,
                      SendBirdInput(channelUrl = channelUrl, reportedCategoryInfo = categoryReport, reportedMessage = description))
            }
  }
}
