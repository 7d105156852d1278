/*
 * Shows a URL in a full-height bottom sheet dialog with an optional title bar and a close button,
 * by hosting a GenericWebViewFragment as a child fragment. newInstance puts the URL and title into
 * the arguments, and onCreate turns them into a view model. onViewCreated then expands the dialog,
 * fills the layout and wires the close button. Back presses go to the child's goBackIfPossible
 * first, and dismissing publishes an empty "DISMISS_LISTENER" fragment result.
 */
package com.belnolin.buyerapp.webview

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentWebViewBottomSheetBinding
import com.belnolin.buyerapp.webview.viewmodel.WebViewBottomSheetViewModel

class WebViewBottomSheetFragment: PMBottomSheetFragment<FragmentWebViewBottomSheetBinding>() {

    companion object {
        val TAG: String = WebViewBottomSheetFragment::class.java.name

        /**
         * The keys "LOAD_URL" and "TITLE" must match the reads in onCreate.
         */
        fun newInstance(loadUrl: String, title: String?): WebViewBottomSheetFragment {
            val fragment = WebViewBottomSheetFragment()
            val bundle = Bundle()
            bundle.putString("LOAD_URL", loadUrl)
            bundle.putString("TITLE", title)
            fragment.arguments = bundle
            return fragment
        }

    }

    private lateinit var viewModel: WebViewBottomSheetViewModel

    /**
     * Created lazily on first use in populateContent or on a back press, and it reads viewModel,
     * so it must not be touched before onCreate has run.
     */
    private val webViewFragment by lazy { createWebViewFragment(this) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        initBinding(FragmentWebViewBottomSheetBinding.inflate(inflater), WebViewBottomSheetFragment::class.java.name)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing URL becomes an empty string, while the title stays null so populateContent
        // hides the header.
        val loadUrl = arguments?.getString("LOAD_URL") ?: ""
        val title = arguments?.getString("TITLE")
        viewModel = WebViewBottomSheetViewModel(loadUrl, title)
    }

    /**
     * Always reports the press as consumed, and dismisses the sheet only when the child fragment
     * could not go back.
     */
    override fun isBackPressConsumed() = true.also {
        if (!webViewFragment.goBackIfPossible()) {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Sent before super.onDismiss, so parent listeners on this key learn that the sheet
        // closed, whether by the button, back press or another path.
        setFragmentResult("DISMISS_LISTENER", bundleOf())
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast depends on onCreateDialog returning a CustomBottomSheetDialog, and a ratio of
        // 1.0 requests the full height.
        expandSheet()
        setupContent(view)
        setupDismissButton()
    }

    private fun expandSheet() {
        (dialog as CustomBottomSheetDialog).setHeightRatio(1.0f)
    }

    private fun setupDismissButton() {
        requireBinding { bindDismissButton(this@WebViewBottomSheetFragment, this) }
    }

    private fun setupContent(view: View) {
        requireBinding { populateContent(this@WebViewBottomSheetFragment, view, this) }
    }

    private fun bindDismissButton(fragment: WebViewBottomSheetFragment, binding: FragmentWebViewBottomSheetBinding) {
        binding.imageView.setOnClickListener {
            onDismissClicked(fragment, it)
        }
    }

    private fun onDismissClicked(fragment: WebViewBottomSheetFragment, view: View) {
        fragment.dismiss()
    }

    private fun populateContent(fragment: WebViewBottomSheetFragment, view: View, binding: FragmentWebViewBottomSheetBinding) {

        val viewModel = fragment.viewModel

        // A null title and an empty title both hide the title and divider, and INVISIBLE keeps
        // their space in the layout.
        if (!viewModel.title.isNullOrEmpty()) {
            binding.title.text = viewModel.title
        } else {
            binding.title.visibility = View.INVISIBLE
            binding.divider.visibility = View.INVISIBLE
        }

        fragment.childFragmentManager.beginTransaction()
            .replace(R.id.container, fragment.webViewFragment)
            .commit()

        // Force fullscreen
        val displayHeight = Resources.getSystem().displayMetrics.heightPixels
        // Uses the whole screen height, for example 2400 px, as the minimum for the root and the
        // container, so the sheet does not shrink to fit short web content.
        view.minimumHeight = displayHeight
        binding.container.minimumHeight = displayHeight
    }

    private fun createWebViewFragment(fragment: WebViewBottomSheetFragment): GenericWebViewFragment {

        val viewModel = fragment.viewModel

        return GenericWebViewFragment.newInstance(
            viewModel.url,
            false,
            false,
            null,
            false,
            false,
            isSwipeToRefreshEnabled = false
        )
    }

}
