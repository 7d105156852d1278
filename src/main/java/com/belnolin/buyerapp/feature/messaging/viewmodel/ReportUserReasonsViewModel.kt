package com.belnolin.buyerapp.feature.messaging.viewmodel

import com.belnolin.buyerapp.repository.model.ReportUserReasonsRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.sendbird.android.channel.ReportCategoryInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The reasons offered for reporting a user of a conversation ([channelId], [userId]), read from the
 * chat service.
 */
class ReportUserReasonsViewModel(
    val channelId: String?,
    val userId: String?,
    private val repository: ReportUserReasonsRepository = ReportUserReasonsRepository()
) {
    val reasonList = mutableListOf<ReportCategoryInfo>()

    /** Fetches the reasons when collected: SUCCESS with reasons, NO_DATA without, ERROR on failure. */
    val reasonListState: Flow<PMWsCallStateEnum> = flow {
        val reasons = try {
            repository.getReportCategoryInfoList()
        } catch (e: Exception) {
            null
        }
        if (reasons != null) {
            reasonList.clear()
            reasonList.addAll(reasons)
        }
        emit(
            when {
                reasons == null -> PMWsCallStateEnum.ERROR
                reasons.isEmpty() -> PMWsCallStateEnum.NO_DATA
                else -> PMWsCallStateEnum.SUCCESS
            }
        )
    }
}
