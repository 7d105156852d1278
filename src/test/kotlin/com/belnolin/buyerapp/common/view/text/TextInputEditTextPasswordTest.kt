/*
 * Checks under Robolectric that TextInputEditTextPassword turns its password mask off and on only
 * when tapped near its right edge. The field is built under the app theme and given a
 * PasswordTransformationMethod. It is then measured and laid out at 400 by 100, so each tap's x
 * position falls on real bounds. After each tap the test reads transformationMethod.
 */
package com.belnolin.buyerapp.common.view.text

import android.os.SystemClock
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import com.belnolin.buyerapp.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextInputEditTextPasswordTest {

    /**
     * Sends a lone ACTION_UP, with down and event time equal and y fixed at 10, straight to
     * onTouchEvent, bypassing dispatch from any parent.
     */
    private fun tapAt(view: View, x: Float) {
        val now = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10f, 0))
    }

    @Test
    fun aTapOnTheEndIconTogglesTheMask() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val field = TextInputEditTextPassword(context, Robolectric.buildAttributeSet().build())
        field.transformationMethod = PasswordTransformationMethod()
        field.layoutParams = ViewGroup.LayoutParams(400, 100)
        field.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        field.layout(0, 0, 400, 100)

        // x = 10 is at the left edge, away from the end icon, so the mask must stay in place.
        tapAt(field, 10f)
        assertTrue(field.transformationMethod is PasswordTransformationMethod)

        // x = 399 is the last pixel of the 400-wide layout and lands on the end icon: one tap
        // clears the mask (null), and a second tap there restores it.
        tapAt(field, 399f)
        assertNull(field.transformationMethod)

        tapAt(field, 399f)
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
    }
}
