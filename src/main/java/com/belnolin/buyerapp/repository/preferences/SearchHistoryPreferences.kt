/*
 * Keeps the search bar history as one JSON array in a private shared preferences file. The whole
 * list is read back at once and written back at once.
 */
package com.belnolin.buyerapp.repository.preferences

import android.content.Context
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.repository.webservice.model.search.ToolbarSearchSuggestion
import com.google.gson.Gson

/**
 * The searches the user made from the search bar, most recent first, kept as JSON.
 */
object SearchHistoryPreferences {

    private const val NAME = "searchHistory"
    private const val KEY = "history"

    /**
     * Looked up from the application instance on each access, so the object keeps no reference of
     * its own.
     */
    private val preferences
        get() = PMApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * A missing value, a JSON parse failure or a null parse result each give an empty list.
     */
    fun getSearchHistoryPreference(): List<ToolbarSearchSuggestion> =
        preferences.getString(KEY, null)
            ?.let { runCatching { Gson().fromJson(it, Array<ToolbarSearchSuggestion>::class.java)?.toList() }.getOrNull() }
            .orEmpty()

    /**
     * Replaces the whole stored array; apply writes asynchronously.
     */
    fun saveSearchHistoryPreference(history: List<ToolbarSearchSuggestion>) {
        preferences.edit().putString(KEY, Gson().toJson(history)).apply()
    }
}
