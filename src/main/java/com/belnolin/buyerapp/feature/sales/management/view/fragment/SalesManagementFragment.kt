/*
 * Hosts the seller's sales pages in a ViewPager2 with matching tabs, and opens the selling form
 * when any page asks for it. The arguments written by getInstance choose the starting tab and give
 * the ongoing-sales page its status, sale id and open-details flag. FragmentStateAdapter tags each
 * page "f" plus its position, and both the page-change callback and the activity-result callback
 * use that tag to reach the SalesManagementPagerFragment on screen. A bus subscription made in
 * onViewCreated and cleared in onDestroyView turns each OpenCompleteSellingClickEvent into a
 * launch of the selling form.
 */
package com.belnolin.buyerapp.feature.sales.management.view.fragment

import android.os.Bundle
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentSalesManagementBinding
import com.belnolin.buyerapp.feature.sales.finalizedsales.view.fragment.FinalizedSalesFragment
import com.belnolin.buyerapp.feature.sales.inventory.view.event.OpenCompleteSellingClickEvent
import com.belnolin.buyerapp.feature.sales.inventory.view.fragment.InventoryFragment
import com.belnolin.buyerapp.feature.sales.ongoingsales.view.fragment.OnGoingSalesFragment
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The seller's sales hub: three tabs, the adverts on sale (0), the ongoing sales (1) and the
 * finalized sales (2). The ongoing tab can open on a status, or open a sale's details at once.
 * The pages' "sell an item" buttons (OpenCompleteSellingClickEvent) open the selling form from here;
 * back from it, the page shown is refreshed.
 */
class SalesManagementFragment : PMFragment<FragmentSalesManagementBinding>() {

    /**
     * Holds the bus subscription for the view's lifetime. It is cleared rather than disposed in
     * onDestroyView, so a recreated view can add a new subscription to it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Registered at construction, because result launchers must be registered before the fragment
     * is created. Whatever the result, it refreshes the page now on screen, found by its
     * "f<position>" tag. It does nothing while the view is gone or when that page is not a
     * SalesManagementPagerFragment.
     */
    private val completeSellingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        (childFragmentManager.findFragmentByTag("f${binding?.viewPager?.currentItem}") as? SalesManagementPagerFragment<*>)?.refreshPage()
    }

    /**
     * Kept in a field so that the same instance can be unregistered in onDestroyView.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            (childFragmentManager.findFragmentByTag("f$position") as? SalesManagementPagerFragment<*>)?.onFragmentShown()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSalesManagementBinding.inflate(inflater)
        return initBinding(binding, SalesManagementFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle falls back to an empty one, which reads as tab 0 with no status, no
        // sale id and details closed.
        val args = arguments ?: Bundle()
        val titles = listOf(
            getString(R.string.sales_management_tab_adverts),
            getString(R.string.sales_management_tab_ongoing),
            getString(R.string.sales_management_tab_finalized)
        )
        requireBinding {
            viewPager.adapter = object : FragmentStateAdapter(this@SalesManagementFragment) {
                override fun getItemCount() = titles.size

                override fun createFragment(position: Int): Fragment = when (position) {
                    0 -> InventoryFragment.newInstance(titles[0])
                    // The sale id is passed only when the open-details flag is set, so a stored id
                    // alone never opens a sale.
                    1 -> OnGoingSalesFragment.newInstance(
                        titles[1],
                        args.saleStatus(),
                        args.getString(ARG_SALE_ID)?.takeIf { args.getBoolean(ARG_OPEN_DETAILS) },
                        null,
                        args.getBoolean(ARG_OPEN_DETAILS)
                    )
                    else -> FinalizedSalesFragment.newInstance(titles[2])
                }
            }
            TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = titles[position] }.attach()
            viewPager.registerOnPageChangeCallback(pageChangeCallback)
            // observeOn moves delivery to the main thread, because the handler launches an
            // activity. Any other event type on the bus is ignored.
            disposables.add(PMRxBusHelper.eventRelay.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
                if (event is OpenCompleteSellingClickEvent) navigationManager.getSelling().openCompleteSelling(this@SalesManagementFragment, completeSellingLauncher)
            })
            // opens on its tab at once: a smooth scroll started before the pager's first layout stops on the first page
            if (savedInstanceState == null) {
                // Restored state keeps the pager's own page, so the argument applies only on first
                // creation. coerceIn turns an out-of-range index such as 5 into 2, and -1 into 0.
                viewPager.setCurrentItem(args.getInt(ARG_TAB).coerceIn(0, titles.lastIndex), false)
            }
        }
    }

    /**
     * Undoes both registrations made in onViewCreated before the view is released, so neither the
     * bus nor the pager calls back into a view that no longer exists.
     */
    override fun onDestroyView() {
        disposables.clear()
        binding?.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    /**
     * Reads the status with the typed getSerializable from API 33 (TIRAMISU) onward and with the
     * untyped one before it. A missing value, or a value of another type, gives null.
     */
    private fun Bundle.saleStatus(): SaleStatusEnum? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getSerializable(ARG_SALE_STATUS, SaleStatusEnum::class.java)
        } else {
            @Suppress("DEPRECATION")
            getSerializable(ARG_SALE_STATUS) as? SaleStatusEnum
        }

    companion object {
        const val SALES_MANAGEMENT_TAG = "com.belnolin.buyerapp.feature.sales.management.view.fragment.SalesManagementFragment"
        private const val ARG_TAB = "SALES_MANAGEMENT_TAB"
        private const val ARG_SALE_STATUS = "SALES_MANAGEMENT_SALE_STATUS"
        private const val ARG_STATUS_TEXT = "SALES_MANAGEMENT_STATUS_TEXT"
        private const val ARG_CHANNEL_ID = "SALES_MANAGEMENT_CHANNEL_ID"
        private const val ARG_UPDATE_TAB_LIST = "SALES_MANAGEMENT_UPDATE_TAB_LIST"
        private const val ARG_SALE_ID = "SALES_MANAGEMENT_SALE_ID"
        private const val ARG_OPEN_DETAILS = "SALES_MANAGEMENT_OPEN_DETAILS"

        /**
         * [tabIndex]: 0 adverts, 1 ongoing sales (on [saleStatus] when given), 2 finalized sales.
         * With [openDetails], the ongoing tab opens the details of the sale [saleId].
         */
        fun getInstance(
            tabIndex: Int,
            saleStatus: SaleStatusEnum? = null,
            statusText: String? = null,
            channelId: String? = null,
            shouldUpdateTabList: Boolean = false,
            saleId: String? = null,
            openDetails: Boolean = false
        ) = SalesManagementFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TAB, tabIndex)
                putSerializable(ARG_SALE_STATUS, saleStatus)
                putString(ARG_STATUS_TEXT, statusText)
                putString(ARG_CHANNEL_ID, channelId)
                putBoolean(ARG_UPDATE_TAB_LIST, shouldUpdateTabList)
                putString(ARG_SALE_ID, saleId)
                putBoolean(ARG_OPEN_DETAILS, openDetails)
            }
        }
    }
}
