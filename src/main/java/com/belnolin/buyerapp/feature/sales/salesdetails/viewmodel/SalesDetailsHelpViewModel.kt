/*
 * Builds the rows of the sale help screen: a header row, the steps of one instruction set, and a
 * footer row. The set is chosen from the after-ship tag and the instructions kind. The tag also
 * picks which step is current, and every step before it is marked validated. All the work happens
 * in init, so the list is fixed once the object is constructed.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.sales.salesdetails.model.InstructionsData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.InstructionsEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum

@StabilityInferred(parameters = 0)
class SalesDetailsHelpViewModel(
    instructionsEnum: InstructionsEnum?,
    prepaidText: String?,
    afterShipTag: AfterShipTagEnum?,
    val enabled: Boolean
) {

    /**
     * The header row has a null payload; the steps follow from row 1 onward and the footer is
     * last.
     */
    val items = mutableListOf<Pair<ListViewAdapterItemTypeEnum, Any?>>(
        ListViewAdapterItemTypeEnum.HEADER to null
    )

    init {
        // Any after-ship tracking status other than Unknown switches to the prepaid instructions
        val showPrepaidInstructionsSection =
            afterShipTag != null && afterShipTag !== AfterShipTagEnum.Unknown

        // Build all the instructions data
        val allInstructions = when {
            // Every tag besides null and Unknown lands here, so the five-step list is always in
            // use when the index below is 2, 3 or 4; null or Unknown use the set named by
            // instructionsEnum with index 0 or 1.
            showPrepaidInstructionsSection || instructionsEnum === InstructionsEnum.PREPAID -> buildPrepaidInstructions(prepaidText)
            instructionsEnum === InstructionsEnum.NOT_PREPAID -> buildNotPrepaidInstructions()
            else -> buildDefaultInstructions()
        }

        // Index of the current step, based on the after-ship tracking status
        val currentIndex = when (afterShipTag) {
            // Example: InTransit falls to the else branch, so index 3, the fourth prepaid step, is
            // current and steps 0 to 2 are validated; null leaves the first step current and
            // nothing validated.
            null -> 0
            AfterShipTagEnum.Pending, AfterShipTagEnum.Unknown -> 1
            AfterShipTagEnum.InfoReceived -> 2
            AfterShipTagEnum.Delivered -> 4
            else -> 3
        }

        // Activate the current section
        allInstructions[currentIndex].second.isCurrent = true

        // Mark the sections before the current one as done
        allInstructions.take(currentIndex).forEach { item ->
            item.second.isValidated = true
        }

        // Add the instructions to the list of items
        items.addAll(allInstructions)

        // Add footer
        items.add(ListViewAdapterItemTypeEnum.FOOTER to null)
    }

    /**
     * Used when instructionsEnum is PICKUP or null and the tag is null or Unknown; four steps, the
     * last with a link string resource as its fourth argument.
     */
    private fun buildDefaultInstructions() =
        listOf(
            InstructionsData(R.string.sal_info_how_contact_title, R.string.sal_info_how_contact_desc),
            InstructionsData(R.string.sal_info_how_ship_title, R.string.sal_info_how_ship_desc),
            InstructionsData(R.string.sal_info_how_transit_title, R.string.sal_info_how_transit_desc),
            InstructionsData(R.string.sal_info_how_help_title, R.string.sal_info_how_help_desc, null, R.string.sal_info_how_help_link_url)
        )
        .map { ListViewAdapterItemTypeEnum.VALUE to it }

    private fun buildNotPrepaidInstructions() =
        listOf(
            InstructionsData(R.string.sal_info_how_contact_title, R.string.sal_info_how_contact_desc),
            InstructionsData(R.string.sal_info_how_send_title, R.string.sal_info_how_ship_not_prepaid_desc),
            InstructionsData(R.string.sal_info_how_tracking_title, R.string.sal_info_how_tracking_not_prepaid_desc),
            InstructionsData(R.string.sal_info_how_help_title, R.string.sal_info_how_help_not_prepaid_desc, null, R.string.sal_info_how_help_link_url)
        )
        .map { ListViewAdapterItemTypeEnum.VALUE to it }

    /**
     * Five steps; prepaidText goes into the tracking step as its third argument, and the sending
     * step carries a link string resource.
     */
    private fun buildPrepaidInstructions(prepaidText: String?) =
        listOf(
            InstructionsData(R.string.sal_info_how_contact_title, R.string.sal_info_how_contact_desc),
            InstructionsData(R.string.sal_info_how_send_title, R.string.sal_info_how_ship_prepaid_desc, null, R.string.sal_info_how_ship_prepaid_what_link),
            InstructionsData(R.string.sal_info_how_tracking_title, R.string.sal_info_how_tracking_prepaid_desc, prepaidText),
            InstructionsData(R.string.sal_info_how_real_relay_title, R.string.sal_info_how_real_relay_desc),
            InstructionsData(R.string.sal_info_how_help_prepaid_title, R.string.sal_info_how_help_prepaid_desc, null, R.string.sal_info_how_help_link_url)
        )
        .map { ListViewAdapterItemTypeEnum.VALUE to it }
}
