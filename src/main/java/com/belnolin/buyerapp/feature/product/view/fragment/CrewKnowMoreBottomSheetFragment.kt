/*
 * Shows a bottom sheet explaining how crew cashback works for a partner. onCreate turns the
 * partner name and Cashback arguments into a view model and creates the adapter from it. The view
 * lifecycle only attaches that adapter and a close button, then logs a display event to GTM.
 */
package com.belnolin.buyerapp.feature.product.view.fragment

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetDialogFragment
import com.belnolin.buyerapp.databinding.FragmentCrewKnowMoreBottomSheetBinding
import com.belnolin.buyerapp.feature.product.view.adapter.CrewKnowMoreAdapter
import com.belnolin.buyerapp.feature.product.viewmodel.CrewKnowMoreViewModel
import com.belnolin.buyerapp.repository.webservice.model.product.Cashback
import com.belnolin.buyerapp.repository.webservice.model.product.CashbackType
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.NumberUtils

class CrewKnowMoreBottomSheetFragment : PMBottomSheetDialogFragment<FragmentCrewKnowMoreBottomSheetBinding>() {
    companion object {
        val TAG : String = CrewKnowMoreBottomSheetFragment::class.java.name

        fun newInstance(partnerName : String?, cashback : Cashback?) : CrewKnowMoreBottomSheetFragment {
            return CrewKnowMoreBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putString("PARTNER_NAME", partnerName)
                    putParcelable("CASHBACK", cashback)
                }
            }
        }
    }

    /**
     * Built in onCreate, so it survives view recreation and is reattached to the new list in
     * onViewCreated.
     */
    private lateinit var adapter: CrewKnowMoreAdapter
    private lateinit var viewModel : CrewKnowMoreViewModel

    // region ========================= lifecycle =========================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against a container.
        val binding: FragmentCrewKnowMoreBottomSheetBinding =
            FragmentCrewKnowMoreBottomSheetBinding.inflate(inflater)

        return initBinding(binding, CrewKnowMoreBottomSheetFragment::class.java.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        val cashback = if (args != null) {
            // the typed getParcelable is only available from API 33
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("CASHBACK", Cashback::class.java)
            } else {
                // A parcelable of another type becomes null through the safe cast instead of
                // throwing.
                args.getParcelable<Parcelable>("CASHBACK") as? Cashback
            }
        } else {
            null
        }

        // A null cashback fails this check and falls to the else branch with a null value. Points
        // are shown through the cashback_points string around the formatted number, and other
        // types use formatPrice with true.
        val cashbackLabel: String = if (cashback?.type == CashbackType.POINTS) {
            getString(R.string.cashback_points, (NumberUtils.formatPrice(cashback.value, false)))
        } else {
            NumberUtils.formatPrice(cashback?.value, true)
        }
        // A missing partner name becomes an empty string and a missing hide flag becomes false.
        // The raw value stays nullable next to the prepared label.
        viewModel = CrewKnowMoreViewModel(
            args?.getString("PARTNER_NAME") ?: "",
            cashback?.value,
            cashback?.hideCashbackTerm ?: false,
            cashbackLabel
        )
        adapter = CrewKnowMoreAdapter(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindRecyclerView()

        logScreenEvent()
    }

    override fun onDestroyView() {
        // The RecyclerView is detached from the long-lived adapter so the destroyed view can be
        // released.
        requireBinding { itemList.adapter = null }
        super.onDestroyView()
    }

    // endregion

    // region ========================= helpers =========================

    private fun bindRecyclerView() {
        requireBinding {
            itemList.adapter = adapter
            itemList.setHasFixedSize(true)

            // The close button only dismisses the sheet; unlike the conditions sheet, no result is
            // reported and no tap is logged.
            closeButton.setOnClickListener { dismiss() }
        }
    }

    // endregion

    // region ========================= gtm tracking =========================

    private fun logScreenEvent() {
        // Only the screen name is added to the shared screen bundle, and nothing is logged without
        // a context.
        context?.let { c ->
            val bundle = GTMHelper.getScreenBundle()
            bundle.putString("screen", "fonctionnement-crew")
            GTMHelper.logEvent(c, "affichage", bundle)
        }
    }

    // endregion
}
