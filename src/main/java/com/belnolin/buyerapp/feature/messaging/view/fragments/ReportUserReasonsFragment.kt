/*
 * Shows a list of reasons for reporting a user and turns a tapped reason into navigation to the
 * report screen. onCreate builds the view model from the channel and user IDs in the arguments. It
 * also builds an adapter seeded with any reasons the view model already holds. onViewCreated
 * either waits for the view model's first load state or shows the content at once, then subscribes
 * to the app-wide event bus and attaches the adapter. onDestroyView drops the subscription and the
 * adapter, so each new view subscribes again.
 */
package com.belnolin.buyerapp.feature.messaging.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentReportUserReasonsBinding
import com.belnolin.buyerapp.feature.messaging.event.ReportReasonClickEvent
import com.belnolin.buyerapp.feature.messaging.view.adapter.ReportUserReasonsAdapter
import com.belnolin.buyerapp.feature.messaging.viewmodel.ReportUserReasonsViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class ReportUserReasonsFragment : ToolbarFragment<FragmentReportUserReasonsBinding>(),
    LoadingFlipperInterface {

    private lateinit var viewModel: ReportUserReasonsViewModel
    private lateinit var adapter: ReportUserReasonsAdapter

    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take a new
     * subscription when the view is recreated.
     */
    private val disposables = CompositeDisposable()

    /**
     * Waits for the first loading state of the reasons, then updates the screen
     * once the fragment is at least started.
     */
    private fun initReportCategoryList() {
        lifecycleScope.launch {
            showLoading()
            // Only the first emitted state is acted on; if it falls into the else branch, the
            // loading view stays up because no later state is collected.
            val state = viewModel.reasonListState.take(1).first()
            // Suspends until the fragment is at least started, so the views are only touched while
            // the fragment is visible.
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> {
                        refreshReasonList()
                    }
                    PMWsCallStateEnum.NO_DATA,
                    PMWsCallStateEnum.ERROR,
                    -> {
                        showErrorState()
                    }
                    else -> {
                        // Nothing to do
                    }
                }
            }
        }
    }

    private fun showErrorState() {
        showContent()
        showError()
    }

    private fun refreshReasonList() {
        // The adapter gets a copy, so later changes to the view model's list are not seen until
        // the next refresh.
        adapter.updateReasons(viewModel.reasonList.toList())
        // Redraws every row, since no diff is computed.
        adapter.notifyDataSetChanged()
        showContent()
    }

    private fun onReportReasonClick(event: ReportReasonClickEvent) {
        navigationManager
            .getMessaging()
            .openReportUser(event.reasonId, targetFragment)
    }

    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The bus carries other event types too; only reason clicks are handled, and
                    // observeOn delivers them on the main thread.
                    if (it is ReportReasonClickEvent) {
                        onReportReasonClick(it)
                    }
                }
        )
    }

    override fun getLoadingFlipper(): ViewFlipper? {
        // Null when there is no binding.
        return binding?.flipper
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.report_user_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Constructed directly in onCreate, so it lives as long as this fragment instance. The
        // argument keys must match those written in newInstance.
        viewModel = ReportUserReasonsViewModel(
            arguments?.getString("CHANNEL_ID"),
            arguments?.getString("USER_ID")
        )
        // Seeded with a copy of whatever reasons are already held, which may be an empty list.
        adapter = ReportUserReasonsAdapter(
            viewModel.reasonList.toList()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return initBinding(
            FragmentReportUserReasonsBinding.inflate(inflater),
            ReportUserReasonsFragment::class.java.name
        )
    }

    override fun onDestroyView() {
        // This pairs with subscribeToBus in onViewCreated, so a recreated view ends up with one
        // subscription, not two.
        disposables.clear()
        requireBinding {
            // Detaching lets the list view be released, while the adapter stays with the fragment
            // for the next view.
            reasonsList.adapter = null
        }
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)

        // An empty list, whatever its cause, means waiting on the load state again. A non-empty
        // list, such as after view recreation, is shown at once.
        if (viewModel.reasonList.isEmpty()) {
            initReportCategoryList()
        } else {
            showContent()
        }

        subscribeToBus()

        requireBinding {
            reasonsList.adapter = adapter
        }
    }

    companion object {
        private val TAG = ReportUserReasonsFragment::class.java.name

        /**
         * Null IDs are stored as null and passed on unchanged to the view model in onCreate.
         */
        fun newInstance(channelId: String?, userId: String?): ReportUserReasonsFragment {
            val fragment = ReportUserReasonsFragment()
            val bundle = Bundle()
            bundle.putString("CHANNEL_ID", channelId)
            bundle.putString("USER_ID", userId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
