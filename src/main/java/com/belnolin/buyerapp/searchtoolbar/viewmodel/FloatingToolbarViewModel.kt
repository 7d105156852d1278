package com.belnolin.buyerapp.searchtoolbar.viewmodel

import com.belnolin.buyerapp.repository.model.FilePartnerSeller
import com.belnolin.buyerapp.repository.model.FloatingToolbarRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.search.ToolbarSearchSuggestion
import com.belnolin.buyerapp.searchtoolbar.model.Suggestion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking

/**
 * The suggestions of the search bar. With no text typed: the scan entry and the searches made
 * before. While typing: "around me" for the text, the completions the search service returns, the
 * partner sellers whose name matches, and the past searches that contain the text. When the
 * service fails, the bar falls back to the local history and sellers only.
 */
class FloatingToolbarViewModel(
    private val isSearchBarVisible: Boolean,
    private val repository: FloatingToolbarRepository = FloatingToolbarRepository()
) {

    enum class SuggestionTypeEnum { SCAN, HISTORY, AROUND_ME, COMPLETION, PARTNER_SELLER }

    /** The rows shown, each a type and its payload (String, Suggestion or FilePartnerSeller). */
    val items = ArrayList<Pair<SuggestionTypeEnum, Any?>>()

    /** The message of the last call that the service refused (DEPRECATED). */
    var deprecatedAlert: String? = null
        private set

    /** The text typed, which the rows highlight. */
    var query: String = ""
        private set
    private var remoteAvailable = true
    private var completions: List<Suggestion> = emptyList()
    private var sellers: List<FilePartnerSeller> = emptyList()
    private var history: List<String> = emptyList()

    fun initialize() {
        history = readHistory()
    }

    /** The service is asked for completions unless it failed before. */
    fun hasRemoteSuggestions(): Boolean = remoteAvailable

    /** Fetches the completions and matching sellers for [query]; [updateSuggestions] shows them. */
    fun requestSuggestions(query: String): Flow<PMWsCallStateEnum> = flow {
        this@FloatingToolbarViewModel.query = query
        val response = repository.fetchSuggestion(query)
        sellers = repository.getPartnerSellers(query).orEmpty()
        when (response.state) {
            PMWsCallStateEnum.SUCCESS -> {
                completions = response.body?.suggestions.orEmpty().map { it.toSuggestion() }
            }
            PMWsCallStateEnum.DEPRECATED -> {
                completions = emptyList()
                deprecatedAlert = response.errorBody as? String
            }
            else -> {
                completions = emptyList()
                remoteAvailable = false
            }
        }
        emit(response.state)
    }

    /** Builds the rows for the text typed from what was fetched. */
    fun updateSuggestions() {
        items.clear()
        if (query.isBlank()) {
            addHistoryRows("")
            return
        }
        items.add(SuggestionTypeEnum.AROUND_ME to query)
        sellers.forEach { items.add(SuggestionTypeEnum.PARTNER_SELLER to it) }
        completions.forEach { items.add(SuggestionTypeEnum.COMPLETION to it) }
        history.filter { it.contains(query, ignoreCase = true) && completions.none { c -> c.keyword == it } }
            .forEach { items.add(SuggestionTypeEnum.HISTORY to it) }
    }

    /** Shows the past searches that contain [query] (no service call). */
    fun filterHistory(query: String) {
        this.query = query
        items.removeAll { it.first == SuggestionTypeEnum.HISTORY || it.first == SuggestionTypeEnum.SCAN }
        if (items.none { it.first == SuggestionTypeEnum.AROUND_ME }) items.add(0, SuggestionTypeEnum.AROUND_ME to query)
        else items[items.indexOfFirst { it.first == SuggestionTypeEnum.AROUND_ME }] = SuggestionTypeEnum.AROUND_ME to query
        history.filter { it.contains(query, ignoreCase = true) }.forEach { items.add(SuggestionTypeEnum.HISTORY to it) }
    }

    /** Shows the partner sellers whose name matches [query] (read from the local sellers file). */
    fun filterPartnerSellers(query: String) {
        sellers = runBlocking { repository.getPartnerSellers(query) }.orEmpty()
        items.removeAll { it.first == SuggestionTypeEnum.PARTNER_SELLER }
        val position = items.indexOfFirst { it.first == SuggestionTypeEnum.AROUND_ME } + 1
        items.addAll(position, sellers.map { SuggestionTypeEnum.PARTNER_SELLER to it })
    }

    /** The rows for an empty bar: the scan entry (while the bar is shown) and the history. */
    fun loadHistorySuggestions() {
        query = ""
        items.clear()
        addHistoryRows("")
    }

    /** The rows for [query]: the history ones when it is blank, the local ones otherwise. */
    fun loadSuggestions(query: String?) {
        if (query.isNullOrBlank()) {
            loadHistorySuggestions()
        } else {
            items.clear()
            filterHistory(query)
            filterPartnerSellers(query)
        }
    }

    fun resetSuggestions() {
        items.clear()
        completions = emptyList()
        sellers = emptyList()
    }

    /** Keeps [value] first in the history (once), the last [HISTORY_SIZE] searches only. */
    fun saveSearch(value: String) {
        history = (listOf(value) + history.filterNot { it.equals(value, ignoreCase = true) }).take(HISTORY_SIZE)
        repository.searchHistory = history.map { ToolbarSearchSuggestion(label = it) }
    }

    fun removeHistory(value: String) {
        history = history.filterNot { it == value }
        repository.searchHistory = history.map { ToolbarSearchSuggestion(label = it) }
        items.removeAll { it.first == SuggestionTypeEnum.HISTORY && it.second == value }
    }

    private fun addHistoryRows(query: String) {
        if (isSearchBarVisible) items.add(SuggestionTypeEnum.SCAN to null)
        history.filter { it.contains(query, ignoreCase = true) }.forEach { items.add(SuggestionTypeEnum.HISTORY to it) }
    }

    private fun readHistory(): List<String> = repository.searchHistory.mapNotNull { it.label }

    private fun ToolbarSearchSuggestion.toSuggestion() = Suggestion(label, category, category)

    private companion object {
        const val HISTORY_SIZE = 10
    }
}
