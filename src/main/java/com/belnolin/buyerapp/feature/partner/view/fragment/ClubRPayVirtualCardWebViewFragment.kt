/*
 * Fills the base web-view step with this screen's views and the card page URL from the shared view
 * model, then asks the view model to fetch the one-time card. The base calls setUpBinding from
 * onViewCreated and then loads getUrl, so the URL must be in the view model by that point. A
 * missing URL becomes an empty string.
 */
package com.belnolin.buyerapp.feature.partner.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.belnolin.buyerapp.databinding.FragmentClubRPayVirtualCardWebviewBinding
import com.belnolin.buyerapp.feature.partner.viewmodel.PartnerViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Club R Pay step: the one-time virtual card made for this payment, shown by the card page for the
 * token. The copy tip shows on the first launch only; the button ends the flow.
 */
class ClubRPayVirtualCardWebViewFragment : ClubRPayWebViewAbstractFragment<FragmentClubRPayVirtualCardWebviewBinding>() {

    companion object {
        fun getInstance(): ClubRPayVirtualCardWebViewFragment = ClubRPayVirtualCardWebViewFragment()
    }

    /**
     * Activity-scoped and shared with the flow's earlier steps. It is set in onCreate, which comes
     * before the base's onViewCreated reads it through setUpBinding and getUrl.
     */
    private lateinit var partnerViewModel: PartnerViewModel
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        partnerViewModel = ViewModelProvider(requireActivity())[PartnerViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentClubRPayVirtualCardWebviewBinding.inflate(inflater, container, false), ClubRPayVirtualCardWebViewFragment::class.java.name)

    override fun getUrl(): String = partnerViewModel.virtualCardWebviewUrl.orEmpty()

    override fun setUpBinding() {
        requireBinding {
            setUpWebView(webView)
            setUpLayout(linearLayout)
            setUpLoader(loaderBinding.root)
            setUpErrorView(errorStateBinding)
            // The tip's visibility is whatever consumeCopyTooltipFirstLaunch returns each time the
            // view is built.
            textView.visibility = if (partnerViewModel.consumeCopyTooltipFirstLaunch()) View.VISIBLE else View.GONE
            button.setOnClickListener { navigationManager.popToRoot() }
        }
        // fetchOneTimeCard returns a Disposable. Keeping it here lets onDestroyView cancel the
        // fetch together with the view.
        disposables.add(partnerViewModel.fetchOneTimeCard())
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
