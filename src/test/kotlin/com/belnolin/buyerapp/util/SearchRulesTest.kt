package com.belnolin.buyerapp.util

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.model.CategoryHomeRepository
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.repository.webservice.model.filter.FilterValue
import com.belnolin.buyerapp.repository.webservice.model.input.SearchInput
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The rules the search screens rest on: how a search's filters, range and place become query parameters, how the
 * filter map is built, how the active filters are counted, and how a category page's condition is sent.
 */
@RunWith(RobolectricTestRunner::class)
class SearchRulesTest : RestClientTestBase() {
    private fun filter(key: String, value: String) = Filter(key = key, selectedValue = FilterValue(value = value))

    @Test
    fun aSearchSendsEachChosenFilterUnderItsKeyAPriceRangeAndAPoint() {
        val input = SearchInput(keyword = "phone", page = 2, filters = arrayListOf(filter("brand", "Phonic"), filter("f2", "red")),
            range = Pair(10.0, null), location = LatLng(45.5, 4.25))

        assertEquals(mapOf("keyword" to "phone", "page" to "2", "brand" to "Phonic", "f2" to "red", "range" to "10.0-",
            "location" to "45.5,4.25"), input.parameters)
    }

    @Test
    fun theFilterMapLetsTheSortWinAndJoinsARepeatedKey() {
        val map = FiltersUtils.buildFilterMap(listOf(filter("sort", "name"), filter("brand", "a"), filter("brand", "b")),
            FilterValue(value = "sort=price_asc"))

        assertEquals(mapOf("sort" to "price_asc", "brand" to "a__b"), map)
    }

    @Test
    fun theActiveFiltersCountEachKindOnce() {
        val context = RuntimeEnvironment.getApplication()
        val all = context.getString(R.string.condition_all)
        assertEquals(0, FiltersUtils.countActiveFilters(context, null, null, "ALL", null, all, null, null))
        // two filters, a three-value sort filter, a keyword, an advert type, a place, a condition and a price bound
        val multiple = Filter(key = "state", isMutlipleValueFilter = true, filterValues = List(3) { FilterValue(value = "$it") })
        assertEquals(10, FiltersUtils.countActiveFilters(context, listOf(filter("a", "1"), filter("b", "2")), listOf(multiple),
            "NEW", LocationAddress("Lyon", null, 45.7, 4.8), "used", Pair(null, 20.0), "phone"))
    }

    @Test
    fun aCategoryPageSendsItsConditionAsItsLetterAndAnUnknownOneNotAtAll() = runBlocking {
        val repository = CategoryHomeRepository()
        // the games are sold new only
        assertEquals(SUCCESS, repository.getCategoryHome("3", null, "NEW", null).state)
        assertNotEquals(SUCCESS, repository.getCategoryHome("3", null, "USED", null).state)
        assertEquals(SUCCESS, repository.getCategoryHome("3", null, "used", null).state)
    }
}
