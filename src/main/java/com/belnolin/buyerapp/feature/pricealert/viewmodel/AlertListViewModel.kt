/*
 * Loads the user's price alerts page by page and keeps the rows a RecyclerView adapter shows. Each
 * row is a pair of AlertTypeEnum and payload. A HEADER row at index 0 carries the total count,
 * ALERT rows hold AlertItem, and a trailing LOADING row stays while more pages remain. getAlerts
 * builds the next list in allItems, and restoreAllItems copies it into displayedItems, so the
 * shown list changes only when restoreAllItems is called. Removals edit displayedItems and the
 * counters directly.
 */
package com.belnolin.buyerapp.feature.pricealert.viewmodel

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.pricealert.model.AlertItem
import com.belnolin.buyerapp.feature.pricealert.view.adapter.AlertTypeEnum
import com.belnolin.buyerapp.repository.model.AlertListRepository
import com.belnolin.buyerapp.repository.model.AlertListResult
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.pricealert.AlertResult
import com.belnolin.buyerapp.util.NumberUtils
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class AlertListViewModel(
    private val repository: AlertListRepository = AlertListRepository()
) : BaseViewModel() {

    /**
     * Starts as the server's total. A short page replaces it with loadedCount, and removeItemAt
     * lowers it by one.
     */
    var totalCount: Int? = null
        private set
    /**
     * Number of alert rows loaded so far; it is also the offset of the next page request.
     */
    private var loadedCount = 0
    /**
     * Set by getAlerts(true) and cleared once a non-empty page has rebuilt allItems from scratch.
     */
    private var refreshing = false
    private val displayedItems: MutableList<Pair<AlertTypeEnum, Any?>> = mutableListOf()
    private val allItems: MutableList<Pair<AlertTypeEnum, Any?>> = mutableListOf()
    /**
     * Returns the live list itself, not a copy, so it reflects later changes.
     */
    val displayedAlerts: List<Pair<AlertTypeEnum, Any?>>
        get() = displayedItems

    /**
     * Tells the screen the list needs reloading. It is set manually or when the repository reports
     * a different user.
     */
    var hasPendingChanges: Boolean = false
        private set

    fun clearPendingChanges() { hasPendingChanges = false }
    fun markPendingChanges() { hasPendingChanges = true }
    fun checkUserChanged() {
        if (repository.hasUserChanged()) hasPendingChanges = true
    }

    fun isLoggedIn(): Boolean = repository.isUserLoggedIn()

    fun deleteAlert(alertId: Long?): Flow<PMWsCallStateEnum> = channelFlow {
        val response = repository.deleteAlert(alertId)
        when (response.state) {
            PMWsCallStateEnum.SUCCESS -> trySend(PMWsCallStateEnum.SUCCESS)
            else -> sendError(this, response)
        }
    }

    private fun handleListResult(channel: SendChannel<PMWsCallStateEnum>, result: AlertListResult?) {
        totalCount = result?.itemsTotalCount
        var updateHeader = false
        if (refreshing) {
            loadedCount = 0
            updateHeader = true
        }
        loadedCount += (result?.alerts?.size ?: 0)
        // Fewer results than a full page means everything has been loaded
        if ((result?.alerts?.size ?: 0) < 20) {
            // Example: a total of 45 arrives in pages of 20, 20 and 5. The page of 5 sets
            // totalCount to 45, so isAllLoaded turns true and no LOADING row is added.
            totalCount = loadedCount
            updateHeader = true
        }
        result?.alerts?.let { appendAlerts(it, updateHeader) }
        channel.trySend(PMWsCallStateEnum.SUCCESS)
    }

    fun getItemAt(i: Int): Any? = displayedItems[i].second

    /**
     * Scans only the loaded alert rows. Returns null for a null id or when no row matches.
     */
    fun findPositionByAlertId(alertId: Long?): Int? {
        alertId ?: return null
        // Position 0 holds the header
        for (i in 1..loadedCount) {
            val item = getItemAt(i)
            if (item is AlertItem && item.alertId == alertId) return i
        }
        return null
    }

    /**
     * Without a refresh, the shown rows are copied first and their LOADING row is dropped, so the
     * new alerts follow the last alert. During a refresh the list starts empty and gets a new
     * header. An empty page leaves allItems and refreshing unchanged.
     */
    private fun appendAlerts(alerts: List<AlertResult>, updateHeader: Boolean) {
        if (alerts.isNotEmpty()) {
            allItems.clear()
            if (!refreshing) {
                allItems.addAll(displayedItems)
            } else {
                refreshing = false
            }

            if (allItems.isEmpty()) {
                allItems.add(Pair(AlertTypeEnum.HEADER, totalCount))
            } else {
                if (updateHeader) {
                    allItems[0] = Pair(AlertTypeEnum.HEADER, totalCount)
                }
                val lastIndex = allItems.lastIndex
                if (allItems[lastIndex].first == AlertTypeEnum.LOADING) {
                    allItems.removeAt(lastIndex)
                }
            }

            convertToItems(alerts)

            if (!isAllLoaded()) {
                allItems.add(Pair(AlertTypeEnum.LOADING, null))
            }
        }
    }

    private fun convertToItems(alerts: List<AlertResult>) {
        alerts.forEach {
            val wishPrice = it.wishPrice?.let { value -> NumberUtils.formatPrice(value, true) }
            // Quality "NEW" selects the new-price label and light text. A null quality with a best
            // price of 0.0 is out of stock and shown in orange. Everything else is green.
            val isNewProduct = it.product?.quality == "NEW"
            val isOutOfStock = it.product?.quality == null && it.product?.bestPrice == 0.0

            val bestPriceLabel = when {
                isNewProduct -> R.string.lowest_price_new
                else -> R.string.lowest_price
            }

            val bestPriceColor = when {
                isNewProduct -> R.color.text_light
                isOutOfStock -> R.color.badOrange
                else -> R.color.goodGreen
            }

            allItems.add(
                Pair(
                    AlertTypeEnum.ALERT, AlertItem(
                        alertId = it.id,
                        productId = it.productId,
                        imageUrl = it.product?.imagesUrls?.firstOrNull().orEmpty(),
                        title = it.product?.title,
                        category = it.product?.prdCategory.orEmpty(),
                        wishPrice = wishPrice,
                        type = it.product?.quality.orEmpty(),
                        bestPriceLabel = bestPriceLabel,
                        bestPriceValue = it.product?.bestPrice,
                        bestPriceColor = bestPriceColor,
                        isReached = it.reached == true
                    )
                )
            )
        }
    }
    /**
     * Runs after a row is removed. While alerts remain, the header shows the lowered totalCount;
     * when the last alert goes, the header row is removed as well.
     */
    private fun updateHeader() {
        if (loadedCount > 0 ) {
            displayedItems[0] = Pair(AlertTypeEnum.HEADER, totalCount)
        } else {
            displayedItems.removeAt(0)
        }
    }

    /**
     * Becomes true once totalCount equals loadedCount, whether the server reported that total or a
     * short page set it. It stays false while totalCount is null.
     */
    fun isAllLoaded() = loadedCount == totalCount

    /**
     * A null cleanList keeps the current refresh mode. A refresh requests from offset 0 and a
     * normal call from loadedCount, 20 alerts at a time.
     */
    fun getAlerts(cleanList: Boolean?): Flow<PMWsCallStateEnum> = channelFlow {
        if (cleanList != null) refreshing = cleanList
        val start = when {
            refreshing -> 0
            else -> loadedCount
        }

        val response = repository.getAlerts(start, 20)
        when (response.state) {
            PMWsCallStateEnum.SUCCESS -> handleListResult(this, response.body)
            else -> sendError(this, response)
        }
    }

    /**
     * i is a position in the shown list, header included. Only displayedItems changes, so a later
     * restoreAllItems puts the removed row back.
     */
    fun removeItemAt(i: Int) {
        displayedItems.removeAt(i)
        loadedCount -= 1
        totalCount = totalCount?.minus(1)
        updateHeader()
    }

    fun restoreAllItems() {
        displayedItems.clear()
        displayedItems.addAll(allItems)
    }

}
