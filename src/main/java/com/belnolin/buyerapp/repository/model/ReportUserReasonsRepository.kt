/*
 * Fetches the categories offered for reporting a user by delegating to SendBirdManager. It passes
 * the injected dispatcher, which is Dispatchers.IO unless another is supplied.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.sendbird.android.channel.ReportCategoryInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class ReportUserReasonsRepository(
        private val sendBirdManager: SendBirdManager = SendBirdManager,
        private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

  suspend fun getReportCategoryInfoList(): List<ReportCategoryInfo> {
    return sendBirdManager.fetchReportCategoryInfos(dispatcher)
  }
}
