/*
 * Binds one onboarding step (an image and a description string) into a row, choosing between two
 * layouts. A fill-size step lets the image keep its own size with no background and pads only the
 * sides, leaving the spacing to the label's margins. Any other step shows the image as a fixed
 * square icon on a background and pads all four sides.
 */
package com.belnolin.buyerapp.feature.onboarding.view.holder

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemOnboardingStepBinding
import com.belnolin.buyerapp.feature.onboarding.model.OnboardingStepData

class StepViewHolder(
    private val binding: ItemOnboardingStepBinding
) : RecyclerView.ViewHolder(binding.root) {

    // region Public methods
    fun bind(item: OnboardingStepData) {
        binding.img.setImageResource(item.imageResId)
        binding.label.setText(item.descriptionResId)

        val spacing = itemView.resources.getDimensionPixelSize(R.dimen.global_spacing_2)

        // Both branches set the image size, background, padding and label margins, so a recycled
        // holder never keeps the previous item's layout.
        if (item.useFillSizeImage) {
            binding.img.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.img.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.img.background = null

            // Padding is horizontal only; the label's top and bottom margins supply the vertical
            // spacing instead.
            binding.root.setPadding(spacing, 0, spacing, 0)

            (binding.label.layoutParams as LinearLayout.LayoutParams).apply {
                topMargin = spacing
                bottomMargin = spacing
            }
        } else {
            val imageSize = itemView.resources.getDimensionPixelSize(R.dimen.onboarding_step_icon_size)

            binding.img.layoutParams.height = imageSize
            binding.img.layoutParams.width = imageSize
            binding.img.setBackgroundResource(R.drawable.public_picture_h_ratio11_s)

            binding.root.setPadding(spacing, spacing, spacing, spacing)

            (binding.label.layoutParams as LinearLayout.LayoutParams).apply {
                // Cleared because this holder may previously have bound a fill-size item that set
                // these margins.
                topMargin = 0
                bottomMargin = 0
            }
        }
    }
    // endregion
}
