/*
 * Puts StartMultiplySpaceFilter on an EditText and checks, through setText, insert and append,
 * which spaces it drops.
 */
package com.belnolin.buyerapp.common.view.filter

import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartMultiplySpaceFilterTest {

    private val field = EditText(RuntimeEnvironment.getApplication()).apply {
        filters = arrayOf(StartMultiplySpaceFilter())
    }

    @Test
    fun refusesALeadingSpaceAndASpaceBesideAnother() {
        field.setText(" ")
        assertEquals("", field.text.toString())

        field.setText("hello world")
        // Index 6 is just after the existing space in "hello world", so the new space would sit
        // beside it.
        field.text.insert(6, " ")
        assertEquals("hello world", field.text.toString())

        // inserted text touching a space loses its own surrounding spaces
        field.text.insert(5, " x ")
        // Only "x" remains at index 5, directly before the existing space.
        assertEquals("hellox world", field.text.toString())
    }

    @Test
    fun refusesASecondSpaceTypedAtTheEnd() {
        field.setText("hello")
        field.text.append(" ")
        field.text.append(" ")
        assertEquals("hello ", field.text.toString())
    }
}
