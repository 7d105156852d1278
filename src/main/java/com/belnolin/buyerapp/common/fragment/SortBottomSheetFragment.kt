/*
 * Shows a list of sort options in a bottom sheet dialog. newInstance packs the options into the
 * fragment arguments, and onCreate unpacks them into a SortBottomSheetViewModel. onViewCreated
 * then gives that view model to the list adapter, and dismissing the sheet posts a
 * BottomSheetDismissEvent on the app event bus.
 */
package com.belnolin.buyerapp.common.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.common.adapter.SortBottomSheetAdapter
import com.belnolin.buyerapp.common.event.BottomSheetDismissEvent
import com.belnolin.buyerapp.common.viewmodel.SortBottomSheetViewModel
import com.belnolin.buyerapp.databinding.FragmentBottomsheetBinding
import com.belnolin.buyerapp.util.PMRxBusHelper

class SortBottomSheetFragment : PMBottomSheetDialogFragment<FragmentBottomsheetBinding>() {

    companion object {
        fun newInstance(items: List<Parcelable>): SortBottomSheetFragment {
            return SortBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    // Bundle only stores Parcelable lists as ArrayList, so the list is copied into
                    // one; the key must match the one read in onCreate.
                    putParcelableArrayList("EXTRA_ITEMS", ArrayList(items))
                }
            }
        }
    }

    lateinit var viewModel: SortBottomSheetViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments yield an empty list, so the view model is always set before
        // onViewCreated builds the adapter from it.
        viewModel = SortBottomSheetViewModel(arguments?.getParcelableArrayList("EXTRA_ITEMS") ?: emptyList())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentBottomsheetBinding.inflate(inflater)
        return findViewInBinding(binding, SortBottomSheetFragment::class.java.name)
    }

    // Notifies listeners that the bottom sheet was dismissed
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        PMRxBusHelper.postEvent(BottomSheetDismissEvent())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            recyclerView.adapter = SortBottomSheetAdapter(viewModel)
        }
    }
}
