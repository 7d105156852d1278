/*
 * Shows the user's saved cards and keeps them in sync with the backend through a view model built
 * by the fragment itself. The adapter reads viewModel.items, and every change reaches the rows
 * only through notifyDataSetChanged. Three Rx streams drive the screen: the card load state, the
 * favourite-card update state and the app bus carrying row taps. pendingIndex on the adapter is
 * shared state: it is set when a card is tapped and read back once the favourite update succeeds.
 * All subscriptions go into one CompositeDisposable that is emptied when the view is destroyed.
 */
package com.belnolin.buyerapp.feature.paymentmethods.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentPaymentMethodsBinding
import com.belnolin.buyerapp.feature.paymentmethods.view.adapter.PaymentMethodsAdapter
import com.belnolin.buyerapp.feature.paymentmethods.view.event.DeleteCardClickEvent
import com.belnolin.buyerapp.feature.paymentmethods.view.event.SelectDefaultCardClickEvent
import com.belnolin.buyerapp.feature.paymentmethods.viewmodel.PaymentMethodsViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The user's saved payment cards (NavigationManager.Common.openPaymentMethods): listed from the
 * backend; tapping a card makes it the favourite one; the edit icon shows each card's delete
 * icon, which opens the delete dialog; the button opens the add-card page. The list is loaded
 * again when a card was added or deleted (fragment result CARD_UPDATED).
 */
class PaymentMethodsFragment : ToolbarFragment<FragmentPaymentMethodsBinding>() {

    private val viewModel = PaymentMethodsViewModel()
    /**
     * The adapter is given viewModel.items once and never a new list, so later loads show only
     * when notifyDataSetChanged runs.
     */
    private val adapter = PaymentMethodsAdapter(viewModel.items)
    /**
     * The fragment clears this container in onDestroyView rather than disposing it, so it can take
     * new subscriptions when the view is created again.
     */
    private val disposables = CompositeDisposable()

    override fun getToolbarTitle(): String = getString(R.string.commonui_my_cards)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentPaymentMethodsBinding.inflate(inflater, container, false), TAG)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        requireBinding {
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = adapter
            button.setOnClickListener { navigationManager.getAccount().openAddPaymentCard() }
            image.setOnClickListener {
                // Flipping the flag and redrawing every row shows or hides each card's delete icon
                // together.
                adapter.isEditable = !adapter.isEditable
                adapter.notifyDataSetChanged()
            }
            // The retry button on the error layout starts the same load as the first display.
            errorLayout.button.setOnClickListener { disposables.add(viewModel.loadCards()) }
        }
        // the delete sheet is shown on this screen's child manager, the add-card page is pushed beside it
        listOf(childFragmentManager, parentFragmentManager).forEach { manager ->
            manager.setFragmentResultListener(CARD_UPDATED, viewLifecycleOwner) { _, _ ->
                viewModel.cardUpdated = true
                // The listener is tied to viewLifecycleOwner, so it stops with the view;
                // cardUpdated is set before the reload starts.
                disposables.add(viewModel.loadCards())
            }
        }
        // The state streams are subscribed before the first load below, so the states of that load
        // reach the handlers.
        disposables.add(viewModel.cardsState.observeOn(AndroidSchedulers.mainThread()).subscribe { onCardsState(it) })
        disposables.add(viewModel.favoriteState.observeOn(AndroidSchedulers.mainThread()).subscribe { onFavoriteState(it) })
        disposables.add(PMRxBusHelper.eventRelay.observeOn(AndroidSchedulers.mainThread()).subscribe { onBusEvent(it) })
        disposables.add(viewModel.loadCards())
    }

    /**
     * Only the two tap events are handled, and any other bus event is ignored. A select tap
     * without a cardId does nothing.
     */
    private fun onBusEvent(event: Any) {
        when (event) {
            is SelectDefaultCardClickEvent -> event.cardId?.let { cardId ->
                adapter.pendingIndex = event.position
                adapter.notifyDataSetChanged()
                disposables.add(viewModel.updateFavoriteCard(cardId))
            }
            is DeleteCardClickEvent -> navigationManager.getAccount().openDeleteCardDialog(event.card)
        }
    }

    /**
     * SUCCESS shows the list and hides the error layout. IN_PROGRESS and IDLE leave the views as
     * they are. Any other state replaces the list with the error layout.
     */
    private fun onCardsState(state: PMWsCallStateEnum) {
        requireBinding {
            when (state) {
                PMWsCallStateEnum.SUCCESS -> {
                    // A successful load also drops a pending favourite tap.
                    adapter.pendingIndex = null
                    adapter.notifyDataSetChanged()
                    list.visibility = View.VISIBLE
                    errorLayout.root.visibility = View.GONE
                }
                PMWsCallStateEnum.IN_PROGRESS, PMWsCallStateEnum.IDLE -> Unit
                else -> {
                    list.visibility = View.GONE
                    errorLayout.root.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun onFavoriteState(state: PMWsCallStateEnum) {
        when (state) {
            PMWsCallStateEnum.SUCCESS -> {
                // This must run before pendingIndex is cleared on the next line; in the other
                // order setDefaultCard would always get null.
                viewModel.setDefaultCard(adapter.pendingIndex)
                adapter.pendingIndex = null
                adapter.notifyDataSetChanged()
            }
            PMWsCallStateEnum.IN_PROGRESS, PMWsCallStateEnum.IDLE -> Unit
            else -> {
                // On failure the pending mark is dropped, so the rows return to their previous
                // look before the error message appears.
                adapter.pendingIndex = null
                adapter.notifyDataSetChanged()
                showMessage(getString(R.string.generic_technical_error))
            }
        }
    }

    override fun onDestroyView() {
        // Clearing comes before super, so no handler runs against a binding that is being
        // released.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private val TAG = PaymentMethodsFragment::class.java.name

        /** The fragment result key the add and delete screens set once the cards changed. */
        const val CARD_UPDATED = "CARD_UPDATED"

        fun getInstance() = PaymentMethodsFragment()
    }
}
