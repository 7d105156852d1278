/*
 * Shows a help web page in a full-height bottom sheet by hosting a child ZendeskWebViewFragment
 * built from the LOAD_URL argument. The back, forward and close icons call into that child, and
 * the child reports back through fragment results on childFragmentManager: navigation state
 * enables or disables the icons, a DISMISS flag closes the sheet, and an error shows a generic
 * message. The sheet marks the navigation manager as opened in onViewCreated and as closed in
 * onDestroy, where it also sends ZENDESK_DISMISS to the parent. onCreate must read the URL before
 * zendeskFragment is first used.
 */
package com.belnolin.buyerapp.feature.zendesk.view.fragment

import android.app.Dialog
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentZendeskWebViewBottomSheetBinding
import com.belnolin.buyerapp.tracking.GTMHelper

class ZendeskWebViewBottomSheetFragment : PMBottomSheetFragment<FragmentZendeskWebViewBottomSheetBinding>() {

    /**
     * Set in onCreate. The lazy child reads it only once, on first access, so a later change never
     * reaches the web view.
     */
    private var loadUrl: String? = null
    /**
     * Created once, when first used, and the same child serves every back, forward and back-press
     * call after that.
     */
    private val zendeskFragment by lazy { createZendeskFragment(this) }

    private fun createZendeskFragment(context:  ZendeskWebViewBottomSheetFragment) : ZendeskWebViewFragment {
        val loadUrl = context.loadUrl
        return ZendeskWebViewFragment.newInstance(loadUrl)
    }

    /**
     * Always reports the press as handled. It steps back in the web history when goBack returns
     * true, and otherwise closes the sheet.
     */
    override fun isBackPressConsumed(): Boolean {
        if (!zendeskFragment.goBack()) {
            dismiss()
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadUrl = arguments?.getString("LOAD_URL")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(requireContext(), R.style.TransparentBottomSheetStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return initBinding(FragmentZendeskWebViewBottomSheetBinding.inflate(inflater), TAG)
    }

    override fun onDestroy() {
        navigationManager?.setZendeskOpened(false)
        // The bundle is empty because listeners only react to the key.
        setFragmentResult("ZENDESK_DISMISS", bundleOf())
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDialogAlpha()
        initContent(view)
        registerListeners()
        // A screen view is logged only when the arguments carry the event name newInstance stores.
        arguments?.getString("EXTRA_EVENT_NAME")?.run(::logScreenView)
        navigationManager?.setZendeskOpened(true)
    }

    /**
     * The cast holds because onCreateDialog always builds a CustomBottomSheetDialog.
     */
    private fun setDialogAlpha() {
        (dialog as CustomBottomSheetDialog).setDimAmount(1f)
    }

    private fun initContent(view: View) = requireBinding {
        title.text = getString(R.string.zendesk_title)
        applyIconTint()
        // Using replace means a second pass through onViewCreated swaps the child in the container
        // instead of stacking another copy.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.container, zendeskFragment)
        }.commit()
        // Let the sheet take the full screen height
        val height = Resources.getSystem().displayMetrics.heightPixels
        view.minimumHeight = height
        container.minimumHeight = height
    }

    private fun logScreenView(screen: String) {
        activity?.run {
            val bundle = GTMHelper.getScreenBundle()
            bundle.putString("screen", screen)
            GTMHelper.logEvent(this, "affichage", bundle)
        }
    }

    private fun applyIconTint() {
        // A negated attribute matches views that are not enabled. Enabled icons are black and
        // disabled ones gray_700.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled)
        )
        val colors = intArrayOf(
            Color.BLACK,
            ContextCompat.getColor(PMApplication.instance, R.color.gray_700)
        )
        requireBinding {
            val tintList = ColorStateList(states, colors)
            backIcon.imageTintList = tintList
            icon3.imageTintList = tintList
        }
        // Both icons start disabled until the child sends its first navigation result.
        updateNavigationButtons(false, false)
    }

    private fun registerListeners() {
        requireBinding {
            imageView.setOnClickListener(::onCloseClick)
            backIcon.setOnClickListener(::onBackClick)
            icon3.setOnClickListener(::onForwardClick)
        }
        // Only results the child fragment sets under these keys arrive here. They are delivered
        // while this fragment is at least started.
        childFragmentManager.setFragmentResultListener("NAVIGATION_LISTENER", this@ZendeskWebViewBottomSheetFragment, ::onNavigationResult)
        childFragmentManager.setFragmentResultListener("ERROR_LISTENER", this@ZendeskWebViewBottomSheetFragment, ::onErrorResult)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onBackClick(view: View) {
        zendeskFragment.goBack()
    }

    private fun onForwardClick(view: View) {
        zendeskFragment.goForward()
    }

    private fun onNavigationResult(requestKey: String, bundle: Bundle) {
        // DISMISS wins over the flags. A missing key reads as false, so a bundle without flags
        // disables both icons.
        if (bundle.getBoolean("DISMISS", false)) {
            dismiss()
            return
        }
        updateNavigationButtons(
            bundle.getBoolean("CAN_GO_BACK", false),
            bundle.getBoolean("CAN_GO_FORWARD", false)
        )
    }

    /**
     * The bundle content is ignored, and every error shows the same message.
     */
    private fun onErrorResult(requestKey: String, bundle: Bundle) {
        this@ZendeskWebViewBottomSheetFragment.showBottomSheetMessage(getString(R.string.generic_technical_error))
    }

    private fun updateNavigationButtons(canGoBack: Boolean, canGoForward: Boolean) = requireBinding {
        // icon3 acts as the forward button, matching onForwardClick.
        backIcon.isEnabled = canGoBack;
        icon3.isEnabled = canGoForward
    }

    companion object {
        val TAG: String = ZendeskWebViewBottomSheetFragment::class.java.name

        /**
         * A null eventName is stored as null, so onViewCreated finds no event name and logs no
         * screen view.
         */
        fun newInstance(loadUrl: String, eventName: String?): ZendeskWebViewBottomSheetFragment {
            return ZendeskWebViewBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putString("LOAD_URL", loadUrl)
                    putString("EXTRA_EVENT_NAME", eventName)
                }
            }
        }
    }

}
