/*
 * Builds the sale details list from (SalesDetailsViewTypeEnum, payload) pairs. getItemViewType
 * turns the enum entry into its ordinal, and onCreateViewHolder turns that number back into an
 * entry to pick a holder. onBindViewHolder then dispatches on the holder class and casts the
 * payload to what that holder takes, so each pair's payload must match its type. selectedPosition
 * is read only while binding, and only product rows receive it.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemSalesDetailsCarouselBinding
import com.belnolin.buyerapp.databinding.ItemSalesDetailsFooterBinding
import com.belnolin.buyerapp.databinding.ItemSalesDetailsHeaderBinding
import com.belnolin.buyerapp.databinding.ItemSalesDetailsOrderTrackingBinding
import com.belnolin.buyerapp.databinding.ItemSalesDetailsOrderTrackingLoadingBinding
import com.belnolin.buyerapp.databinding.ItemSalesDetailsProcessedProductBinding
import com.belnolin.buyerapp.databinding.ItemSalesDetailsSellerInfoBinding
import com.belnolin.buyerapp.feature.sales.salesdetails.model.IconButtonData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.OrderTrackingData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsHeaderData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsSellerInfoData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsViewTypeEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.view.holder.SalesDetailsCarouselViewHolder
import com.belnolin.buyerapp.feature.sales.salesdetails.view.holder.SalesDetailsConfirmationHeaderViewHolder
import com.belnolin.buyerapp.feature.sales.salesdetails.view.holder.SalesDetailsFooterViewHolder
import com.belnolin.buyerapp.feature.sales.salesdetails.view.holder.SalesDetailsIconButtonViewHolder
import com.belnolin.buyerapp.feature.sales.salesdetails.view.holder.SalesDetailsOnGoingHeaderViewHolder
import com.belnolin.buyerapp.feature.sales.salesdetails.view.holder.SalesDetailsOrderTrackingViewHolder
import com.belnolin.buyerapp.feature.sales.salesdetails.view.holder.SalesDetailsProcessedProductViewHolder
import com.belnolin.buyerapp.feature.sales.salesdetails.view.holder.SalesDetailsSellerInfoViewHolder
import com.google.android.material.button.MaterialButton

/**
 * The rows of the sale details (confirmation and ongoing). Each item pairs a view type with its
 * payload: SalesDetailsHeaderData for the headers, SalesDetailsProductData for PRODUCT, a list of
 * them for CAROUSEL, SalesDetailsSellerInfoData, OrderTrackingData, IconButtonData, and the parcel
 * id and authorization date for FOOTER.
 */
class SalesDetailsAdapter(var items: List<Pair<SalesDetailsViewTypeEnum, Any?>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The position of the product being processed, null when none is. */
    var selectedPosition: Int? = null

    /**
     * This replaces the list reference only. Nothing is notified here, so the caller must call a
     * notify method for RecyclerView to show the new rows.
     */
    fun updateItems(items: List<Pair<SalesDetailsViewTypeEnum, Any?>>) {
        this.items = items
    }

    override fun getItemViewType(position: Int) = items[position].first.ordinal

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType comes from getItemViewType as an ordinal, so entries[viewType] gives back the
        // same entry. The when covers every entry, so a new enum entry will not compile until a
        // holder is chosen for it.
        return when (SalesDetailsViewTypeEnum.entries[viewType]) {
            // Both header types inflate the same header layout. Only the holder class differs, and
            // onBindViewHolder tells them apart by that class.
            SalesDetailsViewTypeEnum.HEADER_CONFIRMATION ->
                SalesDetailsConfirmationHeaderViewHolder(ItemSalesDetailsHeaderBinding.inflate(inflater, parent, false))
            SalesDetailsViewTypeEnum.HEADER_ON_GOING ->
                SalesDetailsOnGoingHeaderViewHolder(ItemSalesDetailsHeaderBinding.inflate(inflater, parent, false))
            SalesDetailsViewTypeEnum.PRODUCT ->
                SalesDetailsProcessedProductViewHolder(ItemSalesDetailsProcessedProductBinding.inflate(inflater, parent, false))
            SalesDetailsViewTypeEnum.CAROUSEL ->
                SalesDetailsCarouselViewHolder(ItemSalesDetailsCarouselBinding.inflate(inflater, parent, false))
            SalesDetailsViewTypeEnum.SELLER_INFO ->
                SalesDetailsSellerInfoViewHolder(ItemSalesDetailsSellerInfoBinding.inflate(inflater, parent, false))
            SalesDetailsViewTypeEnum.ORDER_TRACKING ->
                SalesDetailsOrderTrackingViewHolder(ItemSalesDetailsOrderTrackingBinding.inflate(inflater, parent, false))
            // The loading row is static: it is absent from onBindViewHolder's when, so it is never
            // bound and its payload is ignored.
            SalesDetailsViewTypeEnum.ORDER_TRACKING_LOADING ->
                StaticViewHolder(ItemSalesDetailsOrderTrackingLoadingBinding.inflate(inflater, parent, false))
            // This row has no layout file. A MaterialButton is built in code at full width, with
            // spacing_loose margins on the left and right and none on the top or bottom.
            SalesDetailsViewTypeEnum.ICON_BUTTON -> {
                val margin = parent.resources.getDimensionPixelSize(R.dimen.spacing_loose)
                val button = MaterialButton(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                        .apply { setMargins(margin, 0, margin, 0) }
                }
                SalesDetailsIconButtonViewHolder(button)
            }
            SalesDetailsViewTypeEnum.FOOTER ->
                SalesDetailsFooterViewHolder(ItemSalesDetailsFooterBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * The List and Pair casts are unchecked: only the outer type is tested at runtime, so a wrong
     * element type fails later, when the holder reads it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class, not the enum, picks the branch below. Every cast is to a non-null
        // type, so a null payload throws for any bound row.
        val data = items[position].second
        when (holder) {
            is SalesDetailsConfirmationHeaderViewHolder -> holder.bind(data as SalesDetailsHeaderData)
            is SalesDetailsOnGoingHeaderViewHolder -> holder.bind(data as SalesDetailsHeaderData)
            is SalesDetailsProcessedProductViewHolder -> holder.bind(data as SalesDetailsProductData, selectedPosition)
            is SalesDetailsCarouselViewHolder -> holder.bindProducts(data as List<SalesDetailsProductData>)
            is SalesDetailsSellerInfoViewHolder -> holder.bind(data as SalesDetailsSellerInfoData)
            is SalesDetailsOrderTrackingViewHolder -> holder.bind(data as OrderTrackingData)
            is SalesDetailsIconButtonViewHolder -> holder.bind(data as IconButtonData)
            is SalesDetailsFooterViewHolder -> holder.bind(data as Pair<Long?, Long?>)
        }
    }
}
