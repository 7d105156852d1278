/*
 * Shows one carousel image at a width and height chosen by the caller. A tap posts a
 * CarouselImageClickEvent with the bound image's id, name, url and xtatc. The listener is set once
 * in init and reads the lateinit image, so bind must run before any tap; rebinding a recycled
 * holder changes the image that the next tap reports.
 */
package com.belnolin.buyerapp.feature.home.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemHomeCarouselImageBinding
import com.belnolin.buyerapp.feature.home.view.event.CarouselImageClickEvent
import com.belnolin.buyerapp.repository.webservice.model.home.ItemImage
import com.belnolin.buyerapp.util.PMRxBusHelper

class CarouselImageItemViewHolder(private val binding: ItemHomeCarouselImageBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.carouselImage.setOnClickListener(::onImageClick)
    }

    private fun onImageClick(view: View) {
        image.also {
            PMRxBusHelper.postEvent(
                CarouselImageClickEvent(it.id, it.name, it.url, it.xtatc)
            )
        }
    }

    private lateinit var image: ItemImage

    fun bind(image: ItemImage, width: Int, height: Int) {
        this.image = image

        if (!image.name.isNullOrEmpty()) {
            binding.carouselImage.contentDescription =
                itemView.context.getString(R.string.home_title_carousel_image, image.name)
        } else {
            // Clears the description so a recycled holder does not keep reading out the previous
            // image's name.
            binding.carouselImage.contentDescription = null
        }

        // The existing params are changed in place and then assigned back, because assigning
        // through the setter is what makes the view lay out again at the new size.
        val imageLayoutParams = (binding.carouselImage.layoutParams).also {
            it.width = width
            it.height = height
        }

        binding.carouselImage.layoutParams = imageLayoutParams

        Glide.with(itemView.context)
            .load(image.imgUrl)
            .listener(CustomRequestListener(binding.carouselImage))
            .into(binding.carouselImage)
    }
}
