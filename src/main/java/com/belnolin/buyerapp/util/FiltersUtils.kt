/*
 * Turns selected filters into request parameters, counts the active filter criteria for display,
 * and restyles the sort and filter controls and the filter checkboxes. buildFilterMap and
 * countActiveFilters only read their arguments and return a result. The styling methods change the
 * views passed to them directly, and the object keeps no state of its own. styleSortFilters first
 * applies styleFilterView to the binding's root, then tints the views that belong to sorting.
 */
package com.belnolin.buyerapp.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.CustomViewSortFiltersBinding
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.repository.webservice.model.filter.FilterValue

object FiltersUtils {
    fun buildFilterMap(
        urlFiltersParameters: List<Filter>?,
        sortFilter: FilterValue?
    ): Map<String, String> {
        val filterMap = hashMapOf<String, String>()
        // Holds the key taken from the sort value. List filters with the same key are skipped
        // later, so the sort value is never overwritten.
        var sortKey: String? = null

        sortFilter?.let {
            // The sort value is split on "=" and trailing empty tokens are dropped. For example,
            // "price=asc" gives key "price" and value "asc". "price=" leaves a single token, so no
            // sort entry is added.
            val sortParameters = it.value?.let { name ->
                name.split("=".toRegex()).dropLastWhile { token -> token.isEmpty() }.toTypedArray()
            } ?: arrayOf()
            if (sortParameters.size > 1) {
                filterMap[sortParameters[0]] = sortParameters[1]
                sortKey = sortParameters[0]
            }
        }

        urlFiltersParameters?.forEach { filter ->
            val filterKey = filter.key
            // Filters with a null key are ignored.
            if (filterKey != null && (sortKey == null || sortKey != filterKey)) {
                if (filterMap.containsKey(filterKey)) {
                    // A repeated key keeps its values in order, joined by "__": "a" then "b" gives
                    // "a__b".
                    filterMap[filterKey] = "${filterMap[filterKey]}" + "__" + (filter.selectedValue?.value ?: "")
                } else {
                    // A filter with no selected value still adds its key, mapped to an empty
                    // string.
                    filterMap[filterKey] = filter.selectedValue?.value ?: ""
                }
            }
        }

        return filterMap
    }

    fun countActiveFilters(
        context: Context?,
        filters: List<Filter>?,
        sortFilters: List<Filter>?,
        advertType: String,
        selectedAddress: LocationAddress?,
        sortedValueSelected: String?,
        priceRange: Pair<Double?, Double?>?,
        searchKey: String?
    ): Int {
        var counter = 0

        //sort & filters
        filters?.apply {
            // Each entry in filters counts once. sortFilters are counted only when filters is
            // non-null. A multi-value sort filter adds its number of values (0 if that list is
            // null), and any other sort filter adds 1. For example, 2 filters plus one multi-value
            // sort filter with 3 values plus one single-value sort filter gives 2 + 3 + 1 = 6.
            counter += this.size
            sortFilters?.onEach { it ->
                if (it.isMutlipleValueFilter == true) {
                    counter += it.filterValues?.size ?: 0
                } else counter++
            }
        }

        // only search key
        searchKey?.let {
            // Any non-null search key counts, including an empty one.
            counter++
        }

        //advert type
        if (advertType != "ALL") {
            counter++
        }
        //only location
        selectedAddress?.let {
            counter++
        }
        //condition
        if (sortedValueSelected != null && sortedValueSelected != context?.getString(R.string.condition_all)) {
            // With a null context the comparison is against null, so any non-null selection
            // counts.
            counter++
        }

        //price
        priceRange?.apply {
            // The price range counts once if either bound is set, or both.
            if (this.first != null || this.second != null) {
                counter++
            }
        }
        return counter
    }

    fun styleCheckedFilter(
        view: CheckBox,
        resources: Resources
    ) {
        // The check icon is placed on the end side, and the end padding leaves room for it.
        // resetFilterCheckBox removes the icon and sets the end padding back to 0.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, R.drawable.ic_checked, 0
        )
        view.setPaddingRelative(
            0, resources.getDimensionPixelSize(R.dimen.medium_space),
            resources.getDimensionPixelSize(R.dimen.extra_small_space),
            resources.getDimensionPixelSize(R.dimen.medium_space)
        )
    }

    fun resetFilterCheckBox(
        view: CheckBox,
        resources: Resources
    ) {
        view.isChecked = false
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        view.setPaddingRelative(
            0, resources.getDimensionPixelSize(R.dimen.medium_space),
            0,
            resources.getDimensionPixelSize(R.dimen.medium_space)
        )
    }

    fun styleFilterView(context: Context?, filterView: View) {
        context?.let {
            filterView.apply {
                // The background tint is applied to the whole view, and the child views below are
                // looked up by id inside filterView.
                filterView.setBackgroundTintRes(R.color.bg_fab)
                alpha = 0.85f

                findViewById<ImageView>(R.id.iv_icon_sort_or_filters).apply {
                    imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.text_white
                        )
                    )
                }

                findViewById<TextView>(R.id.tv_number_of_activated_filters).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.text_white
                        )
                    )
                }
                // The colours here are reversed: a white background tint with bg_fab text, the
                // opposite of the icon and the counter.
                findViewById<TextView>(R.id.tv_arrow_sort).apply {
                    setBackgroundTintRes(R.color.text_white)
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.bg_fab
                        )
                    )
                }
            }
        }
    }

    fun styleSortFilters(
        context: Context?,
        binding: CustomViewSortFiltersBinding
    ) {
        context?.let {
            // The shared styling is applied to the root first, then the sort background, the sort
            // icon and the sort text are tinted white.
            styleFilterView(context, binding.root)

            binding.apply {
                vSortBackground.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.text_white
                    )
                )
                TextViewCompat.setCompoundDrawableTintList(
                    tvSort,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.text_white
                        )
                    )
                )
                tvSort.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_white
                    )
                )
            }
        }
    }

}
