/*
 * Shows a product's description in a full-height, non-draggable bottom sheet whose content is
 * drawn with Compose. newInstance stores the product in the arguments. onCreateView reads it back,
 * throws if it is missing, and passes it to a ComposeView that maps its fields into
 * DescriptionData. onCreateDialog supplies the CustomBottomSheetDialog that configureDialog later
 * casts to, and that configuration runs from onViewCreated, once the dialog exists. The back
 * action dismisses the sheet.
 */
package com.belnolin.buyerapp.feature.product.view.fragment

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.feature.product.compose.component.DescriptionContent
import com.belnolin.buyerapp.feature.product.model.DescriptionData
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.ui.theme.AppTheme

/**
 * Create instances with newInstance, which always sets the "product" argument. The no-arg
 * constructor stays public so the framework can recreate the fragment.
 */
class DescriptionBottomSheetFragment : BottomSheetDialogFragment() {
    companion object {
        val className: String = DescriptionBottomSheetFragment::class.java.name

        fun newInstance(product: PMProduct): DescriptionBottomSheetFragment {
            return DescriptionBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one read in onCreateView, or the sheet throws
                    // IllegalArgumentException when it opens.
                    putParcelable("product", product)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(requireContext(), R.style.Theme_BelnoLin)
    }

    private fun configureDialog() {
        // The cast holds only because onCreateDialog returns a CustomBottomSheetDialog; returning
        // any other dialog there makes this line throw ClassCastException.
        val dialog = dialog as CustomBottomSheetDialog
        dialog.setDraggable(false)
        dialog.setHeightRatio(1.0f)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // From TIRAMISU on, the typed getParcelable is used. Older versions use the untyped call
        // with a safe cast, so a value of the wrong type also counts as missing and throws.
        val product = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("product", PMProduct::class.java)
        } else {
            arguments?.getParcelable("product") as? PMProduct
        } ?: throw IllegalArgumentException("Product must not be null")

        return ComposeView(requireContext()).apply {
            setContent {
                renderContent(product, this@DescriptionBottomSheetFragment)
            }
        }
    }

    @Composable
    private fun renderContent(product: PMProduct, fragment: DescriptionBottomSheetFragment) = AppTheme {
        renderDescription(product, fragment)
    }

    @Composable
    private fun renderDescription(product: PMProduct, fragment: DescriptionBottomSheetFragment) = DescriptionContent(
        descriptionData = DescriptionData(
            headline = product.headline,
            caption = product.usualCaption,
            topic = product.topic,
            beforeEdit = product.description,
            afterEdit = product.edito,
        ),
        fragmentManager = fragment.parentFragmentManager,
        lifeCycleScope = fragment.lifecycleScope,
        onBackClick = {
            dismissFragment(fragment)
        }
    )

    private fun dismissFragment(fragment: DescriptionBottomSheetFragment) {
        fragment.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateDialog, so the dialog cast in configureDialog finds a non-null
        // dialog.
        configureDialog()
    }
}
