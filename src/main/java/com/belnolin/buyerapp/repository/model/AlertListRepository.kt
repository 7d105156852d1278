package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.AlertService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.util.WebserviceUtils

/**
 * The user's price alerts, page by page, and their removal.
 */
class AlertListRepository(
    private val service: AlertService = PMRestClient.shared.alertService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /** The user the list was last loaded for, to tell when another user logged in. */
    private var lastUserId: String? = userDataPreferences.getUserIdString()

    private val authorization: String
        get() = WebserviceUtils.formatToken(userDataPreferences.getTokenLight())

    fun isUserLoggedIn(): Boolean = userDataPreferences.getTokenLight() != null

    /** True once after the logged-in user changed since the last check. */
    fun hasUserChanged(): Boolean {
        val userId = userDataPreferences.getUserIdString()
        val changed = userId != lastUserId
        lastUserId = userId
        return changed
    }

    suspend fun getAlerts(start: Int, count: Int): ResponseWrapper<AlertListResult> = runCatching {
        service.getAlerts(authorization, start, count)
    }.fold(
        onSuccess = { response ->
            val wrapper = WebServiceResponseMapper.mapResponse(response)
            val page = wrapper.body
            if (wrapper.state == PMWsCallStateEnum.SUCCESS && start == 0 && page?.result.isNullOrEmpty()) {
                // An empty first page is no data, as the inventory's: the list shows its empty state
                ResponseWrapper(PMWsCallStateEnum.NO_DATA)
            } else if (wrapper.state == PMWsCallStateEnum.SUCCESS) {
                ResponseWrapper(PMWsCallStateEnum.SUCCESS, AlertListResult(page?.result, page?.itemsTotalCount))
            } else {
                ResponseWrapper(wrapper.state, null, wrapper.errorBody)
            }
        },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )

    suspend fun deleteAlert(alertId: Long?): ResponseWrapper<Void> = runCatching {
        service.deleteAlert(authorization, alertId ?: 0L)
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )
}
