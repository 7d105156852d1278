/*
 * Shows a DatePickerDialog preset from an optional epoch-millisecond argument. It returns the
 * picked date two ways: through the target fragment's onActivityResult with a Calendar extra, and
 * through the Fragment Result API when a request key was given. onCreateDialog fills the year,
 * month and day fields used as the dialog's start values. onDateSet overwrites them with the
 * user's choice before building both results, and onCreateView may click the picker's first
 * touchable view.
 */
package com.belnolin.buyerapp.common.fragment

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.regex.Pattern

class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    companion object {
        /**
         * selectedDate is put only when calendarDate is non-null, which is how onCreateDialog
         * tells a preset date from none.
         */
        fun create(calendarDate: Long?, requestKey: String? = null): DatePickerFragment {
            val fragment = DatePickerFragment()

            val args = Bundle()
            if (calendarDate != null) {
                args.putLong("selectedDate", calendarDate)
            }
            args.putString("requestKey", requestKey)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * These are the fallback start values when no selectedDate argument exists. Month is
     * zero-based as in Calendar, so 0 is the first month.
     */
    private var year = 1980
    private var month = 0
    private var dayOfMonth = 1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle = arguments

        if (bundle != null && bundle["selectedDate"] != null) {
            val selectedDate = bundle.getLong("selectedDate")
            val cal = GregorianCalendar()
            // The millisecond value is split into fields in the device's default time zone, so the
            // preset day can differ between zones.
            cal.timeInMillis = selectedDate

            year = cal.get(Calendar.YEAR)
            month = cal.get(Calendar.MONTH)
            dayOfMonth = cal.get(Calendar.DAY_OF_MONTH)
        }

        return DatePickerDialog(requireActivity(), this, year, month, dayOfMonth)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog = dialog as DatePickerDialog?
        var view: View? = null
        val size = dialog?.datePicker?.touchables?.size ?: 0

        if (size > 0) {
            view = dialog?.datePicker?.touchables?.get(0)
            if (view is TextView) {
                // matches() needs the whole text to be exactly four digits. Text with any letter,
                // space or fifth digit fails, and then nothing is clicked.
                val p: Pattern = Pattern.compile("[0-9]{4}")
                val m = p.matcher(view.text)
                if (m.matches()) {
                    dialog!!.datePicker.touchables[0].performClick()
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        this.year = year
        this.month = month
        this.dayOfMonth = dayOfMonth

        val calendar: Calendar = Calendar.getInstance()
        // set(y, m, d) keeps the current time of day from getInstance, so the reported
        // timeInMillis carries that time, not midnight.
        calendar.set(year, month, dayOfMonth)

        val intent = Intent()
        intent.putExtra("selectedDate", calendar)

        // Legacy API callback
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)

        // Fragment Result API callback
        val key = arguments?.getString("requestKey")
        if (key != null) {
            // The result holds epoch milliseconds, the same form create accepts, so it can be
            // passed back to preset another picker.
            setFragmentResult(key, bundleOf("selectedDate" to calendar.timeInMillis))
        }
    }
}
