/*
 * Shows a full-height bottom sheet of sale instructions built from an instruction type, an
 * optional drop-off URL, an optional after-ship status and an ongoing-sale flag. newInstance
 * writes these into the arguments, and onCreate reads them back into a view model whose items seed
 * the list adapter. When the view is created, the sheet is expanded, the list and close button are
 * bound, and the Rx event relay is observed for drop-off and help button clicks. A screen view is
 * logged only when the sale is not ongoing. Destroying the view ends the subscription and detaches
 * the adapter from the list.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.interfaces.ViewBindingInterface
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentSalesDetailsHelpBinding
import com.belnolin.buyerapp.feature.sales.salesdetails.model.InstructionsEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.view.adapter.InstructionsAdapter
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.DropOffButtonClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.InstructionHelpButtonClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsHelpViewModel
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class SalesDetailsHelpFragment : PMBottomSheetFragment<FragmentSalesDetailsHelpBinding>() {

    /**
     * Built in onCreate; its enabled flag carries isOnGoingSale and decides in onViewCreated
     * whether the screen view is logged.
     */
    private lateinit var viewModel: SalesDetailsHelpViewModel
    /**
     * Lives as long as the fragment while its RecyclerView does not, so onDestroyView detaches it
     * and bindRecyclerView attaches it again to the next view.
     */
    private lateinit var adapter: InstructionsAdapter
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and later the typed getSerializable is used; earlier versions use the untyped
        // call with a safe cast, so a wrong type or a missing key gives null instead of throwing.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(INSTRUCTIONS_TYPE, InstructionsEnum::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(INSTRUCTIONS_TYPE) as? InstructionsEnum
        }
        // The drop-off URL is passed to the view model as its prepaidText.
        val dropOffUrl = arguments?.getString(DROP_OFF_URL)
        val afterShipStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(AFTER_SHIP_STATUS, AfterShipTagEnum::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(AFTER_SHIP_STATUS) as? AfterShipTagEnum
        }
        // getBoolean already defaults to false when the key is missing; the elvis covers arguments
        // itself being null.
        val isOnGoingSale = arguments?.getBoolean(IS_ON_GOING_SALES) ?: false
        viewModel = SalesDetailsHelpViewModel(
            instructionsEnum = type,
            prepaidText = dropOffUrl,
            afterShipTag = afterShipStatus,
            enabled = isOnGoingSale
        )
        // toMutableList gives the adapter its own list, separate from the view model's items.
        adapter = InstructionsAdapter(viewModel.items.toMutableList())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // expandDialog casts dialog to CustomBottomSheetDialog, so this must keep returning that
        // type or the cast throws.
        return CustomBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSalesDetailsHelpBinding.inflate(inflater)
        return initBinding(
            binding, SalesDetailsHelpFragment::class.java.name
        )
    }

    override fun onDestroyView() {
        // Stops relay events from reaching the click handlers once the view is gone; observeRxBus
        // subscribes again on the next view.
        disposables.clear()
        // Setting the adapter to null makes the RecyclerView unregister from it, so the adapter
        // kept by the fragment holds no link to the destroyed view.
        requireBinding {
            clearAdapter(this)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expandDialog()
        setupRecyclerView()
        setupClickListeners()
        observeRxBus()
        // For example, a sale opened with isOnGoingSale false logs the screen view here, while an
        // ongoing sale logs nothing; this runs on every view creation, not once per fragment.
        if (!viewModel.enabled) {
            logScreenView()
        }
    }

    // Opens the bottom sheet at full height.
    private fun expandDialog() {
        (dialog as CustomBottomSheetDialog).setHeightRatio(1.0f)
    }

    private fun setupClickListeners() {
        requireBinding { bindCloseButton(this@SalesDetailsHelpFragment, this) }
    }

    private fun setupRecyclerView() {
        requireBinding { bindRecyclerView(this@SalesDetailsHelpFragment, this) }
    }

    /**
     * Events are delivered on the main thread, and handleBusEvent acts only on the two button
     * click types.
     */
    private fun observeRxBus() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    handleBusEvent(this, it)
                }
        )
    }

    private fun onDropOffClick(event: DropOffButtonClickEvent) {
        // Opens the URL carried by the event, not the one from the arguments; nothing happens when
        // the fragment has no context, the event has no URL, or no navigation manager or web
        // navigator is available.
        context?.let { context ->
            event.dropOffUrl?.let { url ->
                navigationManager?.getWeb()?.openExternalUrl(context, url)
            }
        }
    }

    private fun openInstructionsHelp() {
        // The help URL comes from a string resource and opens through webManager with the parent
        // fragment manager; with no webManager the click is ignored.
        webManager?.let { web -> web.openUrl(getString(R.string.url_help_sales), fManager = parentFragmentManager) }
    }

    private fun logScreenView() {
        context?.let {
            // Adds the screen key to the bundle from getScreenBundle and logs it under a fixed
            // event name; skipped when the fragment has no context.
            with(GTMHelper.getScreenBundle()) {
                putString("screen", "vente_item_instruction")
                GTMHelper.logEvent(it, "affichage", this)
            }
        }
    }

    companion object {
        val TAG: String = SalesDetailsHelpFragment::class.java.name

        fun newInstance(
            instructionsType: InstructionsEnum,
            dropOffUrl: String?,
            afterShipStatus: AfterShipTagEnum?,
            isOnGoingSale: Boolean
        ): SalesDetailsHelpFragment {
            val fragment = SalesDetailsHelpFragment()
            fragment.arguments = Bundle().apply {
                // Every key is written, null values included; a null dropOffUrl or afterShipStatus
                // is read back as null in onCreate.
                putSerializable(INSTRUCTIONS_TYPE, instructionsType)
                putString(DROP_OFF_URL, dropOffUrl)
                putSerializable(AFTER_SHIP_STATUS, afterShipStatus)
                putBoolean(IS_ON_GOING_SALES, isOnGoingSale)
            }
            return fragment
        }

        private fun bindCloseButton(fragment: SalesDetailsHelpFragment, binding: FragmentSalesDetailsHelpBinding) {
            binding.iconView.setOnClickListener { onCloseClick(fragment, it) }
        }

        private fun onCloseClick(fragment: SalesDetailsHelpFragment, view: View) {
            fragment.dismiss()
        }

        private fun bindRecyclerView(fragment: SalesDetailsHelpFragment, binding: FragmentSalesDetailsHelpBinding) {
            binding.recyclerView.adapter = fragment.adapter
            binding.recyclerView.setHasFixedSize(true)
        }

        /**
         * Events of any other type from the relay fall to the empty else branch and are ignored.
         */
        private fun handleBusEvent(fragment: SalesDetailsHelpFragment, event: Any) {
            when (event) {
                is DropOffButtonClickEvent -> fragment.onDropOffClick(event)
                is InstructionHelpButtonClickEvent -> fragment.openInstructionsHelp()
                else -> {}
            }
        }

        private fun clearAdapter(binding: FragmentSalesDetailsHelpBinding) {
            binding.recyclerView.adapter = null
        }

        private const val INSTRUCTIONS_TYPE = "INSTRUCTIONS_TYPE"
        private const val DROP_OFF_URL = "DROP_OFF_URL"
        private const val AFTER_SHIP_STATUS = "AFTER_SHIP_STATUS"
        private const val IS_ON_GOING_SALES = "IS_ON_GOING_SALES"
    }
}
