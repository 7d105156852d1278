package com.belnolin.buyerapp.feature.mylists.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentMyListsBinding
import com.belnolin.buyerapp.feature.memo.view.fragment.MemoFragment
import com.belnolin.buyerapp.feature.mylists.view.interfaces.MyListsPagerFragment
import com.belnolin.buyerapp.feature.pricealert.view.fragment.AlertListFragment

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

    private val pages: List<MyListsPagerFragment<*>> by lazy {
        listOf(
            MemoFragment.newInstance(getString(R.string.my_lists_memos)),
            AlertListFragment.newInstance(getString(R.string.my_lists_alerts))
        )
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
            }
            tabLayout.setupWithViewPager(viewPager)
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) = onPageShown(position)
            })
            viewPager.post { onPageShown(viewPager.currentItem) }
        }
    }

    private fun onPageShown(position: Int) {
        val page = pages.getOrNull(position)?.takeIf { it.isAdded } ?: return
        if (startedPages.add(position)) page.onLoadStarted() else page.onResumeRefresh()
    }
}
