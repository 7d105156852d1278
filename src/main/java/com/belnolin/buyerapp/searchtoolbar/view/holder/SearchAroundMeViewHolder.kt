/*
 * Turns a ComposeView into a RecyclerView row for a search-around-me keyword. The view is built in
 * the constructor, and each bind call replaces its content with SearchAroundMeItem wrapped in
 * AppTheme. A click hands only the bound keyword to the caller's callback; the category name is
 * only shown.
 */
package com.belnolin.buyerapp.searchtoolbar.view.holder

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.searchtoolbar.compose.component.SearchAroundMeItem
import com.belnolin.buyerapp.ui.theme.AppTheme

/**
 * Holder for search around me item
 */
class SearchAroundMeViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    ComposeView(parent.context).apply {
        /**
         * The row fills the parent's width, and its height follows the composed item's height.
         */
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }
) {
    private var keyword: String? = null

    private val composeView: ComposeView = itemView as ComposeView

    @Composable
    private fun renderTheme(keyword: String, categoryName: String?, onClick: (String) -> Unit) {
        AppTheme {
            renderItem(keyword, categoryName, onClick)
        }
    }

    @Composable
    private fun renderItem(keyword: String, categoryName: String?, onClick: (String) -> Unit) {
        // The category name goes into shortKeyword. The click lambda passes the keyword captured
        // when the row was bound, not the category.
        SearchAroundMeItem(
            keyword = keyword,
            shortKeyword = categoryName,
            onClick = {
                onClick(keyword)
            },
        )
    }

    fun bind(keyword: String, categoryName: String?, onClick: (String) -> Unit) {
        this.keyword = keyword
        // setContent replaces any earlier content, so a recycled holder always renders the
        // keyword, category and callback from its latest bind.
        composeView.setContent {
            renderTheme(keyword = keyword, categoryName = categoryName, onClick = onClick)
        }
    }
}
