/*
 * Shows the shared dialog fragments in a plain AppCompatActivity through its
 * supportFragmentManager and checks the alert dialog's buttons and callback, the date picker's
 * start date and the picked date it returns as a fragment result, and that the progress dialog
 * ignores back. Every show or click is followed by settle(), so the dialog exists and posted
 * callbacks have run before the assertions.
 */
package com.belnolin.buyerapp.common.fragment

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.belnolin.buyerapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CommonDialogsTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val fm = activity.supportFragmentManager

    /**
     * executePendingTransactions commits the show() so fragment.dialog is no longer null; idling
     * the main looper runs posted click handlers and dismissals.
     */
    private fun settle() {
        fm.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun alertDialogRunsThePositiveCallbackAndFallsBackToTheDefaultTexts() {
        var confirmed = 0
        // No button texts are passed, so the dialog is expected to fall back to the received and
        // alert_cancel strings.
        val fragment = AlertDialogFragment.create(
            "Delete?", "The alert will be removed",
            positiveCallback = { confirmed++ }, dismissOnPositiveClick = true
        )
        fragment.show(fm, AlertDialogFragment.getClassName())
        settle()
        val dialog = fragment.dialog as AlertDialog
        val positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(activity.getString(R.string.received), positive.text.toString())
        assertEquals(activity.getString(R.string.alert_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())

        positive.performClick()
        settle()
        // Exactly one call: the click ran the positive callback once, and dismissOnPositiveClick
        // closed the dialog.
        assertEquals(1, confirmed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun alertDialogWithoutNegativeButton() {
        val fragment = AlertDialogFragment.create("Info", "Saved", positiveText = "OK", hasNegativeButton = false)
        fragment.show(fm, null)
        settle()
        val dialog = fragment.dialog as AlertDialog
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // getButton still returns the negative button; with hasNegativeButton false it is hidden
        // as GONE rather than absent.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun datePickerStartsOnTheGivenDateAndHandsThePickedOneBack() {
        // Only the date fields are set; the time of day stays at now, which the picker ignores.
        val start = Calendar.getInstance().apply { set(2001, Calendar.MARCH, 9) }
        var picked: Long? = null
        // The listener is registered before show() under the same "birthDate" key passed to the
        // fragment; picked stays null if no result arrives, and the !! below then throws.
        fm.setFragmentResultListener("birthDate", activity) { _, bundle -> picked = bundle.getLong("selectedDate") }
        val fragment = DatePickerFragment.create(start.timeInMillis, "birthDate")
        fragment.show(fm, null)
        settle()
        val picker = (fragment.dialog as DatePickerDialog).datePicker
        assertEquals(2001, picker.year)
        assertEquals(Calendar.MARCH, picker.month)
        assertEquals(9, picker.dayOfMonth)

        // onDateSet is called directly instead of tapping the dialog; months are zero-based, so
        // JULY is 6.
        fragment.onDateSet(picker, 1990, Calendar.JULY, 14)
        settle()
        // The returned millis are read back in the default time zone, and only year, month and day
        // are compared.
        val result = Calendar.getInstance().apply { timeInMillis = picked!! }
        assertEquals(1990, result.get(Calendar.YEAR))
        assertEquals(Calendar.JULY, result.get(Calendar.MONTH))
        assertEquals(14, result.get(Calendar.DAY_OF_MONTH))
    }

    @Test
    fun progressDialogIsNotClosedByBack() {
        val fragment = ProgressDialogFragment.create()
        fragment.show(fm, null)
        settle()
        val dialog = fragment.dialog!!
        dialog.onBackPressed()
        settle()
        // Still showing after onBackPressed means the dialog is not cancelable by back.
        assertTrue(dialog.isShowing)
    }
}
