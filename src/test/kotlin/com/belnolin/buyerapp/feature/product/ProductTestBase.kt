package com.belnolin.buyerapp.feature.product

import com.belnolin.buyerapp.feature.login.AccountTestBase
import com.belnolin.buyerapp.repository.db.RakutenDatabase
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import org.junit.Before
import stub.backend.BackendStub

/**
 * The product tests' start: the account tests' start (backend stand-in and its data reloaded, key store stand-in, nobody
 * logged in), and a fresh database (the products seen) and no cart before each test (both live in memory, across
 * Robolectric's fresh applications).
 */
abstract class ProductTestBase : AccountTestBase() {

    @Before
    fun freshDatabaseAndCart() {
        RakutenDatabase.destroyInstance()
        Cart.instance = Cart()
    }

    /** The items the stand-in keeps in the cart of [owner] (alice's by default) */
    fun storedCartItems(owner: String = "1") =
        BackendStub.data.getAsJsonObject("carts").getAsJsonObject(owner).getAsJsonArray("items").map { it.asJsonObject }
}
