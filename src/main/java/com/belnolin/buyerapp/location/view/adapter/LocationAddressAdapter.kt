/*
 * Holds no data of its own: the count, the view type and the item at each position all come from
 * LocationAddressViewModel, so the adapter must be notified after the view model changes its rows.
 * A view type is a LocationAddressItemTypeEnum ordinal. A single layout serves every type: each
 * bind sets the label and icon for the type and keeps the event its tap will post.
 */
package com.belnolin.buyerapp.location.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.SearchSuggestionItemBinding
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.location.model.LocationPlace
import com.belnolin.buyerapp.location.view.event.AddressClickEvent
import com.belnolin.buyerapp.location.view.event.AroundMeClickEvent
import com.belnolin.buyerapp.location.view.event.PlaceClickEvent
import com.belnolin.buyerapp.location.view.event.RemoveLocationClickEvent
import com.belnolin.buyerapp.location.viewmodel.LocationAddressViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The rows of the address search, read from the view model: remove the location, around me, the
 * addresses used before, the places found for the text typed, or "no result". A tap posts the
 * row's event.
 */
class LocationAddressAdapter(private val viewModel: LocationAddressViewModel) :
    RecyclerView.Adapter<LocationAddressAdapter.LocationAddressViewHolder>() {

    override fun getItemCount() = viewModel.getItemCount()

    override fun getItemViewType(position: Int) = viewModel.getItemTypeAt(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LocationAddressViewHolder(
        SearchSuggestionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: LocationAddressViewHolder, position: Int) {
        // The view type indexes the enum's entries, so the view model must return types within the
        // enum's range and in its order; any other value throws.
        holder.bind(LocationAddressItemTypeEnum.entries[getItemViewType(position)], viewModel.getItemAt(position))
    }

    class LocationAddressViewHolder(private val binding: SearchSuggestionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(type: LocationAddressItemTypeEnum, item: Any?) {
            val context = itemView.context
            // Reset on each bind because holders are reused across types; NO_RESULT then hides the
            // icon again.
            binding.removeButton.visibility = View.GONE
            binding.icon.visibility = View.VISIBLE
            val event: Any? = when (type) {
                LocationAddressItemTypeEnum.REMOVE -> {
                    binding.label.text = context.getString(R.string.location_remove)
                    binding.icon.setImageResource(R.drawable.ic_close)
                    RemoveLocationClickEvent()
                }
                LocationAddressItemTypeEnum.AROUND_ME -> {
                    binding.label.text = context.getString(R.string.around_me)
                    binding.icon.setImageResource(R.drawable.ic_pin)
                    AroundMeClickEvent()
                }
                LocationAddressItemTypeEnum.HISTORY -> {
                    // HISTORY items must be LocationAddress and SEARCH_RESULT items LocationPlace,
                    // or the cast throws.
                    val address = item as LocationAddress
                    binding.label.text = address.buildAddress()
                    binding.icon.setImageResource(R.drawable.ic_search_clock_line_24)
                    AddressClickEvent(address)
                }
                LocationAddressItemTypeEnum.SEARCH_RESULT -> {
                    val place = item as LocationPlace
                    // Null parts are dropped: address A with locality L shows "A, L", A alone
                    // shows "A", and both null give an empty label.
                    binding.label.text = listOfNotNull(place.address, place.locality).joinToString(", ")
                    binding.icon.setImageResource(R.drawable.ic_pin)
                    // The position is read at bind time, so the event carries the position the row
                    // had when it was bound.
                    PlaceClickEvent(place.placeId, bindingAdapterPosition)
                }
                LocationAddressItemTypeEnum.NO_RESULT -> {
                    binding.label.text = context.getString(R.string.location_no_result)
                    binding.icon.visibility = View.INVISIBLE
                    // With no event the row still takes taps but posts nothing.
                    null
                }
            }
            // Setting the listener on every bind replaces the one kept from the row's previous
            // type.
            itemView.setOnClickListener { event?.let { PMRxBusHelper.postEvent(it) } }
        }
    }
}
