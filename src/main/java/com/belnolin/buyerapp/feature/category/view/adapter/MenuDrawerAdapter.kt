/*
 * Builds the drawer's entries when the adapter is attached to a RecyclerView, pairing each
 * MenuDrawerItem with the label shown for it. Until then entries is empty and the drawer shows no
 * rows. Rows are plain padded TextViews built in code, and a tap posts the row's item on
 * PMRxBusHelper for the screens that navigate.
 */
package com.belnolin.buyerapp.feature.category.view.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.category.model.CategoryEnum
import com.belnolin.buyerapp.feature.category.model.DealsEnum
import com.belnolin.buyerapp.feature.category.model.MenuDrawerItem
import com.belnolin.buyerapp.feature.category.view.event.MenuDrawerItemClickEvent
import com.belnolin.buyerapp.feature.category.viewmodel.MenuDrawerViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The category drawer: the deal entries (the gift-card hub only when enabled), then the
 * categories of CategoryEnum by their label. A tap posts [MenuDrawerItemClickEvent] with the
 * entry, named by its DealsEnum id or its category key.
 */
class MenuDrawerAdapter(private val viewModel: MenuDrawerViewModel) :
    RecyclerView.Adapter<MenuDrawerAdapter.MenuDrawerViewHolder>() {

    /**
     * The item in each pair is what a tap posts; the string is only the text shown.
     */
    private var entries: List<Pair<MenuDrawerItem, String>> = emptyList()

    /** The entries are built with the drawer's context once it is attached. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val context = recyclerView.context
        // listOfNotNull drops the gift-card entry when it is disabled, then any entry with a blank
        // label is removed. For example, if getRakutenDealsName returns blank text, the deals
        // entry disappears and the drawer starts with the best-used entry.
        val deals = listOfNotNull(
            MenuDrawerItem(DealsEnum.RAKUTEN_DEALS.id) to viewModel.getRakutenDealsName(),
            MenuDrawerItem(DealsEnum.BEST_USED.id) to context.getString(R.string.menu_drawer_best_used),
            MenuDrawerItem(DealsEnum.CREW.id) to context.getString(R.string.menu_drawer_crew),
            if (viewModel.isGiftCardEnabled) {
                MenuDrawerItem(DealsEnum.GIFTCARD_HUB.id) to context.getString(R.string.menu_drawer_gift_card_hub)
            } else null
        ).filter { it.second.isNotBlank() }
        // Categories follow the deals in enum declaration order, keyed by categoryName and shown
        // by label.
        val categories = CategoryEnum.entries.map { MenuDrawerItem(it.categoryName) to it.label }
        // Rebuilt on each attach, so the gift-card flag and the deals name are read again every
        // time the adapter is attached.
        entries = deals + categories
    }

    override fun getItemCount() = entries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuDrawerViewHolder {
        val label = TextView(parent.context)
        // The same standard_margin padding is applied on all four sides.
        val padding = parent.resources.getDimensionPixelSize(R.dimen.standard_margin)
        label.setPadding(padding, padding, padding, padding)
        return MenuDrawerViewHolder(label)
    }

    override fun onBindViewHolder(holder: MenuDrawerViewHolder, position: Int) {
        val (item, label) = entries[position]
        holder.label.text = label
        // The listener is set on each bind so it captures the item of the row now shown, not that
        // of a recycled row.
        holder.label.setOnClickListener { PMRxBusHelper.postEvent(MenuDrawerItemClickEvent(item)) }
    }

    class MenuDrawerViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)
}
