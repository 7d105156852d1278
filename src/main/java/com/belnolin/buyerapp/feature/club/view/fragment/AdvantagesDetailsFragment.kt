/*
 * Shows one pager tab per club rank, and each page is a RankAdvantagesFragment built from that
 * rank's string array of advantage texts. getInstance passes the rank by its enum name, and
 * onViewCreated uses that name to pick the starting tab.
 */
package com.belnolin.buyerapp.feature.club.view.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentAdvantagesDetailsBinding
import com.belnolin.buyerapp.feature.club.model.data.ClubAdvantage
import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum

/**
 * The advantages of each club rank, one tab per rank, opened on the member's own rank.
 */
class AdvantagesDetailsFragment : PMFragment<FragmentAdvantagesDetailsBinding>() {

    companion object {
        private const val EXTRA_RANK = "EXTRA_RANK"

        fun getInstance(rank: ClubRankEnum): AdvantagesDetailsFragment = AdvantagesDetailsFragment().apply {
            // The constant name, such as "GOLD", is stored rather than value, and the tab lookup
            // below matches on that name.
            arguments = Bundle().apply { putString(EXTRA_RANK, rank.name) }
        }

        /**
         * getValue throws for a rank missing from this map, so every ClubRankEnum entry needs an
         * array here.
         */
        private val ADVANTAGES = mapOf(
            ClubRankEnum.REGULAR to R.array.club_advantages_regular,
            ClubRankEnum.SILVER to R.array.club_advantages_silver,
            ClubRankEnum.GOLD to R.array.club_advantages_gold,
            ClubRankEnum.PLATINUM to R.array.club_advantages_platinum
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentAdvantagesDetailsBinding.inflate(inflater, container, false), AdvantagesDetailsFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ranks = ClubRankEnum.entries
        requireBinding {
            @Suppress("DEPRECATION")
            pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int = ranks.size

                override fun getItem(position: Int): Fragment {
                    val texts = resources.getStringArray(ADVANTAGES.getValue(ranks[position]))
                    // Each advantage text is wrapped as a ClubAdvantage so the list can travel as
                    // Parcelables.
                    return RankAdvantagesFragment.newInstance(ArrayList<Parcelable>(texts.map { ClubAdvantage(it) }))
                }

                override fun getPageTitle(position: Int): CharSequence = ranks[position].value
            }
            tabs.setupWithViewPager(pager)
            val rank = arguments?.getString(EXTRA_RANK)?.let { name -> ranks.firstOrNull { it.name == name } }
            // The page index equals the ordinal because pages follow entries order. A missing or
            // unknown name opens the first tab, REGULAR.
            pager.currentItem = rank?.ordinal ?: 0
        }
    }
}
