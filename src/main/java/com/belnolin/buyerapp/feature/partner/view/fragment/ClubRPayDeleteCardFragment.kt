/*
 * Takes a card identifier from PartnerViewModel, using the one-time card's if present and the
 * favourite card's otherwise. It shows that identifier and sends the deletion through
 * ClubRPayDeleteCardViewModel when the button is pressed. The view model's state stream decides
 * the outcome: SUCCESS resets the shared card state and pops this step, idle, in-progress and null
 * states do nothing, and any other state shows the view model's error message.
 */
package com.belnolin.buyerapp.feature.partner.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentClubRPayDeleteCardBinding
import com.belnolin.buyerapp.feature.partner.viewmodel.ClubRPayDeleteCardViewModel
import com.belnolin.buyerapp.feature.partner.viewmodel.PartnerViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Club R Pay step: deletes the virtual card (or, with none, the favourite card); the card state is
 * reset and the flow steps back.
 */
class ClubRPayDeleteCardFragment : PMFragment<FragmentClubRPayDeleteCardBinding>() {

    companion object {
        fun getInstance(): ClubRPayDeleteCardFragment = ClubRPayDeleteCardFragment()
    }

    private lateinit var partnerViewModel: PartnerViewModel
    private val viewModel = ClubRPayDeleteCardViewModel()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        partnerViewModel = ViewModelProvider(requireActivity())[PartnerViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentClubRPayDeleteCardBinding.inflate(inflater, container, false), ClubRPayDeleteCardFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once when the view is created. If both cards are null, the identifier is null, the
        // text shows empty and the request is sent with null.
        val cardIdentifier = partnerViewModel.oneTimeCard?.identifier ?: partnerViewModel.favoriteCard?.identifier
        requireBinding {
            cardText.text = cardIdentifier
            deleteButton.setOnClickListener { disposables.add(viewModel.requestDeleteCard(cardIdentifier)) }
        }
        disposables.add(viewModel.stateSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            when (state) {
                PMWsCallStateEnum.SUCCESS -> {
                    // The shared card state is reset before the step is popped.
                    partnerViewModel.resetCardState()
                    navigationManager.popFragment()
                }
                // null is listed so the when covers the nullable state. These states leave the
                // screen unchanged while a request is pending.
                PMWsCallStateEnum.IDLE, PMWsCallStateEnum.IN_PROGRESS, null -> {}
                else -> showMessage(viewModel.getErrorMessage())
            }
        })
    }

    override fun onDestroyView() {
        // Calls clear, not dispose, so the container stays usable if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }
}
