/*
 * Shows the gallery's thumbnails as a RecyclerView list whose count and image urls come from
 * GalleryViewModel. Each bind gives the thumbnail a stroke border whose color is interpolated
 * between two colors by the view model's page offset for that position. Only the settled and last
 * positions can get an offset other than 0. It then loads the image with Glide over a no-photo
 * placeholder. Tapping a thumbnail posts a GalleryClickEvent on the Rx bus rather than calling a
 * listener.
 */
package com.belnolin.buyerapp.feature.gallery.view.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemGalleryDefaultBinding
import com.belnolin.buyerapp.feature.gallery.view.event.GalleryClickEvent
import com.belnolin.buyerapp.feature.gallery.viewmodel.GalleryViewModel
import com.belnolin.buyerapp.util.ColorUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class GalleryRecyclerAdapter(val viewModel: GalleryViewModel) :
        RecyclerView.Adapter<GalleryRecyclerAdapter.GalleryDefaultViewHolder>() {
    override fun getItemCount(): Int = viewModel.size

    override fun onBindViewHolder(holder: GalleryDefaultViewHolder, position: Int) {
        // The offset is read only at bind time, so a border color changes only when its item is
        // rebound. For example, with offset 0.3 the settled thumbnail gets 0.3 and the last one
        // gets 0.7.
        holder.bind(viewModel.getImageUrl(position), viewModel.getPageOffset(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            GalleryDefaultViewHolder {
        val binding = ItemGalleryDefaultBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
        return GalleryDefaultViewHolder(binding)
    }

    /**
     * There is a single view type, so every position uses GalleryDefaultViewHolder.
     */
    override fun getItemViewType(position: Int): Int = 0

    inner class GalleryDefaultViewHolder(private val binding: ItemGalleryDefaultBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            // The whole item view is the click target, handled by onClick below.
            itemView.setOnClickListener(this)
        }

        fun bind(imageUrl: String, pageOffset: Float) {

            /*
             * PageOffset is used to animate the border's color when scrolling.
             * The border color is interpolated between two colors according to the offset.
             */
            val borderColor = ColorUtils.interpolateColor(ContextCompat.getColor(itemView.context, R.color.secondaryLight),
                    ContextCompat.getColor(itemView.context, R.color.primaryLight), pageOffset)
            // A new drawable is made on each bind, so a recycled holder never keeps the previous
            // item's border color.
            val gradientDrawable = GradientDrawable()

                gradientDrawable.setStroke(itemView.resources.getDimensionPixelSize(R.dimen.image_border_size), borderColor)

            binding.productImage.background = gradientDrawable

            Glide.with(itemView.context)
                    .load(imageUrl)
                    .listener(CustomRequestListener(binding.productImage))
                    .apply(RequestOptions()
                            .placeholder(ContextCompat.getDrawable(itemView.context,
                                    R.drawable.ic_no_photo)))
                    .into(binding.productImage)
        }

        override fun onClick(v: View?) {
            // The event carries the holder's adapter position, the same index used for the view
            // model when binding.
            PMRxBusHelper.postEvent(GalleryClickEvent(adapterPosition))
        }
    }

    companion object {
        const val DEFAULT_VISIBLE_COUNT = 8;
    }
}
