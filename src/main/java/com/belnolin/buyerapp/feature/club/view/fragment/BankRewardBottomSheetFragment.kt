/*
 * Hosts the bank reward webview in a bottom sheet dialog stretched to the screen's height. When
 * its view is created, it sizes the sheet, puts the webview fragment into the container, and then
 * listens for two results from that child. The error key shows an image that dismisses the sheet
 * when tapped. The close key dismisses the sheet at once. The same webview instance is later asked
 * to handle back presses.
 */
package com.belnolin.buyerapp.feature.club.view.fragment

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentBankRewardBottomsheetBinding

class BankRewardBottomSheetFragment : PMBottomSheetFragment<FragmentBankRewardBottomsheetBinding>() {

    /**
     * The delegate is kept in its own field so there is only one instance: it is created on first
     * access, shown in the container and then used for back navigation.
     */
    private val webViewLazy = lazy { BankRewardWebViewFragment.newInstance() }

    private val webViewFragment: BankRewardWebViewFragment by webViewLazy

    /**
     * The child webview posts its results through its parent manager, which is this fragment's
     * childFragmentManager. The key strings must match those used in BankRewardWebViewFragment
     * exactly.
     */
    private fun registerResultListeners() {
        with(childFragmentManager) {
            setFragmentResultListener(
                "ERROR_WEBVIEW_LISTENER", this@BankRewardBottomSheetFragment
            ) { _, _ ->
                requireBinding { imageView.apply { visibility = View.VISIBLE }.setOnClickListener { dismiss() } }
            }
            setFragmentResultListener(
                "CLOSE_WEBVIEW_LISTENER",
                this@BankRewardBottomSheetFragment
            ) { _, _ ->
                dismiss()
            }
        }
    }

    /**
     * The cast only holds because onCreateDialog always returns a CustomBottomSheetDialog.
     */
    private fun expandSheet() {
        (dialog as CustomBottomSheetDialog).setHeightRatio(1f)
    }

    private fun layoutFullScreen(view: View) {
        requireBinding {
            childFragmentManager.beginTransaction().apply {
                replace(container.id, webViewFragment)
            }.commit()
            // This is the whole device's height, taken from system resources rather than from the
            // dialog window. On a 2400 px tall display, for example, both the root view and the
            // container get a minimum height of 2400 px.
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            view.minimumHeight = screenHeight
            container.minimumHeight = screenHeight
        }
    }

    // The webview navigates back first; the sheet is dismissed only when it cannot
    override fun isBackPressConsumed(): Boolean {
        if (!webViewFragment.goBackIfPossible()) {
            dismiss()
        }
        // Always returns true, so the back press never falls through to the default handling.
        return true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        CustomBottomSheetDialog(requireContext(), R.style.AppTheme)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        initBinding(
            FragmentBankRewardBottomsheetBinding.inflate(inflater),
            BankRewardBottomSheetFragment::class.java.name
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet is sized before the webview is attached and before the result listeners are
        // registered.
        expandSheet()
        layoutFullScreen(view)
        registerResultListeners()
    }

    companion object {
        fun newInstance() = BankRewardBottomSheetFragment()

        val TAG: String = BankRewardBottomSheetFragment::class.java.name

    }
}
