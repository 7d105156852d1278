/*
 * Binds a seller holiday block: a LinearLayoutCompat holding start and end date texts. There is no
 * inflate here, so bind receives an existing view and looks up start_date, then end_date. It
 * throws a NullPointerException with the resource name of whichever date is missing first.
 */
package com.belnolin.buyerapp.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class LayoutSellerHolidayBinding implements ViewBinding {
    public final AppCompatTextView endDate;
    private final LinearLayoutCompat rootView;
    public final AppCompatTextView startDate;

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    private LayoutSellerHolidayBinding(LinearLayoutCompat rootView2, AppCompatTextView startDate2, AppCompatTextView endDate2) {
        this.rootView = rootView2;
        this.startDate = startDate2;
        this.endDate = endDate2;
    }

    public static LayoutSellerHolidayBinding bind(View rootView2) {
        int id = R.id.start_date;
        AppCompatTextView startDate2 = ViewBindings.findChildViewById(rootView2, R.id.start_date);
        if (startDate2 != null) {
            // Reached only when start_date was found, so if both dates are absent the message
            // names start_date.
            id = R.id.end_date;
            AppCompatTextView endDate2 = ViewBindings.findChildViewById(rootView2, R.id.end_date);
            if (endDate2 != null) {
                return new LayoutSellerHolidayBinding((LinearLayoutCompat) rootView2, startDate2, endDate2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
