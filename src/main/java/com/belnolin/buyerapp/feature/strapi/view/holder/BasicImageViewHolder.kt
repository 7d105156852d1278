/*
 * Shows a remote image row sized from its media metadata, or hides the row when there is nothing
 * usable to show. bind picks a format through ImageUtils, then derives a pixel size and alignment.
 * It sets height, scale type and margins on the image view, then loads the media through Glide: as
 * a PictureDrawable for SVG files and as a regular image otherwise.
 */
package com.belnolin.buyerapp.feature.strapi.view.holder

import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.glide.SvgSoftwareLayerSetter
import com.belnolin.buyerapp.databinding.ItemStrapiImageBinding
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicImage
import com.belnolin.buyerapp.repository.webservice.model.strapi.CompositeAlignmentEnum
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.LayoutUtils
import com.belnolin.buyerapp.util.PMConstants

/**
 * BasicImageViewHolder component
 */
class BasicImageViewHolder(private val binding: ItemStrapiImageBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Populate the ViewHolder
     * @param basicImage
     */
    fun bind(basicImage: BasicImage) {
        val displayWidth = itemView.resources.displayMetrics.widthPixels
        val maxHeight = itemView.resources.getDimensionPixelOffset(R.dimen.max_strapi_image_height)
        val media = basicImage.media

        // pick media format
        val mediaFormat = ImageUtils.pickFormat(media?.formats)
        // is SVG
        val isSvg = ImageUtils.isSvg(media?.extension)
        // A picked format's url wins over the original media url; the result is a path appended to
        // PMConstants.mediaBaseUrl when loading.
        val mediaUrl = mediaFormat?.url ?: media?.url
        val defaultMarginEdges = itemView.resources.getDimensionPixelSize(R.dimen.standard_margin_3)
        // use holder height
        val sourceHeight = if (null != mediaFormat) mediaFormat.height ?: 0 else media?.height ?: 0
        val holderHeight = LayoutUtils.dpToPx(itemView.resources, sourceHeight)
        // use holder width
        val sourceWidth = if (null != mediaFormat) mediaFormat.width ?: 0 else media?.width ?: 0
        val holderWidth = LayoutUtils.dpToPx(itemView.resources, sourceWidth)
        // use holder alignment
        val alignment =
                CompositeAlignmentEnum.values().find { it == basicImage.alignment }
                        ?: CompositeAlignmentEnum.CENTER

        with(binding.image) {
            when {
                // An empty url or a zero dimension hides the whole row rather than showing an
                // empty placeholder.
                mediaUrl.isNullOrEmpty() || 0 == holderHeight || 0 == holderWidth -> itemView.visibility = View.GONE
                else -> {
                    // set image height
                    layoutParams.height = holderHeight.coerceAtMost(maxHeight)

                    // set image scaling type
                    scaleType = when {
                        // An image wider than the screen is always centred, whatever its
                        // alignment; otherwise LEFT and RIGHT pin it to the start or end, and
                        // anything else centres it. Its height was already capped at
                        // max_strapi_image_height, so a converted height of 900 with a cap of 600
                        // ends at 600.
                        holderWidth > displayWidth -> ImageView.ScaleType.FIT_CENTER
                        alignment == CompositeAlignmentEnum.LEFT -> ImageView.ScaleType.FIT_START
                        alignment == CompositeAlignmentEnum.RIGHT -> ImageView.ScaleType.FIT_END
                        else -> ImageView.ScaleType.FIT_CENTER
                    }
                    // set image margins
                    val lp = binding.image.layoutParams as RecyclerView.LayoutParams
                    // Margins are raw pixels through toInt, defaulting to standard_margin_3.
                    lp.topMargin = basicImage.marginTop?.toInt() ?: defaultMarginEdges
                    lp.bottomMargin = basicImage.marginBottom?.toInt() ?: defaultMarginEdges
                    binding.image.layoutParams = lp

                    // elegant load
                    when {
                        isSvg -> {
                            //SVG
                            Glide.with(itemView.context)
                                .`as`(PictureDrawable::class.java)
                                .placeholder(R.drawable.ic_picture_placeholder)
                                .error(R.drawable.ic_picture_placeholder)
                                .load(PMConstants.mediaBaseUrl + mediaUrl)
                                .listener(SvgSoftwareLayerSetter())
                                .into(this)
                        }
                        else -> {
                            // bitmaps and others
                            Glide.with(itemView.context)
                                .load(PMConstants.mediaBaseUrl + mediaUrl)
                                .placeholder(R.drawable.ic_picture_placeholder)
                                .error(R.drawable.ic_picture_placeholder)
                                .into(this)
                        }
                    }

                    // Set explicitly because a recycled holder may still be GONE from an earlier
                    // item that had no usable media.
                    itemView.visibility = View.VISIBLE
                }
            }
        }
    }
}
