/*
 * Shows a fixed ebook header with an illustration, two texts and a close button. It reads no item
 * data.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductConditionsHeaderBinding
import com.belnolin.buyerapp.feature.product.view.event.CrewConditionsHeaderCloseEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class EbookConditionsHeaderViewHolder(private val binding: ItemProductConditionsHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
   /**
    * The listener is attached once when the holder is created. It posts the same
    * CrewConditionsHeaderCloseEvent as the crew header, so listeners cannot tell the two headers
    * apart by event type.
    */
   init {
      // Close button
      binding.closeButton.setOnClickListener(this::onCloseClicked)
   }

   private fun onCloseClicked(view: View) {
      PMRxBusHelper.postEvent(CrewConditionsHeaderCloseEvent())
   }

   fun bindEbookConditionsHeader() {
      // Illustration
      binding.illustration.setImageResource(R.drawable.ic_ebook_illustration)
      // Inside this block, `this` is the vertical padding in pixels, used for top and bottom.
      // Start and end get the horizontal offset.
      with(itemView.resources.getDimensionPixelOffset(R.dimen.ebookHeaderIllustrationPaddingVertical)) {
         val horizontalPadding = itemView.resources.getDimensionPixelOffset(R.dimen.ebookHeaderIllustrationPaddingHorizontal)
         binding.illustration.setPaddingRelative(horizontalPadding, this, horizontalPadding, this)
      }

      // Texts
      binding.nameText.setText(R.string.ebook_flip_book_header_promise)
      binding.subtitleText.setText(R.string.ebook_flip_book_header_characteristic)
      // The shared header layout includes extraText, but this header hides it.
      binding.extraText.visibility = View.GONE
   }
}
