/*
 * Puts the views of a SellingPickerActivity into its fields and wires two clicks. A tap on a row
 * of the values list calls onValueClick with that row's position. A tap on the add button calls
 * onAddCustomValueClick. The constructor does every lookup at once against the given root view.
 * unbind undoes that work: it nulls the fields, detaches both listeners and may run only once.
 */
package com.belnolin.buyerapp.feature.selling.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnolin.buyerapp.R;

/**
 * Binds the picker's views, the click on a value and the click on the add button. The constructor
 * throws if a view is absent or has another type.
 */
public class SellingPickerActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here means the binding is already cleared.
   */
  private SellingPickerActivity target;

  /**
   * Held so that unbind can still reach this view after the activity's field has been nulled.
   */
  private View viewPickerValuesList;

  /**
   * Held for the same reason, for the add button.
   */
  private View viewPickerCustomValueAdd;

  @UiThread
  public SellingPickerActivity_ViewBinding(final SellingPickerActivity target, View source) {
    this.target = target;

    View view;
    target.filterInput = Utils.findRequiredViewAsType(source, R.id.picker_filter_input, "field 'filterInput'", EditText.class);
    target.customValueLayout = Utils.findRequiredView(source, R.id.picker_custom_value_layout, "field 'customValueLayout'");
    target.customValueInput = Utils.findRequiredViewAsType(source, R.id.picker_custom_value_input, "field 'customValueInput'", EditText.class);
    target.helpText = Utils.findRequiredViewAsType(source, R.id.picker_help_text, "field 'helpText'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.picker_loader, "field 'loader'", ProgressBar.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.picker_empty_text, "field 'emptyText'", TextView.class);
    // One lookup serves both the field and the listener, and the error text names both uses.
    view = Utils.findRequiredView(source, R.id.picker_values_list, "field 'valuesList' and method 'onValueClick'");
    target.valuesList = Utils.castView(view, R.id.picker_values_list, "field 'valuesList'", ListView.class);
    viewPickerValuesList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onValueClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.picker_custom_value_add, "method 'onAddCustomValueClick'");
    viewPickerCustomValueAdd = view;
    // The debouncing listener drops clicks that come right after one it has just handled, so a
    // quick double tap reaches onAddCustomValueClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddCustomValueClick();
      }
    });
  }

  @Override
  public void unbind() {
    SellingPickerActivity target = this.target;
    // A second unbind throws instead of detaching the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterInput = null;
    target.customValueLayout = null;
    target.customValueInput = null;
    target.helpText = null;
    target.loader = null;
    target.emptyText = null;
    target.valuesList = null;

    ((AdapterView<?>) viewPickerValuesList).setOnItemClickListener(null);
    viewPickerValuesList = null;
    viewPickerCustomValueAdd.setOnClickListener(null);
    viewPickerCustomValueAdd = null;
  }
}
