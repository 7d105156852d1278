/*
 * Lays out a product's description sheet. A fixed title bar and divider sit above a scrolling,
 * padded column. The column shows the headline in bold, then the caption and topic on one line,
 * then beforeEdit and afterEdit as separate paragraphs. A null or blank field draws nothing, and
 * the caption line disappears when both of its parts are blank. fragmentManager and lifeCycleScope
 * are accepted but not read in this function.
 */
package com.belnolin.buyerapp.feature.product.compose.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.product.model.DescriptionData
import com.belnolin.buyerapp.ui.theme.borderColor

/**
 * The description sheet of a product: its headline, caption and topic, then the description and
 * its editorial part. Blank texts are left out.
 */
@Composable
fun DescriptionContent(
    descriptionData: DescriptionData,
    fragmentManager: FragmentManager,
    lifeCycleScope: LifecycleCoroutineScope,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the inner column scrolls, so the title bar stays visible while a long description
    // moves.
    Column(modifier = modifier.fillMaxWidth()) {
        BottomSheetTitleBarRow(onBackClick)
        HorizontalDivider(color = borderColor())
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            descriptionData.headline?.takeIf { it.isNotBlank() }?.let {
                Text(text = it, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            }
            // Only the non-blank parts are joined. A caption "A" with a blank topic gives "A";
            // both present give "A - B"; both blank give no Text at all.
            listOf(descriptionData.caption, descriptionData.topic)
                .filterNot { it.isNullOrBlank() }
                .takeIf { it.isNotEmpty() }
                ?.let { Text(text = it.joinToString(" - "), style = MaterialTheme.typography.bodySmall) }
            listOf(descriptionData.beforeEdit, descriptionData.afterEdit)
                .filterNot { it.isNullOrBlank() }
                .forEach {
                    // Blank values are already filtered out, so orEmpty only turns String? into
                    // String. Each paragraph gets its own top gap.
                    Text(text = it.orEmpty(), modifier = Modifier.padding(top = 12.dp),
                        style = MaterialTheme.typography.bodyMedium)
                }
        }
    }
}

/**
 * The back callback is wired to the shared sheet title bar's close action, under the description
 * title.
 */
@Composable
private fun BottomSheetTitleBarRow(onBackClick: () -> Unit) =
    com.belnolin.buyerapp.uicomponent.compose.BottomSheetTitleBar(
        R.string.product_detail_description,
        onClose = onBackClick
    )
