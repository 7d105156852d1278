/*
 * Shows the wallet-creation-pending screen: a blue info header plus a list of three help entries,
 * where tapping an entry opens a web page. The help items and their adapter are built once in
 * onCreate and outlive any single view, while each onViewCreated binds the header, attaches that
 * adapter to the fresh RecyclerView and subscribes to the shared Rx event relay. onDestroyView
 * undoes the per-view work in reverse by clearing the subscription and detaching the adapter, so a
 * rebuilt view starts from the same state.
 */
package com.belnolin.buyerapp.feature.wallet.view.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentWalletCreationPendingBinding
import com.belnolin.buyerapp.feature.wallet.model.WalletNeedHelpData
import com.belnolin.buyerapp.feature.wallet.view.adapter.WalletNeedHelpAdapter
import com.belnolin.buyerapp.feature.wallet.view.event.WalletNeedHelpEvent
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletNeedHelpViewModel
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable

class WalletCreationPendingFragment : ToolbarFragment<FragmentWalletCreationPendingBinding>() {

    /**
     * Holds the relay subscription made in onViewCreated; clear(), not dispose(), is used in
     * onDestroyView so the container stays usable for the subscription added when the view is
     * rebuilt.
     */
    private val disposables = CompositeDisposable()

    /**
     * Both are set in onCreate, which runs before onViewCreated reads them.
     */
    private lateinit var needHelpViewModel: WalletNeedHelpViewModel
    private lateinit var needHelpAdapter: WalletNeedHelpAdapter

    override fun getToolbarTitle() = getString(R.string.wallet_toolbar_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance, so the siteUrl formatted into the first two
        // descriptions is read here and not refreshed when the view is recreated.
        val list = listOf(
            WalletNeedHelpData(
                title = getString(R.string.wallet_pending_need_help_unknown_user_title),
                cta = getString(R.string.wallet_pending_need_help_unknown_user_description,
                    PMConstants.siteUrl)
            ),
            WalletNeedHelpData(
                title = getString(R.string.wallet_pending_need_help_unknown_address_title),
                cta = getString(R.string.wallet_pending_need_help_unknown_address_description,
                    PMConstants.siteUrl)
            ),
            WalletNeedHelpData(
                title = getString(R.string.wallet_pending_need_help_support_title),
                cta = getString(R.string.wallet_pending_need_help_support_description)
            )
        )
        needHelpViewModel = WalletNeedHelpViewModel(list)
        // toList() hands the adapter its own copy, so later changes to the view model's items do
        // not reach the adapter's list.
        needHelpAdapter = WalletNeedHelpAdapter(needHelpViewModel.items.toList())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentWalletCreationPendingBinding.inflate(inflater), WalletCreationPendingFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        bindHeader()
        bindNeedHelpList()
        subscribeToRxBus()
    }

    private fun bindHeader() = requireBinding { applyHeader(this) }
    private fun applyHeader(binding: FragmentWalletCreationPendingBinding) {
        with(binding.iconInfoBlock) {
            icon.setImageResource(R.drawable.info_20)
            // The tint is applied only while getContext() is non-null; inside apply, this is the
            // Context passed to ContextCompat.getColor.
            context?.apply {
                icon.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(this, R.color.pm_blue)
                )
            }
            // getString here resolves to the fragment's method, not to the header binding.
            title.text = getString(R.string.wallet_creation_pending_header_title)
            subtitle.text = getString(R.string.wallet_creation_pending_header_description)
        }
    }

    private fun bindNeedHelpList() = requireBinding {
        with(this) {
            needHelp.recyclerView.adapter = needHelpAdapter
            // Declares that adapter content changes do not alter the RecyclerView's own size, so
            // it can skip relayout for them.
            needHelp.recyclerView.setHasFixedSize(true)
            // The RecyclerView is inflated again with each view, so this decoration is added once
            // per view and does not pile up.
            needHelp.recyclerView.addItemDecoration(BasicItemDecoration(activity, RecyclerView.VERTICAL, true))
        }
    }

    private fun subscribeToRxBus() {
        disposables.add(
            PMRxBusHelper.eventRelay.subscribe {
                // The relay is shared, so events of every other type are ignored here.
                if (it is WalletNeedHelpEvent) openNeedHelpPage(it)
            }
        )
    }

    /**
     * When webManager is null, nothing is opened and the tap has no effect.
     */
    private fun openNeedHelpPage(event: WalletNeedHelpEvent) = webManager?.openUrl(
        url = event.url,
        fManager = parentFragmentManager
    )


    override fun onDestroyView() {
        // Stops relay events before the view goes away, so openNeedHelpPage is not reached between
        // view teardown and the next onViewCreated.
        disposables.clear()
        requireBinding { clearNeedHelpList(this) }
        super.onDestroyView()
    }

    private fun clearNeedHelpList(binding: FragmentWalletCreationPendingBinding) = with(binding) {
        // The adapter was built in onCreate and outlives this view; clearing it here lets the
        // RecyclerView release it.
        needHelp.recyclerView.adapter = null
    }

    companion object {

        fun newInstance() = WalletCreationPendingFragment()
    }
}
