package com.belnolin.buyerapp.feature.messaging.viewmodel

import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.belnolin.buyerapp.repository.model.ChannelDetailsRepository
import com.belnolin.buyerapp.repository.model.ReportUserRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.sendbird.android.channel.ReportCategoryInfo
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * The other user of a conversation: blocking or unblocking them in the chat, whether reporting is offered
 * (remote config), and the report itself, sent on the conversation with the reason and text of the report screens.
 */
class ChannelDetailsViewModel(
    private val userId: Long?,
    private val channelId: String?,
    private val repository: ChannelDetailsRepository = ChannelDetailsRepository(),
    private val reportUserRepository: ReportUserRepository = ReportUserRepository()
) {
    /** SUCCESS or ERROR for each report sent, then IDLE. */
    val reportState: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    fun isReportDisabled() = repository.isReportDisabled()

    /** The other user is blocked by the user in the chat (as the conversation told when it opened this screen). */
    var isBlocked = false

    /** SUCCESS or ERROR for each block or unblock asked, then IDLE. */
    val blockState: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    /** Blocks the other user, or unblocks them when they are blocked. */
    fun toggleBlock(): Disposable = SendBirdManager.blockUser(userId?.toString().orEmpty(), !isBlocked).subscribe { done ->
        if (done) isBlocked = !isBlocked
        blockState.onNext(if (done) PMWsCallStateEnum.SUCCESS else PMWsCallStateEnum.ERROR)
        blockState.onNext(PMWsCallStateEnum.IDLE)
    }

    fun sendReport(reason: String?, description: String?): Disposable {
        reportState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return reportUserRepository.sendReport(userId?.toString(), channelId, reason?.let { ReportCategoryInfo(it) }, description)
            .subscribe({ result ->
                reportState.onNext(if (result.success == true) PMWsCallStateEnum.SUCCESS else PMWsCallStateEnum.ERROR)
                reportState.onNext(PMWsCallStateEnum.IDLE)
            }, {
                reportState.onNext(PMWsCallStateEnum.ERROR)
                reportState.onNext(PMWsCallStateEnum.IDLE)
            })
    }
}
