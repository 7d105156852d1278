/*
 * Hosts a horizontal product list inside one row and keeps it in step with product-removal events
 * from PMRxBusHelper. bindProducts keeps a mutable copy of the products and a new adapter; the
 * subscription made in init removes the matching item, notifies the adapter and posts a completion
 * event once the list is empty. The subscription lasts until a CleanSalesDetailsProductRemoveEvent
 * clears it.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.holder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemSalesDetailsCarouselBinding
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.feature.sales.salesdetails.view.adapter.SalesDetailsProductAdapter
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.CleanSalesDetailsProductRemoveEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsConfirmationCompleteEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsConfirmationProductRemoveEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable

class SalesDetailsCarouselViewHolder(private val binding: ItemSalesDetailsCarouselBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Mutable copy owned by this holder; removals happen here, and the adapter is then given this
     * list.
     */
    private var products: MutableList<SalesDetailsProductData>? = null
    private var adapter: SalesDetailsProductAdapter? = null
    private val compositeDisposables = CompositeDisposable()

    init {
        // Subscribed once per holder, before any bind; events that arrive while products is null
        // are ignored.
        compositeDisposables.add(PMRxBusHelper.eventRelay.subscribe(::onBusEvent))
    }

    private fun onBusEvent(event: Any) {
        if (event is SalesDetailsConfirmationProductRemoveEvent) {
            // Items match on itemId; an item with a null id is never removed this way.
            products?.let { list ->
                val removedIndex = list.indexOfFirst { it.itemId != null && it.itemId == event.productId }

                // Size before removal, used to tell whether the removed item was the last one.
                val listSize = list.size

                if (removedIndex > -1) {
                    list.removeAt(removedIndex)
                    adapter?.updateItems(list)
                    adapter?.notifyItemRemoved(removedIndex)

                    // Refreshes the new edge row: with 3 items, removing index 0 refreshes row 0;
                    // with 4 items, removing index 3 (listSize 4) refreshes row 2.
                    if (removedIndex == 0 || list.size == 1) {
                        adapter?.notifyItemChanged(0)
                    } else if (removedIndex == listSize - 1) {
                        adapter?.notifyItemChanged(list.size - 1)
                    }
                } else if (event.productId < 0) {
                    // A productId below 0 (every item answered at once) clears the whole list,
                    // which then triggers the completion event.
                    list.clear()
                }

                // Checked after every removal event, so once the list is empty each further event
                // posts another completion for event.saleId.
                if (list.isEmpty()) {
                    PMRxBusHelper.postEvent(SalesDetailsConfirmationCompleteEvent(event.saleId))
                }
            }
        } else if (event is CleanSalesDetailsProductRemoveEvent) {
            // Disposes the only subscription, and init does not run again, so this holder gets no
            // further events even after a new bindProducts.
            compositeDisposables.clear()
        }
    }

    fun bindProducts(productData: List<SalesDetailsProductData>) {
        this.products = productData.toMutableList()
        // The adapter is built from the caller's list, and updateItems later passes it the mutable
        // copy.
        adapter = SalesDetailsProductAdapter(productData)
        binding.carouselRecycler.apply {
            adapter = this@SalesDetailsCarouselViewHolder.adapter
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        }
    }
}
