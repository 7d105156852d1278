/*
 * Checks the lookups by key of three feature enums and how LocationAddress chooses its text. Each
 * lookup is tried on a key it knows and on one it must reject. A rejected key gives null or false
 * rather than an exception.
 */
package com.belnolin.buyerapp.feature

import com.belnolin.buyerapp.feature.category.model.CategoryEnum
import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.feature.selling.model.SellingFormStaticFieldsEnum
import com.belnolin.buyerapp.location.model.LocationAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The lookups by key of the feature enums, and the address text of a location.
 */
class ModelLookupTest {

    @Test
    fun enumLookupsMatchTheirKeyAndFallBackToNull() {
        // A known value maps to its constant; an unknown value ("bronze") and null both give null.
        assertEquals(ClubRankEnum.GOLD, ClubRankEnum.getByValue("gold"))
        assertNull(ClubRankEnum.getByValue("bronze"))
        assertNull(ClubRankEnum.getByValue(null))

        // The lookup is fed the constant's own categoryName, so the round trip must give the same
        // constant back.
        assertEquals(CategoryEnum.BOOK, CategoryEnum.getByName(CategoryEnum.BOOK.categoryName))
        assertNull(CategoryEnum.getByName("unknown"))

        assertTrue(SellingFormStaticFieldsEnum.contains(SellingFormStaticFieldsEnum.SHIPPING.key))
        assertFalse(SellingFormStaticFieldsEnum.contains("brand"))
    }

    @Test
    fun aPlacesTextIsItsAddressElseItsName() {
        // With a second constructor argument, buildAddress returns it; when that argument is null,
        // it returns the first argument instead.
        assertEquals("Lyon", LocationAddress("p-lyon", "Lyon", 0.0, 0.0).buildAddress())
        assertEquals("Current location", LocationAddress("Current location", null, 0.0, 0.0).buildAddress())
    }
}
