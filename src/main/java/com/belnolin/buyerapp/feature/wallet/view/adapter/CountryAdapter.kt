/*
 * Shows each country as a platform single-choice row whose check mark mirrors its isSelected flag.
 * A tap doesn't change that flag here; it only posts a CountrySelectedEvent, so the check moves
 * only once the listener updates the flags and rebinds the list.
 */
package com.belnolin.buyerapp.feature.wallet.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.feature.wallet.model.CountryData
import com.belnolin.buyerapp.feature.wallet.view.event.CountrySelectedEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The countries of the country sheet, the selected one checked; a tap posts a CountrySelectedEvent.
 */
class CountryAdapter(private val countries: List<CountryData>) :
    RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    /**
     * The holder's item view is the CheckedTextView itself, since the platform single-choice
     * layout's root is that view.
     */
    class CountryViewHolder(val textView: CheckedTextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        /**
         * The cast relies on the platform layout's root being a CheckedTextView.
         */
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
        return CountryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = countries[position]
        holder.textView.text = country.countryName
        holder.textView.isChecked = country.isSelected
        // The listener captures this position's CountryData instance and is replaced on every
        // rebind, so a recycled row posts the country it currently shows.
        holder.textView.setOnClickListener { PMRxBusHelper.postEvent(CountrySelectedEvent(country)) }
    }

    override fun getItemCount(): Int = countries.size
}
