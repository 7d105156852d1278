/*
 * Renders a product's specifications as a scrollable list of bordered two-column tables, one per
 * section, below a title bar. SpecificationsContent stacks the title bar and a divider above
 * SpecificationsLazyColumn, which passes the nullable Specifications to populateSections. That
 * function turns every section into separate lazy items: an optional title, one row per content
 * entry, and spacers. The borders are split across those items so they read as one box per
 * section, with a rounded top from the title and a rounded bottom from the last row.
 */
package com.belnolin.buyerapp.feature.product.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.repository.webservice.model.product.Section
import com.belnolin.buyerapp.repository.webservice.model.product.SectionContent
import com.belnolin.buyerapp.repository.webservice.model.product.Sections
import com.belnolin.buyerapp.repository.webservice.model.product.Specifications
import com.belnolin.buyerapp.ui.theme.RakutenTextStyles
import com.belnolin.buyerapp.ui.theme.backgroundColor
import com.belnolin.buyerapp.ui.theme.bodyTextColor
import com.belnolin.buyerapp.ui.theme.borderColor
import com.belnolin.buyerapp.ui.theme.headerTextColor
import com.belnolin.buyerapp.uicomponent.compose.BottomSheetTitleBar
import com.belnolin.buyerapp.uicomponent.compose.rightBorder
import com.belnolin.buyerapp.uicomponent.compose.leftBorder

/**
 * Draws one header/body pair as two equal-weight cells split by a vertical divider; when
 * highlighted, it is the closing row of its section's box.
 */
@Composable
private fun SectionContentItem(content: SectionContent, modifier: Modifier = Modifier, highlighted: Boolean = false) {
    // IntrinsicSize.Min makes the row as tall as its tallest text, so the fillMaxHeight header
    // cell and the VerticalDivider stretch to match a body that wraps onto several lines.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .fillMaxSize()
            .height(IntrinsicSize.Min)
            .then(
                if (!highlighted) {
                    // Middle rows draw only side borders; the lines between rows come from the
                    // dividers that populateSections places.
                    Modifier
                        .leftBorder(borderColor(), 1.dp)
                        .rightBorder(borderColor(), 1.dp)
                } else {
                    // The last item of a section closes the block with a full, bottom-rounded border
                    Modifier
                        .border(
                            1.dp,
                            borderColor(),
                            RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 0.dp,
                                bottomStart = 4.dp,
                                bottomEnd = 4.dp
                            )
                        )
                }
            ),
    ) {
        // Header Column (left)
        content.header?.let {
            // Filling the full height keeps the header background solid when the body is taller.
            // With a null header no cell is added, and the body's weight alone fills the space
            // after the divider.
            Box(modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(backgroundColor())
            ) {
                Text(
                    it,
                    color = headerTextColor(),
                    style = RakutenTextStyles.body14Regular(),
                    modifier = Modifier
                        .background(backgroundColor())
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                )
            }
        }
        // Drawn whether or not a header exists, so a row with a null header shows this divider
        // right beside its left border.
        VerticalDivider(color = borderColor())
        // Body Column (right)
        content.body?.let {
            // Its weight matches the header cell's, so when both are present each side gets half
            // the width.
            Text(
                it,
                color = bodyTextColor(),
                style = RakutenTextStyles.body14Regular(),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            )
        }
    }
}

/**
 * Top cap of a section's box: the background and the border share the same top-rounded shape so
 * the fill stays inside the rounded corners. Padding comes after them, so the text sits inside the
 * tinted area.
 */
@Composable
private fun SectionTitle(title: String, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp, bottomStart = 0.dp, bottomEnd = 0.dp)
    Text(
        title,
        color = headerTextColor(),
        style = RakutenTextStyles.body14Bold(),
        textAlign = TextAlign.Center,
        modifier = modifier
            .fillMaxWidth()
            .background(borderColor(), shape)
            .border(1.dp, borderColor(), shape)
            .padding(horizontal = 16.dp, vertical = 8.dp)
    )
}

/**
 * Public entry point; onClose goes only to the title bar.
 */
@Composable
fun SpecificationsContent(
    specifications: Specifications,
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BottomSheetTitleBar(
            R.string.product_detail_specifications,
            onClose = onClose
        )

        HorizontalDivider(color = borderColor())

        SpecificationsLazyColumn(specifications = specifications)
    }
}

@Composable
fun SpecificationsLazyColumn(
    specifications: Specifications?,
    modifier: Modifier = Modifier
) {
    // Padding is applied after fillMaxSize, so the section boxes are inset 16dp on each side.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        // Populate sections
        populateSections(specifications)
    }
}

/**
 * Only registers items in display order; their composable lambdas run later, as rows come into
 * view.
 */
private fun LazyListScope.populateSections(specifications: Specifications?) {
    // Spacer
    item {
        Spacer(modifier = Modifier.height(16.dp))
    }

    // A null specifications, sections or entry list each collapses to an empty list, leaving only
    // the two 16dp spacers.
    val sections = specifications?.sections?.entry.orEmpty()

    // Each section yields its title if present, one item per content entry, and a separator unless
    // it is the final section.
    sections.forEach { section ->
        // Section Title
        section.title?.let { title ->
            item {
                // With a null title no item is emitted, so the section's first row has no rounded
                // cap above it.
                SectionTitle(
                    title = title
                )
            }
        }

        // Section Content
        section.content?.let { contentItems ->
            items(contentItems) { item ->
                SectionContentItem(
                    content = item,
                    highlighted = item == contentItems.last()
                )

                // The last item draws its own full border, so no divider is needed right before it
                if (contentItems.indexOf(item) < contentItems.lastIndex - 1) {
                    // For five rows, lastIndex is 4, so dividers follow rows 0, 1 and 2. Row 3
                    // gets none because the full border of row 4 supplies that line. Sections of
                    // one or two rows get no dividers. An empty content list registers no items,
                    // so last() is never called on it.
                    HorizontalDivider(
                        modifier = Modifier,
                        color = borderColor(),
                        thickness = 1.dp
                    )
                }
            }
        }

        // Section Separator
        if (section != sections.last()) {
            // Gap between sections only; the trailing spacer covers the space after the final one.
            item {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }

    // Spacer
    item {
        // Matches the leading 16dp spacer, so the list ends with the same gap it starts with.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Fixed data whose later sections cover edge cases: a row with a null header, a section with an
 * empty content list that renders only its title, and an untitled final section whose single row
 * has a full border without a cap above it.
 */
internal fun sampleSpecifications() =
    Specifications(
        sections = Sections(
            entry = listOf(
                Section(
                    title = "General Information",
                    content = listOf(
                        SectionContent(header = "Brand", body = "Anti-poussière, anti-éclaboussement, étanche"),
                        SectionContent(header = "Model", body = "SuperWidget XZ"),
                        SectionContent(header = "Release Date", body = "2023-10-26")
                    )
                ),
                Section(
                    title = "Physical Characteristics",
                    content = listOf(
                        SectionContent(header = "Dimensions", body = "10 cm x 5 cm x 2 cm"),
                        SectionContent(header = "Weight", body = "0.15 kg"),
                        SectionContent(header = "Color Options", body = "Black, White, Blue")
                    )
                ),
                Section(
                    title = "Technical Specifications",
                    content = listOf(
                        SectionContent(header = "Processor", body = "Quad-Core 2.0 GHz"),
                        SectionContent(header = "RAM", body = "4 GB LPDDR4"),
                        SectionContent(header = "Storage", body = "64 GB eMMC"),
                        SectionContent(header = "Battery Life", body = "Up to 10 hours"),
                        SectionContent(header = "Connectivity", body = "Wi-Fi 6, Bluetooth 5.2")
                    )
                ),
                Section(
                    title = "Additional Features",
                    content = listOf(
                        SectionContent(header = "Water Resistance", body = "IPX7 certified"),
                        SectionContent(header = "Sensors", body = "Accelerometer, Gyroscope"),
                        SectionContent(header = null, body = "Comes with a 1-year limited warranty.")
                    )
                ),
                Section(
                    title = "Empty Content Section",
                    content = emptyList()
                ),
                Section(
                    title = null,
                    content = listOf(SectionContent(header = "Standalone Item", body = "This item has no section title."))
                )
            )
        )
    )
