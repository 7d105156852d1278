/*
 * Lists PartnerViewModel's credit cards as single-choice rows and keeps the choice in selected,
 * starting from the current favourite. A row click posts UseCardClickEvent on the app-wide Rx
 * relay, and this fragment's own subscription takes the card from the event and redraws the rows.
 * The button sends the chosen card's id as the new favourite through ClubRPaySelectCardRepository.
 * On SUCCESS the id is also stored in PartnerViewModel and the amount step opens; otherwise the
 * response's error body is shown.
 */
package com.belnolin.buyerapp.feature.partner.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentClubRPaySelectCardBinding
import com.belnolin.buyerapp.feature.partner.view.event.UseCardClickEvent
import com.belnolin.buyerapp.feature.partner.viewmodel.PartnerViewModel
import com.belnolin.buyerapp.repository.model.ClubRPaySelectCardRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Club R Pay step: the user picks the card to pay with; it is saved as the favourite card and the
 * flow goes on to the amount.
 */
class ClubRPaySelectCardFragment : PMFragment<FragmentClubRPaySelectCardBinding>() {

    companion object {
        fun getInstance(): ClubRPaySelectCardFragment = ClubRPaySelectCardFragment()
    }

    private lateinit var partnerViewModel: PartnerViewModel
    private val repository = ClubRPaySelectCardRepository()
    private val disposables = CompositeDisposable()
    /**
     * The card shown as checked and sent by the button. It is null until a favourite exists or a
     * row is clicked.
     */
    private var selected: CreditCard? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        partnerViewModel = ViewModelProvider(requireActivity())[PartnerViewModel::class.java]
        // Set in onCreate rather than onViewCreated, so a choice made before the view is recreated
        // is kept.
        selected = partnerViewModel.favoriteCard
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentClubRPaySelectCardBinding.inflate(inflater, container, false), ClubRPaySelectCardFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is read once per view, and a null card list shows no rows.
        val cards = partnerViewModel.creditCards.orEmpty()
        requireBinding {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = CardAdapter(cards)
            loadingButton.setOnClickListener { useSelectedCard() }
        }
        // Every subscriber of the relay receives UseCardClickEvent. Here only its card is used,
        // and the whole list is redrawn so the old check mark clears.
        disposables.add(PMRxBusHelper.eventRelay.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
            if (event is UseCardClickEvent) {
                selected = event.card
                binding?.recyclerView?.adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun useSelectedCard() {
        // Nothing is sent without a selection or when the selected card has no id.
        val card = selected ?: return
        val cardId = card.id ?: return
        disposables.add(
            repository.updateFavoriteCard(cardId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response ->
                    if (response.state == PMWsCallStateEnum.SUCCESS) {
                        // PartnerViewModel's favourite is changed only after the server reports
                        // success.
                        partnerViewModel.setFavoriteCard(cardId)
                        view?.let { navigationManager.getClubRPay().openAmount(it) }
                    } else {
                        // The error body is shown only when it is a String; otherwise null is
                        // passed to showMessage.
                        showMessage(response.errorBody as? String)
                    }
                }
        )
    }

    /**
     * An inner class, so each row reads the fragment's current selected card when it binds.
     */
    private inner class CardAdapter(private val cards: List<CreditCard>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = cards.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_single_choice, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val card = cards[position]
            (holder.itemView as CheckedTextView).apply {
                // The row text is the scheme value and the identifier joined by a space, with
                // whichever is null left out. If only the identifier is present, it is shown
                // alone.
                text = listOfNotNull(card.scheme?.value, card.identifier).joinToString(" ")
                // Cards are matched by id, not by object. With no selection, a card whose id is
                // null also reads as checked.
                isChecked = card.id == selected?.id
                // The click does not set selected directly; the relay subscription in
                // onViewCreated applies it and redraws the list.
                setOnClickListener { PMRxBusHelper.postEvent(UseCardClickEvent(card, position)) }
            }
        }
    }
}
