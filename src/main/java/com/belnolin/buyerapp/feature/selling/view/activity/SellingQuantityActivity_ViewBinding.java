/*
 * Binds the quantity screen's views to the activity's fields and wires two callbacks: the quantity
 * box's editor action goes to onQuantityEditorAction, and clicks on the unlimited title go to
 * onUnlimitedQuantityViewClick. unbind undoes this once, removing both listeners through the views
 * kept here.
 */
package com.belnolin.buyerapp.feature.selling.view.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnolin.buyerapp.R;

public class SellingQuantityActivity_ViewBinding implements Unbinder {
  private SellingQuantityActivity target;

  /**
   * Kept so unbind can detach the editor listener after target.quantityView has been nulled.
   */
  private View viewEditQuantity;

  /**
   * Kept for the same reason, to clear the title's click listener.
   */
  private View viewTitleUnlimitedQuantity;

  @UiThread
  public SellingQuantityActivity_ViewBinding(final SellingQuantityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id, with a message naming the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.edit_quantity, "field 'quantityView' and method 'onQuantityEditorAction'");
    target.quantityView = Utils.castView(view, R.id.edit_quantity, "field 'quantityView'", AppCompatEditText.class);
    viewEditQuantity = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The KeyEvent is dropped; only the action id decides whether the quantity is submitted.
        return target.onQuantityEditorAction(actionId);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_unlimited_quantity, "field 'unlimitedQuantityTitleView' and method 'onUnlimitedQuantityViewClick'");
    target.unlimitedQuantityTitleView = Utils.castView(view, R.id.title_unlimited_quantity, "field 'unlimitedQuantityTitleView'", AppCompatTextView.class);
    viewTitleUnlimitedQuantity = view;
    // DebouncingOnClickListener drops clicks that follow too quickly after one it just handled, so
    // a rapid double tap toggles the switch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUnlimitedQuantityViewClick();
      }
    });
    target.unlimitedQuantitySwitch = Utils.findRequiredViewAsType(source, R.id.switch_unlimited_quantity, "field 'unlimitedQuantitySwitch'", SwitchCompat.class);
    target.errorMessageView = Utils.findRequiredViewAsType(source, R.id.error_selling_quantity, "field 'errorMessageView'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SellingQuantityActivity target = this.target;
    // A second call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quantityView = null;
    target.unlimitedQuantityTitleView = null;
    target.unlimitedQuantitySwitch = null;
    target.errorMessageView = null;

    ((TextView) viewEditQuantity).setOnEditorActionListener(null);
    viewEditQuantity = null;
    viewTitleUnlimitedQuantity.setOnClickListener(null);
    viewTitleUnlimitedQuantity = null;
  }
}
