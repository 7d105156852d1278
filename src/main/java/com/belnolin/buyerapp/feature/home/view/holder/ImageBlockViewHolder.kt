/*
 * Binds one home-page banner block. bind copies the block's link, xtatc, size and image URL into
 * fields, sizes the image view and starts a Glide bitmap load into a target that can report the
 * image's dominant color. The click listener set in init reads those fields and posts an
 * ImageClickEvent through PMRxBusHelper, so a click produces an event only after bind has run.
 */
package com.belnolin.buyerapp.feature.home.view.holder

import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.signature.ObjectKey
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemHomeImageBlockBinding
import com.belnolin.buyerapp.feature.home.model.ImageBlock
import com.belnolin.buyerapp.feature.home.view.event.ImageClickEvent
import com.belnolin.buyerapp.feature.home.view.listener.DominantColorListener
import com.belnolin.buyerapp.util.PMRxBusHelper

class ImageBlockViewHolder(
  private val binding: ItemHomeImageBlockBinding,
) : RecyclerView.ViewHolder(binding.root) {
  init {
    itemView.setOnClickListener { v: View -> onItemClick(this, v) }
  }

  /** Href target. */
  private var url: String? = null

  /** xtatc of the block */
  private var xtatc: String? = null

  /** banner size */
  private var size: String? = null

  /**
   * image url of the banner, without the timestamp suffix used for the cache signature
   */
  private lateinit var imageUrl: String

  private fun onItemClick(holder: ImageBlockViewHolder, item: View) {
    val href = holder.url
    // Before the first bind url is null, so this check also keeps the lateinit imageUrl from being
    // read too early; an empty href posts nothing.
    if (href != null && href.isNotEmpty()) {
      PMRxBusHelper.postEvent(ImageClickEvent(href, holder.imageUrl, holder.xtatc, holder.size))
    }
  }

  fun bind(
    imageBlock: ImageBlock,
    colorListener: DominantColorListener?,
  ) {
    // get item data
    url = imageBlock.url
    xtatc = imageBlock.xtatc
    size = imageBlock.size
    imageUrl = imageBlock.imgUrl

    // The else branch clears the description so a recycled holder does not keep the previous
    // block's label.
    if (!imageBlock.accessibilityLabel.isNullOrEmpty()) {
      binding.image.contentDescription =
        itemView.context.getString(
          R.string.TMPL_TASK_CART_PICTURE_ACCESSIBILITY,
          imageBlock.accessibilityLabel,
        )
    } else {
      binding.image.contentDescription = null
    }

    // apply dimensions to image
    val imageHeightRes =
      when (imageBlock.size) {
        "small" -> R.dimen.offer_boxes_image_height_small
        "medium" -> R.dimen.offer_boxes_image_height_medium
        else -> R.dimen.offer_boxes_image_height
      }
    // Any size other than "small" or "medium", including null, falls back to the default height.
    val imageHeight = itemView.context.resources.getDimensionPixelSize(imageHeightRes)
    // New params replace the old ones on every bind, so the width is always MATCH_PARENT and a
    // margin left by an earlier block is reset to 0 below.
    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight)
    // add bottom margin if the block asks for it
    layoutParams.bottomMargin =
      if (imageBlock.addBottomMargin) {
        itemView.resources.getDimensionPixelSize(R.dimen.home_bottom_margin)
      } else {
        0
      }
    binding.image.layoutParams = layoutParams

    val target =
      object : BitmapImageViewTarget(binding.image) {
        override fun setResource(resource: Bitmap?) {
          super.setResource(resource)
          // The palette is computed synchronously, only for the holder at adapter position 1 and
          // only once a bitmap has arrived; -1 is reported when there is no dominant swatch.
          if (adapterPosition == 1 && resource != null) {
            val palette = Palette.from(resource).generate()
            if (colorListener != null) {
              val swatch = palette.dominantSwatch
              colorListener.onDominantColorReady(swatch?.rgb ?: -1)
            }
          }
        }
      }

    // apply the image
    if (imageBlock.refreshImagePeriodically) {
      // refresh the image every 5 minutes by changing the cache signature
      val timeStamp = System.currentTimeMillis() / (5 * 60 * 1000)

      Glide
        .with(itemView.context)
        .asBitmap()
        .load(imageUrl)
        .signature(ObjectKey("${imageUrl}_$timeStamp"))
        .apply(RequestOptions().placeholder(R.drawable.banner_placeholder))
        .into(target)
    } else {
      Glide
        .with(itemView.context)
        .asBitmap()
        .load(imageUrl)
        .apply(RequestOptions().placeholder(R.drawable.banner_placeholder))
        .into(target)
    }
  }
}
