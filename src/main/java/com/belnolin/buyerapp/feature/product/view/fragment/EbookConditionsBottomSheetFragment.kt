/*
 * Shows a fixed list of three ebook conditions in a bottom sheet, with an offer button and a close
 * icon. onCreate builds the items, the view model and the adapter once, so they outlive any single
 * view. onViewCreated attaches the adapter, wires the clicks, restyles the header, subscribes to
 * the shared event bus and tracks the display. Tapping the offer button sends RESULT_OK to the
 * target fragment and dismisses the sheet; a CrewConditionsHeaderCloseEvent on the bus also
 * dismisses it. onDestroyView drops the subscription and detaches the adapter so each new view
 * starts from a clean state.
 */
package com.belnolin.buyerapp.feature.product.view.fragment

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetDialogFragment
import com.belnolin.buyerapp.databinding.FragmentConditionsBottomSheetBinding
import com.belnolin.buyerapp.feature.product.model.EbookCondition
import com.belnolin.buyerapp.feature.product.view.adapter.EbookConditionsAdapter
import com.belnolin.buyerapp.feature.product.view.event.CrewConditionsHeaderCloseEvent
import com.belnolin.buyerapp.feature.product.viewmodel.EbookConditionsViewModel
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable

class EbookConditionsBottomSheetFragment :
    PMBottomSheetDialogFragment<FragmentConditionsBottomSheetBinding>() {

    // ViewModel
    private lateinit var viewModel: EbookConditionsViewModel

    // Adapter
    private lateinit var adapter: EbookConditionsAdapter

    // Disposables
    private val disposables: CompositeDisposable = CompositeDisposable()

    // Custom theme
    override fun getTheme(): Int = R.style.Theme_BelnoLin

    companion object {
        val className:String = EbookConditionsBottomSheetFragment::class.java.name

        fun newInstance() = EbookConditionsBottomSheetFragment()
    }

    // Lifecycle
    // ---------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The order of this list sets the order of the rows in the RecyclerView.
        val items = listOf(
            EbookCondition(
                R.drawable.ic_ebook_return_days,
                R.string.ebook_conditions_return_days
            ),
            EbookCondition(
                R.drawable.ic_ebook_withdraw,
                R.string.ebook_conditions_withdraw
            ),
            EbookCondition(
                R.drawable.ic_ebook_returns,
                R.string.ebook_conditions_returns
            )
        )

        // Created here rather than with the view, so the same adapter is reattached to each
        // recreated RecyclerView.
        viewModel = EbookConditionsViewModel(items)

        adapter = EbookConditionsAdapter(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = initBinding(
        binding = FragmentConditionsBottomSheetBinding.inflate(inflater),
        viewName = EbookConditionsBottomSheetFragment::class.java.name
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        bindClickListeners()
        setupHeader()
        // Adds one bus subscription per view. onDestroyView clears it, so only one is live at a
        // time.
        subscribeToEvents()

        trackEvent("affichage", GTMHelper.getScreenBundle())
    }

    override fun onDestroyView() {
        // clear() disposes the current subscriptions but leaves the container usable for the next
        // onViewCreated; dispose() would make every later add dispose at once.
        disposables.clear()
        // Detaching the adapter stops the adapter, which the fragment keeps, from holding on to
        // the destroyed RecyclerView.
        requireBinding { clearAdapter(this) }
        super.onDestroyView()
    }

    // Private
    // -------

    private fun bindClickListeners() {
        requireBinding {
            imageView.setOnClickListener(::closeFragmentOnClick)

            button.setOnClickListener(::onOfferClick)
        }
    }

    private fun subscribeToEvents() {
        disposables.add(
            PMRxBusHelper.eventRelay.subscribe(::onEvent)
        )
    }

    private fun setupHeader() {
        requireBinding {
            button.setText(R.string.ui_send_offer)
            // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to keep it
            // from being scaled again as sp.
            button.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.font_size_m).toFloat()
            )

            cardView.cardElevation = 0f
            textView.visibility = View.GONE
            imageView.visibility = View.GONE
        }
    }

    private fun setupRecyclerView() {
        requireBinding {
            recyclerView.run {
                adapter = this@EbookConditionsBottomSheetFragment.adapter
                setHasFixedSize(true)
                // The margin is changed and the params are assigned back so the new margin takes
                // effect. The cast requires the RecyclerView's parent to be a ConstraintLayout.
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams)
                    .also { params ->
                        params.bottomMargin = 0
                    }
            }
        }
    }

    // Events
    // ------

    private fun closeFragmentOnClick(view: View) = dismiss()

    private fun onOfferClick(view: View) {
        trackEvent("profiterOffre", GTMHelper.getTouchBundle())
        // The result is sent before dismiss. With no target fragment, the tap only tracks the
        // event and closes the sheet.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
        dismiss()
    }

    private fun onEvent(event: Any?) {
        // Any other event type on the bus is ignored.
        when (event) {
            is CrewConditionsHeaderCloseEvent -> dismiss()
        }
    }

    // Util
    // ----

    private fun clearAdapter(binding: FragmentConditionsBottomSheetBinding) {
        binding.recyclerView.adapter = null
    }

    private fun trackEvent(name: String, bundle: Bundle) {
        // With no context, such as after detach, the event is dropped. Otherwise the caller's
        // bundle is changed in place: "screen" is written into it, replacing any value already
        // there.
        context?.let {
            bundle.putString("screen", "informations-kobo")
            GTMHelper.logEvent(it, name, bundle)

        }
    }
}
