package com.belnolin.buyerapp.feature.mylists.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.event.StartProductDetailsPageEvent
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentMyListsBinding
import com.belnolin.buyerapp.feature.memo.view.event.FilterClickEvent
import com.belnolin.buyerapp.feature.memo.view.fragment.MemoFragment
import com.belnolin.buyerapp.feature.mylists.view.interfaces.MyListsPagerFragment
import com.belnolin.buyerapp.feature.pricealert.view.event.ModifyClickEvent
import com.belnolin.buyerapp.feature.pricealert.view.fragment.AlertListFragment
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * My lists: the saved products (memos) and the price alerts, one tab each.
 */
class MyListsFragment : PMFragment<FragmentMyListsBinding>() {

    companion object {
        fun getInstance(fromHome: Boolean = false) = MyListsFragment().apply {
            arguments = Bundle().apply { putBoolean("FROM_HOME", fromHome) }
        }
    }

    private val startedPages = mutableSetOf<Int>()

    private val events = CompositeDisposable()

    private val pages: List<MyListsPagerFragment<*>> by lazy {
        listOf(
            childFragmentManager.fragments.filterIsInstance<MemoFragment>().firstOrNull()
                ?: MemoFragment.newInstance(getString(R.string.my_lists_memos)),
            childFragmentManager.fragments.filterIsInstance<AlertListFragment>().firstOrNull()
                ?: AlertListFragment.newInstance(getString(R.string.my_lists_alerts))
        )
    }

    /** The page last made the one shown */
    private var shownPage = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // a page that is not there yet when it is made the one shown is told so when it starts, before it resumes
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                val position = pages.indexOf(f)
                if (position == shownPage && position !in startedPages) onPageShown(position)
            }
        }, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentMyListsBinding.inflate(inflater, container, false), MyListsFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.my_lists_title)
        requireBinding {
            @Suppress("DEPRECATION")
            viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount() = pages.size
                override fun getItem(position: Int): Fragment = pages[position]
                override fun getPageTitle(position: Int): CharSequence = pages[position].getTitle()

                // a page becoming the one shown is told so before the adapter resumes it, so that its first load comes
                // before what its onResume reads
                override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
                    if (position != shownPage) {
                        shownPage = position
                        onPageShown(position)
                    }
                    super.setPrimaryItem(container, position, item)
                }
            }
            tabLayout.setupWithViewPager(viewPager)
        }
        // a memo or an alert tapped opens its product; an alert's "modify" opens its edition; the memos' filter button the
        // choice of one of their categories
        events.add(PMRxBusHelper.eventRelay.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (isResumed) when (it) {
                is StartProductDetailsPageEvent -> navigationManager.getMyList().openProductDetails(
                    ProductDetailsData(productId = it.productId, baseProductId = it.baseProductId, advertId = it.advertId),
                    it.animationViewElementData, this
                )
                is ModifyClickEvent -> it.item.productId?.let { productId ->
                    navigationManager.getMyList().openPriceAlertModification(
                        this, productId, it.item.imageUrl, it.item.title.orEmpty(), it.item.category,
                        android.util.Pair(it.item.bestPriceValue ?: 0.0, it.item.type)
                    )
                }
                is FilterClickEvent -> navigationManager.getFilters().openCategoryFilterValues(it.categories, it.selectedCategory, this)
            }
        })
    }

    /**
     * The results of the screens its pages open, which take this fragment as their target: a page of its child fragment
     * manager can't be the target of a screen pushed on the activity's. The memos' category chosen (42) goes to the
     * memos' page, an alert deleted (501) or changed (502) to the alerts' page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            42 -> pages[0].onActivityResult(requestCode, resultCode, data)
            501, 502 -> pages[1].onActivityResult(requestCode, resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        events.clear()
        super.onDestroyView()
    }

    private fun onPageShown(position: Int) {
        val page = pages.getOrNull(position)?.takeIf { it.isAdded } ?: return
        if (startedPages.add(position)) page.onLoadStarted() else page.onResumeRefresh()
    }
}
