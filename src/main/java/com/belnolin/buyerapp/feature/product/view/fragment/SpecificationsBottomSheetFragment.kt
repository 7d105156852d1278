/*
 * Shows a product's specifications in a full-height Compose bottom sheet. getInstance stores the
 * specifications in the arguments, onCreateView reads them back and renders SpecificationsContent,
 * whose close action dismisses the sheet. onViewCreated then adjusts the CustomBottomSheetDialog
 * built in onCreateDialog.
 */
package com.belnolin.buyerapp.feature.product.view.fragment

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.feature.product.compose.component.SpecificationsContent
import com.belnolin.buyerapp.repository.webservice.model.product.Specifications
import com.belnolin.buyerapp.ui.theme.AppTheme

/**
 * Full-height sheet listing a product's specifications by section.
 */
class SpecificationsBottomSheetFragment : BottomSheetDialogFragment() {
    companion object {
        val TAG: String = SpecificationsBottomSheetFragment::class.java.name

        fun getInstance(specifications: Specifications): SpecificationsBottomSheetFragment =
            SpecificationsBottomSheetFragment().apply {
                // Stored under "specifications", the key onCreateView reads back, so the data
                // survives recreation of the fragment.
                arguments = Bundle().apply { putParcelable("specifications", specifications) }
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        CustomBottomSheetDialog(requireContext(), R.style.Theme_BelnoLin)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // API 33 and up uses the typed lookup, older versions the untyped one plus a safe cast.
        // Absent or wrong-typed data throws, so always create the sheet through getInstance.
        val specifications = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("specifications", Specifications::class.java)
        } else {
            arguments?.getParcelable("specifications") as? Specifications
        } ?: throw IllegalArgumentException("Specifications must not be null")

        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    SpecificationsContent(specifications = specifications, onClose = { dismiss() })
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? CustomBottomSheetDialog)?.apply {
            setDraggable(false)
            setHeightRatio(1.0f)
        }
    }
}
