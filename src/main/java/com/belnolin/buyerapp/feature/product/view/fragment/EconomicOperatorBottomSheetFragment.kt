package com.belnolin.buyerapp.feature.product.view.fragment

import android.app.Dialog
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentEconomicOperatorBottomSheetBinding
import com.belnolin.buyerapp.feature.product.view.adapter.EconomicOperatorAdapter
import com.belnolin.buyerapp.feature.product.viewmodel.EconomicOperatorViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum

import java.io.Serializable

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Bottom sheet listing the adverts' economic operators; it opens expanded to full screen height
 * and is filled from the given advert ids.
 */
class EconomicOperatorBottomSheetFragment :
    PMBottomSheetFragment<FragmentEconomicOperatorBottomSheetBinding>() {

    companion object {

        /**
         * [EconomicOperatorBottomSheetFragment]'s class name.
         */
        val className: String = EconomicOperatorBottomSheetFragment::class.java.name

        /**
         * [Bundle] bundleKey for the product id.
         */
        private const val productIdKey = "PRODUCT_ID"

        /**
         * [Bundle] bundleKey for the advert ids.
         */
        private const val advertIdsKey = "ADVERT_IDS"

        /**
         * Constructs a new instance of [EconomicOperatorBottomSheetFragment].
         *
         * @param productId The product id.
         * @param advertIds The advert ids.
         */
        fun newInstance(productId: Long?, advertIds: List<Long>?): EconomicOperatorBottomSheetFragment {
            val fragment = EconomicOperatorBottomSheetFragment()
            val arguments = Bundle().apply {
                // Copied into an ArrayList because putSerializable needs a Serializable. A null
                // list puts no key, which onCreate reads back as an empty list.
                advertIds?.let { ids -> ArrayList(ids).let { putSerializable(advertIdsKey, it) } }
                // A null product id puts no key, and onCreate then reads it as 0.
                productId?.let { id -> putLong(productIdKey, id) }
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * [EconomicOperatorViewModel] that provides data to the fragment.
     */
    private lateinit var viewModel: EconomicOperatorViewModel

    /**
     * [RecyclerView] adapter that holds the data to display according to the business rules and interact with
     * the view.
     */
    private lateinit var adapter: EconomicOperatorAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retrieving the data from the bottom sheet's fragment navigation argument.
        val productId = arguments?.getLong(productIdKey) ?: 0L
        // Below TIRAMISU the typed getSerializable overload does not exist, so the untyped one is
        // used.
        val advertIds = arguments?.let { bundle ->
            val serializable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(advertIdsKey, Serializable::class.java)
            } else {
                bundle.getSerializable(advertIdsKey)
            }
            serializable as List<Long>?
        } ?: emptyList()

        // Instantiating the viewModel.
        viewModel = EconomicOperatorViewModel(
            productId = productId,
            advertIds = advertIds
        )

        // Instantiating the adapter.
        adapter = EconomicOperatorAdapter(data = viewModel.advertIds.toList())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme).apply {
            // Expanding the bottom sheet to the full screen height.
            setOnShowListener { dialogInterface ->
                val bottomSheetDialog = dialogInterface as CustomBottomSheetDialog
                // The sheet can only be found after the dialog is shown, hence the show listener.
                val bottomSheet = bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    // MATCH_PARENT plus the full system display height on both behaviour calls
                    // makes the sheet open at full screen height rather than half way.
                    bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    val displayHeight = Resources.getSystem().displayMetrics.heightPixels
                    behavior.maxHeight = displayHeight
                    behavior.peekHeight = displayHeight
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return initBinding(
            FragmentEconomicOperatorBottomSheetBinding.inflate(inflater),
            className
        )
    }

    /**
     * The adapter outlives the view, so it is detached before super to stop it holding the
     * destroyed RecyclerView.
     */
    override fun onDestroyView() {
        requireBinding {
            operatorList.adapter = null
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initCloseButton()
        initEconomicOperators()
    }

    /**
     * Launches a coroutine to initialize the economic operators displayed in the bottom sheet.
     */
    private fun initEconomicOperators() {
        lifecycleScope.launch {
            // Only the first emitted state is used. Any other state leaves the adapter with its
            // initial items.
            val state = viewModel.wsEconomicOperatorsFlow.take(1).first()
            // Waiting for the fragment to be started to launch the block.
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    // ERROR and DEPRECATED refresh the list just like SUCCESS, so the adverts are
                    // still shown when the call fails.
                    PMWsCallStateEnum.ERROR,
                    PMWsCallStateEnum.DEPRECATED,
                    PMWsCallStateEnum.SUCCESS -> {
                        updateAdapter()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Sets the onClickListener for the main back button.
     */
    private fun initCloseButton() {
        requireBinding {
            closeButton.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Initializes the [RecyclerView] with its [adapter].
     */
    private fun initRecyclerView() {
        requireBinding {
            operatorList.setHasFixedSize(true)
            operatorList.adapter = adapter
            operatorList.addItemDecoration(
                BasicItemDecoration(context, LinearLayoutManager.VERTICAL, true, arrayListOf(0))
            )
        }
    }

    /**
     * Updates the [adapter]'s data with its business source.
     */
    private fun updateAdapter() {
        adapter.updateItems(viewModel.advertIds.toList())
        // Every row is rebound because the whole list is replaced.
        adapter.notifyDataSetChanged()
    }
}
