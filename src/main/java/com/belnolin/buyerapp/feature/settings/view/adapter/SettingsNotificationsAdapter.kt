/*
 * Shows the view model's notification list in a RecyclerView. Each position's view type picks
 * either a plain TextView header or a full-width SwitchCompat, and the value at that position
 * gives the category to label or the opt-in to bind. The item count, view types and values all
 * come from the view model, so the adapter keeps no list of its own. Toggling a switch writes the
 * new state into the bound PushOptIn and posts an event on PMRxBusHelper. The all-notifications
 * opt-in has its own event type, which carries only the new state.
 */
package com.belnolin.buyerapp.feature.settings.view.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.settings.view.event.AllNotificationsClickEvent
import com.belnolin.buyerapp.feature.settings.view.event.NotificationClickEvent
import com.belnolin.buyerapp.feature.settings.viewmodel.SettingsNotificationsViewModel
import com.belnolin.buyerapp.repository.webservice.model.settings.PushOptIn
import com.belnolin.buyerapp.repository.webservice.model.settings.PushOptInCategory
import com.belnolin.buyerapp.repository.webservice.model.settings.PushOptInName
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The notification preferences: a title per category and a switch per opt-in. A switch changes
 * its opt-in and tells the screen through the bus; the first one stands for all of them.
 */
class SettingsNotificationsAdapter(
    private val viewModel: SettingsNotificationsViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both holders are built in code with no layout file, so the view itself is the only field
     * they need.
     */
    private class HeaderHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    private class OptInHolder(val switch: SwitchCompat) : RecyclerView.ViewHolder(switch)

    override fun getItemCount(): Int = viewModel.getItemCount()

    override fun getItemViewType(position: Int): Int = viewModel.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * One padding value is used whole or halved. A header gets it on the top and both sides
         * and half of it below; a switch gets it at the sides and half of it above and below.
         */
        val padding = parent.resources.getDimensionPixelSize(R.dimen.pmdesign_marginTop)
        /**
         * Any view type other than HEADER's ordinal gets a switch row.
         */
        return if (viewType == ListViewAdapterItemTypeEnum.HEADER.ordinal) {
            HeaderHolder(TextView(parent.context).apply { setPadding(padding, padding, padding, padding / 2) })
        } else {
            OptInHolder(SwitchCompat(parent.context).apply {
                // The switch fills the row's width, so its whole width can be tapped.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(padding, padding / 2, padding, padding / 2)
            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val value = viewModel.getItemValue(position)
        when (holder) {
            is HeaderHolder -> holder.title.setText(
                when (value) {
                    // Any category other than these three, null included, is labelled as
                    // marketing.
                    PushOptInCategory.MESSAGING -> R.string.settings_notifications_category_messaging
                    PushOptInCategory.PURCHASES -> R.string.settings_notifications_category_purchases
                    PushOptInCategory.SALES -> R.string.settings_notifications_category_sales
                    else -> R.string.settings_notifications_category_marketing
                }
            )
            is OptInHolder -> {
                // The cast throws if the view model gives something other than a PushOptIn at a
                // non-header position.
                val optIn = value as PushOptIn
                // The listener is removed before isChecked is set. Otherwise a recycled holder's
                // old listener would fire for the new state and change, and announce, the opt-in
                // it was last bound to.
                holder.switch.setOnCheckedChangeListener(null)
                holder.switch.setText(
                    when (optIn.name) {
                        // An unmatched name falls back to the marketing label.
                        PushOptInName.ALL_NOTIFICATIONS -> R.string.settings_notifications_all
                        PushOptInName.MESSAGING_PUSH -> R.string.settings_notifications_messaging
                        PushOptInName.ORDER_TRACKING -> R.string.settings_notifications_order_tracking
                        PushOptInName.PRICE_ALERTS -> R.string.settings_notifications_price_alerts
                        PushOptInName.NEW_SALES -> R.string.settings_notifications_new_sales
                        else -> R.string.settings_notifications_marketing
                    }
                )
                // A null enabled shows as off.
                holder.switch.isChecked = optIn.enabled == true
                // The bound opt-in object is changed in place before the event is posted.
                holder.switch.setOnCheckedChangeListener { _, checked ->
                    optIn.enabled = checked
                    // The all-notifications switch posts only the new boolean; every other switch
                    // posts the opt-in itself.
                    PMRxBusHelper.postEvent(
                        if (optIn.name == PushOptInName.ALL_NOTIFICATIONS) AllNotificationsClickEvent(checked)
                        else NotificationClickEvent(optIn)
                    )
                }
            }
        }
    }
}
