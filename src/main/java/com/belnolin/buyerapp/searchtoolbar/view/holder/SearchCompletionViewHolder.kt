/*
 * Renders one autocomplete suggestion as a Compose row inside a RecyclerView. The holder owns a
 * ComposeView sized to full width and wrapping height. Each bind call resets its content to
 * SearchCompletionItem inside AppTheme. The item shows the suggestion's keyword and category label
 * next to the caller's category name. A click returns the whole Suggestion object to the caller
 * instead of just the keyword.
 */
package com.belnolin.buyerapp.searchtoolbar.view.holder

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.searchtoolbar.compose.component.SearchCompletionItem
import com.belnolin.buyerapp.searchtoolbar.model.Suggestion
import com.belnolin.buyerapp.ui.theme.AppTheme

/**
 * Holder for search completion item
 */
class SearchCompletionViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    ComposeView(parent.context).apply {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }
) {
    private var suggestion: Suggestion? = null

    private val composeView: ComposeView = itemView as ComposeView

    @Composable
    private fun renderTheme(
        suggestion: Suggestion,
        categoryName: String?,
        onClick: (Suggestion) -> Unit,
    ) {
        AppTheme {
            renderItem(suggestion, categoryName, onClick)
        }
    }

    @Composable
    private fun renderItem(
        suggestion: Suggestion,
        categoryName: String?,
        onClick: (Suggestion) -> Unit,
    ) {
        // A null suggestion keyword is shown as an empty string, so the item always gets a
        // non-null keyword. shortKeyword receives the category name, which may be null.
        SearchCompletionItem(
            keyword = suggestion.keyword ?: "",
            shortKeyword = categoryName,
            category = suggestion.categoryLabel,
            onClick = { onClick(suggestion) },
        )
    }

    fun bind(
        suggestion: Suggestion,
        categoryName: String?,
        onClick: (Suggestion) -> Unit,
    ) {
        this.suggestion = suggestion
        // The lambda closes over this bind's arguments, so when a recycled row is bound again its
        // old suggestion and callback are replaced.
        composeView.setContent {
            renderTheme(
                suggestion = suggestion,
                categoryName = categoryName,
                onClick = onClick,
            )
        }
    }
}
