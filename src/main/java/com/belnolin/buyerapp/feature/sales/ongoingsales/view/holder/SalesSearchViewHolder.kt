/*
 * Turns an EditText into the search row of a sales list and reports searches and focus over the Rx
 * bus. Each event is tagged with the list type of the bound SearchData.
 */
package com.belnolin.buyerapp.feature.sales.ongoingsales.view.holder

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.event.SearchEvent
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.SearchData
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.ScrollToSearchEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The search row of a sales list. The search is posted when the keyboard's search key is pressed;
 * focusing the field asks the list to scroll to it.
 */
class SalesSearchViewHolder(private val editText: EditText) : RecyclerView.ViewHolder(editText) {

    private var data: SearchData? = null

    init {
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editText.isSingleLine = true
        editText.setOnEditorActionListener { view, actionId, _ ->
            val searchData = data
            // Until bind has run there is no list type, so the key press returns false and the
            // keyboard keeps its default handling. The posted query is trimmed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && searchData != null) {
                PMRxBusHelper.postEvent(SearchEvent(view.text?.toString()?.trim(), searchData.searchType))
                true
            } else {
                false
            }
        }
        editText.setOnFocusChangeListener { _, hasFocus ->
            data?.let { if (hasFocus) PMRxBusHelper.postEvent(ScrollToSearchEvent(it.searchType)) }
        }
    }

    fun bind(data: SearchData) {
        this.data = data
        editText.setHint(data.hintRes)
        // Rewrites the field only when its text differs from the query, so rebinding with the same
        // query leaves the text and cursor as typed.
        if (editText.text?.toString() != data.query.orEmpty()) {
            editText.setText(data.query.orEmpty())
        }
    }
}
