/*
 * Turns a SalesDetailsHeaderData into the header of the sales details screen: a colour scheme
 * picked by SaleStatusEnum, a title, a subtitle, an optional action label and an optional closing
 * banner. bind stores the data and calls updateTexts, which picks texts in priority order:
 * cancelled, multiple sub-states, a single subState, then stateType, with shipping states handed
 * to updateShippingTexts. The chosen values are kept in member fields that every branch reassigns.
 * A separate pass on firstItemState then picks the banner, and renderHeader writes everything to
 * the views. status is only ever set to ON_GOING or CLAIM, and renderHeader gives any value other
 * than ON_GOING the claim scheme.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.holder

import android.content.res.ColorStateList
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSalesDetailsHeaderBinding
import com.belnolin.buyerapp.extension.highlightMatch
import com.belnolin.buyerapp.extension.prependDrawable
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsHeaderData
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum.CLAIM
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum.ON_GOING
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.CANCELLED_POSTERIORI
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.CLAIMED
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.CLAIMED_AMICABLE
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.CLAIMED_NOT_AMICABLE
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.CLAIMED_PENDING
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.COMMITTED
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.COMMITTED_CLAIMED_ACCEPTED_WITHOUT_TRANSACTION
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.COMMITTED_CLAIMED_ACCEPTED_WITH_TRANSACTION
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.COMMITTED_CLAIMED_REJECTED
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.COMMITTED_CLAIMED_WITHOUT_TRANSACTION
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.COMMITTED_REMINDABLE
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.COMMITTED_REMINDED
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.GOODWILL_ACCEPTED_CAN_FEEDBACK_AGAIN
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.GOODWILL_ACCEPTED_NO_FEEDBACK
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.GOODWILL_PROPOSED
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.GOODWILL_REFUSED
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.PENDING
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum.PREORDER_REQUESTED
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SalesDetailsOnGoingHeaderViewHolder(private val binding: ItemSalesDetailsHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {}

    /**
     * bind sets this before any text is computed. updateTexts, updateShippingTexts and
     * renderHeader all read it, so none of them may run before bind.
     */
    lateinit var data: SalesDetailsHeaderData

    /**
     * Working values that updateTexts fills and renderHeader reads once. Every branch,
     * updateShippingTexts included, assigns all four, so nothing from a previously bound item
     * reaches the views.
     */
    private var status: SaleStatusEnum = ON_GOING
    private var statusText: String? = null
    private var subtitle: CharSequence? = null
    private var buttonText: String? = null

    /**
     * Each bind recomputes and redraws the whole header. renderHeader sets visibility, colours and
     * texts on both sides of each check, so a recycled holder shows only the new item.
     */
    fun bind(data: SalesDetailsHeaderData) {
        this.data = data
        updateTexts()
    }

    private fun updateTexts() {
        var outroText: String? = null
        when {
            // A cancelled sale uses the ON_GOING colours.
            data.isCancelled -> {
                status = ON_GOING
                statusText = itemView.resources.getString(
                    R.string.sales_details_cancelled,
                    data.buyerLogin
                )
                subtitle = null
                buttonText = itemView.resources.getString(R.string.sales_details_contact)
            }
            // The claim flag shows the generic claim texts and clears buttonText.
            data.hasMultipleSubStates -> {
                status = CLAIM
                buttonText = null
                statusText =
                    itemView.resources.getString(R.string.sales_details_cao_tracking_claim_title)
                subtitle =
                    itemView.resources.getString(R.string.sales_details_cao_tracking_claim_status)
            }
            // This branch runs only when the sale is neither cancelled nor flagged with multiple
            // sub-states. It starts from claim colours and no action label, and single cases below
            // may switch back to ON_GOING or restore the contact label.
            data.subState != null -> {
                status = CLAIM
                buttonText = null
                // Claim states not listed fall to the else, which clears the title and
                // subtitle.
                when (data.subState) {
                    CLAIMED_NOT_AMICABLE -> {
                        statusText =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_cnts_title)
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_cnts_status)
                    }
                    CLAIMED_AMICABLE -> {
                        statusText =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_csts_title)
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_csts_status)
                    }
                    // CLAIMED and CLAIMED_PENDING reuse the not-amicable title but get their own
                    // claimed subtitle.
                    CLAIMED, CLAIMED_PENDING -> {
                        statusText =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_cnts_title)
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_claimed_subtitle)
                    }
                    // GOODWILL_PROPOSED is the only claim sub-state here that puts back a contact
                    // label while keeping the claim colours. Its null subtitle is rendered as an
                    // empty string.
                    GOODWILL_PROPOSED -> {
                        statusText =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_mdcs_title)
                        subtitle = null
                        buttonText = itemView.resources.getString(R.string.sales_details_contact)
                    }
                    GOODWILL_REFUSED -> {
                        statusText =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_mdns_title)
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_mdns_status)
                    }
                    // Committed sub-states are shown as a shipment in progress.
                    // updateShippingTexts sets status to ON_GOING and sets its own label, which
                    // replaces the null set above.
                    COMMITTED, COMMITTED_REMINDABLE, COMMITTED_REMINDED, COMMITTED_CLAIMED_REJECTED -> {
                        updateShippingTexts()
                    }
                    // An accepted claim with transaction switches back to ON_GOING colours but
                    // keeps the null action label set at the start of this branch.
                    COMMITTED_CLAIMED_ACCEPTED_WITH_TRANSACTION -> {
                        status = ON_GOING
                        statusText =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_mdas_title)
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_mdas_status)
                    }
                    // Accepted goodwill also returns to ON_GOING colours, puts buyerLogin into the
                    // title and restores the contact label.
                    GOODWILL_ACCEPTED_NO_FEEDBACK, GOODWILL_ACCEPTED_CAN_FEEDBACK_AGAIN -> {
                        status = ON_GOING
                        statusText = itemView.resources.getString(
                            R.string.sales_details_cao_tracking_cmas_title,
                            data.buyerLogin
                        )
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_cmas_status)
                        buttonText = itemView.resources.getString(R.string.sales_details_contact)
                    }
                    else -> {
                        statusText = null
                        subtitle = null
                    }
                }
            }
            else -> {
                // When there is no cancel flag, no claim flag and no subState, the header follows
                // stateType. Several states share names with the subState cases but get different
                // texts here. The claim states use the advert title formatted with buyerLogin, and
                // GOODWILL_PROPOSED shows the mdcs title as its subtitle.
                when (data.stateType) {
                    COMMITTED, COMMITTED_REMINDABLE, COMMITTED_REMINDED, COMMITTED_CLAIMED_REJECTED -> updateShippingTexts()
                    COMMITTED_CLAIMED_ACCEPTED_WITH_TRANSACTION -> {
                        status = ON_GOING
                        statusText =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_mdas_title)
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_mdas_status)
                        buttonText = null
                    }
                    GOODWILL_ACCEPTED_NO_FEEDBACK, GOODWILL_ACCEPTED_CAN_FEEDBACK_AGAIN -> {
                        status = ON_GOING
                        statusText = itemView.resources.getString(
                            R.string.sales_details_cao_tracking_cmas_title,
                            data.buyerLogin
                        )
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_cmas_status)
                        buttonText = itemView.resources.getString(R.string.sales_details_contact)
                    }
                    CLAIMED_NOT_AMICABLE -> {
                        status = CLAIM
                        statusText =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_cnts_title)
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_cnts_status)
                        buttonText = null
                    }
                    CLAIMED_AMICABLE -> {
                        status = CLAIM
                        statusText = itemView.resources.getString(
                            R.string.sales_details_cao_tracking_advert_title,
                            data.buyerLogin
                        )
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_csts_status)
                        buttonText = null
                    }
                    CLAIMED, CLAIMED_PENDING -> {
                        status = CLAIM
                        statusText = itemView.resources.getString(
                            R.string.sales_details_cao_tracking_advert_title,
                            data.buyerLogin
                        )
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_claimed_subtitle)
                        buttonText = null
                    }
                    GOODWILL_PROPOSED -> {
                        status = CLAIM
                        statusText = itemView.resources.getString(
                            R.string.sales_details_cao_tracking_advert_title,
                            data.buyerLogin
                        )
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_mdcs_title)
                        buttonText = null
                    }
                    GOODWILL_REFUSED -> {
                        status = CLAIM
                        statusText = itemView.resources.getString(
                            R.string.sales_details_cao_tracking_mas_title,
                            data.buyerLogin
                        )
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_mdns_status)
                        buttonText = null
                    }
                    // Pending and preorder requests get the commitment title in the plural form
                    // for itemCount, and the cancel-order label. For example, in English 1 item
                    // picks the one form and 3 items pick the other form.
                    PENDING, PREORDER_REQUESTED -> {
                        status = ON_GOING
                        statusText = itemView.resources.getQuantityString(
                            R.plurals.sales_details_seller_commitment_title,
                            data.itemCount,
                            data.buyerLogin
                        )
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_on_going_waiting_status)
                        buttonText =
                            itemView.resources.getString(R.string.sales_details_cancel_order)
                    }
                    // States without a transaction and later cancellations show the void title
                    // with ON_GOING colours and no action label.
                    COMMITTED_CLAIMED_ACCEPTED_WITHOUT_TRANSACTION, COMMITTED_CLAIMED_WITHOUT_TRANSACTION, CANCELLED_POSTERIORI -> {
                        status = ON_GOING
                        statusText = itemView.resources.getString(R.string.sales_details_void)
                        subtitle =
                            itemView.resources.getString(R.string.sales_details_cao_tracking_csas_status)
                        buttonText = null
                    }
                    else -> {
                        status = ON_GOING
                        statusText = itemView.resources.getQuantityString(
                            R.plurals.sales_details_seller_commitment_title,
                            data.itemCount,
                            data.buyerLogin
                        )
                        subtitle = itemView.resources.getQuantityString(
                            R.plurals.sales_details_seller_commitment_status,
                            data.itemCount
                        )
                        buttonText = itemView.resources.getString(R.string.sales_details_contact)
                    }
                }
            }
        }

        // The closing banner is keyed on firstItemState, independently of the branch above.
        // outroText is a local, so any unmatched state hides the banner on every bind.
        when (data.firstItemState) {
            CLAIMED_NOT_AMICABLE -> {
                outroText = itemView.resources.getString(R.string.sales_details_cao_tracking_cnts_end)
            }
            CLAIMED_AMICABLE -> {
                outroText =
                    itemView.resources.getString(R.string.sales_details_cao_tracking_csts_end)
            }
            GOODWILL_PROPOSED -> {
                outroText = itemView.resources.getString(R.string.sales_details_cao_tracking_mdcs_end)
            }
            GOODWILL_REFUSED -> {
                outroText = itemView.resources.getString(R.string.sales_details_cao_tracking_mdns_end)
            }
            // For the committed states, the banner shows stateDate moved 23 days later, formatted
            // as day/month/four-digit year in the default time zone. Adding to DAY_OF_YEAR rolls
            // into the next month or year, so day 20 of a 31-day month gives day 12 of the next
            // month. With no stateDate the banner stays hidden. COMMITTED_CLAIMED_REJECTED has its
            // own case because its banner text is fixed.
            COMMITTED, COMMITTED_REMINDABLE, COMMITTED_REMINDED -> {
                data.stateDate?.let { stateDate ->
                    val cal = Calendar.getInstance().apply {
                        timeInMillis = stateDate
                        add(Calendar.DAY_OF_YEAR, 23)
                    }
                    val df = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    outroText =
                        itemView.resources.getString(
                            R.string.sales_details_cao_tracking_cmas_end,
                            df.format(cal.timeInMillis)
                        )
                }
            }
            COMMITTED_CLAIMED_REJECTED -> {
                outroText =
                    itemView.resources.getString(R.string.sales_details_cao_tracking_cmrs_end)
            }
            GOODWILL_ACCEPTED_NO_FEEDBACK, GOODWILL_ACCEPTED_CAN_FEEDBACK_AGAIN -> {
                outroText =
                    itemView.resources.getString(R.string.sales_details_cao_tracking_mdas_end)
            }
            else -> {}
        }

        // A null title or subtitle becomes an empty string, so those text views are cleared. A
        // null action label or banner is passed on as null, so renderHeader hides those views.
        renderHeader(
            status,
            statusText ?: "",
            subtitle ?: "",
            buttonText,
            outroText
        )
    }

    /**
     * Both the subState path and the stateType path use this for committed cases. It starts from
     * the ON_GOING commitment title, then picks by priority: a tracking tag, then isRefunded, then
     * isReturned, then the plain commitment status. Each of these branches sets both subtitle and
     * buttonText, and only a tracking tag can replace the title.
     */
    private fun updateShippingTexts() {
        status = ON_GOING
        statusText =
            itemView.resources.getQuantityString(
                R.plurals.sales_details_seller_commitment_title,
                data.itemCount,
                data.buyerLogin
            )

        // With a tracking tag, the defaults are the tracking status plural and the cancel-order
        // label. The two when blocks below keep these defaults in their else arms for tags they do
        // not list.
        if (data.trackingTag != null) {
            subtitle =
                itemView.resources.getQuantityString(
                    R.plurals.sales_details_on_going_tracking_status,
                    data.itemCount
                )
            buttonText = itemView.resources.getString(R.string.sales_details_cancel_order)

            // The delivery-stage tags share the out-for-delivery title, and Exception gets the
            // in-trouble title, both plural on itemCount with buyerLogin. InTransit and
            // InfoReceived keep the commitment title.
            statusText = when (data.trackingTag) {
                AfterShipTagEnum.OutForDelivery, AfterShipTagEnum.AttemptFail, AfterShipTagEnum.AvailableForPickup -> {
                    itemView.resources.getQuantityString(
                        R.plurals.sales_details_on_going_out_for_delivery_title,
                        data.itemCount,
                        data.buyerLogin
                    )
                }
                AfterShipTagEnum.Exception -> {
                    itemView.resources.getQuantityString(
                        R.plurals.sales_details_on_going_in_trouble_title, data.itemCount,
                        data.buyerLogin
                    )
                }
                else -> statusText
            }

            subtitle = when (data.trackingTag) {
                AfterShipTagEnum.OutForDelivery -> itemView.resources.getString(R.string.sales_details_on_going_out_for_delivery_status)
                // InTransit and AvailableForPickup build their subtitle around buyerLogin and pass
                // it through highlightMatch. subtitle's CharSequence type lets it hold that
                // result.
                AfterShipTagEnum.InTransit -> {
                    val string = itemView.resources.getString(
                        R.string.sales_details_on_going_in_transit_status,
                        data.buyerLogin
                    )
                    string.highlightMatch(
                        data.buyerLogin
                    )
                }
                AfterShipTagEnum.AttemptFail -> itemView.resources.getString(R.string.sales_details_on_going_delivery_fail_status)
                AfterShipTagEnum.AvailableForPickup -> {
                    val string = itemView.resources.getString(
                        R.string.sales_details_on_going_available_for_pickup_status,
                        data.buyerLogin
                    )
                    string.highlightMatch(data.buyerLogin)
                }
                // InfoReceived and Exception drop the subtitle, which updateTexts then turns into
                // an empty string.
                AfterShipTagEnum.InfoReceived, AfterShipTagEnum.Exception -> null
                else -> subtitle
            }
        } else if (data.isRefunded) {
            subtitle = itemView.resources.getString(R.string.sales_details_on_going_refunded)
            buttonText = itemView.resources.getString(R.string.sales_details_contact)
        } else if (data.isReturned) {
            subtitle = itemView.resources.getString(R.string.sales_details_on_going_returned)
            buttonText = itemView.resources.getString(R.string.sales_details_contact)
        } else {
            subtitle =
                itemView.resources.getQuantityString(
                    R.plurals.sales_details_seller_commitment_status,
                    data.itemCount
                )
            buttonText = itemView.resources.getString(R.string.sales_details_contact)
        }
    }

    /**
     * dateLabel receives buttonText from updateTexts, and bannerText receives outroText. Both are
     * optional, and null hides the matching view.
     */
    private fun renderHeader(
        saleStatus: SaleStatusEnum,
        title: String,
        description: CharSequence,
        dateLabel: String?,
        bannerText: String?
    ) {
        // The ON_GOING scheme still reads trackingTag for the tint and icon. An Exception tag
        // gives the error colour and the in-trouble icon even when the title came from a
        // non-shipping state.
        if (saleStatus == ON_GOING) {
            binding.titleTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.notificationColor1))
            binding.subtitleTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.headerDescriptionColor))
            binding.dateText.setTextColor(ContextCompat.getColor(itemView.context, R.color.notificationColor1))
            binding.backgroundView.setBackgroundTintRes(
                when (data.trackingTag) {
                    AfterShipTagEnum.Exception -> R.color.salesDetailsErrorHeaderColor
                    else -> R.color.salesDetailsStandardHeaderColor
                }
            )
            binding.statusIcon.setImageResource(
                when (data.trackingTag) {
                    AfterShipTagEnum.Exception -> R.drawable.ic_pm_in_trouble
                    else -> R.drawable.ic_pm_full_radar
                }
            )
        } else {
            binding.titleTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.white70))
            binding.subtitleTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.white90))
            binding.dateText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white70))
            binding.backgroundView.setBackgroundTintRes(R.color.salesDetailsClaimHeaderColor)
            binding.statusIcon.setImageResource(R.drawable.ic_pm_full_claim)
        }
        binding.titleTextView.text = title
        binding.subtitleTextView.text = description

        // With a label, dateText shows it after a search icon spaced by margin_super_small, and
        // the subtitle's bottom padding shrinks to that same margin. Without a label, dateText is
        // gone and the padding is margin_very_small. Padding is set on both paths because holders
        // are reused.
        if (dateLabel != null) {
            val margin = itemView.resources.getDimensionPixelSize(R.dimen.margin_super_small)
            binding.dateText.text = dateLabel
            binding.dateText.prependDrawable(R.drawable.ic_pm_full_search, margin, margin)
            binding.dateText.visibility = VISIBLE
            binding.subtitleTextView.setPadding(
                binding.subtitleTextView.paddingStart,
                binding.subtitleTextView.paddingTop,
                binding.subtitleTextView.paddingEnd,
                margin
            )
        } else {
            binding.dateText.visibility = GONE
            binding.subtitleTextView.setPadding(
                binding.subtitleTextView.paddingStart,
                binding.subtitleTextView.paddingTop,
                binding.subtitleTextView.paddingEnd,
                (
                        itemView.resources.getDimensionPixelSize(
                            R.dimen.margin_very_small
                        )
                        )
            )
        }

        // The banner reuses the retry layout. The retry button is hidden, and the contact button
        // carries the banner text next to a white-tinted contact icon with margin_small padding on
        // every side.
        if (bannerText != null) {
            binding.retryButtonLayout.root.visibility = VISIBLE
            binding.retryButtonLayout.retryMaterialButton.visibility = GONE
            binding.retryButtonLayout.contactMaterialButton.text = bannerText
            binding.retryButtonLayout.iconImageView.apply {
                val margin =
                    itemView.resources.getDimensionPixelSize(R.dimen.margin_small)
                setPadding(margin, margin, margin, margin)
                setImageResource(R.drawable.ic_pm_contact)
                setImageTintList(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.white
                        )
                    )
                )
            }
        } else {
            binding.retryButtonLayout.root.visibility = GONE
        }
    }
}
