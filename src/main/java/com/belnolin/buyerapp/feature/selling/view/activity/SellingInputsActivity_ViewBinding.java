/*
 * Wires SellingInputsActivity's annotated views for ButterKnife: the constructor fills the three
 * view fields from the given root and hooks the add button's click to onAddButtonClick, and unbind
 * undoes both. It keeps a reference to the button so that unbind can remove its listener.
 */
package com.belnolin.buyerapp.feature.selling.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnolin.buyerapp.R;

/**
 * Binds the inputs activity's container, add button and help text, and the add button's click.
 * The constructor throws if a view is absent or has another type.
 */
public class SellingInputsActivity_ViewBinding implements Unbinder {
  private SellingInputsActivity target;

  private View viewInputsAddButton;

  @UiThread
  public SellingInputsActivity_ViewBinding(final SellingInputsActivity target, View source) {
    this.target = target;

    View view;
    target.inputsContainer = Utils.findRequiredViewAsType(source, R.id.inputs_container, "field 'inputsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.inputs_add_button, "field 'addButton' and method 'onAddButtonClick'");
    target.addButton = Utils.castView(view, R.id.inputs_add_button, "field 'addButton'", Button.class);
    viewInputsAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddButtonClick();
      }
    });
    target.helpText = Utils.findRequiredViewAsType(source, R.id.inputs_help_text, "field 'helpText'", TextView.class);
  }

  @Override
  public void unbind() {
    SellingInputsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind finds null and throws instead of clearing
    // the views again.
    this.target = null;

    target.inputsContainer = null;
    target.addButton = null;
    target.helpText = null;

    // The listener refers to the activity, so it is removed to drop that reference along with the
    // button.
    viewInputsAddButton.setOnClickListener(null);
    viewInputsAddButton = null;
  }
}
