/*
 * Fills one answer row from an AnswerInfo: bind stores the item, then separate helpers handle the
 * image, label, caption and styled text. Each helper shows and sets its view when its value is
 * non-null and hides it otherwise, so a recycled holder never keeps content from an earlier item.
 * The styled text's top margin depends on whether a label or caption has content, and the image's
 * size and alignment come from its size enum and end flag.
 */
package com.belnolin.buyerapp.uicomponent.dynamicquestion.holder

import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemExpandableAnswerBinding
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.AnswerInfo
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.ImageSizeEnum

/** UI holder displaying an answer of a question. */
internal class AnswerViewHolder(
    private val binding: ItemExpandableAnswerBinding
) : RecyclerView.ViewHolder(binding.root) {

    //region DATA ------------------------------------------------------------------------------- //

    private lateinit var answerInfo: AnswerInfo

    //endregion

    //region UI --------------------------------------------------------------------------------- //

    /** Text container. */
    private fun bindStyledText() {
        val textInfo = answerInfo.styledText
        if (textInfo != null) {
            binding.answerStyledText.isVisible = true
            binding.answerStyledText.text = textInfo

            // Both colors are resource ids resolved against the item's context; a null textColor
            // falls back to R.color.no_boarding.
            val textColor = answerInfo.textColor ?: R.color.no_boarding
            binding.answerStyledText.setTextColor(ContextCompat.getColor(itemView.context, textColor))

            // The cast throws ClassCastException if the text view's parent is not a
            // ConstraintLayout; the params are changed in place.
            val params = binding.answerStyledText.layoutParams as ConstraintLayout.LayoutParams
            // Example: a label of "  " is blank, so the caption is checked next; with no non-blank
            // caption either, the margin is 0.
            params.topMargin = when {
                answerInfo.label.isNullOrBlank().not() -> { // label has higher priority than caption
                    itemView.resources.getDimensionPixelSize(R.dimen.spacing_small)
                }
                answerInfo.caption.isNullOrBlank().not() -> {
                    itemView.resources.getDimensionPixelSize(R.dimen.spacing_small)
                }
                else -> 0
            }
        } else {
            binding.answerStyledText.isVisible = false
        }
    }

    /** Image container. */
    private fun bindImage() {
        @DrawableRes val imageRes: Int? = answerInfo.imageRes
        if (imageRes != null) {
            binding.answerImage.isVisible = true
            binding.answerImage.setImageResource(imageRes)

            val params = binding.answerImage.layoutParams as ConstraintLayout.LayoutParams
            // A bias of 1f pushes the image fully toward its end constraint, and 0.5f centres
            // it.
            params.horizontalBias = if (answerInfo.imageEnd) 1f else 0.5f

            // Any other value, including a null imageSize, gives null here and falls through to
            // wrap_content; for example, MEDIUM makes the image a square of spacing_regular
            // pixels.
            val imageSizeRes: Int? = when (answerInfo.imageSize) {
                ImageSizeEnum.SMALL -> R.dimen.spacing_mini
                ImageSizeEnum.MEDIUM -> R.dimen.spacing_regular
                ImageSizeEnum.LARGE -> R.dimen.spacing_medium
                else -> null
            }
            if (imageSizeRes != null) {
                val size = binding.answerImage.resources.getDimensionPixelSize(imageSizeRes)
                params.width = size
                params.height = size
            } else {
                params.width = WRAP_CONTENT
                params.height = WRAP_CONTENT
            }
        } else {
            binding.answerImage.isVisible = false
        }
    }

    /** Caption container. */
    private fun bindCaption() {
        val caption = answerInfo.caption
        if (caption != null) {
            binding.answerCaption.isVisible = true
            binding.answerCaption.text = caption
        } else {
            binding.answerCaption.isVisible = false
        }
    }

    /** Label container. */
    private fun bindLabel() {
        val label = answerInfo.label
        if (label != null) {
            binding.answerLabel.isVisible = true
            binding.answerLabel.text = label

            val labelColor = answerInfo.labelColor ?: R.color.black
            binding.answerLabel.setTextColor(ContextCompat.getColor(itemView.context, labelColor))
        } else {
            binding.answerLabel.isVisible = false
        }
    }

    //endregion

    /** Bind items to the UI. */
    fun bind(answerInfo: AnswerInfo) {
        // Must be set before the helpers run, since they all read this lateinit field; their order
        // does not matter because each writes only its own view.
        this.answerInfo = answerInfo

        // binds view items to the UI
        bindImage()
        bindLabel()
        bindCaption()
        bindStyledText()
    }
}
