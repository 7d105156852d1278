/*
 * Hosts the ProductDescriptionBlock composable inside a ComposeView that serves as the item view.
 * Each bind calls setContent again, replacing the composition with the new open flag and callbacks
 * wrapped in AppTheme. The open flag is passed through as showSpecifications, and both click
 * callbacks are forwarded through small lambdas that call the bound functions.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.feature.product.compose.component.ProductDescriptionBlock
import com.belnolin.buyerapp.ui.theme.AppTheme

class ProductDescriptionBlockViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(ComposeView(parent.context)) {

    @Composable
    private fun composeContent(
        descriptionOpen: Boolean,
        onDescriptionClick: () -> Unit,
        onSpecificationsClick: () -> Unit
    ) {
        AppTheme {
            themedContent(descriptionOpen, onDescriptionClick, onSpecificationsClick)
        }
    }

    @Composable
    private fun themedContent(
        descriptionOpen: Boolean,
        onDescriptionClick: () -> Unit,
        onSpecificationsClick: () -> Unit
    ) {
        ProductDescriptionBlock(
            showSpecifications = descriptionOpen,
            onDescriptionClick = { onDescriptionClick() },
            onSpecificationsClick = { onSpecificationsClick() }
        )
    }

    fun bind(
        descriptionOpen: Boolean,
        onDescriptionClick: () -> Unit,
        onSpecificationsClick: () -> Unit
    ) {
        (itemView as ComposeView).setContent {
            // The cast holds because the constructor always creates itemView as a ComposeView.
            composeContent(descriptionOpen, onDescriptionClick, onSpecificationsClick)
        }
    }
}
