/*
 * Shows the user's point total in a header row, with the number itself drawn in the primary red
 * color.
 */
package com.belnolin.buyerapp.feature.club.view.holder

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSuperPointsDetailsHeaderBinding
import com.belnolin.buyerapp.util.NumberUtils

class DetailsHeaderViewHolder(
    private val binding: ItemSuperPointsDetailsHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindPoints(points: Int) {
        val formattedPoint = NumberUtils.formatNumber(points)
        val text = itemView.context.getString(R.string.super_points_have_points, formattedPoint)
        val spannable = SpannableString(text)
        // The span assumes that the formatted number ends the string: for a 20-character text with
        // a 5-character number it colors indices 15 to 20.
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.red_primary
                )
            ),
            text.length - formattedPoint.length,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.text.text = spannable
    }

}
