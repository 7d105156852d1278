/*
 * Binds one image-and-text row of content. The markdown text goes into the text view first.
 * bindLayout then sizes the image and the text's start margin from the row's list type, and sets
 * the row's vertical margins. bindImage last hides the image or loads it with Glide.
 */
package com.belnolin.buyerapp.feature.strapi.view.holder

import android.graphics.drawable.PictureDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.glide.SvgSoftwareLayerSetter
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemStrapiImageTextBinding
import com.belnolin.buyerapp.repository.webservice.model.strapi.CompositeImageText
import com.belnolin.buyerapp.repository.webservice.model.strapi.CompositeImageTextTypeListEnum
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.PMConstants

class CompositeImageTextViewHolder(private val binding: ItemStrapiImageTextBinding) :
    AbstractStrapiMarkdownViewHolder(binding.root) {

    fun bind(imageText: CompositeImageText) {
        binding.strapiText.setMarkdown(imageText.text?.markdown)

        bindLayout(imageText)

        bindImage(imageText)
    }

    /**
     * Sizes are picked from dimension resources by list type. Vertical margins come from the item,
     * with spacing_extra_small when it has none.
     */
    private fun bindLayout(imageText: CompositeImageText) {
        val defaultImageMargin =
            itemView.resources.getDimensionPixelSize(R.dimen.spacing_extra_small)

        val imageMarginID: Int
        val imageSizeID: Int

        // CHECKLIST pairs the check size with an extra-small text margin, and ICONE pairs the icon
        // size with a mini margin. Any other value, including a null typeList, falls to the
        // illustration size with a mini margin.
        when (imageText.typeList) {
            CompositeImageTextTypeListEnum.CHECKLIST -> {
                imageSizeID = R.dimen.strapi_check_size
                imageMarginID = R.dimen.spacing_extra_small
            }
            CompositeImageTextTypeListEnum.ICONE -> {
                imageSizeID = R.dimen.strapi_icone_size
                imageMarginID = R.dimen.spacing_mini
            }
            else -> {
                imageSizeID = R.dimen.strapi_illustration_size
                imageMarginID = R.dimen.spacing_mini
            }
        }

        // Each block reassigns layoutParams after editing it, because setLayoutParams is what
        // makes the view lay itself out again. Editing the object alone may not show until some
        // later layout pass.
        val textLP = binding.strapiText.layoutParams as ConstraintLayout.LayoutParams
        textLP.marginStart =
            itemView.context.resources.getDimensionPixelSize(imageMarginID)
        binding.strapiText.layoutParams = textLP

        val imageLP = binding.strapiImage.layoutParams as ConstraintLayout.LayoutParams
        imageLP.width = itemView.context.resources.getDimensionPixelSize(imageSizeID)
        imageLP.height = itemView.context.resources.getDimensionPixelSize(imageSizeID)
        binding.strapiImage.layoutParams = imageLP

        val rootLP = binding.root.layoutParams as RecyclerView.LayoutParams
        // Item margins are turned to Int and used as pixels without density scaling. For example,
        // marginTop 12.0 gives a 12 px top margin, and null gives the pixel size of
        // spacing_extra_small.
        rootLP.topMargin = imageText.marginTop?.toInt() ?: defaultImageMargin
        rootLP.bottomMargin = imageText.marginBottom?.toInt() ?: defaultImageMargin
        binding.root.layoutParams = rootLP
    }

    private fun bindImage(imageText: CompositeImageText) {
        // A null image, null media, null url or blank url all hide the image.
        if (imageText.image?.media?.url.isNullOrBlank()) {
            binding.strapiImage.visibility = View.GONE
        } else {
            // The image is shown again explicitly, since a reused holder may still be GONE from an
            // earlier row without an image.
            binding.strapiImage.visibility = View.VISIBLE
            // The media url is appended to the base URL as is, so it is expected to be a relative
            // path.
            val url = PMConstants.mediaBaseUrl + imageText.image?.media?.url
            // SVG files load as PictureDrawable, with ic_error as both placeholder and error
            // image.
            if (ImageUtils.isSvg(imageText.image?.media?.extension)) {
                Glide.with(itemView.context)
                    .`as`(PictureDrawable::class.java)
                    .placeholder(R.drawable.ic_error)
                    .error(R.drawable.ic_error)
                    .load(url)
                    .listener(SvgSoftwareLayerSetter())
                    .into(binding.strapiImage)
            } else {
                // Other formats use Glide's default drawable loading.
                Glide.with(itemView.context)
                    .load(url)
                    .listener(CustomRequestListener(binding.strapiImage))
                    .into(binding.strapiImage)
            }
        }
    }
}
