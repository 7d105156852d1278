/*
 * Fills the club status card from a ClubInfoResult: rank name, color and icon, the point balance
 * with its money value, and a notice for points that expire soon. In placeholder mode the result
 * is ignored, and the card shows a zero balance with the rank and the notice hidden.
 * setBalanceText builds the balance line for both paths, so the enlarged number always comes
 * first.
 */
package com.belnolin.buyerapp.feature.club.view.holder

import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemClubStatusDetailsBinding
import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.repository.webservice.model.club.ClubInfoResult
import com.belnolin.buyerapp.util.NumberUtils

class StatusDetailsViewHolder(
    private val binding: ItemClubStatusDetailsBinding
) : RecyclerView.ViewHolder(binding.root) {

    private fun setBalanceText(formattedPoints: String, unitText: String) {
        // The first formattedPoints.length characters get twice the text size; for points "1 250"
        // the span covers indices 0 to 5 and the unit text keeps its normal size.
        val valueText = "$formattedPoints $unitText"
        val spannable = SpannableString(valueText)
        // on met une taille plus grande pour la valeur du solde
        spannable.setSpan(
            RelativeSizeSpan(2f),
            0,
            formattedPoints.length,
            0
        )
        binding.balanceView.text = spannable
    }

    fun bind(result: ClubInfoResult, placeHolderMode: Boolean) {
        if (!placeHolderMode) {
            // rank
            when (result.rank) {
                // Each known rank sets its own label, color and icon; any other value leaves those
                // three as the recycled view last had them, while the name view is still made
                // visible after the when.
                ClubRankEnum.PLATINUM -> {
                    binding.rankNameView.text = ClubRankEnum.PLATINUM.value
                    binding.rankNameView.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.text_primary_light
                        )
                    )
                    binding.rankIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_rank_platinum
                        )
                    )
                    binding.rankIcon.visibility = View.VISIBLE
                }
                ClubRankEnum.GOLD -> {
                    binding.rankNameView.text = ClubRankEnum.GOLD.value
                    binding.rankNameView.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.primary_orange
                        )
                    )
                    binding.rankIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_rank_gold
                        )
                    )
                    binding.rankIcon.visibility = View.VISIBLE
                }
                ClubRankEnum.SILVER -> {
                    binding.rankNameView.text = ClubRankEnum.SILVER.value
                    binding.rankNameView.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.pm_gray1
                        )
                    )
                    binding.rankIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_rank_silver
                        )
                    )
                    binding.rankIcon.visibility = View.VISIBLE
                }
                ClubRankEnum.REGULAR -> {
                    binding.rankNameView.text = ClubRankEnum.REGULAR.value
                    binding.rankNameView.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.text_secondary
                        )
                    )
                    binding.rankIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_rank_regular
                        )
                    )
                    binding.rankIcon.visibility = View.VISIBLE
                }
                else -> {}
            }
            binding.rankNameView.visibility = View.VISIBLE
            // balance
            result.balance?.let { balance ->
                val points = if (balance.toInt() < 1) "0" else NumberUtils.formatNumber(balance)
                // Balances below 1 after truncation show "0" points; the money value is the
                // truncated balance divided by 100, so 1250 points go to formatWithTwoDecimals as
                // 12.5, and the plural form follows the truncated point count.
                val priceText = NumberUtils.formatWithTwoDecimals(
                    balance.toInt() / 100.toDouble(),
                    true
                )
                val unitText = itemView.resources.getQuantityString(R.plurals.price, balance.toInt(), priceText)
                setBalanceText(points, unitText)
            } ?: run {
                // A null balance clears the text instead of showing a zero.
                binding.balanceView.text = null
            }
            // points à expirer
            result.shortTermExpiringPoint?.let { shortTermExpiringPoints ->
                if (shortTermExpiringPoints > 0) {
                    // Only a positive count shows the notice; zero, negative and null counts hide
                    // it, and the plural form follows the count truncated to Int.
                    binding.expiringView.text = itemView.resources.getQuantityString(
                        R.plurals.club_expiring_points,
                        shortTermExpiringPoints.toInt(),
                        NumberUtils.formatNumber(shortTermExpiringPoints)
                    )
                    binding.expiringView.visibility = View.VISIBLE
                } else {
                    binding.expiringView.visibility = View.GONE
                }
            } ?: run {
                binding.expiringView.visibility = View.GONE
            }
        } else {
            // Quantity 0 selects the zero plural form, so the placeholder balance reads "0"
            // followed by that unit text.
            val unitText = itemView.resources.getQuantityString(R.plurals.price, 0, 0)
            setBalanceText("0", unitText)
            binding.expiringView.visibility = View.GONE
            binding.rankNameView.visibility = View.GONE
            binding.rankIcon.visibility = View.GONE
        }
    }
}
