/*
 * Builds a LoadingButton from an attribute set with a "Buy" text and a font, then checks that
 * showLoading and hideLoading switch the spinner and label visibility, isLoading and clickability.
 */
package com.belnolin.buyerapp.common.view.button

import android.R as AndroidR
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.belnolin.buyerapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoadingButtonTest {

    @Test
    fun loadingHidesTheLabelBehindTheSpinnerAndBlocksClicks() {
        // The attribute set stands in for XML inflation, so the button reads its label and font
        // from these attributes as it would from a layout.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(AndroidR.attr.text, "Buy")
            .addAttribute(AndroidR.attr.fontFamily, "@font/roboto_bold_sans_serif")
            .build()
        val button = LoadingButton(RuntimeEnvironment.getApplication(), attrs)
        val label = button.findViewById<TextView>(R.id.label)
        val progress = button.findViewById<ProgressBar>(R.id.progress)
        assertEquals("Buy", button.getText().toString())

        button.showLoading()
        assertTrue(button.isLoading)
        assertEquals(View.VISIBLE, progress.visibility)
        // INVISIBLE rather than GONE keeps the label's layout space, so the button keeps its size
        // while the spinner shows.
        assertEquals(View.INVISIBLE, label.visibility)
        assertFalse(button.isClickable)

        button.hideLoading()
        assertFalse(button.isLoading)
        // After loading the spinner is GONE, not merely INVISIBLE, so it takes no space.
        assertEquals(View.GONE, progress.visibility)
        assertEquals(View.VISIBLE, label.visibility)
        assertTrue(button.isClickable)
    }
}
