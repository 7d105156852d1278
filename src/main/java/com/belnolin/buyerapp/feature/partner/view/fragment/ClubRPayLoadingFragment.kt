/*
 * Subscribes to PartnerViewModel's card state and then starts the card fetch, and onCardsState
 * picks the next step from the result. The view model comes from the activity, so the cards it
 * holds are shared with the later steps. A failed state hides the progress bar and shows the view
 * model's error message on this screen.
 */
package com.belnolin.buyerapp.feature.partner.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentClubRPayLoadingBinding
import com.belnolin.buyerapp.feature.partner.viewmodel.PartnerViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * First Club R Pay step: loads the user's cards for this partner, then goes on to add a card
 * (none yet), choose one (none favourite) or enter the amount.
 */
class ClubRPayLoadingFragment : PMFragment<FragmentClubRPayLoadingBinding>() {

    companion object {
        fun getInstance(): ClubRPayLoadingFragment = ClubRPayLoadingFragment()
    }

    private lateinit var partnerViewModel: PartnerViewModel
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        partnerViewModel = ViewModelProvider(requireActivity())[PartnerViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentClubRPayLoadingBinding.inflate(inflater, container, false), ClubRPayLoadingFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disposables.add(partnerViewModel.userCardsState.observeOn(AndroidSchedulers.mainThread()).subscribe { onCardsState(it) })
        // The fetch starts after the subscription so its states reach onCardsState.
        disposables.add(partnerViewModel.fetchUserCards())
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun onCardsState(state: PMWsCallStateEnum?) {
        // States that arrive after the view is gone are dropped. The root view is also the view
        // the next step is opened from.
        val root = view ?: return
        when (state) {
            // The order of checks matters. With no cards, the user adds one; with cards but no
            // favourite, the user chooses one; with a favourite, the flow goes straight to the
            // amount. For example, two cards and no favourite open the selection.
            PMWsCallStateEnum.SUCCESS -> when {
                !partnerViewModel.hasCreditCards -> navigationManager.getClubRPay().openAddCard(root)
                partnerViewModel.favoriteCard == null -> navigationManager.getClubRPay().openSelectCard(root)
                else -> navigationManager.getClubRPay().openAmount(root)
            }
            // Pending and empty states keep the progress bar showing.
            PMWsCallStateEnum.IN_PROGRESS, PMWsCallStateEnum.IDLE, null -> {}
            else -> requireBinding {
                progressBar.visibility = View.GONE
                messageText.text = partnerViewModel.errorMessage
            }
        }
    }
}
