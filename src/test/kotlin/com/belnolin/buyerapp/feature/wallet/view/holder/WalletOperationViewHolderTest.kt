/*
 * Binds WalletOperation values to a WalletOperationViewHolder over an inflated operation row and
 * checks its texts and click behaviour by type. A SALE row shows a credit title and the order
 * reference, and is not clickable. A CREDIT_COMPENSATION row shows the bare amount and names its
 * number, and a tap posts a WalletOperationClickEvent with that operation.
 */
package com.belnolin.buyerapp.feature.wallet.view.holder

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemWalletOperationBinding
import com.belnolin.buyerapp.feature.wallet.view.event.WalletOperationClickEvent
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperation
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WalletOperationViewHolderTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own context binding, row
     * and holder.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The FrameLayout only gives the inflation a parent for its layout parameters; false keeps the
     * row out of it.
     */
    private val binding = ItemWalletOperationBinding.inflate(LayoutInflater.from(context), FrameLayout(context), false)
    private val holder = WalletOperationViewHolder(binding)

    @Test
    fun aSaleIsACreditWithItsOrderReferenceAndOpensNothing() {
        holder.bind(WalletOperation("OP-1", "SALE", 1796169600000, 149.0))

        // The expected texts come from the same resources and formatter, so they hold under any
        // locale's number format.
        assertEquals(context.getString(R.string.wallet_operation_credit, NumberUtils.formatWithTwoDecimals(149.0, true)), binding.title.text.toString())
        assertEquals(context.getString(R.string.order_reference_, "OP-1"), binding.subtitle.text.toString())
        assertEquals(context.getString(R.string.wallet_operation_type_sale), binding.amount.text.toString())
        // A sale row must take no click, so it opens nothing.
        assertFalse(binding.root.isClickable)
    }

    @Test
    fun aCompensationNamesItsOperationAndOpensItsBreakdown() {
        // test() subscribes before bind and click, so the event the click posts is recorded; the
        // filter drops other events on the bus.
        val events = PMRxBusHelper.eventRelay.filter { it is WalletOperationClickEvent }.test()
        val compensation = WalletOperation("42", "CREDIT_COMPENSATION", 1796169600000, -3.0)

        holder.bind(compensation)
        binding.root.performClick()

        assertEquals(NumberUtils.formatWithTwoDecimals(-3.0, true), binding.title.text.toString())
        assertEquals(context.getString(R.string.wallet_operation_compensation, "42"), binding.subtitle.text.toString())
        assertTrue(binding.root.isClickable)
        // single() also fails if the click posted no event or more than one.
        assertEquals(compensation, (events.values().single() as WalletOperationClickEvent).operation)
    }
}
