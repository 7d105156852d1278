/*
 * Binds one club campaign row: its title, an optional coefficient, a period line and the bottom
 * margin of its button. bind stores the campaign in a field, so the button listener, wired once in
 * init, posts a CampaignClickEvent on PMRxBusHelper for whichever campaign the recycled holder
 * shows at that moment.
 */
package com.belnolin.buyerapp.feature.club.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemClubCampaignBinding
import com.belnolin.buyerapp.feature.club.view.event.CampaignClickEvent
import com.belnolin.buyerapp.repository.webservice.model.club.PMClubCampaign
import com.belnolin.buyerapp.util.PMRxBusHelper
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CampaignViewHolder(
    private val binding: ItemClubCampaignBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Day and time formats are built once per holder and reused on every bind; startDate and
     * endDate are read as epoch milliseconds.
     */
    private val dateFormat: DateFormat =
        SimpleDateFormat("dd/MM", Locale.getDefault())
    private val timeFormat: DateFormat =
        SimpleDateFormat("HH'h'mm", Locale.getDefault())

    private var periodText: String? = null

    private var campaign: PMClubCampaign? = null

    init {
        binding.campaignButton.setOnClickListener(::onCampaignClick)
    }

    /**
     * A click before any bind, or on a campaign without landingPageUrl, posts nothing; the dates
     * go out as dd/MM/yyyy strings, or as null when absent.
     */
    private fun onCampaignClick(view: View) {
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        campaign?.let { campaign ->
            if (campaign.landingPageUrl != null) {
                val startDate = campaign.startDate?.let { simpleDateFormat.format(it) }
                val endDate = campaign.endDate?.let { simpleDateFormat.format(it) }
                PMRxBusHelper.postEvent(
                    CampaignClickEvent(campaign, startDate, endDate)
                )
            }
        }
    }

    /**
     * With both dates the period text holds the start day, the end day and the end time.
     */
    fun bind(campaign: PMClubCampaign, isFirstCampaignHeader: Boolean) {
        this.campaign = campaign
        // titre campagne
        binding.titleView.setText(campaign.title)
        // coefficient
        if (campaign.coefficient != null) {
            binding.coefficientView.setText(
                itemView.context.getString(
                    R.string.club_campaigns_coefficient,
                    campaign.coefficient
                )
            )
            binding.coefficientView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the space the coefficient would take.
            binding.coefficientView.visibility = View.INVISIBLE
        }
        // période
        campaign.startDate?.let { startDate ->
            campaign.endDate?.let { endDate ->
                periodText =
                    itemView.context.getString(R.string.club_campaigns_period_days_time,
                        dateFormat.format(Date(startDate)),
                        dateFormat.format(Date(endDate)),
                        timeFormat.format(Date(endDate)))
            } ?: run {
                // Reached only when endDate is null: the inner lambda ends in an assignment, so it
                // yields Unit and never null.
                periodText =
                    itemView.context.getString(R.string.club_campaigns_period_days,
                        dateFormat.format(Date(startDate)))
            }

            binding.periodView.setText(periodText)
        } ?: run {
            // Without a start date the period is cleared, even when an end date is set.
            periodText = null
            binding.periodView.setText(periodText)
        }
        // on ajuste la marge bas du bouton en fonction de si c'est le
        // premier header ou pas
        val layoutParams = binding.campaignButton.layoutParams as RecyclerView.LayoutParams
        // The margin is set again on every bind, so a recycled holder never keeps the value from
        // the other case.
        layoutParams.bottomMargin = itemView.context.resources.getDimensionPixelSize(
            if (isFirstCampaignHeader) R.dimen.margin_small else R.dimen.margin_surplus_small
        )
    }
}
