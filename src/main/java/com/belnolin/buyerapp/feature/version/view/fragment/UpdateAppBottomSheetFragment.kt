/*
 * Shows a full-height bottom sheet asking the user to update the app, built from a Version passed
 * in through the fragment arguments. newInstance stores the Version and onCreate hands it to
 * UpdateAppViewModel. onViewCreated then locks the dialog before binding the texts and buttons. A
 * version flagged as blocked leaves the update button as the only way forward, while any other
 * version can also be dismissed. Click subscriptions live in a CompositeDisposable that is cleared
 * when the view is destroyed.
 */
package com.belnolin.buyerapp.feature.version.view.fragment

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding3.view.clicks
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentUpdateAppBinding
import com.belnolin.buyerapp.feature.version.viewmodel.UpdateAppViewModel
import com.belnolin.buyerapp.repository.webservice.model.remoteconfig.Version

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class UpdateAppBottomSheetFragment :
    PMBottomSheetFragment<FragmentUpdateAppBinding>() {

    private lateinit var viewModel: UpdateAppViewModel
    private val disposables = CompositeDisposable()

    /**
     * The cast holds because onCreateDialog returns a CustomBottomSheetDialog.
     * setCancelable(false) stops outside touches and Back from closing the sheet, for blocked and
     * non-blocked versions alike.
     */
    private fun configureDialog() {
        (dialog as CustomBottomSheetDialog).apply {
            setHeightRatio(1f)
            setMaintainTopPadding(false)
            setCancelable(false)
        }
    }

    private fun setupBindings() {
        requireBinding { bindVersion(this) }
    }

    private fun bindVersion(binding: FragmentUpdateAppBinding) {
        // With no Version in the arguments, nothing is bound and the update button gets no
        // handler.
        viewModel.lastVersion?.let { lastVersion ->
            binding.appUpdateMessage.text = lastVersion.description
            binding.appUpdateTitle.text = lastVersion.title
            if (lastVersion.isBlocked == true) {
                // A blocked version cannot be dismissed: hide the dismiss controls and fill the screen
                binding.btnClose.visibility = View.GONE
                binding.btnLaterUpdate.visibility = View.GONE
                binding.appUpdateLogo.setImageResource(R.drawable.ic_close_cross)
                binding.appUpdateScroll.setPaddingRelative(
                    0,
                    resources.getDimensionPixelSize(R.dimen.spacing_m),
                    0,
                    0
                )
                binding.appUpdateMessage.gravity = Gravity.CENTER
                binding.appUpdateTitle.gravity = Gravity.CENTER
                // Sets the root's minimum height to the full device screen height in pixels, read
                // from system resources rather than from this window.
                this@UpdateAppBottomSheetFragment.binding?.let { fragmentBinding ->
                    fragmentBinding.root.minimumHeight = Resources.getSystem().displayMetrics.heightPixels
                }
            } else {
                binding.appUpdateLogo.setImageResource(R.drawable.ic_close_1)
                // Both dismiss controls just call dismiss(), so the sheet closes whichever one is
                // tapped.
                binding.btnClose.setOnClickListener { onLaterClick(it) }
                binding.btnLaterUpdate.setOnClickListener { onCloseClick(it) }
            }
            // throttleFirst passes the first click and drops the rest for one second, so a double
            // tap opens the market page only once.
            disposables.add(
                binding.btnUpdate.clicks().throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe { onUpdateClick(lastVersion, it) }
            )
        }
    }

    private fun onLaterClick(view: View) = dismiss()

    private fun onCloseClick(view: View) = dismiss()

    private fun onUpdateClick(version: Version, unit: Unit) {
        // With no navigation manager or root, no page opens, yet a non-blocked sheet still
        // dismisses.
        navigationManager?.getRoot()?.openMarketPage(activity)
        // A blocked sheet stays open after the market page opens, so the user still finds it on
        // coming back without updating.
        if (version.isBlocked != true) {
            dismiss()
        }
    }

    override fun isFullHeight(): Boolean = true

    /**
     * The sheet is not cancelable (configureDialog): Back leaves it open.
     */
    override fun isBackPressConsumed(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getParcelable yields null when the argument is missing, and bindVersion then has nothing
        // to show.
        viewModel = UpdateAppViewModel(
            arguments?.getParcelable("LAST_VERSION")
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(requireContext(), R.style.TransparentDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding = FragmentUpdateAppBinding.inflate(inflater)
        return initBinding(
            binding,
            TAG
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureDialog()
        setupBindings()
    }

    override fun onDestroyView() {
        // clear() disposes the click subscriptions but keeps the container usable, so a recreated
        // view can add new ones.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {

        fun newInstance(version: Version): UpdateAppBottomSheetFragment {
            val fragment = UpdateAppBottomSheetFragment()
            val args = Bundle()
            // This key must match the one read in onCreate.
            args.putParcelable("LAST_VERSION", version)
            fragment.arguments = args
            return fragment
        }

        val TAG: String = UpdateAppBottomSheetFragment::class.java.name
    }
}
