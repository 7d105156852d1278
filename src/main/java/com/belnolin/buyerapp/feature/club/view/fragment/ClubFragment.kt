/*
 * Loads the club info from ClubRepository, saves it, and binds it into the header views and into a
 * list whose first row is the status card and whose other rows are campaigns. The last good result
 * stays in clubInfo for the click handlers. Campaign taps arrive on the Rx bus and open their
 * landing page. Onboarding is launched for a result, and RESULT_OK reloads the info, as does the
 * error layout's button.
 */
package com.belnolin.buyerapp.feature.club.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentClubBinding
import com.belnolin.buyerapp.databinding.ItemClubCampaignBinding
import com.belnolin.buyerapp.databinding.ItemClubStatusDetailsBinding
import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.feature.club.view.event.CampaignClickEvent
import com.belnolin.buyerapp.feature.club.view.holder.CampaignViewHolder
import com.belnolin.buyerapp.feature.club.view.holder.StatusDetailsViewHolder
import com.belnolin.buyerapp.repository.model.ClubRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.club.ClubInfoResult
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * The Club R page: the member's rank, points and progress towards the next rank, then the
 * running point campaigns. A user who is not a member is offered to join (club onboarding). The
 * rank opens its advantages, the points their details, the reward block the reward info.
 */
class ClubFragment : PMFragment<FragmentClubBinding>() {

    companion object {
        private const val EXTRA_SHOW_AS_ROOT = "EXTRA_SHOW_AS_ROOT"

        fun getInstance(showAsRoot: Boolean = false): ClubFragment = ClubFragment().apply {
            arguments = Bundle().apply { putBoolean(EXTRA_SHOW_AS_ROOT, showAsRoot) }
        }
    }

    private val repository = ClubRepository()
    private val disposables = CompositeDisposable()
    /**
     * Stays null until the first successful load and is kept after a failed one. While it is null,
     * the rank tap does nothing and the points and reward taps open with zero.
     */
    private var clubInfo: ClubInfoResult? = null

    /**
     * Registered as a field so it exists before the fragment starts, as the activity result API
     * requires.
     */
    private val onboardingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) loadClubInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentClubBinding.inflate(inflater, container, false), ClubFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            benefitsList.layoutManager = LinearLayoutManager(context)
            errorLayout.button.setOnClickListener { loadClubInfo() }
            levelText.setOnClickListener { clubInfo?.rank?.let { navigationManager.getAccount().openAdvantagesDetails(it) } }
            pointsText.setOnClickListener {
                // toInt drops any fraction, so 12.9 points become 12; the list passed is always
                // empty.
                navigationManager.getClub().openSuperPointsDetails(clubInfo?.shortTermExpiringPoint?.toInt() ?: 0, arrayListOf<Any>())
            }
            rewardLayout.setOnClickListener {
                val balance = clubInfo?.balance ?: 0.0
                // For example, a balance of 250.0 opens with true and 2.5, while a null or zero
                // balance sends false and 0.0.
                navigationManager.getClub().openInfoReward(balance > 0.0, balance / 100.0)
            }
            footerText.setOnClickListener { navigationManager.getClub().openBankRewardInfo() }
            actionText.setOnClickListener { navigationManager.getAccount().openClubOnboarding(activity, onboardingLauncher) }
        }
        disposables.add(
            PMRxBusHelper.eventRelay.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
                if (event is CampaignClickEvent) {
                    // Only campaigns with a landing page url open anything.
                    event.campaign.landingPageUrl?.let { webManager?.openUrl(it, fManager = parentFragmentManager) }
                }
            }
        )
        loadClubInfo()
    }

    // A visit of the club is one of the actions the NPS survey follows: NpsHelper shows it once, on the account tab.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance rather than for each new view.
        repository.setHasDoneNpsEligibleAction()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun loadClubInfo() {
        // Tied to the view's lifecycle, so a load still running when the view goes is cancelled;
        // the binding checks cover a view already gone.
        viewLifecycleOwner.lifecycleScope.launch {
            val response = repository.fetchClubInfo()
            val result = response.body
            // A success without a body counts as a failure and shows the error layout.
            if (response.state == PMWsCallStateEnum.SUCCESS && result != null) {
                repository.saveClubData(result)
                clubInfo = result
                // Each success replaces clubInfo and builds a new adapter.
                binding?.let { bindClub(it, result) }
            } else {
                binding?.let {
                    it.errorLayout.root.visibility = View.VISIBLE
                    it.benefitsList.visibility = View.GONE
                }
            }
        }
    }

    private fun bindClub(binding: FragmentClubBinding, result: ClubInfoResult) = with(binding) {
        errorLayout.root.visibility = View.GONE
        benefitsList.visibility = View.VISIBLE
        // With a null rank, levelText stays empty, while the progress below counts it as Regular:
        // (0 + 1) / 4 = 0.25, and Gold gives 3 / 4 = 0.75.
        levelText.text = result.rank?.value
        pointsText.text = NumberUtils.formatNumber(result.balance ?: 0.0)
        // Each rank is a quarter of the way: Regular 1/4 ... Platinum full.
        progressView.progress = ((result.rank?.ordinal ?: 0) + 1) / ClubRankEnum.entries.size.toFloat()
        val isMember = repository.isClubMember
        // Like members, pro users get no join action.
        actionText.visibility = if (isMember || repository.isPro) View.GONE else View.VISIBLE
        statusText.setText(if (isMember) R.string.club_status_member else R.string.club_status_not_member)
        actionText.setText(R.string.club_join_action)
        benefitsList.adapter = ClubAdapter(result)
    }

    /**
     * The status card, then one row per campaign.
     */
    private class ClubAdapter(private val result: ClubInfoResult) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val campaigns = result.campaigns.orEmpty()

        /**
         * The extra row is the status card, so with null or no campaigns only the card shows.
         */
        override fun getItemCount(): Int = 1 + campaigns.size

        override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 0) StatusDetailsViewHolder(ItemClubStatusDetailsBinding.inflate(inflater, parent, false))
            else CampaignViewHolder(ItemClubCampaignBinding.inflate(inflater, parent, false))
        }

        /**
         * Campaign rows read position - 1 to skip the card, and only the first campaign, at
         * position 1, gets true.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is StatusDetailsViewHolder -> holder.bind(result, false)
                is CampaignViewHolder -> holder.bind(campaigns[position - 1], position == 1)
            }
        }
    }
}
