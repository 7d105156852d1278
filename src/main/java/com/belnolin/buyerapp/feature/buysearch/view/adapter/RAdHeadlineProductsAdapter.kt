/*
 * Lists the sponsored products of a headline carousel. setRAds supplies both the products and one
 * price label height, and every holder is bound with that same height.
 */
package com.belnolin.buyerapp.feature.buysearch.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemRadHeadlineProductBinding
import com.belnolin.buyerapp.feature.buysearch.view.holder.RAdHeadlineProductViewHolder
import com.belnolin.buyerapp.repository.webservice.model.product.RAd

/**
 * The sponsored products of a headline carousel; every card gets the same price label height so
 * the cards line up.
 */
class RAdHeadlineProductsAdapter : RecyclerView.Adapter<RAdHeadlineProductViewHolder>() {

    private var rAds: List<RAd> = emptyList()
    /**
     * Until setRAds is called, holders would be bound with WRAP_CONTENT.
     */
    private var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * The list and the height change together and all rows are redrawn, so no visible card keeps
     * an earlier height.
     */
    fun setRAds(rAds: List<RAd>, height: Int) {
        this.rAds = rAds
        this.height = height
        notifyDataSetChanged()
    }

    override fun getItemCount() = rAds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RAdHeadlineProductViewHolder(
        ItemRadHeadlineProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: RAdHeadlineProductViewHolder, position: Int) {
        // Every position gets the same height, whichever product it shows.
        holder.bind(rAds[position], height)
    }
}
