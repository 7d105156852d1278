/*
 * Tests FiltersUtils and SalesManagementUtils. buildFilterMap takes the sort from the separate
 * FilterValue by splitting its "key=value" text, and that sort wins over a sort entry in the list.
 * It also leaves out a filter whose key is null and joins the values of a repeated key with a
 * double underscore. countActiveFilters adds one for each chosen filter, one for each value of a
 * multiple-value sort filter, and one each for the search, type, condition and price when they are
 * set. The sales checks cover refusal text in any letter case, status icons, and the cancelled and
 * claimed states.
 */
package com.belnolin.buyerapp.util

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.repository.webservice.model.filter.FilterValue
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FiltersUtilsTest {
    @Test
    fun filterMapTakesTheSortAndJoinsRepeatedKeys() {
        val map = FiltersUtils.buildFilterMap(
            listOf(
                Filter(key = "color", selectedValue = FilterValue("a")),
                Filter(key = "color", selectedValue = FilterValue("b")),
                Filter(key = "sort", selectedValue = FilterValue("ignored")),
                Filter(key = null, selectedValue = FilterValue("x"))
            ),
            FilterValue(value = "sort=price_asc")
        )
        // The listed sort "ignored" and the null-keyed "x" leave no trace, and the two colors join
        // in list order: a, then b, gives a__b.
        assertEquals(mapOf("sort" to "price_asc", "color" to "a__b"), map)
    }

    @Test
    fun activeFiltersCountEachKind() {
        val context = RuntimeEnvironment.getApplication()
        // Only the multiple-value sort filter adds its three values; the single-value one adds
        // nothing through its values.
        val sorts = listOf(
            Filter(isMutlipleValueFilter = true, filterValues = listOf(FilterValue(), FilterValue(), FilterValue())),
            Filter(isMutlipleValueFilter = false)
        )
        // 2 filters + 3 values + 1 sort + search + type + condition + price
        assertEquals(10, FiltersUtils.countActiveFilters(context, listOf(Filter(), Filter()), sorts, "NEW", null,
            "Used", Pair(null, 10.0), "phone"))
        // nothing chosen: ALL, the "all" condition, no bounds, and sorts without filters do not count
        assertEquals(0, FiltersUtils.countActiveFilters(context, null, sorts, "ALL", null,
            context.getString(R.string.condition_all), Pair(null, null), null))
    }

    @Test
    fun salesStatesAndRefusal() {
        // Upper-case text with an accent is still a refusal, and "Refusé" in mixed case below gets
        // the cross icon.
        assertTrue(SalesManagementUtils.isRefused("REFUSÉ"))
        assertFalse(SalesManagementUtils.isRefused(null))
        assertEquals(R.drawable.ic_cross, SalesManagementUtils.getStatusIconRes("Refusé"))
        assertEquals(R.drawable.ic_check, SalesManagementUtils.getStatusIconRes("accepté"))
        assertTrue(SalesManagementUtils.isCancelledState(StateTypeEnum.CANCELLED_POSTERIORI))
        // A null state is neither cancelled nor claimed, so callers can pass a missing state.
        assertFalse(SalesManagementUtils.isCancelledState(null))
        assertTrue(SalesManagementUtils.isClaimedState(StateTypeEnum.CLAIMED_PENDING))
        assertFalse(SalesManagementUtils.isClaimedState(StateTypeEnum.CANCELLED_POSTERIORI))
    }
}
