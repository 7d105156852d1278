/*
 * Shows one pick-up store as a bottom-sheet list row: store name, city and distance, a
 * collect-or-shop message, and a pin image with the row's formatted position drawn onto it. A
 * click posts a StoreClickedEvent with the adapter position through PMRxBusHelper, so listeners
 * must map that position back to their own store list.
 */
package com.belnolin.buyerapp.feature.clickandcollect.view.holder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemPickUpStoreBottomSheetBinding
import com.belnolin.buyerapp.feature.clickandcollect.model.PickUpStore
import com.belnolin.buyerapp.feature.clickandcollect.view.event.StoreClickedEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.StringUtils

class AllStoresBottomSheetViewHolder(private val binding: ItemPickUpStoreBottomSheetBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        itemView.setOnClickListener {
            onItemClicked(this@AllStoresBottomSheetViewHolder, it)
        }
    }

    private fun onItemClicked(storeHolder: AllStoresBottomSheetViewHolder, view: View) {
        // adapterPosition is read when the click happens, so it matches the current row;
        // RecyclerView returns NO_POSITION (-1) while the holder is being moved or removed.
        PMRxBusHelper.postEvent(StoreClickedEvent(storeHolder.adapterPosition))
    }

    fun bind(store: PickUpStore) {
        binding.thirdText.text = store.storeName

        val address = store.city + " \u2022 " + store.distance
        binding.firstText.text = address
        // An empty label selects the single-argument collect message; otherwise label and endTime
        // fill the shop message.
        binding.secondText.text = if(store.label.isEmpty()) {
            itemView.context.getString(R.string.collect_from_date, store.endTime)
        }else {
            itemView.context.getString(R.string.shop_on_from_date, store.label, store.endTime)
        }

        val options = BitmapFactory.Options()
        // Canvas only accepts a mutable bitmap, and decoding a new one each bind keeps earlier
        // numbers off the pin.
        options.inMutable = true

        val paintText = Paint()
        paintText.apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
            textSize = itemView.resources.getDimensionPixelSize(R.dimen.textsize_7_5).toFloat()
        }

        val number = StringUtils.formatPosition(adapterPosition)

        // Draw the store's number on top of the pin image
        val bitmap = BitmapFactory.decodeResource(itemView.resources, R.drawable.ic_location_pin, options)
        val canvas = Canvas(bitmap)

        val xPos = canvas.width / 2f
        // ascent is negative, so with ascent -8 and descent 2 the baseline sits 1.5 px below the
        // centre.
        val yPos = canvas.height / 2f - (paintText.descent() + paintText.ascent()) / 4

        canvas.drawText(number, xPos, yPos, paintText)
        binding.pinIcon.setImageBitmap(bitmap)
    }

}
