package com.belnolin.buyerapp.feature.partner.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentCrewHomeBinding
import com.belnolin.buyerapp.feature.partner.view.event.LoadCrewUrlEvent
import com.belnolin.buyerapp.repository.model.CrewHomeRepository
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Tab 1, the Crew (Club R Everywhere) hub: the partners' cashback offers in a web page. A crew URL
 * handed in by a link or a search (LoadCrewUrlEvent) replaces the page. Pro sellers get the error
 * state instead, since the offers are for buyers.
 */
class CrewHomeFragment : PMFragment<FragmentCrewHomeBinding>() {

    companion object {
        private const val CREW_PATH = "/event/club-r-everywhere"
        private const val ERROR_CHILD = 0
        private const val CONTENT_CHILD = 1

        fun newInstance(): CrewHomeFragment = CrewHomeFragment()
    }

    private val repository = CrewHomeRepository()
    private val stickyDisposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentCrewHomeBinding.inflate(inflater, container, false), CrewHomeFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            if (repository.isPro()) {
                errorLayout.errorTitle.setText(R.string.crew_pro_unavailable)
                errorLayout.button.visibility = View.GONE
                root.displayedChild = ERROR_CHILD
                return@requireBinding
            }
            root.displayedChild = CONTENT_CHILD
            if (childFragmentManager.findFragmentById(fragmentContainer.id) == null) {
                childFragmentManager.beginTransaction()
                    .replace(fragmentContainer.id, CrewWebViewFragment.newInstance(PMConstants.siteUrl + CREW_PATH))
                    .commitNow()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        listenToStickyRelay()
    }

    override fun onStop() {
        stickyDisposables.clear()
        super.onStop()
    }

    /** removeStickyEvent (here or elsewhere) swaps PMRxBusHelper's sticky relay: the new one is listened to at each start and after each event removed */
    private fun listenToStickyRelay() {
        stickyDisposables.clear()
        stickyDisposables.add(PMRxBusHelper.stickyRelay.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
            if (event is LoadCrewUrlEvent) {
                PMRxBusHelper.removeStickyEvent(event)
                listenToStickyRelay()
                loadCrewUrl(event.url)
            }
        })
    }

    private fun loadCrewUrl(url: String) {
        val fullUrl = if (url.startsWith("/")) PMConstants.siteUrl + url else url
        (childFragmentManager.findFragmentById(binding?.fragmentContainer?.id ?: return) as? CrewWebViewFragment)?.loadUrl(fullUrl)
    }
}
