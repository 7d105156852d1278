/*
 * Turns a flat list of typed items into wallet page rows. Each item's type, a WalletAdapterEnum
 * ordinal, becomes the view type that picks the holder. Its payload is then bound either by holder
 * class or by that type. setItems swaps the whole list without notifying, so the caller must
 * notify the adapter after each call.
 */
package com.belnolin.buyerapp.feature.wallet.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.common.item.PMListViewAdapterItemWithType
import com.belnolin.buyerapp.databinding.ItemLoaderListBinding
import com.belnolin.buyerapp.databinding.ItemWalletHerozoneBinding
import com.belnolin.buyerapp.databinding.ItemWalletOperationBinding
import com.belnolin.buyerapp.databinding.ItemWalletOperationsTitleBinding
import com.belnolin.buyerapp.databinding.ItemWalletSectionBinding
import com.belnolin.buyerapp.feature.wallet.model.WalletAdapterEnum
import com.belnolin.buyerapp.feature.wallet.model.WalletData
import com.belnolin.buyerapp.feature.wallet.view.holder.WalletHerozoneViewHolder
import com.belnolin.buyerapp.feature.wallet.view.holder.WalletOperationViewHolder
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The rows of the wallet page, typed by WalletAdapterEnum ordinals: the herozone (WalletData),
 * the operations title, a month section (date in ms), an operation, a separator and the loader.
 */
class WalletAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<PMListViewAdapterItemWithType> = emptyList()

    /**
     * Created once and reused for every section row: the month name then the four-digit year, in
     * the device's default locale.
     */
    private val sectionFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())

    fun setItems(items: List<PMListViewAdapterItemWithType>) {
        this.items = items
    }

    override fun getItemCount(): Int = items.size

    /**
     * Each item's type must be an Int holding a WalletAdapterEnum ordinal; any other value makes
     * this cast throw.
     */
    override fun getItemViewType(position: Int): Int = items[position].type as Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type not matched below, LOADER_TYPE included, gets the loader row.
        return when (viewType) {
            WalletAdapterEnum.HEADER_TYPE.ordinal -> WalletHerozoneViewHolder(ItemWalletHerozoneBinding.inflate(inflater, parent, false))
            WalletAdapterEnum.TITLE_TYPE.ordinal -> StaticViewHolder(ItemWalletOperationsTitleBinding.inflate(inflater, parent, false))
            WalletAdapterEnum.SECTION_TYPE.ordinal -> StaticViewHolder(ItemWalletSectionBinding.inflate(inflater, parent, false))
            WalletAdapterEnum.OPERATION_TYPE.ordinal -> WalletOperationViewHolder(ItemWalletOperationBinding.inflate(inflater, parent, false))
            // A separator has no layout, only a bare View at least 16 dp tall converted to pixels,
            // e.g. 32 px at density 2.
            WalletAdapterEnum.SEPARATOR_TYPE.ordinal -> object : RecyclerView.ViewHolder(View(parent.context).apply {
                minimumHeight = (parent.resources.displayMetrics.density * 16).toInt()
            }) {}
            else -> StaticViewHolder(ItemLoaderListBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position].item
        // Header and operation rows bind only when the payload has the matching class, otherwise
        // they stay unbound. Title and section rows share StaticViewHolder, so they are told apart
        // by view type and re-bound through their binding. A section payload must be a Long of
        // epoch milliseconds. Separators and the loader need no binding.
        when {
            holder is WalletHerozoneViewHolder && item is WalletData -> holder.bind(item)
            holder is WalletOperationViewHolder && item is WalletOperation -> holder.bind(item)
            getItemViewType(position) == WalletAdapterEnum.TITLE_TYPE.ordinal ->
                ItemWalletOperationsTitleBinding.bind(holder.itemView).titleText.setText(R.string.wallet_operations_title)
            getItemViewType(position) == WalletAdapterEnum.SECTION_TYPE.ordinal && item is Long ->
                ItemWalletSectionBinding.bind(holder.itemView).sectionTitle.text = sectionFormat.format(Date(item))
        }
    }
}
