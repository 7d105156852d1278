/*
 * Renders a Snackbar for a SnackbarData with square corners and colours from
 * Material1SnackbarDefaults; snackbarLambda is the entry point, and the private helpers split the
 * work into the message text and an optional upper-cased text action button.
 */
package com.belnolin.buyerapp.uicomponent.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnolin.buyerapp.ui.theme.RakutenTextStyles
import java.util.Locale

object ComposableSingletonsSnackbarKt {

    /**
     * Its type matches the snackbar slot of SnackbarHost, so it can be passed there directly.
     */
    val snackbarLambda: @Composable (snackbarData: SnackbarData) -> Unit = { drawSnackbar(it) }

    @Composable
    private fun drawSnackbar(snackbarData: SnackbarData) {
        val actionLabel = snackbarData.visuals.actionLabel
        // When the visuals carry no action label, the action slot is null, so Snackbar lays out
        // the message alone.
        Snackbar(
            action = if (actionLabel != null) {
                { drawSnackbarAction(snackbarData, actionLabel) }
            } else {
                null
            },
            shape = RoundedCornerShape(0.dp),
            containerColor = Material1SnackbarDefaults.containerColor,
            contentColor = Material1SnackbarDefaults.contentColor,
            actionContentColor = Material1SnackbarDefaults.actionColor,
            content = { drawSnackbarMessage(snackbarData) }
        )
    }

    @Composable
    private fun drawSnackbarAction(snackbarData: SnackbarData, actionLabel: String) {
        // performAction makes the pending showSnackbar call return ActionPerformed.
        TextButton(
            onClick = { snackbarData.performAction() },
            colors = ButtonDefaults.textButtonColors(
                contentColor = Material1SnackbarDefaults.actionColor
            )
        ) {
            drawActionText(actionLabel)
        }
    }

    @Composable
    private fun RowScope.drawActionText(actionLabel: String) {
        // Locale.ROOT keeps upper-casing independent of device language, so an "i" becomes "I"
        // even under a Turkish locale.
        Text(
            text = actionLabel.uppercase(Locale.ROOT),
            style = RakutenTextStyles.body16Regular()
        )
    }

    @Composable
    private fun drawSnackbarMessage(snackbarData: SnackbarData) {
        Text(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
            text = snackbarData.visuals.message,
            style = RakutenTextStyles.body14Regular()
        )
    }
}
